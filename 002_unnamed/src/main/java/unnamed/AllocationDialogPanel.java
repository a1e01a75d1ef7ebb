/*
 * Shows server allocations as an editable three-level tree table, root to server to service to
 * market, where service and market rows carry check boxes. addEntry loads one ServerEntry at a
 * time, finding or creating each level's node, and checks a market and its service when the
 * entry's status is "1". After editing, getEntries walks the same three levels and turns each
 * market whose check box reports a change back into a ServerEntry. The three public methods that
 * take a CheckableElement locate the matching service row and then clear its markets, check its
 * first market, or uncheck the service when none of its markets is checked.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboEditableTable;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.TreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Every row keeps its values in a TreeRowData attribute map keyed by the localized column headers,
 * so a header string must be identical where a row is written and where it is read; all reads and
 * writes here go through the fields below.
 */
public class AllocationDialogPanel extends JPanel {

	/**
	 * Used in the constructor to reach the tool id.
	 */
	private LeiAdminToolFrame owner;
	/**
	 * Tool id that selects the resource bundle for every header string.
	 */
	private String toolId;

	/**
	 * Header of the tree column; it is also the attribute key holding a server node's name and the
	 * label given to the root.
	 */
	private String colServiceAllRoot;
	/**
	 * Header and attribute key of the service check box column; the value stored under it is a
	 * CheckableElement.
	 */
	private String colService;
	/**
	 * Attribute key for a service's protocol; it is not among the three column names passed to the
	 * model, yet it is stored in each service row and compared when services are matched.
	 */
	private String colServiceId;
	private String colMarket;
	/**
	 * Attribute key for a market's port, stored in each market row and compared with the market
	 * name when markets are matched.
	 */
	private String colMarketId;

	private TreeTable treeTable;
	private DefaultTreeTableModel model;
	/**
	 * Sorter installed on the tree column by initTreeTable; it is null until then.
	 */
	private ElementComparator defaultTreeTableComparator;

	public AllocationDialogPanel(LeiAdminToolFrame owner) {
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		// Each header also serves as an attribute key, so a change to a bundle text changes the
		// key as well.
		colServiceAllRoot = ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_ROOT_COLUMN_HEADER");
		colService = ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_SERVICE_COLUMN_HEADER");
		colServiceId = ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_SERVICEID_COLUMN_HEADER");
		colMarket = ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_MARKET_COLUMN_HEADER");
		colMarketId = ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_MARKETID_COLUMN_HEADER");

		// TreeTable creation
		TreeTableResult treeResult = TreeTableFactory.createTreeTableWithTableClass(
		 	DefaultTreeTableModel.class.getName(),                // model
		 	ColoredTreeRenderer.class.getName(),                  // tree cell renderer
		 	TreeTableCellRenderer.class.getName(),                // default cell renderer
		 	ComboEditableTable.class.getName()
		);
		// The factory hands back the table and its model together; every later node lookup and
		// insertion goes through this model.
		treeTable = treeResult.getTreeTable();
		model = treeResult.getModel();

		((ColoredTreeRenderer)treeTable.getDefaultRenderer(TreeNodeColumn.class)).initIcons(toolId);

		String columnName = "";
		// The root column name equals the first column header, so the tree column, the root's
		// label and server names share one key.
		String rootColumnName = colServiceAllRoot;
		String[] columnNames = {
			colServiceAllRoot,
			colService,
			colMarket
		};
		// Service and market columns are typed JCheckBox, which ties them to the renderer and
		// editor registered for that class in setupColumnEditors.
		Class[] columnClasses = {
			String.class,
			JCheckBox.class,
			JCheckBox.class
		};

		setupColumnEditors(treeTable);
		// true shows the root row; false limits selection to a single interval.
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
	 * Setup the editor components for the specific columns of the table.
	 */
	private void setupColumnEditors(TreeTable treeTable) {
		// One renderer and one editor instance serve every JCheckBox column, chosen by column
		// class rather than by index.
		ElementCellRenderer defaultRenderer = new ElementCellRenderer();
		treeTable.setDefaultRenderer(JCheckBox.class, defaultRenderer);
		// Indexes 1 and 2 are the service and market columns built in the constructor; the tree
		// column at index 0 is not marked editable here.
		treeTable.setColumnEditable(1);
		treeTable.setColumnEditable(2);
		CheckBoxCellEditor defaultEditor = new CheckBoxCellEditor();
		treeTable.setDefaultEditor(JCheckBox.class, defaultEditor);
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
		// The model takes parallel lists, so index i in names, classes and widths describes the
		// same column.
		List colNames 			= new ArrayList();
		List colClasses 		= new ArrayList();
		List colWidths 			= new ArrayList();
		for (int i=0; i<columnNames.length; i++) {
			colNames.add(columnNames[i]);
			colClasses.add(columnClasses[i]);
			// Width 0 goes to the model here; the visible widths come from the preferred widths
			// set further down.
			colWidths.add(new Integer(0));
		}
		// Makes the first column the tree column, named after rootName.
		model.setTreeColumn(rootName, columnNames[0], columnNames[0], 0);
		model.addColumns(colNames, colClasses, colWidths);
		// Labels the root node with rootName under the tree column key.
		model.setNodeValueByName(rootName, model.getRoot(), columnNames[0]);

		Object s = null;

		// Assumes at least three columns, and both constructors pass three; each gets 150 pixels,
		// and with auto-resize off the scroll pane scrolls horizontally instead of shrinking them.
		for (int i=0; i<3; i++) {
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);
		}
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// default sorting policy
		defaultTreeTableComparator = new ElementComparator();
		// Sorting is attached to the tree column only.
		model.setSorter(columnNames[0], defaultTreeTableComparator);

		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);
		treeTable.setRootVisible(showRoot);
		// Fixed 18-pixel rows.
		treeTable.setRowHeight(18);

