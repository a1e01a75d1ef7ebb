package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.ListenerAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.Customer;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.Folio;
import unnamed.Market;
import unnamed.Member2;
import unnamed.ResourceBundleRegistry;
import unnamed.Operator;
import unnamed.Segment2;
import unnamed.ServiceAllocation;
import unnamed.Constants;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ServiceAllocData;
import unnamed.ToolSettings;
import unnamed.Server;
import unnamed.User;
import unnamed.RootNode;
import unnamed.IconTreeNode;
import unnamed.ToolTreeNode;
import unnamed.CompaniesListNode;
import unnamed.CompaniesTreeNode;
import unnamed.SystemManageTreeNode;
import unnamed.ServiceAllocNode;
import unnamed.MarketMngNode;
import unnamed.ConnectionMonitoringNode;
import unnamed.CompaniesNode2;
import unnamed.MarketConnectionsNode;
import unnamed.TraderGroup2;

/**
 * Tree panel of the admin tool.
 */
public class TreePanel extends JPanel implements TreeExpansionListener,
		TreeSelectionListener {

	///////////////////////////////////////////////////////////////////
	// Tool instance.
	DeskAdminToolFrame owner;
	/* Stores the string that identifies the tool bundle the class is working for in order to obtain the strings internationalization
	 * from the correct bundle file. */
	String toolId;

	///////////////////////////////////////////////////////////////////
	// Visual components.
	JTree tree;

	///////////////////////////////////////////////////////////////////
	// Tree structure.
	protected DefaultMutableTreeNode root;

	private DefaultMutableTreeNode connectionMonitoring;
	
	protected DefaultMutableTreeNode marketsManagement;

	protected DefaultMutableTreeNode sysManage;

	DefaultMutableTreeNode companies;

	private DefaultMutableTreeNode serviceAlloc;

	DefaultMutableTreeNode marketConn;

	///////////////////////////////////////////////////////////////////
	// Popup menus.
	JPopupMenu serviceAllocPopup;

	private JMenuItem modifySrvAllocMenuItem;

	JPopupMenu marketPopup;

	private JMenuItem setDSAvailSrvMenuItem;

	private JMenuItem setTRXAvailSrvMenuItem;

	JMenuItem manageMarketTraderGroups;

	JMenuItem manageMarketCounterparties;

	JMenuItem manageNoGlobalCancellationInstrumentGroups;

	JPopupMenu companiesPopup;

	private JMenuItem addMemberMenuItem;

	JPopupMenu memberPopup;

	private JMenuItem modifyMemberMenuItem;

	private JMenuItem removeMemberMenuItem;

	JPopupMenu tpGroupsPopup;

	private JMenuItem addGroupMenuItem;

	JPopupMenu groupPopup;

	private JMenuItem modifyGroupMenuItem;

	private JMenuItem removeGroupMenuItem;

	JPopupMenu toolsPopup;

	private JMenuItem selectToolsMenuItem;

	JPopupMenu usersPopup;

	private JMenuItem addUserMenuItem;

	JMenuItem pasteUserMenuItem;

	JPopupMenu userPopup;

	private JMenuItem modifyUserMenuItem;

	private JMenuItem cutUserMenuItem;

	private JMenuItem removeUserMenuItem;

	private JMenuItem selectPrivConnMenuItem;

	private JMenuItem selectPortfolioMenuItem;

	private JMenuItem selectMktOperMenuItem;

	private JMenuItem changeScopeMenuItem;

	private JMenuItem manageMemberCustomersMenuItem;

	private JMenuItem manageGroupCustomersMenuItem;

	private JMenuItem manageUserCustomersMenuItem;

	JPopupMenu portfolioPopup;

	private JMenuItem addPortfolioMenuItem;

	JPopupMenu customerPopup;

	private JMenuItem addCustomerMenuItem;

	JPopupMenu operatorPopup;

	private JMenuItem addOperatorMenuItem;

	// Used for find commands in the tree.
	private FindFrame findFrame;

	/* Contains the path of all the expanded nodes that we must record before refreshing the tree, and restore after refresh. */
	private List expandedTreeObjects;

	private TreePath tmpSelectedPath;

	// Cut-paste of user settings.
	User cutUser;

	User source;

	private ListenerAction BTSactionCopySetting;

	private ListenerAction TPactionCopySetting;

	private ListenerAction actionPasteSetting;

	///////////////////////////////////////////////////////////////////
	String environment;

	private DefaultMutableTreeNode marketsMngAvailableServers;

	private DefaultMutableTreeNode marketsMngTimeTable;

	private DefaultMutableTreeNode marketsMngCounterparties;
	
	protected HistoryNavigator navigationListener;

	/**
	 * Creates a new tree panel.
	 */
	public TreePanel(DeskAdminToolFrame owner) {
		this.owner = owner;
		// Internationalization set in the constructor.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();

		// Build tree.
		this.initTree();

		// The layout is set after initTree() because the scroll pane wraps the tree field, which
		// is null until the tree is built.
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(tree), BorderLayout.CENTER);

		// Prepare popups.

		/* Service allocation popup menu: right click on the tree item to obtain a choice of actions existing for a service allocation element. */
		this.modifySrvAllocMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MODIFY_SERVICE_CONNECTION_POPUP"));
		this.modifySrvAllocMenuItem.addActionListener(new ModifyServiceAllocListener(this));
		this.serviceAllocPopup = new JPopupMenu();
		this.serviceAllocPopup.add(this.modifySrvAllocMenuItem);

		/* Market connection popup menu. */
		this.setTRXAvailSrvMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"SET_TRXAVAILSRV_POPUP"));
		this.setTRXAvailSrvMenuItem.addActionListener(new SetTrxAvailServerListener(this));
		this.setDSAvailSrvMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"SET_DSAVAILSRV_POPUP"));
		this.setDSAvailSrvMenuItem.addActionListener(new SetDsAvailServerListener(this));
		this.manageMarketTraderGroups = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MANAGE_TRADER_GROUPS"));
		this.manageMarketTraderGroups
				.addActionListener(new ManageTraderGroupsListener(this));
		this.manageMarketCounterparties = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MANAGE_COUNTERPARTIES"));
		this.manageMarketCounterparties
				.addActionListener(new ManageCounterpartiesListener(this));
		this.manageNoGlobalCancellationInstrumentGroups = new JMenuItem(
				ResourceBundleRegistry.getString(this.toolId, "MANAGE_NO_GLOBAL_CANCELLATION_GROUPS"));
		this.manageNoGlobalCancellationInstrumentGroups
				.addActionListener(new ManageNoGlobalCancellationListener(this));
		this.marketPopup = new JPopupMenu();
		this.marketPopup.add(this.setTRXAvailSrvMenuItem);
		this.marketPopup.add(this.setDSAvailSrvMenuItem);
		this.marketPopup.addSeparator();
		this.marketPopup.add(this.manageMarketTraderGroups);
		this.marketPopup.addSeparator();
		this.marketPopup.add(this.manageMarketCounterparties);
		this.marketPopup.addSeparator();
		this.marketPopup.add(this.manageNoGlobalCancellationInstrumentGroups);

		/* Companies popup menu. */
		this.addMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_MEMBER_POPUP"));
		this.addMemberMenuItem.addActionListener(new AddMemberListener(this));
		this.companiesPopup = new JPopupMenu();
		this.companiesPopup.add(this.addMemberMenuItem);

		/* Company popup menu. */
		this.modifyMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MODIFY_MEMBER_POPUP"));
		this.modifyMemberMenuItem.addActionListener(new ModifyMemberListener(this));
		this.removeMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"REMOVE_MEMBER_POPUP"));
		this.removeMemberMenuItem.addActionListener(new RemoveMemberListener(this));
		this.manageMemberCustomersMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MANAGE_CUSTOMERS_POPUP"));
		this.manageMemberCustomersMenuItem
				.addActionListener(new ManageMemberCustomersListener(this));
		this.memberPopup = new JPopupMenu();
		this.memberPopup.add(this.modifyMemberMenuItem);
		this.memberPopup.add(this.removeMemberMenuItem);
		this.memberPopup.addSeparator();
		this.memberPopup.add(this.manageMemberCustomersMenuItem);

		/* TP groups popup menu. */
		this.addGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_GROUP_POPUP"));
		this.addGroupMenuItem.addActionListener(new AddGroupListener(this));
		this.tpGroupsPopup = new JPopupMenu();
		this.tpGroupsPopup.add(this.addGroupMenuItem);

		/* Group popup menu. */
		this.modifyGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MODIFY_GROUP_POPUP"));
		this.modifyGroupMenuItem.addActionListener(new ModifyGroupListener(this));
		this.removeGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"REMOVE_GROUP_POPUP"));
		this.removeGroupMenuItem.addActionListener(new RemoveGroupListener(this));
		this.manageGroupCustomersMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MANAGE_CUSTOMERS_POPUP"));
		this.manageGroupCustomersMenuItem
				.addActionListener(new ManageGroupCustomersListener(this));
		this.groupPopup = new JPopupMenu();
		this.groupPopup.add(this.modifyGroupMenuItem);
		this.groupPopup.add(this.removeGroupMenuItem);
		this.groupPopup.addSeparator();
		this.groupPopup.add(this.manageGroupCustomersMenuItem);

		/* Tools popup menu. */
		this.selectToolsMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"SELECT_TOOLS_POPUP"));
		this.selectToolsMenuItem.addActionListener(new SelectedNodeActionListener(this));
		this.toolsPopup = new JPopupMenu();
		this.toolsPopup.add(this.selectToolsMenuItem);

		/* Users popup menu. */
		this.addUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_USER_POPUP"));
		this.addUserMenuItem.addActionListener(new AddUserListener(this));
		// No text is set on this item here, and it is not added to the users popup in this
		// constructor.
		this.pasteUserMenuItem = new JMenuItem();
		this.pasteUserMenuItem.addActionListener(new PasteUserListener(this));
		this.usersPopup = new JPopupMenu();
		this.usersPopup.add(this.addUserMenuItem);
		// The popup listener receives the panel, so it can change the users popup each time the
		// popup is shown.
		this.usersPopup.addPopupMenuListener(new UsersPopupListener(this));

		/* User popup menu. */
		// Listener shared by the copy and paste setting actions.
		CopySettingListener dsn = new CopySettingListener(this);
		// The copy and paste actions are all sent to the same listener and are told apart by their
		// command strings.
		this.BTSactionCopySetting = new ListenerAction("BTS", null,
				"COPY_USER_SETTING", "BTS", dsn);
		this.TPactionCopySetting = new ListenerAction("TraderPath", null,
				"COPY_USER_SETTING", "TraderPath", dsn);
		this.actionPasteSetting = new ListenerAction(ResourceBundleRegistry.getString(this.toolId,
				"PASTE_USER_SETTING"), null, "PASTE_USER_SETTING", ResourceBundleRegistry.getString(this.toolId,
				"PASTE_USER_SETTING"), dsn);

		this.modifyUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MODIFY_USER_POPUP"));
		this.modifyUserMenuItem.addActionListener(new ModifyUserListener(this));
		this.cutUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "CUT_USER_POPUP"));
		this.cutUserMenuItem.addActionListener(new CutUserListener(this));
		this.removeUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"REMOVE_USER_POPUP"));
		this.removeUserMenuItem.addActionListener(new RemoveUserListener(this));
		this.selectPrivConnMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"SELECT_PRIVCONN_POPUP"));
		this.selectPrivConnMenuItem.addActionListener(new SelectPrivConnListener(this));
		this.selectPortfolioMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"SELECT_PORTFOLIO_POPUP"));
		this.selectPortfolioMenuItem.addActionListener(new SelectPortfolioListener(this));
		this.selectMktOperMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"SELECT_MKTOPER_POPUP"));
		this.selectMktOperMenuItem.addActionListener(new SelectMktOperListener(this));
		this.changeScopeMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"CHANGE_SCOPE_POPUP"));
		this.changeScopeMenuItem.addActionListener(new ChangeScopeListener(this));
		this.manageUserCustomersMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"MANAGE_CUSTOMERS_POPUP"));
		this.manageUserCustomersMenuItem
				.addActionListener(new ManageUserCustomersListener(this));
		this.userPopup = new JPopupMenu();
		this.userPopup.add(this.modifyUserMenuItem);
		this.userPopup.add(this.removeUserMenuItem);
		this.userPopup.addSeparator();
		JMenu copyMenu = new JMenu(ResourceBundleRegistry.getString(this.toolId,
				"COPY_USER_SETTING"));
		ActionMenuItem tpCopyItem = new ActionMenuItem(this.TPactionCopySetting);
		ActionMenuItem btsCopyItem = new ActionMenuItem(this.BTSactionCopySetting);
		// The names "1" and "2" tell the TraderPath copy item apart from the BTS copy item. Both
		// items share one CopySettingListener.
		tpCopyItem.setName(Integer.toString(1));
		copyMenu.add(tpCopyItem);
		btsCopyItem.setName(Integer.toString(2));
		copyMenu.add(btsCopyItem);
		this.userPopup.add(copyMenu);
		this.userPopup.add(new ActionMenuItem(this.actionPasteSetting));
		this.userPopup.addSeparator();
		this.userPopup.add(this.cutUserMenuItem);
		
		this.userPopup.addSeparator();
		this.userPopup.add(this.selectPrivConnMenuItem);
		this.userPopup.add(this.selectPortfolioMenuItem);
		this.userPopup.add(this.selectMktOperMenuItem);

		this.userPopup.addSeparator();
		this.userPopup.add(this.changeScopeMenuItem);

		this.userPopup.addSeparator();
		this.userPopup.add(this.manageUserCustomersMenuItem);

		/* Portfolios popup menu. */
		this.addPortfolioMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"ADD_PORTFOLIO_POPUP"));
		this.addPortfolioMenuItem.addActionListener(new AddPortfolioListener(this));
		this.portfolioPopup = new JPopupMenu();
		this.portfolioPopup.add(this.addPortfolioMenuItem);

		/* Customers popup menu. */
		this.addCustomerMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"ADD_CUSTOMER_POPUP"));
		this.addCustomerMenuItem.addActionListener(new AddCustomerListener(this));
		this.customerPopup = new JPopupMenu();
		this.customerPopup.add(this.addCustomerMenuItem);

		/* Operators popup menu. */
		this.addOperatorMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,
				"ADD_OPERATOR_POPUP"));
		this.addOperatorMenuItem.addActionListener(new AddOperatorListener(this));
		this.operatorPopup = new JPopupMenu();
		this.operatorPopup.add(this.addOperatorMenuItem);

		// Register popup listener.
		TreeMouseListener listener = new TreeMouseListener(this);
		// A single mouse listener receives the panel and so has access to all the popup menus
		// built above. That is why it is registered only after every popup exists.
		this.tree.addMouseListener(listener);

		// accessibility
		this.navigationListener = new HistoryNavigator(
				this.owner.getTool().getToolUnit().getToolId(), this.tree);
	}

	/**
	 * This collects the ids of the member's customers in list order, keeping duplicates.
	 */
	private List getIds(Member2 member) {
		List list = new LinkedList();
		for (Customer customer : (List<Customer>) member.getCustomers()) {
			list.add(customer.getId());
		}
		return list;
	}

	/**
	 * Enables or disables the panel and its tree.
	 */
	public void setEnabled(boolean enabled) {
		// The tree is disabled together with the panel, because disabling a container does not
		// disable its children.
		super.setEnabled(enabled);
		this.tree.setEnabled(enabled);
	}

	/**
	 * Initializes the tree providing a root node and adding the standard nodes,
	 * that anyway can be added again at run time.
	 * 
	 */
	private void initTree() {
		// Internationalization.
		String toolId = this.owner.getTool().getToolUnit().getToolId();

		// For IconTreeNode.
		IconTreeNode.toolID = toolId;
		// The built copy of CompaniesTreeNode is the console's, on ToolTreeNode.
		ToolTreeNode.toolID = toolId;

		// Server connections.
		ServiceAllocData data = new ServiceAllocData(ResourceBundleRegistry.getString(toolId,
				"SERVICE_ALLOC_NODE_DESCR"));
		this.serviceAlloc = new ServiceAllocNode(data);

		// Market connections.
		this.marketConn = new MarketConnectionsNode(ResourceBundleRegistry.getString(toolId,
				"MKT_CONN_NODE_DESCR"));

		// System management.
		this.sysManage = new SystemManageTreeNode(ResourceBundleRegistry.getString(toolId,
				"SYS_MANAGE_NODE_DESCR"));
		this.sysManage.add(this.serviceAlloc);
		this.sysManage.add(this.marketConn);

		// Companies.
		this.companies = new CompaniesListNode(ResourceBundleRegistry.getString(toolId, "COMPANIES_NODE_DESCR"));

		// Connection Monitoring
		this.connectionMonitoring = new ConnectionMonitoringNode(ResourceBundleRegistry.getString(toolId,
				"CONNECTION_MONITORING_NODE_DESCR"));

		// Markets management
		this.marketsManagement = new MarketMngNode(ResourceBundleRegistry.getString(toolId,
				"MARKET_MNG_NODE_DESCR"));
		this.marketsMngAvailableServers = new CompaniesNode2(ResourceBundleRegistry.getString(toolId,
				"MARKET_MNG_AVAILABLE_SERVERS_NODE_DESCR"));
		this.marketsMngTimeTable = new CompaniesTreeNode(ResourceBundleRegistry.getString(toolId,
				"MARKET_MNG_AVAILABLE_TIME_TABLE_NODE_DESCR"));
		this.marketsMngCounterparties = new CompaniesListNode(ResourceBundleRegistry.getString(toolId,
				"MARKET_MNG_AVAILABLE_MNG_COUNTERPARTIES_NODE_DESCR"));
		this.marketsManagement.add(this.marketsMngAvailableServers);
		this.marketsManagement.add(this.marketsMngTimeTable);
		this.marketsManagement.add(this.marketsMngCounterparties);

		// Root.
		this.root = new RootNode(ResourceBundleRegistry.getString(toolId, "ROOT_NODE_DESCR"));

		this.root.add(this.connectionMonitoring);
		this.root.add(this.sysManage);
		this.root.add(this.companies);

		// Build tree.
		this.tree = new JTree(this.root);
		this.tree.setCellRenderer(new AdminTreeCellRenderer());
		this.findFrame = new FindFrame(this.owner, this.tree);
		this.findFrame.setTitle(ResourceBundleRegistry.getString(this.toolId, "FIND_IN_TREE_BUTTON_TOOLTIP"));

		// The root is selected before this panel registers as a selection listener. So this first
		// selection does not call valueChanged() and does not touch the owner's info panel while
		// the panel is still being built.
		this.selectNode(this.root);

		// Listen to expansion events.
		this.tree.addTreeExpansionListener(this);
		// The list is created only after the tree and its expansion listener exist.
		// recordExpandedPaths() needs initTree() to have run first.
		this.expandedTreeObjects = new ArrayList();

		// The tree scans events of selection.
		this.tree.addTreeSelectionListener(this);

	}

	/**
	 * Refresh of the tree.
	 * 
	 * Reloads the tree and clears the admin panel.
	 */
	public void refreshTree() {
		// The selection and the expanded paths must be captured before the children are removed.
		// After removeAllChildren() those paths no longer exist in the tree.
		this.tmpSelectedPath = this.tree.getSelectionPath();
		// This replaces the previous recording, because recordExpandedPaths() clears the list
		// first.
		this.recordExpandedPaths(this.tree, true);

		// Clear the admin tool panel.
		this.updateOwnerView();

		// Remove all the children from some main tree nodes.
		this.serviceAlloc.removeAllChildren();
		this.marketConn.removeAllChildren();
		this.companies.removeAllChildren();

		// Reload the tree.
		this.navigationListener.reset();
		((DefaultTreeModel) this.tree.getModel()).reload();
		// After the reload the root is selected. The recorded selection comes back only when
		// expandAll() is called later.
		this.selectNode(this.root);
	}

	/**
	 * Builds the list of the paths of all expanded nodes, so that the expansion state can be
	 * restored later by restoreExpandedPaths(). If visibleOnly is true, only visible nodes are scanned.
	 * 
	 */
	public void recordExpandedPaths(JTree tree, boolean visibleOnly) {
		TreeNode tn = (TreeNode) tree.getModel().getRoot();
		// Clear the list of the previous recording.
		expandedTreeObjects.clear();
		// First call.
		recordExpandedPath(tree, new TreePath(tn), visibleOnly, expandedTreeObjects);
	}

	/**
	 * Recursively records the paths of the expanded nodes starting from parentPath.
	 */
	public void recordExpandedPath(JTree tree, TreePath parentPath, boolean visibleOnly, List list) {
		// When visibleOnly is true, nothing below a collapsed node is visible, so recursion stops
		// there. Expanded nodes hidden inside a collapsed branch are then not recorded and will
		// not be restored.
		if (visibleOnly && !tree.isVisible(parentPath))
			return;

		// The path text is stored, not the TreePath, because the node objects are replaced when
		// the tree is rebuilt. Only the text can be compared after a reload.
		if (tree.isExpanded(parentPath))
			list.add(parentPath.toString());

		TreeNode node = (TreeNode) parentPath.getLastPathComponent();

		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parentPath.pathByAddingChild(n);
				recordExpandedPath(tree, path, visibleOnly, list);
			}
		}
	}

	/**
	 * Empties the info panel.
	 */
	public void updateOwnerView() {
		this.owner.clearInfoPanel();
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 */
	public void selectServiceAlloc() {
		this.setSelectionPath(new TreePath(this.serviceAlloc.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 */
	public void selectMarketConn() {
		this.setSelectionPath(new TreePath(this.marketConn.getPath()));
	}

	/**
	 * Provides a way for selecting a certain market from the outside.
	 * 
	 * @param marketId
	 */
	public void selectMarketConnection(String marketId) {
		// This needs a market with that id, because the lookup result is used directly.
		this.setSelectionPath(new TreePath(this.findMarketConnectionNode(marketId).getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param member
	 */
	public void selectMemberMarketConn(Member2 member) {
		// Both the member and its market connection child must already exist in the tree.
		DefaultMutableTreeNode parent = this.findMemberNode(member.getMemberCode());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"MEMBER_MKT_CONN_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param member
	 */
	public void selectTpGroups(Member2 member) {
		DefaultMutableTreeNode parent = this.findMemberNode(member.getMemberCode());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"TP_GROUPS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param member
	 */
	public void selectExtGroups(Member2 member) {
		DefaultMutableTreeNode parent = this.findMemberNode(member.getMemberCode());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"EXT_GROUPS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param member
	 */
	public void selectCustomers(Member2 member) {
		DefaultMutableTreeNode parent = this.findMemberNode(member.getMemberCode());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"CUSTOMERS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param member
	 */
	public void selectPortfolios(Member2 member) {
		DefaultMutableTreeNode parent = this.findMemberNode(member.getMemberCode());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"PORTFOLIOS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param member
	 */
	public void selectOperators(Member2 member) {
		DefaultMutableTreeNode parent = this.findMemberNode(member.getMemberCode());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"OPERATORS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param userGroup
	 */
	public void selectTools(TraderGroup2 userGroup) {
		// The group is looked up among both TP and external groups of its member.
		DefaultMutableTreeNode parent = this.findTraderGroupNode(userGroup.getMemberCode(),
				userGroup.getId());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"TOOLS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Provides a way for setting the selection from the outside.
	 * 
	 * @param userGroup
	 */
	public void selectUsers(TraderGroup2 userGroup) {
		DefaultMutableTreeNode parent = this.findTraderGroupNode(userGroup.getMemberCode(),
				userGroup.getId());
		DefaultMutableTreeNode node = this.findChildByName(parent, ResourceBundleRegistry.getString(this.toolId,
				"USERS_NODE_DESCR"));
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Selects the tree node for the server status information
	 */
	public void selectAvailableServers() {
		this.setSelectionPath(new TreePath(this.marketsMngAvailableServers.getPath()));
	}

	/**
	 * Selects the tree node for the server timetable information
	 */
	public void selectTimeTable() {
		this.setSelectionPath(new TreePath(this.marketsMngTimeTable.getPath()));
	}

	/**
	 * Selects the tree node for the server counterparties management
	 */
	public void selectCounterparties() {
		this.setSelectionPath(new TreePath(this.marketsMngCounterparties.getPath()));
	}

	// getters-----------------------------------------------
	/**
	 * Provides a way for getting the complete list of user objects of service connections from the outside.
	 * 
	 * @return the list of all serviceConnections
	 */
	public List getServiceConnections() {
		// Service connections are not tree nodes. They live in a table kept as the user object of
		// the service allocation node.
		ServiceAllocData serviceAllocTable = (ServiceAllocData) this.serviceAlloc.getUserObject();
		return serviceAllocTable.getConnectionList();
	}

	/**
	 * Provides a way for getting the complete list of user objects of market connections from the outside.
	 * 
	 * @return the list of all marketConnections
	 */
	public List getMarketConnections() {
		// The list is built anew from the current children on each call, so it does not change
		// when the tree changes later.
		return this.toUserObjects(this.marketConn.children());
	}

	/**
	 * Provides a way for getting the list of user objects of companies from the outside.
	 * 
	 * @return the list of all companies
	 */
	public List getCompanies() {
		return this.toUserObjects(this.companies.children());
	}

	/**
	 * Provides a way for getting a company from the outside.
	 * 
	 * @param memberCode
	 * @return a Member
	 */
	public Member2 getMember(String memberCode) {
		return (Member2) this.findMemberNode(memberCode).getUserObject();
	}

	/**
	 * Provides a way for getting a trader group from the outside.
	 * 
	 * @param memberCode
	 * @param tradingPassportGroupCode
	 * @return a Trader Group
	 */
	public TraderGroup2 getTraderGroup(String memberCode, String tradingPassportGroupCode) {
		return (TraderGroup2) this.findTraderGroupNode(memberCode,
				tradingPassportGroupCode).getUserObject();
	}

	/**
	 * Provides a way for getting the group objects of a company from the outside.
	 * 
	 * @param memberCode
	 * @return the set of all groups
	 */
	public Set getGroupSet(String memberCode) {
		return this.collectGroups(memberCode);
	}

	/**
	 * Provides a way for getting the list of external users from the outside.
	 * 
	 * @param memberCode
	 * @return List the list of external users of a member
	 */
	public List getExtGroupUsers(String memberCode) {
		// The users of every external group are collected into one list. Collections.sort requires
		// them to be mutually comparable.
		List list = new Vector();
		DefaultMutableTreeNode member = this.findMemberNode(memberCode);
		DefaultMutableTreeNode groups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "EXT_GROUPS_NODE_DESCR"));
		for (int i = 0; i < groups.getChildCount(); i++) {
			DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) groups.getChildAt(i);
			DefaultMutableTreeNode userNode = this.findChildByName(groupNode, ResourceBundleRegistry.getString(
					this.toolId, "USERS_NODE_DESCR"));
			List users = this.toUserObjects(userNode.children());
			list.addAll(users);
		}
		// Sorting uses the natural order of the user objects, not the tree order.
		Collections.sort(list);
		return list;
	}

	/**
	 * Provides a way for getting the list of TP users from the outside.
	 * 
	 * @param memberCode
	 * @return List the list of TP users of a member
	 */
	public List getTpGroupUsers(String memberCode) {
		List list = new Vector();
		DefaultMutableTreeNode member = this.findMemberNode(memberCode);
		DefaultMutableTreeNode groups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "TP_GROUPS_NODE_DESCR"));
		// Each group is expected to have a users child. A group without one makes userNode null.
		for (int i = 0; i < groups.getChildCount(); i++) {
			DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) groups.getChildAt(i);
			DefaultMutableTreeNode userNode = this.findChildByName(groupNode, ResourceBundleRegistry.getString(
					this.toolId, "USERS_NODE_DESCR"));
			List users = this.toUserObjects(userNode.children());
			list.addAll(users);
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * Provides a way for getting a user from the outside.
	 * 
	 * @param memberCode
	 * @param userId
	 * @return a User
	 */
	public User getUser(String memberCode, String userId) {
		return (User) this.findUserNodeAnyGroup(memberCode, userId).getUserObject();
	}

	/**
	 * Provides a way for getting a market connection from the outside.
	 * 
	 * @param key
	 * @return a marketConn
	 */
	public Market getMarketConnection(String key) {
		return (Market) this.findMarketConnectionNode(key).getUserObject();
	}

	/**
	 * Provides a way for getting a server from the outside.
	 * 
	 * @param marketConnectionId
	 * @param userField
	 * @return a Server
	 */
	public Server getServer(String marketConnectionId, String userField) {
		Market connection = (Market) this.findMarketConnectionNode(marketConnectionId)
				.getUserObject();
		return connection.getServer(userField);
	}

	// ------------------------------------------------------------------------------------------------
	// END getters.----------------------------------------------------------
	// ------------------------------------------------------------------------------------------------

	// setters------------------------------------------------
	/**
	 * Adds a service connection.
	 * 
	 * @param entry
	 */
	public void addServiceConnection(ServiceAllocation entry) {
		ServiceAllocData serviceAllocTable = (ServiceAllocData) this.serviceAlloc.getUserObject();
		serviceAllocTable.addEntry(entry);
	}

	/**
	 * Updates a service connection.
	 * 
	 * @param id
	 * @param name
	 * @param type
	 * @param settings
	 */
	public void updateServiceConnection(String id, String name, String type, String settings) {
		ServiceAllocData serviceAllocTable = (ServiceAllocData) this.serviceAlloc.getUserObject();
		serviceAllocTable.updateEntry(id, name, type, settings);
	}

	/**
	 * Adds a new market connection.
	 * 
	 * @param marketConnectionBean
	 */
	public void addMarketConnection(final Market marketConnectionBean) {
		// Structural changes to the tree are handed to EdtRunner as tasks. This keeps them on the
		// event dispatch thread, as Swing requires, even when the caller runs on another thread.
		GuiConstants.runOnEdt(new AddMarketConnectionTask(this, marketConnectionBean));
	}

	/**
	 * Removes a server from a market.
	 * 
	 * @param key
	 * @param type
	 */
	public void removeServer(String key, String type) {
		Market connection = (Market) this.findMarketConnectionNode(key).getUserObject();
		connection.removeServer(type);
	}

	/**
	 * Update the market settings.
	 * 
	 * @param key
	 * @param memberCode
	 * @param setting
	 */
	public void updateMarketSetting(String key, String memberCode, String setting) {
		Market connection = (Market) this.findMarketConnectionNode(key).getUserObject();
		connection.setMarketSetting(memberCode, setting);

	}

	/**
	 * Removes a serverEntry from a market.
	 * 
	 * @param key
	 * @param type
	 */
	public void removeServerEntry(String key, String type) {
		Market connection = (Market) this.findMarketConnectionNode(key).getUserObject();
		connection.removeServerEntry(type);
	}

	/**
	 * Invokes the method of the market connection object that copy the given settings in the data structures.
	 * 
	 * @param settings
	 */
	public void applyMarketSettings(ToolSettings settings) {
		Market market = (Market) this.findMarketConnectionNode(settings.getTitle())
				.getUserObject();
		market.setMarketSetting(settings.getMemberCode(), settings.getSubtitle());
	}

	/**
	 * Invokes the method of the market connection object that modifies the subtitle of the market.
	 * 
	 * @param settings
	 */
	public void setMarketSubtitle(ToolSettings settings) {
		Market market = (Market) this.findMarketConnectionNode(settings.getTitle())
				.getUserObject();
		market.setMarketSubtitle(settings.getSubtitle());
	}

	/**
	 * Sets the subtitle of the market.
	 * 
	 * @param key
	 * @param subtitle
	 */
	public void setMarketSubtitle(String key, String subtitle) {
		Market market = (Market) this.findMarketConnectionNode(key).getUserObject();
		market.setMarketSubtitle(subtitle);
	}

	/**
	 * Adds a new server to a market.
	 * 
	 * @param server
	 */
	public void addServer(Server server) {
		// The server's market name is used as the market id for the lookup.
		Market market = (Market) this.findMarketConnectionNode(server.getMarketName())
				.getUserObject();
		market.addServer(server);
	}

	/**
	 * Resets the session of a trading server.
	 * 
	 * @param marketConnectionKey
	 * @param type
	 */
	public void clearTradingServer(String marketConnectionKey, String type) {
		Market market = (Market) this.findMarketConnectionNode(marketConnectionKey)
				.getUserObject();
		// Only the session is cleared. Host and port stay as they are, unlike in
		// clearServerFields().
		market.getTradingServer(type).setSessionId(null);
	}

	/**
	 * 
	 * @param marketConnectionKey
	 * @param type
	 */
	public void clearServerFields(String marketConnectionKey, String type) {
		Market market = (Market) this.findMarketConnectionNode(marketConnectionKey)
				.getUserObject();
		Server server = market.getServer(type);
		server.setSessionId(null);
		server.setHostName(null);
		server.setPortNumber(null);
	}

	/**
	 * 
	 * @param server
	 */
	public void updateServer(Server server) {
		Market market = (Market) this.findMarketConnectionNode(server.getMarketName())
				.getUserObject();
		market.updateServer(server);
	}

	/**
	 * Updates the settings of a server of a market.
	 */
	public void updateServerSettings(String key, String id, String address, String port,
			String sessionId, String marketName, String userField, String password) {
		Market connection = (Market) this.findMarketConnectionNode(key).getUserObject();
		// The server is looked up by id within the connection found by the key.
		Server server = connection.getServer(id);
		server.setRegion(address);
		server.setHostName(port);
		server.setPortNumber(sessionId);
		server.setSessionId(marketName);
		server.setUserName(userField);
		server.setPassword(password);
	}

	/**
	 * Updates the owner of a server and assigns the server to the owner member.
	 * 
	 * @param server
	 */
	public void updateServerOwner(Server server) {
		Market connection = (Market) this.findMarketConnectionNode(server.getMarketName())
				.getUserObject();
		Server marketServer = connection.getServer(server.getId());
		String memberCode = server.getMemberCode();
		// The member code of the given server is copied into the market's own server object, so
		// the market keeps its own instance.
		marketServer.setHostName(memberCode);
		marketServer.setPortNumber(server.getPortNumber());
		marketServer.setSessionId(server.getSessionId());

		// The owner member must already be in the companies tree, since the member found by this
		// lookup is dereferenced directly.
		Member2 member = getMember(memberCode);
		member.setMarketServer(connection, marketServer);
	}

	/**
	 * 
	 * @param key
	 * @param id
	 * @param sessionId
	 * @param userName
	 * @param password
	 */
	public void updateTradingServer(String key, String id, String sessionId,
			String userName, String password) {
		Market market = (Market) this.findMarketConnectionNode(key).getUserObject();
		Server server = market.getTradingServer(id);
		server.setSessionId(sessionId);
		server.setUserName(userName);
		server.setPassword(password);
	}

	/**
	 * 
	 * @param key
	 * @param member
	 */
	public void addMember(String key, Member2 member) {
		// The member node is added by a task on the event thread. A lookup made right after this
		// returns may not see the new node yet.
		GuiConstants.runOnEdt(new AddMemberTask(this, key, member));
	}

	/**
	 * 
	 * @param key
	 */
	public void removeMember(String key) {
		GuiConstants.runOnEdt(new RemoveMemberTask(this, key));
	}

	/**
	 * 
	 * @param member
	 * @param force
	 */
	public void updateMember(Member2 member, boolean force) {
		GuiConstants.runOnEdt(new UpdateMemberTask(this, member, force));
	}

	/**
	 * Sets a field of a member.
	 * 
	 * @param memberCode
	 * @param tag
	 * @param id
	 */
	public void updateMemberField(String memberCode, String tag, String id) {
		Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
		member.updateMemberField(tag, id);
	}

	/**
	 * 
	 * @param traderGroup
	 * @param force
	 */
	public void updateTraderGroup(final TraderGroup2 traderGroup, boolean force) {
		GuiConstants.runOnEdt(new UpdateTraderGroupTask(this, traderGroup, force));
	}

	/**
	 * 
	 * @param key
	 * @param surName
	 */
	public void removeTraderGroup(String key, String surName) {
		GuiConstants.runOnEdt(new RemoveTraderGroupTask(this, key, surName));
	}

	/**
	 * @param tpGroupID
	 * @param name
	 * @param surName
	 * @param type
	 */
	public void addUser(final String tpGroupID, final String name, final String surName,
			final String type) {
		GuiConstants.runOnEdt(new AddUserTask(this, tpGroupID, name, surName, type));
	}

	/**
	 * 
	 * @param user
	 * @param force
	 */
	public void updateUser(User user, boolean force) {
		GuiConstants.runOnEdt(new UpdateUserTask(this, user, force));
	}

	/**
	 * Moves a user.
	 * 
	 * @param memberCode
	 * @param sourceTpGroupId
	 * @param targetTpGroupId
	 */
	public void moveUser(final String memberCode, final String sourceTpGroupId,
			final String targetTpGroupId) {
		GuiConstants.runOnEdt(new MoveUserTask(this, memberCode, sourceTpGroupId, targetTpGroupId));
	}

	/**
	 * Pastes a user. (Paste from cut/paste).
	 * 
	 * @param targetTpGroupId
	 */
	public void pasteUser(String targetTpGroupId) {
		// cutUser must have been set by a cut before this call.
		this.moveUser(this.cutUser.getMemberCode(), this.cutUser.getTraderGroupId(),
				this.cutUser.getId());
		// The user is moved to the target group and then updated with force set. The cut is
		// consumed afterwards, so a second paste needs a new cut.
		this.cutUser.setTraderGroupId(targetTpGroupId);
		this.updateUser(this.cutUser, true);
		this.cutUser = null;
	}

	/**
	 * Updates User Account.
	 * 
	 * @param tradingPassportGroupCode
	 * @param user
	 * @param connection
	 * @param account
	 * @param traderId
	 * @param ferPartnerId
	 * @param deliveryDigits
	 * @param deliveryInstructionId
	 * @param type
	 * @param reference
	 * @param extraFields
	 */
	public void updateUserAccount(final String tradingPassportGroupCode, final String user,
			final String connection, final String account, final String traderId,
			final String ferPartnerId, final String deliveryDigits,
			final String deliveryInstructionId, final String type, final String reference,
			final String extraFields) {
		// The task takes type as its last argument, after reference and extraFields, which is a
		// different order from this method's parameters.
		GuiConstants.runOnEdt(new UpdateUserAccountTask(this, tradingPassportGroupCode, user, connection,
				account, traderId, ferPartnerId, deliveryDigits, deliveryInstructionId, reference,
				extraFields, type));
	}

	/**
	 * 
	 * @param segmentData
	 */
	public void addSegment(Segment2 segmentData) {
		TraderGroup2 group = (TraderGroup2) this.findTraderGroupNode(segmentData.getMemberCode(),
				segmentData.getTraderGroupId()).getUserObject();
		group.addSegment(segmentData);
	}

	/**
	 * Sets an attribute in a tp group.
	 */
	public void updateTraderGroupAttr(String memberCode, String tradingPassportGroupCode,
			String attr, String value) {
		TraderGroup2 member = (TraderGroup2) this.findTraderGroupNode(memberCode,
				tradingPassportGroupCode).getUserObject();
		member.setAttribute(attr, value);
	}

	/**
	 * Sets scope to user.
	 * 
	 * @param memberCode
	 * @param tradingPassportGroupCode
	 * @param scope
	 * @param isChecked
	 */
	public void setUserScope(String memberCode, String tradingPassportGroupCode, String scope,
			boolean isChecked) {
		DefaultMutableTreeNode userNode = this.findUserNodeAnyGroup(memberCode,
				tradingPassportGroupCode);
		User userData = (User) userNode.getUserObject();
		userData.setScope(scope);

		// The detail view is redrawn only when the changed user's node is the current selection.
		// Otherwise the new scope shows the next time that user is selected.
		if (isChecked) {
			// Check for update of GUI component.
			TreePath path = this.tree.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				// Tree nodes do not override equals, so this checks that the selected node is the
				// same node instance as the user's node.
				if (selectedNode != null && selectedNode.equals(userNode))
					this.owner.showUserDetails(userData, this
							.toUserObjects(this.marketConn.children()));
			}
		}
	}

	/**
	 * 
	 * @param memberCode
	 * @param userId
	 * @param allowedMarkets
	 * @param excludedMarkets
	 */
	public void setUserAllowed(String memberCode, String userId, List allowedMarkets,
			List excludedMarkets) {
		User userData = (User) this.findUserNodeAnyGroup(memberCode, userId).getUserObject();

		// The user's own sets are cleared and refilled in place, so anything holding these sets
		// sees the new contents.
		Set allowedSet = userData.getAllowedSet();
		allowedSet.clear();
		allowedSet.addAll(allowedMarkets);

		Set excludedSet = userData.getExcludedSet();
		excludedSet.clear();
		excludedSet.addAll(excludedMarkets);
	}

	/**
	 * Sets an account to a user.
	 * 
	 * @param memberCode
	 * @param tradingPassportGroupCode
	 * @param accountCode
	 * @param value
	 */
	public void setUserAccount(String memberCode, String tradingPassportGroupCode,
			String accountCode, String value) {
		DefaultMutableTreeNode userNode = this.findUserNodeAnyGroup(memberCode,
				tradingPassportGroupCode);
		User userData = (User) userNode.getUserObject();
		userData.setAccount(accountCode, value);
	}

	/**
	 * Sets the key of a user.
	 * 
	 * @param memberCode
	 * @param userId
	 * @param modifyPassword
	 */
	public void setUserKey(String memberCode, String userId, String modifyPassword) {
		DefaultMutableTreeNode userNode = this.findUserNodeAnyGroup(memberCode, userId);
		User userData = (User) userNode.getUserObject();
		userData.setKey(modifyPassword);
	}

	/**
	 * 
	 * @param memberCode
	 * @param Folio
	 */
	public void addFolio(String memberCode, Folio Folio) {
		Member2 description = (Member2) this.findMemberNode(memberCode).getUserObject();
		description.addFolio(Folio);
	}

	/**
	 * 
	 * @param memberCode
	 * @param folioGroup
	 */
	public void setFolioGroup(String memberCode, String folioGroup) {
		Member2 description = (Member2) this.findMemberNode(memberCode).getUserObject();
		description.setFolioGroup(folioGroup);
	}

	/**
	 * 
	 * @param memberCode
	 * @param folioGroup
	 * @param folio
	 */
	public void addFolioToGroup(String memberCode, String folioGroup, Folio folio) {
		Member2 description = (Member2) this.findMemberNode(memberCode).getUserObject();
		// The folio group is set before the folio is added, so the folio is added while that group
		// is current.
		description.setFolioGroup(folioGroup);
		description.addFolio(folio);
	}

	/**
	 * 
	 * @param memberCode
	 * @param description
	 */
	public void addCustomer(String memberCode, Customer description) {
		Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
		member.addCustomer(description);
	}

	/**
	 * 
	 * @param memberCode
	 * @param customerCode
	 */
	public void removeCustomer(String memberCode, String customerCode) {
		Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
		member.removeCustomer(customerCode);
	}

	/**
	 * 
	 * @param memberCode
	 * @param customerGroup
	 * @param customer
	 */
	public void addCustomerToGroup(String memberCode, String customerGroup, Customer customer) {
		Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
		member.getCustomerGroup(customerGroup).addCustomer(customer);
	}

	/**
	 * 
	 * @param memberCode
	 * @param tradingPassportGroupCode
	 * @param customer
	 */
	public void moveCustomer(String memberCode, String tradingPassportGroupCode, Customer customer) {
		Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
		// The existing customer is removed by the given code before the new one is added, so the
		// customer replaces it rather than being added twice.
		member.removeCustomer(tradingPassportGroupCode);
		member.addCustomer(customer);
	}

	/**
	 * 
	 * @param memberCode
	 * @param tradingPassportGroupCode
	 * @param userId
	 * @param accessLevel
	 */
	public void updateAccessLevel(String memberCode, String tradingPassportGroupCode,
			String userId, String accessLevel) {
		// The null arguments choose the target. If both are null the member is changed. If only
		// userId is null the group is changed. Otherwise the user is changed, and the group code
		// is then ignored.
		if (tradingPassportGroupCode == null && userId == null) {
			// Set access level to the member.
			Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
			member.setAccessLevel(accessLevel);
		} else if (userId == null) {
			// Set access level to the group.
			TraderGroup2 userGroup = this.getTraderGroup(memberCode,
					tradingPassportGroupCode);
			userGroup.setAccessLevel(accessLevel);
		} else {
			// Set access level to the user.
			User user = this.getUser(memberCode, userId);
			user.setAccessLevel(accessLevel);
		}
	}

	/**
	 * 
	 * @param memberCode
	 * @param msg
	 */
	public void addOperator(String memberCode, Operator msg) {
		Member2 description = (Member2) this.findMemberNode(memberCode).getUserObject();
		description.addOperator(msg);
	}

	/**
	 * Sets an operator field of a member.
	 * 
	 * @param memberCode
	 * @param tag
	 * @param val
	 */
	public void setOperatorField(String memberCode, String tag, String val) {
		Member2 member = (Member2) this.findMemberNode(memberCode).getUserObject();
		member.setOperatorField(tag, val);
	}

	/**
	 * Adds an operator to a group.
	 * 
	 * @param memberCode
	 * @param tradingPassportGroupCode
	 * @param msg
	 */
	public void addOperatorToGroup(String memberCode, String tradingPassportGroupCode, Operator msg) {
		Member2 description = (Member2) this.findMemberNode(memberCode).getUserObject();
		// The operator's label is used as the field tag, with the group code as its value. It is
		// set before the operator is added.
		description.setOperatorField(msg.getLabel(), tradingPassportGroupCode);
		description.addOperator(msg);
	}

	/**
	 * A member's new name, code and description, kept in the member the tree holds under its old code.
	 */
	public void updateMemberTree(String key, Member2 member) {
		Member2 held = this.getMember(key);
		held.setName(member.getName());
		held.setMemberCode(member.getMemberCode());
		held.setId(member.getMemberId());
		held.setDescription(member.getDescription());
		this.updateMember(held, false);
	}

	/**
	 * A group's new id and description.
	 */
	public void updateUserEntry(String memberCode, String groupId, String newGroupId, String description) {
		TraderGroup2 group = this.getTraderGroup(memberCode, groupId);
		group.setId(newGroupId);
		group.setDescription(description);
		this.updateTraderGroup(group, false);
	}

	/**
	 * A user's portfolios: the ids of the list, separated as the server sends them.
	 */
	public void updateMemberFirm(String memberCode, String userId, String portfolioList, boolean force) {
		User user = this.getUser(memberCode, userId);
		user.getFolios().clear();
		if (portfolioList != null && portfolioList.length() > 0)
			user.getFolios().addAll(PropertyParser.split(portfolioList, Constants.LIST_DELIMITER));
		this.updateUser(user, force);
	}

	/**
	 * A user's scope: the groups and the users it sees.
	 */
	public void updateGroupMembers(String memberCode, String userId, List groups, List users) {
		User user = this.getUser(memberCode, userId);
		user.setScopeGroups(new HashSet(groups));
		user.setScopeUsers(new HashSet(users));
		this.updateUser(user, false);
	}

	/**
	 * Takes a tool of one environment from a group.
	 */
	public void updateOperatorFirm(String memberCode, String groupId, String toolId, String environment) {
		TraderGroup2 group = this.getTraderGroup(memberCode, groupId);
		for (java.util.Iterator it = group.getAccounts().iterator(); it.hasNext();) {
			Segment2 segment = (Segment2) it.next();
			if (segment.getToolId().equals(toolId) && (environment == null || environment.equals(segment.getEnvironment())))
				it.remove();
		}
	}

	/**
	 * Takes a portfolio from a member.
	 */
	public void updateTraderGroup(String memberCode, String folioId) {
		this.getMember(memberCode).getFolios().remove(this.findFolio(memberCode, folioId));
	}

	/**
	 * Puts a portfolio's new data in the place of the member's portfolio of that id.
	 */
	public void updateFolioPortfolioByName(String memberCode, String folioId, Folio folio) {
		List folios = this.getMember(memberCode).getFolios();
		int index = folios.indexOf(this.findFolio(memberCode, folioId));
		if (index >= 0)
			folios.set(index, folio);
	}

	private Folio findFolio(String memberCode, String folioId) {
		for (Object folio : this.getMember(memberCode).getFolios()) {
			if (((Folio) folio).getId().equals(folioId))
				return (Folio) folio;
		}
		return null;
	}

	/**
	 * Gives a member's customer its parent customer.
	 */
	public void assignCustomer(String memberCode, String customerId, Customer parent) {
		this.getMember(memberCode).getCustomer(customerId).setParent(parent);
	}

	/**
	 * Takes a market operator from a member.
	 */
	public void updateOperatorAccess(String memberCode, String operatorId, String marketName) {
		this.getMember(memberCode).getOperators().remove(this.findOperator(memberCode, operatorId, marketName));
	}

	/**
	 * Puts an operator's new data in the place of the member's operator of that id on its market.
	 */
	public void updateOperatorEntry(String memberCode, String operatorId, Operator operator) {
		List operators = this.getMember(memberCode).getOperators();
		int index = operators.indexOf(this.findOperator(memberCode, operatorId, operator.getMarketName()));
		if (index >= 0)
			operators.set(index, operator);
	}

	private Operator findOperator(String memberCode, String operatorId, String marketName) {
		for (Object operator : this.getMember(memberCode).getOperators()) {
			Operator op = (Operator) operator;
			if (op.getId().equals(operatorId) && op.getMarketName().equals(marketName))
				return op;
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------------
	// END setters.----------------------------------------------------------
	// ------------------------------------------------------------------------------------------------

	private List toUserObjects(Enumeration e) {
		// The user objects are collected in the order the enumeration gives them, which is child
		// order.
		List ret = new LinkedList();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode loopNode = (DefaultMutableTreeNode) e.nextElement();
			ret.add(loopNode.getUserObject());
		}
		return ret;
	}

	/**
	 * Markets are matched by id, while insertion orders them by name. Returns null if no market
	 * has the key.
	 */
	private DefaultMutableTreeNode findMarketConnectionNode(String key) {
		for (int i = 0; i < this.marketConn.getChildCount(); i++) {
			DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) this.marketConn
					.getChildAt(i);
			Market market = (Market) marketNode.getUserObject();
			if (market.getId().equals(key))
				return marketNode;
		}
		return null;
	}

	/**
	 * The companies node is looked up by its localized description under the root, not through the
	 * companies field. The description text must therefore stay unique among the root's children.
	 * Returns null when no member has the code.
	 */
	final DefaultMutableTreeNode findMemberNode(String key) {
		DefaultMutableTreeNode companies = this.findChildByName(this.root, ResourceBundleRegistry.getString(
				this.toolId, "COMPANIES_NODE_DESCR"));
		for (int i = 0; i < companies.getChildCount(); i++) {
			DefaultMutableTreeNode member = (DefaultMutableTreeNode) companies.getChildAt(i);
			Member2 description = (Member2) member.getUserObject();
			// Member codes are compared exactly, and the first member with the code wins.
			if (description.getMemberCode().equals(key))
				return member;
		}
		return null;
	}

	/**
	 * TP groups are searched before external groups. If a TP group and an external group share an
	 * id, the TP group is returned.
	 */
	final DefaultMutableTreeNode findTraderGroupNode(String key, String tradingPassportGroupCode) {
		DefaultMutableTreeNode member = this.findMemberNode(key);
		DefaultMutableTreeNode tpGroups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "TP_GROUPS_NODE_DESCR"));
		DefaultMutableTreeNode extGroups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "EXT_GROUPS_NODE_DESCR"));
		for (int i = 0; i < tpGroups.getChildCount(); i++) {
			DefaultMutableTreeNode user = (DefaultMutableTreeNode) tpGroups.getChildAt(i);
			TraderGroup2 userGroup = (TraderGroup2) user.getUserObject();
			if (userGroup.getId().equals(tradingPassportGroupCode))
				return user;
		}
		for (int i = 0; i < extGroups.getChildCount(); i++) {
			DefaultMutableTreeNode user = (DefaultMutableTreeNode) extGroups.getChildAt(i);
			TraderGroup2 userGroup = (TraderGroup2) user.getUserObject();
			if (userGroup.getId().equals(tradingPassportGroupCode))
				return user;
		}
		return null;
	}

	/**
	 * Collects in a same set both TP groups and external groups.
	 * 
	 * @param key
	 * @return a Set
	 */
	private Set collectGroups(String key) {
		// A HashSet drops any group equal to one already collected, and the iteration order of the
		// result is not the tree order.
		Set collection = new HashSet();

		DefaultMutableTreeNode member = this.findMemberNode(key);
		DefaultMutableTreeNode tpGroups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "TP_GROUPS_NODE_DESCR"));
		DefaultMutableTreeNode extGroups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "EXT_GROUPS_NODE_DESCR"));

		for (int i = 0; i < tpGroups.getChildCount(); i++) {
			DefaultMutableTreeNode user = (DefaultMutableTreeNode) tpGroups.getChildAt(i);
			TraderGroup2 userGroup = (TraderGroup2) user.getUserObject();
			collection.add(userGroup);
		}
		for (int i = 0; i < extGroups.getChildCount(); i++) {
			DefaultMutableTreeNode user = (DefaultMutableTreeNode) extGroups.getChildAt(i);
			TraderGroup2 userGroup = (TraderGroup2) user.getUserObject();
			collection.add(userGroup);
		}

		return collection;
	}

	/**
	 * Selects the node of the user of that id, in the first member (in tree order) that holds one.
	 */
	public void selectUser(String userId) {
		DefaultMutableTreeNode companies = this.findChildByName(this.root, ResourceBundleRegistry.getString(
				this.toolId, "COMPANIES_NODE_DESCR"));
		for (int i = 0; i < companies.getChildCount(); i++) {
			Member2 member = (Member2) ((DefaultMutableTreeNode) companies.getChildAt(i)).getUserObject();
			DefaultMutableTreeNode user = this.findUserNodeAnyGroup(member.getMemberCode(), userId);
			if (user != null) {
				this.setSelectionPath(new TreePath(user.getPath()));
				return;
			}
		}
	}

	final DefaultMutableTreeNode findUserNode(String key, String tradingPassportGroupCode,
			String userId) {
		DefaultMutableTreeNode group = this.findTraderGroupNode(key, tradingPassportGroupCode);
		DefaultMutableTreeNode users = this.findChildByName(group, ResourceBundleRegistry.getString(this.toolId,
				"USERS_NODE_DESCR"));
		// Only the given group's users are searched here, unlike findUserNodeAnyGroup(), which
		// looks in every group.
		for (int i = 0; i < users.getChildCount(); i++) {
			DefaultMutableTreeNode user = (DefaultMutableTreeNode) users.getChildAt(i);
			User userData = (User) user.getUserObject();
			if (userData.getId().equals(userId))
				return user;
		}
		return null;
	}

	/**
	 * This searches every TP group and then every external group of the member. The first user
	 * with a matching id is returned, so a user id found in several groups resolves to the first
	 * group in tree order.
	 */
	private DefaultMutableTreeNode findUserNodeAnyGroup(String key, String userId) {
		DefaultMutableTreeNode member = this.findMemberNode(key);
		DefaultMutableTreeNode tpGroups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "TP_GROUPS_NODE_DESCR"));
		DefaultMutableTreeNode extGroups = this.findChildByName(member, ResourceBundleRegistry.getString(
				this.toolId, "EXT_GROUPS_NODE_DESCR"));
		for (int i = 0; i < tpGroups.getChildCount(); i++) {
			DefaultMutableTreeNode group = (DefaultMutableTreeNode) tpGroups.getChildAt(i);
			DefaultMutableTreeNode users = this.findChildByName(group, ResourceBundleRegistry.getString(
					this.toolId, "USERS_NODE_DESCR"));
			DefaultMutableTreeNode user = this.findUserChild(users, userId);
			if (user != null)
				return user;
		}
		for (int i = 0; i < extGroups.getChildCount(); i++) {
			DefaultMutableTreeNode group = (DefaultMutableTreeNode) extGroups.getChildAt(i);
			DefaultMutableTreeNode users = this.findChildByName(group, ResourceBundleRegistry.getString(
					this.toolId, "USERS_NODE_DESCR"));
			DefaultMutableTreeNode user = this.findUserChild(users, userId);
			if (user != null)
				return user;
		}
		return null;
	}

	/**
	 * The first user with an equal id is returned, or null when the users node has no match.
	 */
	private DefaultMutableTreeNode findUserChild(DefaultMutableTreeNode users, String userId) {
		for (int i = 0; i < users.getChildCount(); i++) {
			DefaultMutableTreeNode user = (DefaultMutableTreeNode) users.getChildAt(i);
			User userData = (User) user.getUserObject();
			if (userData.getId().equals(userId))
				return user;
		}
		return null;
	}

	final int insertMarketConnectionIndex(Market data) {
		for (int i = 0; i < this.marketConn.getChildCount(); i++) {
			DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) this.marketConn
					.getChildAt(i);
			Market market = (Market) marketNode.getUserObject();
			// This returns the first position whose name is greater, ignoring case, so equal names
			// go after the existing ones. For example, with "alpha" and "Gamma" present, inserting
			// "Beta" returns index 1.
			if (market.getName().toLowerCase().compareTo(data.getName().toLowerCase()) > 0)
				return i;
		}
		// When nothing sorts after the new market, it goes at the end. For an empty list this is
		// index 0.
		return this.marketConn.getChildCount();
	}

	/**
	 * Returns the index where the member node should be inserted, keeping members ordered by name.
	 */
	final int insertCompanyIndex(Member2 member) {
		for (int i = 0; i < this.companies.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.companies.getChildAt(i);
			Member2 description = (Member2) node.getUserObject();
			// Members are kept in order of lower-cased name. A member whose name equals an
			// existing one is placed after it.
			if (description.getName().toLowerCase()
					.compareTo(member.getName().toLowerCase()) > 0)
				return i;
		}
		return this.companies.getChildCount();
	}

	final int insertTraderGroupIndex(DefaultMutableTreeNode groups, TraderGroup2 traderGroup) {
		for (int i = 0; i < groups.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) groups.getChildAt(i);
			TraderGroup2 group = (TraderGroup2) node.getUserObject();
			// Groups are ordered by lower-cased id rather than by name.
			if (group.getId().toLowerCase().compareTo(traderGroup.getId().toLowerCase()) > 0)
				return i;
		}
		return groups.getChildCount();
	}

	/**
	 * Returns the index where the user node should be inserted into the users node, keeping users ordered by id.
	 */
	final int insertUserIndex(DefaultMutableTreeNode users, User user) {
		for (int i = 0; i < users.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) users.getChildAt(i);
			User user2 = (User) node.getUserObject();
			// Users are ordered by lower-cased id. With "b1" and "C2" present, inserting "B5"
			// returns index 1.
			if (user2.getId().toLowerCase().compareTo(user.getId().toLowerCase()) > 0)
				return i;
		}
		return users.getChildCount();
	}

	final DefaultMutableTreeNode findChildByName(DefaultMutableTreeNode node, String value) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			// Only nodes whose user object is a String, meaning the description nodes, can match.
			// Data nodes such as members or groups are skipped even if their text looks the same.
			// The first matching child is returned, or null if none matches.
			if (child.getUserObject() instanceof String && child.getUserObject().equals(value))
				return child;
		}
		return null;
	}

	/******************************************************************************************************
	 * It's invoked when the selection in the tree changes. Shows in the admin tool the content of the selected
	 * node, or clears the info panel.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getPath();
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		// The dispatch depends on the kind of user object. Description strings are told apart by
		// their localized text, and data objects by their class.
		Object data = selectedNode.getUserObject();

		// Nodes whose user object is a description string.
		if (data instanceof String) {
			String value = (String) data;

			if (value.equals(ResourceBundleRegistry.getString(this.toolId, "SYS_MANAGE_NODE_DESCR"))) {
				this.owner.refreshInfoPanel();
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "MKT_CONN_NODE_DESCR"))) {
				this.owner.showNodeDetail(selectedNode);
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "COMPANIES_NODE_DESCR"))) {
				this.owner.showGroupList(this.toUserObjects(selectedNode.children()));
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR"))
					|| value.equals(ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR"))) {
				this.owner.showUserList(this.toUserObjects(selectedNode.children()));
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"))) {
				this.owner.showPortfolioList(this.toUserObjects(selectedNode.children()));
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "CUSTOMERS_NODE_DESCR"))) {
				// Up to members node.
				DefaultMutableTreeNode member = (DefaultMutableTreeNode) path.getParentPath()
						.getLastPathComponent();
				Member2 description = (Member2) member.getUserObject();

				this.owner.showCustomerList(description.getMemberCode(), description.getCustomers());
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "PORTFOLIOS_NODE_DESCR"))) {
				// Up to members node.
				DefaultMutableTreeNode member = (DefaultMutableTreeNode) path.getParentPath()
						.getLastPathComponent();
				Member2 description = (Member2) member.getUserObject();

				this.owner.showFolioList(description.getMemberCode(), description.getPortfolios());
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_NODE_DESCR"))) {
				// Up to members node.
				DefaultMutableTreeNode member = (DefaultMutableTreeNode) path.getParentPath()
						.getLastPathComponent();
				Member2 description = (Member2) member.getUserObject();

				this.owner.showOperatorList(description.getMemberCode(), description.getOperators());
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "TOOLS_NODE_DESCR"))) {
				// Up to the trader group node.
				DefaultMutableTreeNode user = (DefaultMutableTreeNode) path.getParentPath()
						.getLastPathComponent();
				TraderGroup2 traderGroup = (TraderGroup2) user.getUserObject();
				this.owner.showToolAccounts(traderGroup.getCode());
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "MEMBER_MKT_CONN_NODE_DESCR"))) {
				// Up to the member node.
				DefaultMutableTreeNode member = (DefaultMutableTreeNode) path.getParentPath()
						.getLastPathComponent();
				Member2 memberData = (Member2) member.getUserObject();
				this.owner.showMemberMarketConn(memberData);
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId,
					"CONNECTION_MONITORING_NODE_DESCR"))) {
				this.owner.clearInfoSection2();
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId, "MARKET_MNG_NODE_DESCR"))) {
				this.owner.clearInfoSection1();
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId,
					"MARKET_MNG_AVAILABLE_SERVERS_NODE_DESCR"))) {
				this.owner.clearInfoSection3();
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId,
					"MARKET_MNG_AVAILABLE_TIME_TABLE_NODE_DESCR"))) {
				this.owner.clearInfoSection4();
			} else if (value.equals(ResourceBundleRegistry.getString(this.toolId,
					"MARKET_MNG_AVAILABLE_MNG_COUNTERPARTIES_NODE_DESCR"))) {
				this.owner.clearInfoSection5();
			} else {
				// A description that matches none of the known nodes clears the panel.
				this.owner.clearInfoPanel();
			}
		} else if (data instanceof Market) {
			this.owner.showMarketInfo((Market) data);
		} else if (data instanceof Member2) {
			this.owner.showMemberDetail(selectedNode, (Member2) data);
		} else if (data instanceof TraderGroup2) {
			this.owner.showTraderGroupDetail(selectedNode, (TraderGroup2) data);
		} else if (data instanceof User) {
			// The user view also receives all current market connections, taken fresh from the
			// tree each time.
			this.owner.showUserDetails((User) data, this
					.toUserObjects(this.marketConn.children()));
		} else if (data instanceof ServiceAllocData) {
			ServiceAllocData serviceData = (ServiceAllocData) data;
			this.owner.setInfoItems(serviceData.getConnectionList());
		} else {
			this.owner.clearInfoPanel();
		}
	}

	/******************************************************************************************************
	 * Show the panel for finding in the tree.
	 */
	public void showFindFrame() {
		// Calling this while the find frame is already visible does nothing, so the window is not
		// shown again.
		if (!this.findFrame.isVisible())
			this.findFrame.setVisible(true);
	}

	/******************************************************************************************************
	 * Restores the expanded nodes and the selection recorded before the last refresh.
	 */
	public void expandAll() {
		try {
			// Restoration starts at the root with a null parent node, so the root is neither
			// expanded nor selected by this walk.
			this.restoreExpandedPaths(this.tree, new TreePath(this.root), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************************************************************************
	 * Recursive method for restoring the expanded paths and the selection path.
	 * <p>
	 * Visits the whole tree in depth-first mode, expands the nodes whose paths were recorded and restores
	 * the selection of the previously selected node.
	 * 
	 */
	private void restoreExpandedPaths(JTree tree, TreePath parentPath, DefaultMutableTreeNode parentNode) {
		TreeNode node = (TreeNode) parentPath.getLastPathComponent();

		// Children are visited before the node itself is handled, so deeper paths are expanded
		// first. JTree.expandPath also expands the ancestors of a path, so a parent that was
		// recorded as expanded still ends up expanded.
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				TreePath path = parentPath.pathByAddingChild(n);
				// The child node is passed as parentNode so the recursion can tell the root, which
				// gets null, from every other node.
				this.restoreExpandedPaths(tree, path, n);
			}
		}
		// The root itself is skipped.
		if (parentNode != null) {
			// Expand the recorded nodes.
			String pathStr = parentPath.toString();
			// Expanded paths are matched by their TreePath.toString() text, which is built from
			// each node's toString(). A rebuilt node therefore counts as the same node when every
			// display name along its path matches. Two sibling nodes with equal display text
			// cannot be told apart.
			if (this.expandedTreeObjects.contains(pathStr))
				tree.expandPath(parentPath);

			// Scroll the tree down to the level of the selected node.
			if (this.tmpSelectedPath != null)
				if (parentPath.toString().equals(this.tmpSelectedPath.toString())) {
					// Scroll down to the node.
					tree.scrollPathToVisible(parentPath);
					// Restore selection.
					tree.setSelectionPath(parentPath);
				}
		}
	}

	/******************************************************************************************************
	 * TreeExpansionListener method implementation.
	 */
	public void treeExpanded(TreeExpansionEvent event) {
		try {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath()
					.getLastPathComponent();
			Object userObject = node.getUserObject();
			if (userObject == null) {
				return;
			}
			// Only member and group nodes cascade an expansion into their subtree. Other nodes
			// expand just themselves.
			if (userObject instanceof Member2
					|| userObject instanceof TraderGroup2) {
				TreePath path = event.getPath();
				// Expanding one more level below the node lets its fixed sub-nodes appear open in
				// one step.
				DeskAdminToolConstants.setExpandedToLevel(this.tree, path, true, 1, node.getLevel());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TreeExpansionListener method implementation (empty).
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
	}

	/******************************************************************************************************
	 * Select specified node in the tree and auto-scrolls until node visible.
	 */
	public void selectNode(DefaultMutableTreeNode node) {
		// The node must be attached to this tree, because getPath() builds the path from the node
		// up to its own root.
		this.setSelectionPath(new TreePath(node.getPath()));
	}

	/******************************************************************************************************
	 * To set path as selected to a node, and scroll down. Used by other selection methods in the class.
	 * <p>
	 * Selection and auto-scroll are performed by the same method because usually they come together.
	 * 
	 */
	final void setSelectionPath(TreePath path) {
		// Selecting alone does not scroll the JTree, so the path is also scrolled into view.
		this.tree.setSelectionPath(path);
		this.tree.scrollPathToVisible(path);
	}

	/******************************************************************************************************
	 * Adds a TreeSelectionListener to the tree held by this class.
	 * 
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener) {
		// The extra listener is added to the tree alongside this panel, so both are notified of
		// each selection change.
		this.tree.addTreeSelectionListener(listener);
	}
	
	// ACCESSIBILITY
	/**
	 * Returns the component for first tool navigation.
	 * @return the component
	 */
	public Component getNavigationFirst() {
		return this.navigationListener.getBackButton();
	}
	
	/**
	 * Returns the component for second tool navigation.
	 * @return the component
	 */
	public Component getNavigationSecond() {
		return this.navigationListener.getForwardButton();
	}
	
	/**
	 * Returns the component for third tool navigation.
	 * @return the component
	 */
	public Component getNavigationThird() {
		return this.navigationListener.getUpButton();
	}
	
}
