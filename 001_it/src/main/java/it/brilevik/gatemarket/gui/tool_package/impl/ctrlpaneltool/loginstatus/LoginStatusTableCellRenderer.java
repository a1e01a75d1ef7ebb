package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/** Renders the cells of the login status grid. */
public class LoginStatusTableCellRenderer extends DefaultLabelTreeTableCellRenderer
{
    /** Active color will be set when all statuses are active. */
    private static final Color activeColor = Color.GREEN;
    /** Warning color will be set when only some statuses are active. */
    private static final Color warningColor = Color.YELLOW;
    /** Ready color will be set when no status is active yet. */
    private static final Color readyColor = new Color(142, 233, 240);
    /** Error level color will be set when all statuses are inactive. */
    private static final Color errorColor = Color.RED;
    
    /**
     * Sets the cell background according to the type of the node.
     */
    @Override
    protected void customizeRow (JTable table, TreeRowData userObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int col)
    {
        // The column name is used as the identifier compared against the column constants below.
        String columnId = table.getModel().getColumnName(col);
        
        // If row has not any value (never to happen, but who knows).
        if (userObject == null)
        {
            setBackground(Color.WHITE);
            return;
        }
        
        // Gets TYPE attribute.
        Object type = userObject.getAttributes().get(ControlPanelConstants.COLID_TYPE);
        if(type == null)
        {
            // Nodes without a type, such as the root, use the plain table background.
            setBackground(UIManager.getColor("Table.oddCellBackground"));
            return;
        }
        else if(type.equals(ControlPanelConstants.TYPE_MARKET))
        {
            setBackground(UIManager.getColor("Table.oddCellBackground"));
            return;
        }
        else if(type.equals(ControlPanelConstants.TYPE_USER))
        {
            // Adjusts according to its children.
            applyChildrenBackground(node, columnId);
            return;
        }
        else if(type.equals(ControlPanelConstants.TYPE_SERVER))
        {
            // Color according to the status of the entry.
            applyStatusBackground(userObject, columnId);
            return;
        }
        else if(type.equals(ControlPanelConstants.TYPE_ITEM))
        {
            setBackground(UIManager.getColor("Table.oddCellBackground"));
            return;
        }
        
    }
    
    /**
     * @param userObject      the user object of tree node.
     * @param colid           column identifier.
     */
    private void applyStatusBackground (TreeRowData userObject, String colid)
    {
        // Gets status entry.
        Object statusEntry = ((TreeRowData)userObject).getAttributes().get(ControlPanelConstants.COLUMN_ENTRY);
        if(statusEntry == null)
        {
            // Current state is not known.
            setBackground(UIManager.getColor("Table.oddCellBackground"));
            // A server without an entry has no known state.
            return;
        }
        else if(statusEntry instanceof StatusEntry)
        {
            StatusEntry entry = (StatusEntry)statusEntry;

            if(entry == null)
            {
                setBackground(UIManager.getColor("Table.oddCellBackground"));
                return;
            }
            
            // Sets to proper color.
            byte status = entry.getStatusCode();
            applyStatusColor(status, colid);
            return;
        }
    }
    
    /**
     * @param node      the node to which a color has to be set.
     * @param colid     column identifier.
     */
    private void applyChildrenBackground (DefaultMutableTreeNode node, String colid)
    {
        // Children with status 0 count as neither active nor inactive.
        int actives = 0;
        int inactives = 0;
        
        // Counts how many children have active and inactive value.
        Enumeration myChildren = node.children();
        while (myChildren.hasMoreElements())
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)myChildren.nextElement();
            TreeRowData childData = (TreeRowData)child.getUserObject();
            if(childData == null)
            {
                continue;
            }
            
            // Gets status entry from entry column. 
            Object objEntry = childData.get(ControlPanelConstants.COLUMN_ENTRY);
            if(objEntry == null)
            {
                // Entry is not known.
                continue;
            }
            // Any child whose entry is not a StatusEntry makes the whole row white, whatever the
            // other children hold.
            if(!(objEntry instanceof StatusEntry))
            {
                // A white color is applied, since children do not hold a status entry.
                setBackground(Color.WHITE);
                return;
                
            }
            
            StatusEntry entry = (StatusEntry)objEntry;
            if(entry == null)
            {
                // Entry is not known.
                continue;
            }
            
            byte status = entry.getStatusCode();
            if(status == 1)
            {
                actives++;
            }
            else if(status == 2)
            {
                inactives++;
            }
        }
        
        // Given computations, sets to proper color.
        int children = node.getChildCount();
        if(inactives == children)
        {
            setBackground(errorColor);
            if(colid.equals(ControlPanelConstants.COLUMN_STATUS))
            {
                setText(StatusEntry.STATUS_LABELS[2]);
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
        else if(actives == 0)
        {
            setBackground(readyColor);
            if(colid.equals(ControlPanelConstants.COLUMN_STATUS))
            {
                setText(StatusEntry.STATUS_LABELS[0]);
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
        else if(actives == children)
        {
            setBackground(activeColor);
            if(colid.equals(ControlPanelConstants.COLUMN_STATUS))
            {
                setText(StatusEntry.STATUS_LABELS[1]);
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
        else
        {
            setBackground(warningColor);
            if(colid.equals(ControlPanelConstants.COLUMN_STATUS))
            {
                // A partial result still shows the active label, only the colour differs.
                setText(StatusEntry.STATUS_LABELS[1]);
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                setHorizontalAlignment(SwingConstants.LEFT);
            }

        }
    }
    
    /**
     * @param status          the status of entry.
     * @param colid           column identifier.
     */
    private void applyStatusColor (byte status, String colid)
    {
        // Any status other than 0, 1 or 2 leaves the colour null.
        Color color = null;       
        
        if(status == 0)
        {
            color = readyColor;
        }
        else if(status == 1)
        {
            color = activeColor;
        }
        else if(status == 2)
        {
            color = errorColor;
        }

        setBackground(color);
            
        if(colid.equals(ControlPanelConstants.COLUMN_STATUS) || colid.equals(ControlPanelConstants.COLUMN_ENTRY))
        {
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        else
        {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
    }
    
    /**
     * Text is always black.
     */
    @Override
    protected Color getForegroundColor (JTable table, TreeRowData userObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int col)
    {
        // The text stays black whatever the selection, so it remains readable on the coloured
        // backgrounds.
        return Color.BLACK;
    }
}
