/*
 * Shows, for one account, a tree table with a node per application and child rows pairing the
 * account's accessible services with its roles. The constructor obtains the table and model from a
 * factory and configures four string columns; their localized headers also serve as the model's
 * column keys. populate clears the root and, for each application, gathers the non-public services
 * the account can access. It skips an application when it has no such service and the account's
 * role list is empty. addMarketGroup then adds the application node and its paired rows through
 * createRootNode and createChildNode, and finally the whole tree is expanded.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.InfoUserTreeTreeTableCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MarketTreePanel extends JPanel
{

    /**
     * The four column headers are looked up once and reused as keys in the node value maps, so the
     * header text must match what the model was given.
     */
    private String colRootMarket;
    private String colOperator;
    private String colPrivConn;
    private String colFolios;
    private LeiAdminToolFrame owner;
    private String toolId;
    /**
     * Orders services and roles before they are paired into rows.
     */
    private MixedComparator sortComparator;
    private TreeTable treeTable;
    private DefaultTreeTableModel model;
    /**
     * Used as the model sorter for the first two columns only.
     */
    private ElementComparator comparator;

    public MarketTreePanel(LeiAdminToolFrame owner)
    {
        this.owner = owner;
        toolId = this.owner.getTool().getToolUnit().getToolId();
        colRootMarket = ResourceBundleRegistry.getString(toolId, "USER_ROOT_COLUMN_HEADER");
        colOperator = ResourceBundleRegistry.getString(toolId, "USER_OPER_COLUMN_HEADER");
        colPrivConn = ResourceBundleRegistry.getString(toolId, "USER_PRIVCONN_COLUMN_HEADER");
        colFolios = ResourceBundleRegistry.getString(toolId, "USER_FOLIOS_COLUMN_HEADER");
        sortComparator = new MixedComparator();
        comparator = new ElementComparator();
        // The factory creates the model and the tree and label renderers from class names, so
        // those classes must be loadable by name.
        TreeTableResult treeTableResult = TreeTableFactory.createTreeTable(DefaultTreeTableModel.class.getName(), InfoUserTreeTreeTableCellRenderer.class.getName(), DefaultLabelTreeTableCellRenderer.class.getName());
        treeTable = treeTableResult.getTreeTable();
        model = treeTableResult.getModel();
        ((DefaultLabelTreeTableCellRenderer)treeTable.getDefaultRenderer(java.lang.String.class)).setFont(AdminToolConstants.DEFAULT_FONT);
        ((InfoUserTreeTreeTableCellRenderer)treeTable.getDefaultRenderer(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn.class)).loadIcons(toolId);
        String treeColumnLabel = "";
        String treeColumnName = colRootMarket;
        String columnNames[] = {
            colRootMarket, colOperator, colPrivConn, colFolios
        };
        Class columnClasses[] = {
            java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
        };
        // The sixth argument, true here, is what setupTreeTable passes to setRootVisible, and
        // false selects single-interval selection.
        setupTreeTable(treeTable, model, columnNames, columnClasses, treeColumnName, true, false);
        setLayout(new BorderLayout());
        add(new JScrollPane(treeTable), "Center");
    }

    /**
     * Copies the parallel name and class arrays into lists, registers them with the model, and
     * sets a fixed width of 150 on the first four view columns. The loop bound is a literal 4, so
     * the arrays must hold at least four entries or getColumn fails.
     */
    private void setupTreeTable(TreeTable treeTable, DefaultTreeTableModel model, String columnNames[], Class columnClasses[], String treeColumnName, boolean isTreeColumnEditable, boolean isMultiSel)
    {
        List columnNamesList = new ArrayList();
        List columnClassesList = new ArrayList();
        List columnWidthList = new ArrayList();
        for(int i = 0; i < columnNames.length; i++)
        {
            columnNamesList.add(columnNames[i]);
            columnClassesList.add(columnClasses[i]);
            // Zero widths are placeholders; the preferred widths are set directly on the column
            // model just below.
            columnWidthList.add(new Integer(0));
        }

        // The first column name is passed as the tree column's name and its label, and is then
        // stored as the root's value.
        model.setTreeColumn(treeColumnName, columnNames[0], columnNames[0], 0);
        model.addColumns(columnNamesList, columnClassesList, columnWidthList);
        model.setNodeValueByName(treeColumnName, model.getRoot(), columnNames[0]);
        Object columnWidths = null;
        for(int i = 0; i < 4; i++)
            treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);

        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Only the market and operator columns get a sorter; the service and folio columns are
        // left without one.
        model.setSorter(columnNames[0], comparator);
        model.setSorter(columnNames[1], comparator);
        treeTable.setDragAndDropEnabled(false, false);
        treeTable.setShowGrid(true);
        treeTable.setRootVisible(isTreeColumnEditable);
        if(isMultiSel)
            treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else
            treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }

    /**
     * Rebuilds the tree on each call, since the root's children are removed first. With an empty
     * applications list, only the root remains.
     */
    public void populate(Account account, List applications)
    {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        rootNode.removeAllChildren();
        for(Iterator appIterator = applications.iterator(); appIterator.hasNext();)
        {
            Application app = (Application)appIterator.next();
            List accessibleServices = new Vector();
            Iterator serviceIterator = app.getServices().iterator();
            do
            {
                if(!serviceIterator.hasNext())
                    break;
                ToolDefinition service = (ToolDefinition)serviceIterator.next();
                // A service is listed only if it is not public and the account may access it.
                // Public services never appear as rows.
                if(!service.isPublic() && service.canAccess(account.getId()))
                    accessibleServices.add(service);
            } while(true);
            // An application is dropped only when both lists are empty; roles alone are enough to
            // show it.
            if(accessibleServices.isEmpty() && account.getRoleList().isEmpty())
                continue;
            // The operator cell comes from the account property keyed by the application name,
            // which may be absent.
            String rootUser = account.getProperty(app.getName());
            addMarketGroup(model, app.getName(), rootUser, accessibleServices, account.getRoleList(), false);
        }

        // Expands every path from the root so the newly added rows are visible at once.
        TreePath treePath = new TreePath(rootNode);
        AdminToolConstants.expandOrCollapseAll(treeTable.getTree(), treePath, true);
    }

    /**
     * Adds one application node, then one child row per position in the sorted service and role
     * lists. The lists passed in are sorted in place.
     */
    private void addMarketGroup(DefaultTreeTableModel model, String application, String rootUser, List accessibleServices, List userRoles, boolean visible)
    {
        DefaultMutableTreeNode marketNode = createRootNode(model, application, rootUser, false);
        Collections.sort(accessibleServices, sortComparator);
        Iterator servicesIterator = accessibleServices.iterator();
        Collections.sort(userRoles, sortComparator);
        Iterator rolesIterator = userRoles.iterator();
        // services and roles are paired row by row; the shorter list is padded with empty cells
        while(servicesIterator.hasNext() || rolesIterator.hasNext())
        {
            String serviceId = "";
            String role = "";
            if(servicesIterator.hasNext())
            {
                ToolDefinition service = (ToolDefinition)servicesIterator.next();
                serviceId = service.getId();
            }
            if(rolesIterator.hasNext())
                role = (String)rolesIterator.next();
            // Example: three services and one role give three rows, with the role only in the
            // first and an empty folio cell in the other two.
            createChildNode(model, marketNode, serviceId, role, false);
        }

    }

    /**
     * Fills only the market and operator columns; the other cells of this row stay unset.
     */
    private DefaultMutableTreeNode createRootNode(DefaultTreeTableModel model, String application, String rootUser, boolean selected)
    {
        Map map = new HashMap();
        map.put(colRootMarket, application);
        map.put(colOperator, rootUser);
        return model.addNode(map, null, false);
    }

    /**
     * Fills only the service and folio columns under the given parent, leaving the market and
     * operator cells blank.
     */
    private DefaultMutableTreeNode createChildNode(DefaultTreeTableModel model, DefaultMutableTreeNode parent, String privateConn, String folios, boolean selected)
    {
        Map map = new HashMap();
        map.put(colPrivConn, privateConn);
        map.put(colFolios, folios);
        return model.addNode(map, parent, false);
    }
}
