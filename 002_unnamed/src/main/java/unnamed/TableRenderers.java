/*
 * Renders cells of a GTable whose row controller is a TreeTableRowModel so each subtree under the
 * tree root reads as one band. A row whose node is a direct child of the root gets a one-pixel
 * black top line. All rows of one subtree share a background, which alternates between the even
 * and odd table colours from one root child to the next.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TableRenderers extends BaseCellRenderer2
{
    private static BaseCellRenderer2 instance;
    
    private TableRenderers() {
        super();
    }
    
    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * create two.
     */
    public synchronized static BaseCellRenderer2 getInstance() {
        if (instance == null)
            instance = new TableRenderers();
        return instance;
    }

    public Component getTableCellRendererComponent(JTable tbl, Object value,
													boolean selected, boolean focused, int row, int column)
	{
    	
		JComponent cell = (JComponent) super.getTableCellRendererComponent(tbl, value, selected,
				focused, row, column);
		
		TreeTableRowModel controller = (TreeTableRowModel) ((GTable)tbl).getRowController();
		DefaultMutableTreeNode  node = controller.getNode(controller.convertRowViewToRowKey(row));
		
		// With null as parent the walk stops at the node with no parent, the root, so the test
		// below marks the root's direct children.
		TreeNode parent = findChildOfParent(node, null);
				
		if (node.getParent()==parent)
			cell.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));
		else
			cell.setBorder(BorderFactory.createEmptyBorder());
		return cell;
	}


    @Override
    protected java.awt.Color getBackground(Object value, boolean selected,
            boolean focus, int row, int column,
            GTable table,
            TableRenderContext ta,
            RowController3 model,
            Object rowId,
            String columnName,
            Component c)
    {
        Color ret = super.getBackground(value, selected, focus, row, column, table, ta, model, rowId, columnName, c);
                
        // A null colour from the superclass is kept; only non-null backgrounds are replaced by the
        // band colour.
        if (ret != null)
        {
            DefaultMutableTreeNode node = ((TreeTableRowModel)model).getNode(rowId);
            TreeNode firstlevel = findChildOfParent(node, null);
            TreeNode branch = findChildOfParent(node, firstlevel);
            // Parity is the subtree's index among the root's children, or -1 for the root row.
            // Index 0 gives (0+1)%2 = 1, the odd colour; index 1 gives 0, the even colour.
            int parity = branch == null ? -1 : firstlevel.getIndex(branch);
            
            if ((parity+1)%2==0) ret=(Color)ta.getColorProperties().get("Table.BackgroundEven");
            else ret=(Color)ta.getColorProperties().get("Table.BackgroundOdd");
        }
        return ret;
    }

    private TreeNode findChildOfParent(TreeNode node, TreeNode parent)
    {
        TreeNode tnode=node;
        while (tnode!=null && tnode.getParent()!=parent) tnode=tnode.getParent();
        return tnode;
    }
	
}
