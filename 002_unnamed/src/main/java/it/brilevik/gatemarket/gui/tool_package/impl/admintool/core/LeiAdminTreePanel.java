/*
 * Maintains a Swing tree of admin data for the owning LeiAdminToolFrame and routes tree selections
 * back to that frame for display. Under a hidden root sit a system-management branch (a
 * service-allocation node whose user object is a ServerList, plus a market-connection node holding
 * Application children) and a companies branch of Catalog nodes, each with fixed label children
 * under which ToolSet groups and their Account users hang. Callers change data through methods
 * that find nodes by id via the find helpers and insert at case-insensitive sorted positions
 * through the DefaultTreeModel, so the view is notified. Label nodes are plain String user objects
 * fetched from ResourceBundleRegistry under toolId, and every lookup matches them by those same
 * strings. A reload cycle runs resetTree, then repopulation through the add methods, then
 * restoreTreeState, which re-expands and reselects saved paths by comparing their text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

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

import unnamed.Account;
import unnamed.Application;
import unnamed.Attribute;
import unnamed.Catalog;
import unnamed.ConnectionInfo3;
import unnamed.Constants;
import unnamed.Folio;
import unnamed.Grant;
import unnamed.ResourceBundleRegistry;
import unnamed.ServerEntry;
import unnamed.ServerList;
import unnamed.Subscription;
import unnamed.ToolDefinition;
import unnamed.ToolSet;

/**
 * Acts as its own expansion and selection listener; buildTree registers this instance on the tree
 * it creates.
 */