		if (multipleSelection) {
			treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
	}


	/**
	 * Find-or-create at each level lets repeated entries reuse nodes; e.g. two entries for server
	 * S and service X over protocol P, with markets M1 on port 9000 and M2 on 9001, give one S
	 * row, one X row and two market rows.
	 */
	public void addEntry(ServerEntry entry) {
		DefaultMutableTreeNode serverNode = 	getServerNode(model, entry.getServerName());
		DefaultMutableTreeNode serviceNode = 	getServiceNode(model, serverNode, entry.getServiceName(), entry.getProtocol());
		DefaultMutableTreeNode marketNode = 	getMarketNode(model, serviceNode, entry.getGroupName(), entry.getPort(), entry.getStatus());

		DefaultMutableTreeNode rootNode = ((DefaultMutableTreeNode)model.getRoot());
		TreePath rootTreePath = new TreePath(rootNode);
		// Re-expands the whole tree from the root after each insertion so newly added rows are
		// visible.
		AdminToolConstants.expandOrCollapseAll(treeTable.getTree(), rootTreePath, true);
	}


	/**
	 * Scans the root's children in order, comparing the name stored under the tree column key; the
	 * first match is returned.
	 */
	private DefaultMutableTreeNode getServerNode(DefaultTreeTableModel model, String serverName) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		for (int i=0; i<model.getChildCount(root); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(root, i);
			TreeRowData rowData = (TreeRowData) child.getUserObject();
			String sName = (String)rowData.getAttributes().get(colServiceAllRoot);
			if (sName.equals(serverName)) {
				return child;
			}
		}
		// serverNode was not found, so i create it
		Map attributes = new HashMap();
		attributes.put(colServiceAllRoot, serverName);
		return model.addNode(attributes, null, false);
	}


	/**
	 * A service matches only when both its element's name and its stored protocol are equal, so
	 * one service name over two protocols gives two rows.
	 */
	private DefaultMutableTreeNode getServiceNode(DefaultTreeTableModel model, DefaultMutableTreeNode serverNode, String serviceName, String serviceId) {
		for (int i=0; i<model.getChildCount(serverNode); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(serverNode, i);
			TreeRowData rowData = (TreeRowData) child.getUserObject();
			Map attributes = rowData.getAttributes();
			CheckableElement elem = (CheckableElement)attributes.get(colService);
			String sName = elem.getElementName();
			String _serviceId = (String)attributes.get(colServiceId);
			if (serviceName.equals(sName) &&
				serviceId.equals(_serviceId)
			) {
				return child;
			}
		}
		// serviceNode was not found, so i create it
		Map attributes = new HashMap();
		// A new service starts unchecked with no parent element, and the panel itself is passed as
		// the last argument.
		CheckableElement theElement = new CheckableElement(serviceName, false/*selection status*/, null, this);
		attributes.put(colService, theElement); // the cell will be an editable element
		attributes.put(colServiceId, serviceId);
		return model.addNode(attributes, serverNode, false);
	}


	/**
	 * Markets match on name plus port; status is consulted only when a new node is created, so an
	 * existing market keeps its current check state.
	 */
	private DefaultMutableTreeNode getMarketNode(DefaultTreeTableModel model, DefaultMutableTreeNode serviceNode, String marketName, String marketId, String status) {
		for (int i=0; i<model.getChildCount(serviceNode); i++) {
			DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)model.getChild(serviceNode, i);
			TreeRowData rowData = (TreeRowData) marketNode.getUserObject();
			Map attributes = rowData.getAttributes();
			CheckableElement elem = (CheckableElement)attributes.get(colMarket);
			String sName = elem.getElementName();
			String _marketId = (String)attributes.get(colMarketId);
			if (marketName.equals(sName) &&
				marketId.equals(_marketId)
			) {
				return marketNode;
			}
		}
		// marketNode was not found, so i create it
		Map attributes = new HashMap();
		// The service row's element becomes the parent element of the new market.
		TreeRowData rowData =
			(TreeRowData) serviceNode.getUserObject();

		CheckableElement serviceElement = (CheckableElement) rowData.getAttributes().get(colService);
		CheckableElement marketElement = null;
		// Status "1" creates the market checked and checks its service with setSelected, without
		// propagation; any other status leaves the service as it is and creates the market
		// unchecked. E.g. markets M1 "0" then M2 "1" under X leave X checked, M1 unchecked and M2
		// checked.
		if (status.equals("1")) {
			if (!serviceElement.isSelected()) {
				serviceElement.setSelected(true);
			}
			marketElement = new CheckableElement(marketName, true, serviceElement, this);
		} else {
			marketElement = new CheckableElement(marketName, false, serviceElement, this);
		}
		attributes.put(colMarket, marketElement); // the cell will be an editable element
		attributes.put(colMarketId, marketId);
		return model.addNode(attributes, serviceNode, false);
	}


	/**
	 * An entry is obtained by each modified market node
	 */
	public List getEntries() {

		DefaultMutableTreeNode root = ((DefaultMutableTreeNode)model.getRoot());
		// Starts empty and is returned empty when no market check box reports a change.
		ArrayList entries = new ArrayList();

		// loop of the servers
		for (int i=0; i<model.getChildCount(root); i++) {
			DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)model.getChild(root, i);
			// elaborating entries for serverNode
			String server = (String)((TreeRowData)serverNode.getUserObject()).getAttributes().get(colServiceAllRoot);

			// loop of the services of this server
			for (int j=0; j<model.getChildCount(serverNode); j++) {
				DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)model.getChild(serverNode, j);
				// elaborating entries for serviceNode
				Map serviceNodeAttributes = ((TreeRowData)serviceNode.getUserObject()).getAttributes();
				// Service name and protocol are read once per service row and copied into every
				// entry built for its markets.
				CheckableElement service = (CheckableElement) serviceNodeAttributes.get(colService);
				String protocol = (String) serviceNodeAttributes.get(colServiceId);
				String serviceName = service.getElementName();

				// loop on the markets from this service
				for (int k=0; k<model.getChildCount(serviceNode); k++) {
					DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)model.getChild(serviceNode, k);
					// elaborating entries for marketNode
					Map decodedNodeData = ((TreeRowData)marketNode.getUserObject()).getAttributes();
					// market has changed?
					CheckableElement dnd = (CheckableElement)decodedNodeData.get(colMarket);
					// Only market elements are tested, so a change to a service check box alone
					// produces no entry.
					if (dnd.isModified()) {
						// a valid entry has been found
						String status = dnd.isSelected() ? "1" : "0";
						String market = dnd.getElementName();
						String port = (String)decodedNodeData.get(colMarketId);
						// Arguments follow the constructor's order: status, market, port, service
						// name, protocol, server.
						ServerEntry entry = new ServerEntry(status, market, port, serviceName, protocol, server);
						entries.add(entry);
					}
				} // service<=>markets loop
			} // server<=>services loop
		} // root<=>servers loop

		return entries;
	}


	/**
	 * Clears the selection of all the markets for one selected service
	 */
	public void clearMarketSelections(CheckableElement elem) {
		// Visits every service row under every server and acts on those whose element equals elem.
		DefaultMutableTreeNode root = ((DefaultMutableTreeNode)model.getRoot());
		for (int i=0; i<model.getChildCount(root); i++) {
			DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)model.getChild(root, i);
			for (int j=0; j<model.getChildCount(serverNode); j++) {
				DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)model.getChild(serverNode, j);
				TreeRowData rowData = (TreeRowData)serviceNode.getUserObject();
				Map attributes = rowData.getAttributes();
				CheckableElement serviceValue = (CheckableElement)attributes.get(colService);
				if (serviceValue.equals(elem)) {
					// alter all the mercati associati a questo servizio
					for (int k=0; k<model.getChildCount(serviceNode); k++) {
						DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)model.getChild(serviceNode,k);
						Map mm = ((TreeRowData)marketNode.getUserObject()).getAttributes();
						CheckableElement cc = (CheckableElement)mm.get(colMarket);
						// Only checked markets are passed to setSelectedAndPropagate; unchecked
						// ones are left untouched.
						if (cc.isSelected()) {
							cc.setSelectedAndPropagate(false);
						}
					}
				}
			}
		}
	}


	/**
	 * Selects the first market of the given service when none of its markets is selected
	 */
	public void selectFirstMarket(CheckableElement elem) {
		// Same scan as clearMarketSelections: every service row whose element equals elem is
		// examined.
		DefaultMutableTreeNode root = ((DefaultMutableTreeNode)model.getRoot());
		for (int i=0; i<model.getChildCount(root); i++) {
			DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)model.getChild(root, i);
			for (int j=0; j<model.getChildCount(serverNode); j++) {
				DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)model.getChild(serverNode, j);
				TreeRowData rowData = (TreeRowData)serviceNode.getUserObject();
				Map attributes = rowData.getAttributes();
				CheckableElement serviceValue = (CheckableElement)attributes.get(colService);
				if (serviceValue.equals(elem)) {
					// look for an already selected market of this service
					for (int k=0; k<model.getChildCount(serviceNode); k++) {
						DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)model.getChild(serviceNode,k);
						Map mm = ((TreeRowData)marketNode.getUserObject()).getAttributes();
						CheckableElement cc = (CheckableElement)mm.get(colMarket);
						// Returning here ends the whole search, not just this service, so later
						// rows are not visited.
						if (cc.isSelected()) {
							// Already selected market, nothing to do!
							return;
						}
					}
					// With no market checked, the child at index 0 in the model's order is checked
					// through setSelectedAndPropagate.
					DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)model.getChild(serviceNode,0);
					if (marketNode != null) {
						Map mm = ((TreeRowData)marketNode.getUserObject()).getAttributes();
						CheckableElement cc = (CheckableElement)mm.get(colMarket);
						if (!cc.isSelected()) {
							cc.setSelectedAndPropagate(true);
						}
					}
				}
			}
		}
	}


	/**
	 * Unchecks the given service unless one of its markets is selected
	 */
	public void clearServiceSelection(CheckableElement elem) {
		// Same scan over all servers, but the target is the service element itself rather than its
		// markets.
		DefaultMutableTreeNode root = ((DefaultMutableTreeNode)model.getRoot());
		for (int i=0; i<model.getChildCount(root); i++) {
			DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)model.getChild(root, i);
			for (int j=0; j<model.getChildCount(serverNode); j++) {
				DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)model.getChild(serverNode, j);
				TreeRowData rowData = (TreeRowData)serviceNode.getUserObject();
				Map attributes = rowData.getAttributes();
				CheckableElement serviceElement = (CheckableElement)attributes.get(colService);
				if (serviceElement.equals(elem)) {
					// except if some market is already selected
					for (int k=0; k<model.getChildCount(serviceNode); k++) {
						DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)model.getChild(serviceNode,k);
						Map mm = ((TreeRowData)marketNode.getUserObject()).getAttributes();
						CheckableElement cc = (CheckableElement)mm.get(colMarket);
						// Any checked market keeps the service checked, and the return ends the
						// method at once.
						if (cc.isSelected()) {
							return;
						}
					}
					// SERVICE should be unchecked!
					if (serviceElement.isSelected()) {
						serviceElement.setSelectedAndPropagate(false);
					}
				}
			}
		}
	}



}
