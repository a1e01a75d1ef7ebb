/*
 * Shows current allocations as a tree table, root to server to service to market, with plain
 * String columns and no editors set up here. setEntries empties the tree, feeds each ServerEntry
 * to addEntry, which keeps only entries whose status is "1", and then expands every row. Each
 * level is found or created by a name match under its parent, so repeated entries share rows.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Rows keep their text in TreeRowData attribute maps keyed by the localized column headers held in
 * the fields below.
 */
public class AllocationTreePanel extends JPanel {

	/**
	 * Header of the tree column and attribute key for server names; it is also the root's label.
	 */
	private String colServerRoot;
	private String colService;
	private String colMarket;

	private LeiAdminToolFrame owner;
	private String toolId;

	private TreeTable treeTable;
	private DefaultTreeTableModel model;
	/**
	 * Created before initTreeTable, which installs it as the tree column's sorter.
	 */
	private ElementComparator comparator;

	public AllocationTreePanel(LeiAdminToolFrame owner) {
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		colServerRoot = ResourceBundleRegistry.getString(toolId, "SRVALLOC_ROOT_COLUMN_HEADER");
		colService = ResourceBundleRegistry.getString(toolId, "SRVALLOC_SERVICE_COLUMN_HEADER");
		colMarket = ResourceBundleRegistry.getString(toolId, "SRVALLOC_MARKET_COLUMN_HEADER");

		comparator = new ElementComparator();

		// TreeTable creation
		TreeTableResult treeResult = TreeTableFactory.createTreeTable(
			DefaultTreeTableModel.class.getName(),                 // model
			TreeRenderer.class.getName(),                          // tree cell renderer
			DefaultLabelTreeTableCellRenderer.class.getName()      // default cell renderer
		);
		// The renderer casts that follow succeed only if the factory installed the renderer
		// classes named in this call.
		treeTable = treeResult.getTreeTable();
		model = treeResult.getModel();

		((DefaultLabelTreeTableCellRenderer)treeTable.getDefaultRenderer(String.class)).setFont(AdminToolConstants.DEFAULT_FONT);
		((TreeRenderer)treeTable.getDefaultRenderer(TreeNodeColumn.class)).initIcons(toolId);

		String columnName = "";
		String rootColumnName = colServerRoot;
		String[] columnNames = {colServerRoot, colService, colMarket};
		// All three columns are String-typed, unlike the check box columns of the dialog panel.
		Class[] columnClasses = {String.class, String.class, String.class};

		// true shows the root row; false gives single-row selection.
		initTreeTable(
			treeTable,
			model,
			columnNames,
			columnClasses,
			rootColumnName,
			true,
			false
		);

		setLayout(new BorderLayout());
		add(new JScrollPane(treeTable), BorderLayout.CENTER);
	}


	/**
	 * initializes the TreeTable
	 */
	private void initTreeTable (
		TreeTable treeTable,
		DefaultTreeTableModel model,
		String[] columnNames,
		Class[] columnClasses,
		String rootName,
		boolean showRoot,
		boolean multipleSelection)
	{
		List colNames 			= new ArrayList();
		List colClasses 		= new ArrayList();
		List colWidths 			= new ArrayList();
		for (int i=0; i<columnNames.length; i++) {
			colNames.add(columnNames[i]);
			colClasses.add(columnClasses[i]);
			// Width 150 goes to the model here and again to the column model below.
			colWidths.add(new Integer(150));
		}
		model.setTreeColumn(rootName, columnNames[0], columnNames[0], 0);
		model.addColumns(colNames, colClasses, colWidths);
		model.setNodeValueByName(rootName, model.getRoot(), columnNames[0]);
		// The sorter is attached to the tree column only.
		model.setSorter(columnNames[0], comparator);
		Object s = null;

		// Assumes at least three columns, which the constructor supplies.
		for (int i=0; i<3; i++) {
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);
		}
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);
		treeTable.setRootVisible(showRoot);

		if (multipleSelection) {
			treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}


	/**
	 * Replaces rather than merges: the root's children are removed first, so two calls with the
	 * same list give one copy of each row, and an empty list leaves only the root.
	 */
	public void setEntries(List entries) {
		DefaultMutableTreeNode root = ((DefaultMutableTreeNode)model.getRoot());
		root.removeAllChildren();				// void tree
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			ServerEntry entry = (ServerEntry)i.next();
			addEntry(entry);
		}
		TreePath rootTreePath = new TreePath(root);
		// Expansion runs once, after all entries have been inserted.
		AdminToolConstants.expandOrCollapseAll(treeTable.getTree(), rootTreePath, true);
		return;
	}


	private void addEntry(ServerEntry entry) {
		// Entries whose status is not "1" add nothing, not even their server or service row; e.g.
		// a server whose entries are all "0" does not appear.
		boolean healthy = entry.getStatus().equals("1") ? true : false;
		if (healthy) {
			DefaultMutableTreeNode serverNode = 	getServerNode(model, entry.getServerName());
			DefaultMutableTreeNode serviceNode = 	getServiceNode(model, serverNode, entry.getServiceName(), entry.getProtocol());
			DefaultMutableTreeNode marketNode = 	getMarketNode(model, serviceNode, entry.getGroupName(), entry.getPort(), entry.getStatus());
		}
		return;
	}


	/**
	 * Returns the first root child whose name under colServerRoot equals serverName; otherwise a
	 * new row holding just that name is added with a null parent.
	 */
	private DefaultMutableTreeNode getServerNode(DefaultTreeTableModel model, String serverName) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		for (int i=0; i<model.getChildCount(root); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(root, i);
			TreeRowData rowData = (TreeRowData) child.getUserObject();
			String sName = (String)rowData.getAttributes().get(colServerRoot);
			if (sName.equals(serverName)) {
				return child;
			}
		}
		// serverNode was not found, so i create it
		Map attributes = new HashMap();
		attributes.put(colServerRoot, serverName);
		return model.addNode(attributes, null, false);
	}


	/**
	 * Services match on name only here, and serviceId takes no part in the match or the stored
	 * row, so one service name over two protocols shares a single row.
	 */
	private DefaultMutableTreeNode getServiceNode(DefaultTreeTableModel model, DefaultMutableTreeNode serverNode, String serviceName, String serviceId) {
		for (int i=0; i<model.getChildCount(serverNode); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(serverNode, i);
			TreeRowData rowData = (TreeRowData) child.getUserObject();
			String sName = (String)rowData.getAttributes().get(colService);
			if (serviceName.equals(sName)) {
				return child;
			}
		}
		// serviceNode was not found, so i create it
		Map attributes = new HashMap();
		attributes.put(colService, serviceName);
		return model.addNode(attributes, serverNode, false);
	}


	/**
	 * Markets also match on name only and port is not stored; a missing market is created only for
	 * status "1", otherwise null is returned and nothing is added.
	 */
	private DefaultMutableTreeNode getMarketNode(DefaultTreeTableModel model, DefaultMutableTreeNode serviceNode, String marketName, String port, String status) {
		for (int i=0; i<model.getChildCount(serviceNode); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(serviceNode, i);
			TreeRowData rowData = (TreeRowData) child.getUserObject();
			String sName = (String)rowData.getAttributes().get(colMarket);
			if (marketName.equals(sName)) {
				return child;
			}
		}
		// marketNode was not found, so i create it
		if (status.equals("1")) {
			Map attributes = new HashMap();
			attributes.put(colMarket, marketName);
			return model.addNode(attributes, serviceNode, false);
		} else {
			return null;
		}
	}


}