public class LeiAdminTreePanel
extends JPanel
implements TreeExpansionListener, TreeSelectionListener {
    /**
     * Frame that receives every display call from valueChanged and supplies the tool whose id keys
     * the resource lookups.
     */
    LeiAdminToolFrame owner;
    /**
     * Namespace for every ResourceBundleRegistry lookup; structural labels and the strings later
     * compared against them come from the same key set.
     */
    String toolId;
    /**
     * Created in buildTree, so it is null until the constructor has called that method.
     */
    JTree tree;
    /**
     * Hidden root, since setRootVisible(false) is applied; its children are sysManage at index 0
     * and companies at index 1.
     */
    private DefaultMutableTreeNode root;
    /**
     * Selecting this label node makes valueChanged call owner.refreshInfo.
     */
    private DefaultMutableTreeNode sysManage;
    /**
     * Children each hold a Catalog and are kept in case-insensitive name order by companyIndex.
     */
    private DefaultMutableTreeNode companies;
    /**
     * Entries live in the ServerList user object, not in child nodes; addServiceAllocation appends
     * to that list and no child is ever inserted here.
     */
    private DefaultMutableTreeNode serviceAlloc;
    /**
     * Children each hold an Application, ordered case-insensitively by name through
     * marketConnectionIndex.
     */
    private DefaultMutableTreeNode marketConn;
    /**
     * The popup menus are package-private, so other classes of this package can reach them,
     * including the listeners that receive this panel in the constructor.
     */
    JPopupMenu serviceAllocPopup;
    private JMenuItem modifySrvAllocMenuItem;
    JPopupMenu marketPopup;
    private JMenuItem setDSAvailSrvMenuItem;
    private JMenuItem setTRXAvailSrvMenuItem;
    JMenuItem manageMarketTraderGroups;
    JPopupMenu companiesPopup;
    private JMenuItem addMemberMenuItem;
    JPopupMenu memberPopup;
    JMenuItem modifyMemberMenuItem;
    JMenuItem removeMemberMenuItem;
    JPopupMenu tpGroupsPopup;
    private JMenuItem addGroupMenuItem;
    JPopupMenu groupPopup;
    private JMenuItem modifyGroupMenuItem;
    private JMenuItem removeGroupMenuItem;
    JPopupMenu toolsPopup;
    private JMenuItem selectToolsMenuItem;
    JPopupMenu usersPopup;
    private JMenuItem addUserMenuItem;
    JPopupMenu userPopup;
    private JMenuItem modifyUserMenuItem;
    private JMenuItem removeUserMenuItem;
    private JMenuItem selectPrivConnMenuItem;
    private JMenuItem selectPortfolioMenuItem;
    private JMenuItem selectMktOperMenuItem;
    JPopupMenu portfolioPopup;
    private JMenuItem addPortfolioMenuItem;
    JPopupMenu customerPopup;
    private JMenuItem addCustomerMenuItem;
    JPopupMenu operatorPopup;
    private JMenuItem addOperatorMenuItem;
    JPopupMenu delegatedLeiPopup;
    private JMenuItem manageDelegatedLeiMenuItem;
    /**
     * Search window bound to this tree; it is created once and only shown or hidden afterwards.
     */
    private FindFrame findFrame;
    /**
     * Holds the TreePath.toString text of each expanded path, not the nodes, so restored paths
     * match by their labels even after the nodes are rebuilt.
     */
    private List expandedTreeObjects;
    /**
     * Selection captured by resetTree and matched by text in restoreNodeState; it stays null until
     * resetTree runs.
     */
    private TreePath tmpSelectedPath;

    /**
     * Builds the tree first and then the popup menus and mouse listener, because both the scroll
     * pane and the mouse listener need the tree instance.
     */
    public LeiAdminTreePanel(LeiAdminToolFrame adminToolFrame) {
        this.owner = adminToolFrame;
        // Must come before buildTree, which reads this.toolId when titling the find frame.
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.buildTree();
        this.setLayout(new BorderLayout());
        // "Center" is BorderLayout's center constraint, so the scrolled tree fills the panel.
        this.add(new JScrollPane(this.tree), "Center");
        // Each menu item takes its text from the bundle under toolId and gets a listener built
        // with this panel.
        this.modifySrvAllocMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MODIFY_SERVICE_CONNECTION_POPUP"));
        this.modifySrvAllocMenuItem.addActionListener(new SelectionPublishListener(this));
        this.serviceAllocPopup = new JPopupMenu();
        this.serviceAllocPopup.add(this.modifySrvAllocMenuItem);
        this.setTRXAvailSrvMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "SET_TRXAVAILSRV_POPUP"));
        this.setTRXAvailSrvMenuItem.addActionListener(new TrxServiceListener(this));
        this.setDSAvailSrvMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "SET_DSAVAILSRV_POPUP"));
        this.setDSAvailSrvMenuItem.addActionListener(new InstrumentListItem(this));
        this.manageMarketTraderGroups = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MANAGE_TRADER_GROUPS"));
        this.manageMarketTraderGroups.addActionListener(new PopupMenuListenerImpl(this));
        this.marketPopup = new JPopupMenu();
        this.marketPopup.add(this.setTRXAvailSrvMenuItem);
        this.marketPopup.add(this.setDSAvailSrvMenuItem);
        // The separator splits the two service settings in the market popup from the trader-group
        // item.
        this.marketPopup.addSeparator();
        this.marketPopup.add(this.manageMarketTraderGroups);
        this.addMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_MEMBER_POPUP"));
        this.addMemberMenuItem.addActionListener(new ItemChangeListener(this));
        this.companiesPopup = new JPopupMenu();
        this.companiesPopup.add(this.addMemberMenuItem);
        this.modifyMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MODIFY_MEMBER_POPUP"));
        this.modifyMemberMenuItem.addActionListener(new OwnerWindowListener(this));
        this.removeMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "REMOVE_MEMBER_POPUP"));
        this.removeMemberMenuItem.addActionListener(new OwnerComponentListener(this));
        this.memberPopup = new JPopupMenu();
        this.memberPopup.add(this.modifyMemberMenuItem);
        this.memberPopup.add(this.removeMemberMenuItem);
        this.addGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_GROUP_POPUP"));
        this.addGroupMenuItem.addActionListener(new ModelDataListener(this));
        this.tpGroupsPopup = new JPopupMenu();
        this.tpGroupsPopup.add(this.addGroupMenuItem);
        this.modifyGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MODIFY_GROUP_POPUP"));
        this.modifyGroupMenuItem.addActionListener(new RefreshRunnable(this));
        this.removeGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "REMOVE_GROUP_POPUP"));
        this.removeGroupMenuItem.addActionListener(new DeleteConfirmListener(this));
        this.groupPopup = new JPopupMenu();
        this.groupPopup.add(this.modifyGroupMenuItem);
        this.groupPopup.add(this.removeGroupMenuItem);
        this.selectToolsMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "SELECT_TOOLS_POPUP"));
        this.selectToolsMenuItem.addActionListener(new GroupActionListener(this));
        this.toolsPopup = new JPopupMenu();
        this.toolsPopup.add(this.selectToolsMenuItem);
        this.addUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_USER_POPUP"));
        this.addUserMenuItem.addActionListener(new GroupRemoveListener(this));
        this.usersPopup = new JPopupMenu();
        this.usersPopup.add(this.addUserMenuItem);
        this.modifyUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MODIFY_USER_POPUP"));
        this.modifyUserMenuItem.addActionListener(new UserSelectListener(this));
        this.removeUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "REMOVE_USER_POPUP"));
        this.removeUserMenuItem.addActionListener(new UserDeleteConfirmListener(this));
        this.selectPrivConnMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "SELECT_PRIVCONN_POPUP"));
        this.selectPrivConnMenuItem.addActionListener(new AccountDetailsListener(this));
        this.selectPortfolioMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "SELECT_PORTFOLIO_POPUP"));
        this.selectPortfolioMenuItem.addActionListener(new ResolvedNodeActionListener(this));
        this.selectMktOperMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "SELECT_MKTOPER_POPUP"));
        this.selectMktOperMenuItem.addActionListener(new FieldKeyListener(this));
        this.userPopup = new JPopupMenu();
        this.userPopup.add(this.modifyUserMenuItem);
        this.userPopup.add(this.removeUserMenuItem);
        // The separator splits the modify and remove actions from the three selection actions in
        // the user popup.
        this.userPopup.addSeparator();
        this.userPopup.add(this.selectPrivConnMenuItem);
        this.userPopup.add(this.selectPortfolioMenuItem);
        this.userPopup.add(this.selectMktOperMenuItem);
        this.addPortfolioMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_PORTFOLIO_POPUP"));
        this.addPortfolioMenuItem.addActionListener(new LeiAddPortfolioListener(this));
        this.portfolioPopup = new JPopupMenu();
        this.portfolioPopup.add(this.addPortfolioMenuItem);
        this.addCustomerMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_CUSTOMER_POPUP"));
        this.addCustomerMenuItem.addActionListener(new LeiAddCustomerListener(this));
        this.customerPopup = new JPopupMenu();
        this.customerPopup.add(this.addCustomerMenuItem);
        this.addOperatorMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_OPERATOR_POPUP"));
        this.addOperatorMenuItem.addActionListener(new LeiAddOperatorListener(this));
        this.operatorPopup = new JPopupMenu();
        this.operatorPopup.add(this.addOperatorMenuItem);
        this.manageDelegatedLeiMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "LEI_ADD_TITLE"));
        this.manageDelegatedLeiMenuItem.addActionListener(new AddLeiListener(this));
        this.delegatedLeiPopup = new JPopupMenu();
        this.delegatedLeiPopup.add(this.manageDelegatedLeiMenuItem);
        // Registered last, after every popup exists, as the tree's only mouse listener added here.
        FilteredComboBoxModel treeMouseListener = new FilteredComboBoxModel(this);
        this.tree.addMouseListener(treeMouseListener);
    }

    /**
     * Component.setEnabled does not cascade to children, so the tree must be toggled explicitly
     * for the panel's enabled state to take effect on it.
     */
    @Override
    public void setEnabled(boolean bl) {
        super.setEnabled(bl);
        this.tree.setEnabled(bl);
    }

    /**
     * Builds the fixed skeleton root, then sysManage with serviceAlloc and marketConn, then
     * companies; data nodes are added later by the add methods.
     */
    private void buildTree() {
        // The ServerList carries the service-allocation label as its description and doubles as
        // the node's user object, which valueChanged detects by type.
        ServerList serverList = new ServerList(ResourceBundleRegistry.getString(this.owner.getTool().getToolUnit().getToolId(), "SERVICE_ALLOC_NODE_DESCR"));
        this.serviceAlloc = new DefaultMutableTreeNode(serverList);
        this.marketConn = new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.owner.getTool().getToolUnit().getToolId(), "MKT_CONN_NODE_DESCR"));
        this.sysManage = new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.owner.getTool().getToolUnit().getToolId(), "SYS_MANAGE_NODE_DESCR"));
        // The insertion order fixes serviceAlloc at index 0 and marketConn at index 1 under
        // sysManage.
        this.sysManage.add(this.serviceAlloc);
        this.sysManage.add(this.marketConn);
        this.companies = new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.owner.getTool().getToolUnit().getToolId(), "COMPANIES_NODE_DESCR"));
        this.root = new DefaultMutableTreeNode();
        this.root.add(this.sysManage);
        this.root.add(this.companies);
        this.tree = new JTree(this.root);
        // The expansion listener is added before expandedTreeObjects exists, but no expansion can
        // occur before this method returns.
        this.tree.addTreeExpansionListener(this);
        // Must exist before any saveExpandedPaths or restoreNodeState call, since both use it
        // without a null check.
        this.expandedTreeObjects = new ArrayList();
        this.tree.addTreeSelectionListener(this);
        this.tree.setCellRenderer(new AdminTreeCellRenderer(this.owner.getTool().getToolUnit().getToolId()));
        // With the root hidden, sysManage and companies show as the top-level rows.
        this.tree.setRootVisible(false);
        this.findFrame = new FindFrame(this.owner, this.tree);
        this.findFrame.setTitle(ResourceBundleRegistry.getString(this.toolId, "FIND_IN_TREE_BUTTON_TOOLTIP"));
    }

    /**
     * Captures the selection and the visible expanded paths, then empties every data branch while
     * keeping the skeleton nodes so they can be repopulated.
     */
    public void resetTree() {
        this.tmpSelectedPath = this.tree.getSelectionPath();
        // Passing true records only visible paths, so paths under collapsed ancestors are not
        // re-expanded later.
        this.saveExpandedPaths(this.tree, true);
        // Moves the selection onto a node that survives the clear; a change of selection fires
        // valueChanged, which calls owner.refreshInfo for this label.
        this.tree.setSelectionPath(new TreePath(this.sysManage.getPath()));
        // Clearing children alone would leave the allocation list intact, so the ServerList
        // entries are cleared on the next line as well.
        this.serviceAlloc.removeAllChildren();
        ((ServerList)this.serviceAlloc.getUserObject()).getSortedEntries().clear();
        // These removals go straight to the nodes without model events; the reload that follows
        // tells the tree about them all at once.
        this.marketConn.removeAllChildren();
        this.companies.removeAllChildren();
        ((DefaultTreeModel)this.tree.getModel()).reload();
    }

    /**
     * Replaces any earlier snapshot; the walk starts from the model's root, so the hidden root is
     * included.
     */
    public void saveExpandedPaths(JTree jTree, boolean bl) {
        TreeNode treeNode = (TreeNode)jTree.getModel().getRoot();
        this.expandedTreeObjects.clear();
        this.collectExpandedPaths(jTree, new TreePath(treeNode), bl, this.expandedTreeObjects);
    }

    /**
     * Recursive depth-first walk that appends the text of each expanded path to the list.
     */
    public void collectExpandedPaths(JTree jTree, TreePath treePath, boolean bl, List list) {
        // When only visible paths are wanted, a hidden path ends the walk for its whole subtree,
        // since its descendants cannot be visible either.
        if (bl && !jTree.isVisible(treePath)) {
            return;
        }
        if (jTree.isExpanded(treePath)) {
            // Stores the text form, for example the bracketed list of each component's label,
            // which restoreNodeState later compares with equals.
            list.add(treePath.toString());
        }
        TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
        if (treeNode.getChildCount() >= 0) {
            Enumeration enumeration = treeNode.children();
            while (enumeration.hasMoreElements()) {
                TreeNode treeNode2 = (TreeNode)enumeration.nextElement();
                // Builds the child's full path from the parent path, so each recursion level
                // carries an absolute path.
                TreePath treePath2 = treePath.pathByAddingChild(treeNode2);
                this.collectExpandedPaths(jTree, treePath2, bl, list);
            }
        }
    }

    /**
     * Setting the selection fires valueChanged, so each select method also refreshes the owner's
     * display for the chosen node.
     */
    public void selectSysManage() {
        this.tree.setSelectionPath(new TreePath(this.sysManage.getPath()));
    }

    public void selectServiceAlloc() {
        this.tree.setSelectionPath(new TreePath(this.serviceAlloc.getPath()));
    }

    public void selectMarketConn() {
        this.tree.setSelectionPath(new TreePath(this.marketConn.getPath()));
    }

    /**
     * The connection id must match an Application in marketConn, since the found node is used
     * without a null check.
     */
    public void selectMarketConnection(String connectionId) {
        this.tree.setSelectionPath(new TreePath(this.findMarketConnectionNode(connectionId).getPath()));
    }

    /**
     * The company is found by the catalog's category, then its TP-groups label child is selected.
     */
    public void selectTpGroups(Catalog catalog) {
        DefaultMutableTreeNode catalogNode = this.findCompanyNode(catalog.getCategory());
        DefaultMutableTreeNode defaultMutableTreeNode = this.findChildByLabel(catalogNode, ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode.getPath()));
    }

    /**
     * Works like selectTpGroups but targets the external-groups label, which addCompany creates in
     * both modes.
     */
    public void selectExtGroups(Catalog catalog) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(catalog.getCategory());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode2.getPath()));
    }

    /**
     * The customers label exists only for companies added in TP mode, because addCompany inserts
     * it only then.
     */
    public void selectCustomers(Catalog catalog) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(catalog.getCategory());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "CUSTOMERS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode2.getPath()));
    }

    /**
     * Like the customers label, the portfolios label exists only for companies added in TP mode.
     */
    public void selectPortfolios(Catalog catalog) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(catalog.getCategory());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "PORTFOLIOS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode2.getPath()));
    }

    /**
     * Like the customers label, the operators label exists only for companies added in TP mode.
     */
    public void selectOperators(Catalog catalog) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(catalog.getCategory());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "OPERATORS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode2.getPath()));
    }

    /**
     * The group is found by the tool set's member id and id, and its Tools label is selected; only
     * type "1" groups get that label in addGroup.
     */
    public void selectTools(ToolSet toolSet) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findGroupNode(toolSet.getMemberId(), toolSet.getId());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "TOOLS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode2.getPath()));
    }

    /**
     * Every group created by addGroup has a Users label, so this works for both TP and external
     * groups.
     */
    public void selectUsers(ToolSet toolSet) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findGroupNode(toolSet.getMemberId(), toolSet.getId());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"));
        this.tree.setSelectionPath(new TreePath(defaultMutableTreeNode2.getPath()));
    }

    /**
     * Returns the ServerList's sorted entries directly rather than a copy made here.
     */
    public List getServiceAllocations() {
        return ((ServerList)this.serviceAlloc.getUserObject()).getSortedEntries();
    }

    /**
     * toList returns the Application objects in child order, which is case-insensitive name order.
     */
    public List getMarketConnections() {
        return this.toList(this.marketConn.children());
    }

    /**
     * Returns the Catalog objects in the sorted order that companyIndex maintains.
     */
    public List getCompanies() {
        return this.toList(this.companies.children());
    }

    /**
     * Company ids are matched against Catalog.getCategory in findCompanyNode.
     */
    public Catalog getCompany(String companyId) {
        return (Catalog)this.findCompanyNode(companyId).getUserObject();
    }

    /**
     * Searches the company's TP groups first, then its external groups.
     */
    public ToolSet getGroup(String companyId, String groupId) {
        return (ToolSet)this.findGroupNode(companyId, groupId).getUserObject();
    }

    /**
     * Collects the Account objects of every TP group's Users node for one company; external groups
     * are not included.
     */
    public List getTpGroupUsers(String companyId) {
        Vector vector = new Vector();
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR"));
        for (int i = 0; i < defaultMutableTreeNode2.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode3 = (DefaultMutableTreeNode)defaultMutableTreeNode2.getChildAt(i);
            DefaultMutableTreeNode defaultMutableTreeNode4 = this.findChildByLabel(defaultMutableTreeNode3, ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"));
            vector.addAll(this.toList(defaultMutableTreeNode4.children()));
        }
        // Natural-order sort on the gathered objects, which Collections.sort requires to be
        // mutually Comparable, so the result is ordered across groups rather than group by group.
        Collections.sort(vector);
        return vector;
    }

    /**
     * Finds the user in any group of the company, TP groups first; the first id match wins.
     */
    public Account getUser(String companyId, String userId) {
        return (Account)this.findUserNodeInCompany(companyId, userId).getUserObject();
    }

    public Application getMarketConnection(String connectionId) {
        return (Application)this.findMarketConnectionNode(connectionId).getUserObject();
    }

    /**
     * Reads a service of the connection by id; the connection must exist, since the found node is
     * used without a null check.
     */
    public ToolDefinition getConnection(String connectionId, String serviceId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(connectionId);
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        return application.getService(serviceId);
    }

    /**
     * Changes only the ServerList; no tree node or model event is produced here.
     */
    public void addServiceAllocation(ServerEntry serverEntry) {
        ((ServerList)this.serviceAlloc.getUserObject()).addEntry(serverEntry);
    }

    /**
     * Delegates to ServerList.updateStatus with the server, protocol and port as given, plus the
     * new status.
     */
    public void addServiceConnection(String server, String protocol, String port, String status) {
        ((ServerList)this.serviceAlloc.getUserObject()).updateStatus(server, protocol, port, status);
    }

    /**
     * Inserts through the model at the name-sorted index, so the tree view updates; equal names
     * land after the existing ones.
     */
    public void addMarketConnection(Application application) {
        ((DefaultTreeModel)this.tree.getModel()).insertNodeInto(new DefaultMutableTreeNode(application), this.marketConn, this.marketConnectionIndex(application));
    }

    /**
     * Like the other setters below, this mutates the Application in place and fires no model
     * event.
     */
    public void setMarketConnectionDescription(String connectionId, String value) {
        ((Application)this.findMarketConnectionNode(connectionId).getUserObject()).setReadRights(value);
    }

    /**
     * Stores a key and value pair on the Application found by connectionId.
     */
    public void setMarketConnectionCredentials(String connectionId, String key, String value) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(connectionId);
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        application.putValue(key, value);
    }

    /**
     * Stores the value through setWriteRights on the Application found by connectionId.
     */
    public void setMarketConnectionStatus(String connectionId, String value) {
        ((Application)this.findMarketConnectionNode(connectionId).getUserObject()).setWriteRights(value);
    }

    /**
     * The connection is found by getUrl; the member code is stored as the key and the protocol as
     * the value.
     */
    public void updateMarketConnectionParam(ConnectionInfo3 connectionInfo3) {
        ((Application)this.findMarketConnectionNode(connectionInfo3.getUrl()).getUserObject()).putValue(connectionInfo3.getMemberCode(), connectionInfo3.getProtocol());
    }

    /**
     * Locates the connection by getUrl and passes getProtocol to setAdminRights.
     */
    public void updateMarketConnectionValue(ConnectionInfo3 connectionInfo3) {
        ((Application)this.findMarketConnectionNode(connectionInfo3.getUrl()).getUserObject()).setAdminRights(connectionInfo3.getProtocol());
    }

    /**
     * Same effect as updateMarketConnectionValue, but takes the id and value directly.
     */
    public void setMarketConnectionValue(String connectionId, String value) {
        ((Application)this.findMarketConnectionNode(connectionId).getUserObject()).setAdminRights(value);
    }

    /**
     * Adds the definition as a service of the Application found by the definition's URL; compare
     * addConnection, which adds a component.
     */
    public void updateConnection(ToolDefinition toolDefinition) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(toolDefinition.getUrl());
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        application.addService(toolDefinition);
    }

    /**
     * Nulls only notes, member id and allowed users on the service; category, user name and
     * password are kept.
     */
    public void clearConnectionCredentials(String connectionId, String serviceId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(connectionId);
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        ToolDefinition toolDefinition = application.getService(serviceId);
        toolDefinition.setNotes(null);
        toolDefinition.setMemberId(null);
        toolDefinition.setAllowedUsers(null);
    }

    /**
     * Overwrites all six service fields, including null values passed in.
     */
    public void updateConnectionDetails(String connectionId, String serviceId, String category, String memberId, String allowedUsers, String notes, String userName, String password) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(connectionId);
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        ToolDefinition toolDefinition = application.getService(serviceId);
        toolDefinition.setCategory(category);
        toolDefinition.setMemberId(memberId);
        toolDefinition.setAllowedUsers(allowedUsers);
        toolDefinition.setNotes(notes);
        toolDefinition.setUserName(userName);
        toolDefinition.setPassword(password);
    }

    /**
     * Adds to the Application's components, which clearConnectionField and updateConnectionFields
     * read via getComponent.
     */
    public void addConnection(ToolDefinition toolDefinition) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(toolDefinition.getUrl());
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        application.addComponent(toolDefinition);
    }

    /**
     * Clears only the component's notes; its user name and password are kept.
     */
    public void clearConnectionField(String connectionId, String componentId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(connectionId);
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        ToolDefinition toolDefinition = application.getComponent(componentId);
        toolDefinition.setNotes(null);
    }

    /**
     * Overwrites notes, user name and password on a component found by componentId.
     */
    public void updateConnectionFields(String connectionId, String componentId, String notes, String userName, String password) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(connectionId);
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        ToolDefinition toolDefinition = application.getComponent(componentId);
        toolDefinition.setNotes(notes);
        toolDefinition.setUserName(userName);
        toolDefinition.setPassword(password);
    }

    /**
     * Copies three fields from the given definition onto the service already stored under the same
     * id; the given object itself is not kept.
     */
    public void updateConnectionEntry(ToolDefinition toolDefinition) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findMarketConnectionNode(toolDefinition.getUrl());
        Application application = (Application)defaultMutableTreeNode.getUserObject();
        ToolDefinition toolDefinition2 = application.getService(toolDefinition.getId());
        toolDefinition2.setMemberId(toolDefinition.getMemberId());
        toolDefinition2.setAllowedUsers(toolDefinition.getAllowedUsers());
        toolDefinition2.setNotes(toolDefinition.getNotes());
    }

    /**
     * Inserts the company node at its sorted place, then its label children at fixed indices that
     * the find and select methods look up by label.
     */
    public void addCompany(Catalog catalog, boolean bl) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(catalog);
        // The index is computed before insertion, so the company is never compared with itself.
        defaultTreeModel.insertNodeInto(defaultMutableTreeNode, this.companies, this.companyIndex(catalog));
        // The TP-groups label is always child 0; findGroupNode and findUserNodeInCompany depend on
        // it existing.
        defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR")), defaultMutableTreeNode, 0);
        // In TP mode the layout is 0 TP groups, 1 customers, 2 portfolios, 3 operators, 4 external
        // groups, then 5 delegated when the catalog is read-only.
        if (Constants.isTpMode()) {
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "CUSTOMERS_NODE_DESCR")), defaultMutableTreeNode, 1);
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "PORTFOLIOS_NODE_DESCR")), defaultMutableTreeNode, 2);
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_NODE_DESCR")), defaultMutableTreeNode, 3);
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR")), defaultMutableTreeNode, 4);
            if (catalog.isReadOnly()) {
                defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "DELEGATED_LEIS_NODE_DESCR")), defaultMutableTreeNode, 5);
            }
        } else {
            // Outside TP mode the layout is 0 TP groups, 1 external groups, then 2 delegated when
            // the catalog is read-only.
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR")), defaultMutableTreeNode, 1);
            if (catalog.isReadOnly()) {
                defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "DELEGATED_LEIS_NODE_DESCR")), defaultMutableTreeNode, 2);
            }
        }
        // Selecting the new node fires valueChanged, which shows it through owner.showMemberInfo.
        if (bl) {
            TreePath treePath = new TreePath(defaultMutableTreeNode.getPath());
            this.tree.setSelectionPath(treePath);
            this.tree.scrollPathToVisible(treePath);
        }
    }

    /**
     * The company must exist, since the found node is used without a null check.
     */
    public void removeCompany(String companyId) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode selected = this.findCompanyNode(companyId);
        TreePath treePath = new TreePath(selected.getPath());
        // The company is selected and scrolled into view before it is removed.
        this.tree.setSelectionPath(treePath);
        this.tree.scrollPathToVisible(treePath);
        DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)selected.getParent();
        // The parent path is taken before removal, because removal detaches the node from its
        // parent.
        TreePath treePath2 = new TreePath(defaultMutableTreeNode.getPath());
        defaultTreeModel.removeNodeFromParent(selected);
        // Selecting the companies label fires valueChanged, which re-enables filter and settings
        // and lists the remaining companies.
        this.tree.setSelectionPath(treePath2);
        this.tree.scrollPathToVisible(treePath2);
    }

    /**
     * Sets the catalog's owner in place; no model event is fired.
     */
    public void setCompanyAttribute(String companyId, String companyOwner) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.setOwner(companyOwner);
    }

    /**
     * Copies the incoming catalog's fields onto the stored Catalog, so node identity and children
     * are kept, then either re-sorts the node or signals a redraw.
     */
    public void updateCompany(String companyId, Catalog catalog) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog2 = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog2.setName(catalog.getName());
        catalog2.setCategory(catalog.getCategory());
        catalog2.setDescription(catalog.getDescription());
        catalog2.setFlags(catalog.getFlags());
        catalog2.setEnabled(catalog.getEnabled());
        catalog2.setActivationStatus(catalog.getActivationStatus());
        catalog2.setNotes(catalog.getNotes());
        // The flags come from the incoming catalog: read-only adds the contact, date and code
        // fields, and hidden adds the label, extras, region, zone and owner name.
        if (catalog.isReadOnly()) {
            catalog2.setStartDate(catalog.getStartDate());
            catalog2.setEndDate(catalog.getEndDate());
            catalog2.setContact(catalog.getContact());
            catalog2.setAddress(catalog.getAddress());
            catalog2.setPhone(catalog.getPhone());
            catalog2.setEmail(catalog.getEmail());
            catalog2.setWebsite(catalog.getWebsite());
            catalog2.setCode(catalog.getCode());
        }
        if (catalog.isHidden()) {
            catalog2.setLabel(catalog.getLabel());
            catalog2.setExtra1(catalog.getExtra1());
            catalog2.setExtra2(catalog.getExtra2());
            catalog2.setRegion(catalog.getRegion());
            catalog2.setZone(catalog.getZone());
            catalog2.setOwnerName(catalog.getOwnerName());
        }
        TreePath treePath = null;
        // In this branch the node is removed and reinserted at its new sorted place, and its
        // groups take the new category as member id.
        if (catalog.getCategory() != companyId) {
            DefaultMutableTreeNode defaultMutableTreeNode2 = (DefaultMutableTreeNode)defaultMutableTreeNode.getParent();
            defaultTreeModel.removeNodeFromParent(defaultMutableTreeNode);
            // The index is computed after removal and from the updated name, so the node is placed
            // by its new name without meeting itself.
            int n = this.companyIndex(catalog2);
            defaultTreeModel.insertNodeInto(defaultMutableTreeNode, defaultMutableTreeNode2, n);
            treePath = new TreePath(defaultMutableTreeNode.getPath());
            // Walks every label child's children as ToolSet nodes; in the shown code only the
            // group labels ever receive children.
            for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
                DefaultMutableTreeNode defaultMutableTreeNode3 = (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i);
                for (int j = 0; j < defaultMutableTreeNode3.getChildCount(); ++j) {
                    DefaultMutableTreeNode defaultMutableTreeNode4 = (DefaultMutableTreeNode)defaultMutableTreeNode3.getChildAt(j);
                    ToolSet toolSet = (ToolSet)defaultMutableTreeNode4.getUserObject();
                    if (catalog.getCategory() == toolSet.getMemberId()) continue;
                    // Removing and reinserting at the same index j keeps the order and fires
                    // events so the group row redraws with its new member id.
                    defaultTreeModel.removeNodeFromParent(defaultMutableTreeNode4);
                    toolSet.setMemberId(catalog.getCategory());
                    defaultMutableTreeNode4.setUserObject(toolSet);
                    defaultTreeModel.insertNodeInto(defaultMutableTreeNode4, defaultMutableTreeNode3, j);
                }
            }
        } else {
            treePath = new TreePath(defaultMutableTreeNode.getPath());
            // catalog2 is already the user object, so this call sets it again and fires
            // nodeChanged, causing the row to redraw.
            defaultTreeModel.valueForPathChanged(treePath, catalog2);
        }
        // The final selection fires valueChanged, so the owner redisplays the updated company.
        this.tree.setSelectionPath(treePath);
        this.tree.scrollPathToVisible(treePath);
    }

    /**
     * Replaces the catalog's grants for one group with the given list, in place.
     */
    public void setCompanyPair(String companyId, String group, String grantsList) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.setGrants(group, grantsList);
    }

    /**
     * Places type "1" groups under TP groups with Tools and Users labels; any other type goes
     * under external groups with only a Users label.
     */
    public void addGroup(ToolSet toolSet, boolean bl) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(toolSet.getMemberId());
        // A null type throws NullPointerException here, because equals is called on it.
        DefaultMutableTreeNode defaultMutableTreeNode2 = toolSet.getType().equals("1") ? this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR")) : this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode3 = new DefaultMutableTreeNode(toolSet);
        if (toolSet.getType().equals("1")) {
            // The label children are added while the group node is still detached, so the group
            // arrives whole when it is inserted below.
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "TOOLS_NODE_DESCR")), defaultMutableTreeNode3, 0);
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR")), defaultMutableTreeNode3, 1);
        } else {
            defaultTreeModel.insertNodeInto(new DefaultMutableTreeNode(ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR")), defaultMutableTreeNode3, 0);
        }
        // groupIndex orders groups by id, ignoring case; equal ids are placed after the existing
        // ones.
        defaultTreeModel.insertNodeInto(defaultMutableTreeNode3, defaultMutableTreeNode2, this.groupIndex(defaultMutableTreeNode2, toolSet));
        if (bl) {
            TreePath treePath = new TreePath(defaultMutableTreeNode3.getPath());
            this.tree.setSelectionPath(treePath);
            this.tree.scrollPathToVisible(treePath);
        }
    }

    /**
     * Removes a group and selects its parent label, whose selection lists the remaining groups.
     */
    public void removeGroup(String companyId, String groupId) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode selected = this.findGroupNode(companyId, groupId);
        // The parent path is taken before removal, because removal leaves the node without a
        // parent.
        TreePath treePath = new TreePath(((DefaultMutableTreeNode)selected.getParent()).getPath());
        defaultTreeModel.removeNodeFromParent(selected);
        this.tree.setSelectionPath(treePath);
        this.tree.scrollPathToVisible(treePath);
    }

    /**
     * Renames the group in place first, so groupIndex sees the new id when the node is re-sorted.
     */
    public void updateGroup(String companyId, String groupId, String newGroupId, String description) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode selected = this.findGroupNode(companyId, groupId);
        ToolSet toolSet = (ToolSet)selected.getUserObject();
        toolSet.setId(newGroupId);
        toolSet.setDescription(description);
        TreePath treePath = null;
        // In this branch the node moves to its new sorted spot within the same parent; otherwise
        // nodeChanged alone redraws it.
        if (newGroupId != groupId) {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)selected.getParent();
            defaultTreeModel.removeNodeFromParent(selected);
            int n = this.groupIndex(defaultMutableTreeNode, toolSet);
            defaultTreeModel.insertNodeInto(selected, defaultMutableTreeNode, n);
            treePath = new TreePath(selected.getPath());
        } else {
            treePath = new TreePath(selected.getPath());
            defaultTreeModel.valueForPathChanged(treePath, toolSet);
        }
        this.tree.setSelectionPath(treePath);
        this.tree.scrollPathToVisible(treePath);
    }

    /**
     * The user goes under the Users label of the group named by the account's member id and group
     * id, at its id-sorted place.
     */
    public void addUser(Account account, boolean bl) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode defaultMutableTreeNode = this.findGroupNode(account.getMemberId(), account.getGroupId());
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode3 = new DefaultMutableTreeNode(account);
        defaultTreeModel.insertNodeInto(defaultMutableTreeNode3, defaultMutableTreeNode2, this.userIndex(defaultMutableTreeNode2, account));
        // Selecting the new user fires valueChanged, which shows the account along with the
        // current market connections.
        if (bl) {
            TreePath treePath = new TreePath(defaultMutableTreeNode3.getPath());
            this.tree.setSelectionPath(treePath);
            this.tree.scrollPathToVisible(treePath);
        }
    }

    /**
     * The parent path is taken before removal, because removal detaches the node.
     */
    public void removeUser(String companyId, String groupId, String userId) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode selected = this.findUserNode(companyId, groupId, userId);
        TreePath treePath = new TreePath(((DefaultMutableTreeNode)selected.getParent()).getPath());
        defaultTreeModel.removeNodeFromParent(selected);
        this.tree.setSelectionPath(treePath);
        this.tree.scrollPathToVisible(treePath);
    }

    /**
     * All fields are set on the stored Account first, so userIndex uses the new id when
     * re-sorting.
     */
    public void updateUser(String companyId, String groupId, String userId, String newUserId, String username, String email, String note, String password) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.tree.getModel();
        DefaultMutableTreeNode selected = this.findUserNode(companyId, groupId, userId);
        Account account = (Account)selected.getUserObject();
        account.setId(newUserId);
        account.setUsername(username);
        account.setEmail(email);
        account.setNote(note);
        account.setPassword(password);
        TreePath treePath = null;
        // In this branch the node is reinserted at its new sorted place; otherwise the same
        // Account is set again to fire nodeChanged.
        if (newUserId != userId) {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)selected.getParent();
            defaultTreeModel.removeNodeFromParent(selected);
            int n = this.userIndex(defaultMutableTreeNode, account);
            defaultTreeModel.insertNodeInto(selected, defaultMutableTreeNode, n);
            treePath = new TreePath(selected.getPath());
        } else {
            treePath = new TreePath(selected.getPath());
            defaultTreeModel.valueForPathChanged(treePath, account);
        }
        this.tree.setSelectionPath(treePath);
        this.tree.scrollPathToVisible(treePath);
    }

    /**
     * Adds the subscription to the group's ToolSet, which the Tools label displays through
     * getTools on selection.
     */
    public void updateGroupItem(Subscription subscription) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findGroupNode(subscription.getMemberId(), subscription.getGroupId());
        ToolSet toolSet = (ToolSet)defaultMutableTreeNode.getUserObject();
        toolSet.addTool(subscription);
    }

    /**
     * Removes the named tool from the group's ToolSet in place.
     */
    public void setGroupDescription(String companyId, String groupId, String tool) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findGroupNode(companyId, groupId);
        ToolSet toolSet = (ToolSet)defaultMutableTreeNode.getUserObject();
        toolSet.removeTool(tool);
    }

    /**
     * Sets the roles, then refreshes the detail view only when refresh is requested and this very
     * user node is the current selection.
     */
    public void setUserField(String companyId, String userId, String roles, boolean refresh) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findUserNodeInCompany(companyId, userId);
        Account account = (Account)defaultMutableTreeNode.getUserObject();
        account.setRoles(roles);
        if (refresh) {
            DefaultMutableTreeNode defaultMutableTreeNode2;
            TreePath treePath = this.tree.getSelectionPath();
            // DefaultMutableTreeNode does not override equals, so this is an identity check
            // against the located node.
            if (treePath != null && (defaultMutableTreeNode2 = (DefaultMutableTreeNode)treePath.getLastPathComponent()) != null && defaultMutableTreeNode2.equals(defaultMutableTreeNode)) {
                this.owner.showUserInfo(account, this.toList(this.marketConn.children()));
            }
        }
    }

    /**
     * Stores a key and value pair on the account without any model event.
     */
    public void setUserCredentials(String companyId, String userId, String key, String value) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findUserNodeInCompany(companyId, userId);
        Account account = (Account)defaultMutableTreeNode.getUserObject();
        account.putProperty(key, value);
    }

    /**
     * Removes the keyed property from the account found in any group of the company.
     */
    public void setUserValue(String companyId, String userId, String key) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findUserNodeInCompany(companyId, userId);
        Account account = (Account)defaultMutableTreeNode.getUserObject();
        account.removeProperty(key);
    }

    /**
     * Options are what the portfolios label shows in valueChanged through getOptions.
     */
    public void addCompanyService(String companyId, Folio folio) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.addOption(folio);
    }

    /**
     * Removes the option stored under optionKey from the company's catalog.
     */
    public void setCompanyService(String companyId, String optionKey) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.removeOption(optionKey);
    }

    /**
     * Removes by key and then adds, so the new Folio replaces the old one.
     */
    public void replaceCompanyService(String companyId, String optionKey, Folio folio) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.removeOption(optionKey);
        catalog.addOption(folio);
    }

    /**
     * Attributes are what the customers label shows in valueChanged through getAttributes.
     */
    public void addCompanyTool(String companyId, Attribute attribute) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.addAttribute(attribute);
    }

    /**
     * Removes the attribute stored under attributeKey from the company's catalog.
     */
    public void setCompanyTool(String companyId, String attributeKey) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.removeAttribute(attributeKey);
    }

    /**
     * Removes by key and then adds the new attribute, so the new one takes its place.
     */
    public void replaceCompanyTool(String companyId, String attributeKey, Attribute attribute) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.removeAttribute(attributeKey);
        catalog.addAttribute(attribute);
    }

    /**
     * Grants are what the operators label shows in valueChanged through getAllGrants.
     */
    public void addCompanyPortfolio(String companyId, Grant grant) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.addGrant(grant);
    }

    /**
     * Grants are removed by key together with a group name.
     */
    public void setCompanyPortfolio(String companyId, String grantKey, String group) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        catalog.removeGrant(grantKey, group);
    }

    /**
     * Replaces a grant on the company's catalog, which the operators label lists.
     */
    public void replaceCompanyPortfolio(String companyId, String grantKey, Grant grant) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
        // The old grant is found by its key in the new grant's market, then replaced.
        catalog.removeGrant(grantKey, grant.getGroupName());
        catalog.addGrant(grant);
    }

    /**
     * Copies the children's user objects into a new list in child order, so callers can change the
     * list without touching the tree.
     */
    private List toList(Enumeration enumeration) {
        LinkedList<Object> linkedList = new LinkedList<Object>();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)enumeration.nextElement();
            linkedList.add(defaultMutableTreeNode.getUserObject());
        }
        return linkedList;
    }

    /**
     * Linear scan of marketConn by Application id; it returns null on no match, and callers here
     * use the result directly.
     */
    private DefaultMutableTreeNode findMarketConnectionNode(String connectionId) {
        DefaultMutableTreeNode defaultMutableTreeNode = null;
        for (int i = 0; i < this.marketConn.getChildCount(); ++i) {
            Application application;
            defaultMutableTreeNode = (DefaultMutableTreeNode)this.marketConn.getChildAt(i);
            if (!((application = (Application)defaultMutableTreeNode.getUserObject()).getId().equals(connectionId))) continue;
            return defaultMutableTreeNode;
        }
        return null;
    }

    /**
     * The companies node is found by its label under root, so it relies on the COMPANIES label
     * differing from the system-management label.
     */
    private DefaultMutableTreeNode findCompanyNode(String companyId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findChildByLabel(this.root, ResourceBundleRegistry.getString(this.toolId, "COMPANIES_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode2 = null;
        for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
            Catalog catalog;
            defaultMutableTreeNode2 = (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i);
            // The company key is the Catalog's category; for example, findCompanyNode("X") returns
            // the first child whose getCategory equals "X".
            if (!((catalog = (Catalog)defaultMutableTreeNode2.getUserObject()).getCategory().equals(companyId))) continue;
            return defaultMutableTreeNode2;
        }
        return null;
    }

    /**
     * Searches TP groups before external groups, so if both hold the same id the TP group is
     * returned.
     */
    private DefaultMutableTreeNode findGroupNode(String companyId, String groupId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        // The label lookups come before any null check, so an unknown companyId fails here.
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode3 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode4 = null;
        for (int i = 0; i < defaultMutableTreeNode2.getChildCount(); ++i) {
            ToolSet toolSet;
            defaultMutableTreeNode4 = (DefaultMutableTreeNode)defaultMutableTreeNode2.getChildAt(i);
            toolSet = (ToolSet)defaultMutableTreeNode4.getUserObject();
            if (!toolSet.getId().equals(groupId)) continue;
            return defaultMutableTreeNode4;
        }
        for (int i = 0; i < defaultMutableTreeNode3.getChildCount(); ++i) {
            ToolSet toolSet;
            defaultMutableTreeNode4 = (DefaultMutableTreeNode)defaultMutableTreeNode3.getChildAt(i);
            toolSet = (ToolSet)defaultMutableTreeNode4.getUserObject();
            if (!toolSet.getId().equals(groupId)) continue;
            return defaultMutableTreeNode4;
        }
        return null;
    }

    /**
     * Finds a user inside one specific group, using that group's Users label.
     */
    private DefaultMutableTreeNode findUserNode(String companyId, String groupId, String userId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findGroupNode(companyId, groupId);
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode3 = null;
        for (int i = 0; i < defaultMutableTreeNode2.getChildCount(); ++i) {
            Account account;
            defaultMutableTreeNode3 = (DefaultMutableTreeNode)defaultMutableTreeNode2.getChildAt(i);
            if (!((account = (Account)defaultMutableTreeNode3.getUserObject()).getId().equals(userId))) continue;
            return defaultMutableTreeNode3;
        }
        return null;
    }

    /**
     * Scans each group's Users label in TP-then-external order; this works for both kinds because
     * addGroup gives every group a Users label.
     */
    private DefaultMutableTreeNode findUserNodeInCompany(String companyId, String userId) {
        DefaultMutableTreeNode defaultMutableTreeNode = this.findCompanyNode(companyId);
        DefaultMutableTreeNode defaultMutableTreeNode2 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR"));
        DefaultMutableTreeNode defaultMutableTreeNode3 = this.findChildByLabel(defaultMutableTreeNode, ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR"));
        for (int i = 0; i < defaultMutableTreeNode2.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode4;
            DefaultMutableTreeNode defaultMutableTreeNode5 = (DefaultMutableTreeNode)defaultMutableTreeNode2.getChildAt(i);
            DefaultMutableTreeNode defaultMutableTreeNode6 = this.findChildByLabel(defaultMutableTreeNode5, ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"));
            if ((defaultMutableTreeNode4 = this.findUserNodeIn(defaultMutableTreeNode6, userId)) == null) continue;
            return defaultMutableTreeNode4;
        }
        for (int i = 0; i < defaultMutableTreeNode3.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode4;
            DefaultMutableTreeNode defaultMutableTreeNode7 = (DefaultMutableTreeNode)defaultMutableTreeNode3.getChildAt(i);
            DefaultMutableTreeNode defaultMutableTreeNode8 = this.findChildByLabel(defaultMutableTreeNode7, ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"));
            if ((defaultMutableTreeNode4 = this.findUserNodeIn(defaultMutableTreeNode8, userId)) == null) continue;
            return defaultMutableTreeNode4;
        }
        return null;
    }

    /**
     * Linear scan of one Users label node by Account id; it returns null when absent.
     */
    private DefaultMutableTreeNode findUserNodeIn(DefaultMutableTreeNode defaultMutableTreeNode, String userId) {
        DefaultMutableTreeNode defaultMutableTreeNode2 = null;
        for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
            Account account;
            defaultMutableTreeNode2 = (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i);
            if (!((account = (Account)defaultMutableTreeNode2.getUserObject()).getId().equals(userId))) continue;
            return defaultMutableTreeNode2;
        }
        return null;
    }

    /**
     * Returns the first position whose name sorts strictly after the new one; with names "Alpha"
     * and "delta", "Beta" gives 1 because "alpha" is not greater but "delta" is.
     */
    private int marketConnectionIndex(Application application) {
        for (int i = 0; i < this.marketConn.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)this.marketConn.getChildAt(i);
            Application application2 = (Application)defaultMutableTreeNode.getUserObject();
            if (application2.getName().toLowerCase().compareTo(application.getName().toLowerCase()) <= 0) continue;
            return i;
        }
        // No later name was found, so the new connection is appended at the end.
        return this.marketConn.getChildCount();
    }

    /**
     * Same rule as marketConnectionIndex but over Catalog names; an equal name gives the index
     * after the existing entry.
     */
    private int companyIndex(Catalog catalog) {
        for (int i = 0; i < this.companies.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)this.companies.getChildAt(i);
            Catalog catalog2 = (Catalog)defaultMutableTreeNode.getUserObject();
            if (catalog2.getName().toLowerCase().compareTo(catalog.getName().toLowerCase()) <= 0) continue;
            return i;
        }
        return this.companies.getChildCount();
    }

    /**
     * Orders by ToolSet id rather than name; for example, ids "g1" and "G3" with new "g2" give 1.
     */
    private int groupIndex(DefaultMutableTreeNode defaultMutableTreeNode, ToolSet toolSet) {
        for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode2 = (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i);
            ToolSet toolSet2 = (ToolSet)defaultMutableTreeNode2.getUserObject();
            if (toolSet2.getId().toLowerCase().compareTo(toolSet.getId().toLowerCase()) <= 0) continue;
            return i;
        }
        return defaultMutableTreeNode.getChildCount();
    }

    /**
     * Orders accounts by id ignoring case, with equal ids placed after the existing ones.
     */
    private int userIndex(DefaultMutableTreeNode defaultMutableTreeNode, Account account) {
        for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
            DefaultMutableTreeNode defaultMutableTreeNode2 = (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i);
            Account account2 = (Account)defaultMutableTreeNode2.getUserObject();
            if (account2.getId().toLowerCase().compareTo(account.getId().toLowerCase()) <= 0) continue;
            return i;
        }
        return defaultMutableTreeNode.getChildCount();
    }

    /**
     * Only String user objects are compared, so a Catalog, ToolSet or Account node never matches a
     * label even if its text is the same.
     */
    private DefaultMutableTreeNode findChildByLabel(DefaultMutableTreeNode defaultMutableTreeNode, String label) {
        DefaultMutableTreeNode defaultMutableTreeNode2 = null;
        for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
            String childLabel;
            defaultMutableTreeNode2 = (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i);
            // String equals is exact, so a label matches only a string fetched under the same
            // toolId and key.
            if (!(defaultMutableTreeNode2.getUserObject() instanceof String) || !(childLabel = (String)defaultMutableTreeNode2.getUserObject()).equals(label)) continue;
            return defaultMutableTreeNode2;
        }
        return null;
    }

    /**
     * Disables the owner's filter and settings, re-enables them only for the companies label, then
     * dispatches on the selected node's user object.
     */
    @Override
    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        DefaultMutableTreeNode defaultMutableTreeNode;
        this.owner.setFilterEnabled(false);
        this.owner.setSettingsEnabled(false);
        // The event's first path is used as the node whose details are shown.
        TreePath treePath = treeSelectionEvent.getPath();
        DefaultMutableTreeNode defaultMutableTreeNode2 = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        Object object = defaultMutableTreeNode2.getUserObject();
        // Label nodes are recognised by comparing their text with each bundle label in turn; the
        // first match decides.
        if (object instanceof String) {
            String label = (String)object;
            if (label.equals(ResourceBundleRegistry.getString(this.toolId, "SYS_MANAGE_NODE_DESCR"))) {
                this.owner.refreshInfo();
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "MKT_CONN_NODE_DESCR"))) {
                this.owner.showInfoEntries(this.toList(defaultMutableTreeNode2.children()));
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "COMPANIES_NODE_DESCR"))) {
                this.owner.setFilterEnabled(true);
                this.owner.setSettingsEnabled(true);
                this.owner.updateInfoList(this.toList(defaultMutableTreeNode2.children()));
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "TP_GROUPS_NODE_DESCR")) || label.equals(ResourceBundleRegistry.getString(this.toolId, "EXT_GROUPS_NODE_DESCR"))) {
                this.owner.showInfoItems(this.toList(defaultMutableTreeNode2.children()));
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "USERS_NODE_DESCR"))) {
                this.owner.showInfoRows(this.toList(defaultMutableTreeNode2.children()));
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "CUSTOMERS_NODE_DESCR"))) {
                // The customers, portfolios, operators and delegated labels are children of a
                // company, so the parent's Catalog supplies the data.
                defaultMutableTreeNode = (DefaultMutableTreeNode)treePath.getParentPath().getLastPathComponent();
                Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
                this.owner.showInfoForKey(catalog.getCategory(), catalog.getAttributes());
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "PORTFOLIOS_NODE_DESCR"))) {
                defaultMutableTreeNode = (DefaultMutableTreeNode)treePath.getParentPath().getLastPathComponent();
                Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
                this.owner.updateInfoForKey(catalog.getCategory(), catalog.getOptions());
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_NODE_DESCR"))) {
                defaultMutableTreeNode = (DefaultMutableTreeNode)treePath.getParentPath().getLastPathComponent();
                Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
                this.owner.setInfoForKey(catalog.getCategory(), catalog.getAllGrants());
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "TOOLS_NODE_DESCR"))) {
                // The Tools label sits under a group, so its parent holds the ToolSet whose tools
                // are shown.
                defaultMutableTreeNode = (DefaultMutableTreeNode)treePath.getParentPath().getLastPathComponent();
                ToolSet toolSet = (ToolSet)defaultMutableTreeNode.getUserObject();
                this.owner.showSelectedInfo(toolSet.getTools());
            } else if (label.equals(ResourceBundleRegistry.getString(this.toolId, "DELEGATED_LEIS_NODE_DESCR"))) {
                defaultMutableTreeNode = (DefaultMutableTreeNode)treePath.getParentPath().getLastPathComponent();
                Catalog catalog = (Catalog)defaultMutableTreeNode.getUserObject();
                // The delegated list is requested from the tool for the company's category each
                // time the label is selected; it is not kept in the tree.
                List list = this.owner.getTool().getDelegatedLEIs(catalog.getCategory());
                this.owner.updateInfoRows(list);
            } else {
                this.owner.refreshInfoDetails();
            }
        } else if (object instanceof Application) {
            this.owner.showMarketInfo((Application)object);
        } else if (object instanceof Catalog) {
            this.owner.showMemberInfo((Catalog)object);
        } else if (object instanceof ToolSet) {
            this.owner.showGroupInfo((ToolSet)object);
        } else if (object instanceof Account) {
            // The account view also receives every market connection, taken from marketConn in
            // name order.
            this.owner.showUserInfo((Account)object, this.toList(this.marketConn.children()));
        } else if (object instanceof ServerList) {
            this.owner.showInfoList(((ServerList)object).getSortedEntries());
        } else {
            this.owner.refreshInfoDetails();
        }
    }

    /**
     * Only shows the window; an open find frame is left as it is.
     */
    public void showFindFrame() {
        if (!this.findFrame.isVisible()) {
            this.findFrame.setVisible(true);
        }
    }

    /**
     * Starts at the root with no node, so the root's own path is neither expanded nor selected,
     * and any exception is printed and swallowed.
     */
    public void restoreTreeState() {
        try {
            this.restoreNodeState(this.tree, new TreePath(this.root), null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Post-order walk that expands each saved path and reselects the saved selection by matching
     * path text.
     */
    private void restoreNodeState(JTree jTree, TreePath treePath, DefaultMutableTreeNode defaultMutableTreeNode) {
        TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
        if (treeNode.getChildCount() >= 0) {
            Enumeration enumeration = treeNode.children();
            while (enumeration.hasMoreElements()) {
                DefaultMutableTreeNode defaultMutableTreeNode2 = (DefaultMutableTreeNode)enumeration.nextElement();
                TreePath treePath2 = treePath.pathByAddingChild(defaultMutableTreeNode2);
                this.restoreNodeState(jTree, treePath2, defaultMutableTreeNode2);
            }
        }
        // The null check skips the starting root call, while every real child passes its own node.
        if (defaultMutableTreeNode != null) {
            String string = treePath.toString();
            if (this.expandedTreeObjects.contains(string)) {
                // JTree.expandPath has no effect on a leaf path, so a saved leaf is ignored here.
                jTree.expandPath(treePath);
            }
            if (this.tmpSelectedPath != null && treePath.toString().equals(this.tmpSelectedPath.toString())) {
                jTree.scrollPathToVisible(treePath);
                // Setting the selection fires valueChanged, so the owner's display is refreshed
                // for the restored node.
                jTree.setSelectionPath(treePath);
            }
        }
    }

    /**
     * Expanding a Catalog or ToolSet node also calls AdminToolConstants.expandOrCollapseToLevel
     * with the path, true, 1 and the node's depth in the tree.
     */
    @Override
    public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
        try {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)treeExpansionEvent.getPath().getLastPathComponent();
            Object object = defaultMutableTreeNode.getUserObject();
            // Null user objects, such as the root's, end the handler early.
            if (object == null) {
                return;
            }
            if (object instanceof Catalog) {
                TreePath treePath = treeExpansionEvent.getPath();
                AdminToolConstants.expandOrCollapseToLevel(this.tree, treePath, true, 1, defaultMutableTreeNode.getLevel());
            } else if (object instanceof ToolSet) {
                TreePath treePath = treeExpansionEvent.getPath();
                AdminToolConstants.expandOrCollapseToLevel(this.tree, treePath, true, 1, defaultMutableTreeNode.getLevel());
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Collapse needs no cascade, so this listener method is intentionally empty.
     */
    @Override
    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
    }

    /**
     * A reload from the root makes the JTree drop expansion state; resetTree saves that state
     * before its own reload, but this method does not.
     */
    public void refresh() {
        ((DefaultTreeModel)this.tree.getModel()).reload();
    }
}
