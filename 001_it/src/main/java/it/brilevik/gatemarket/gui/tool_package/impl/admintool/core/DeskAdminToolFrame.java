/*
 * A Swing frame for a desk administration tool: a tree panel in the left half of a split pane, an
 * info panel in the right half, and a toolbar above them with the tree's three navigation controls
 * plus refresh and find buttons. Public methods forward tree changes to the tree panel and detail
 * views to the info panel, and send server-side requests to the owning DeskAdminTool. Edit methods
 * disable the frame, then build and show a dialog. Replies from the tool arrive as delimited
 * strings or plain values; the on… handlers parse them where needed and run a runnable on the
 * Swing event dispatch thread, at once or through invokeLater. Trader group rows are kept in a
 * shared map across onTraderGroup calls until the last row arrives.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.DeskAdminTool;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation.ServiceAllocDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools.EnvironmentTabsDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.MarketConnectionDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.UserEditDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.UserFoliosDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.UserOperatorsDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.UserScopeDialog;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import unnamed.CustomerDialog;
import unnamed.CustomerDialog2;
import unnamed.CounterpartiesDialog;
import unnamed.CustomerListDialog;
import unnamed.DsConnDialog;
import unnamed.DsServerDialog;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.EditDialog2;
import unnamed.ServiceAllocation;
import unnamed.Folio;
import unnamed.FolioDialog;
import unnamed.DeskGroupDialog;
import unnamed.Market;
import unnamed.MarketTraderGroupsDialog;
import unnamed.Member2;
import unnamed.MemberContextDialog;
import unnamed.DeskMemberDialog;
import unnamed.ResourceBundleRegistry;
import unnamed.NoGlobalCancellationDialog;
import unnamed.Operator;
import unnamed.Segment2;
import unnamed.Server;
import unnamed.ServerSelectionDialog;
import unnamed.TraderGroup;
import unnamed.TraderGroup2;
import unnamed.TrxConnDialog;
import unnamed.TrxServerDialog;
import unnamed.ToolSettings;
import it.brilevik.trsp.TrspEvent;
import unnamed.User;
import unnamed.Customer;

/**
 * The frame owns the tree and info panels for its whole life. The dialogs it opens are given this
 * frame, and events coming back from the tool reach the panels through its methods.
 */
public class DeskAdminToolFrame extends ToolFrame{
	
	/**
	 * The owning tool. Inquiries, stores and recovery requests are forwarded to it.
	 */
	DeskAdminTool tool ;
	/**
	 * Read from the tool unit at construction. It is the namespace for every icon and text lookup
	 * in ResourceLoader and ResourceBundleRegistry.
	 */
	private String toolId ;
	private ImageIcon toolLogo ;
	private JToolBar toolBar ;
	private HoverActionButton refreshButton ;
	private HoverActionButton findInTree ;
	TreePanel treePanel ;
	DeskInfoPanel infoPanel ;

	private JSplitPane splitPane ;
	/**
	 * Each dialog field holds the dialog of its kind opened last. The open methods build a new
	 * dialog per call and overwrite the field, except for the customer list and member market
	 * contexts dialogs, which are reused.
	 */
	private DeskMemberDialog memberDialog ;
	private DeskGroupDialog groupDialog ;
	private UserEditDialog userDialog ;
	private TrxConnDialog trxConnDialog ;
	private DsConnDialog dsConnDialog ;
	private DsServerDialog dsServerDialog ;
	private TrxServerDialog trxServerDialog ;
	private UserFoliosDialog foliosDialog ;
	private EnvironmentTabsDialog toolsDialog ;
	private UserOperatorsDialog opsDialog ;
	private UserScopeDialog scopeDialog ;
	private ServiceAllocDialog serviceAllocDialog ;
	private MarketConnectionDialog mktConnDialog ;
	private FolioDialog portfolioDialog ;	
	/**
	 * Created lazily by manageCustomers and then reused. The customer update methods touch it only
	 * when it exists, so before the first manageCustomers call their dialog step is skipped.
	 */
	private CustomerListDialog customerListDialog ;
	private EditDialog2 operatorDialog ;
	MarketTraderGroupsDialog traderGroupsDialog ;
	/**
	 * Parsed trader groups, keyed by segment key, with a list of TraderGroup per key.
	 * parseTraderGroup fills it row by row and onTraderGroup empties it on the last row. Because
	 * it is a TreeMap, segments come out in ascending key order.
	 */
	private final Map traderGroupsBySegment = new java.util.TreeMap() ;
	Map trGroupsBySegment ;
	CounterpartiesDialog counterpartiesDialog ;
	NoGlobalCancellationDialog noGlobalCancellationInstrGroupsDialog ;	
	private CustomerDialog2 customerDialog ;
	private CustomerDialog associateCustomerParentDialog ;
	
	/**
	 * Built on the first manageMemberMarketContexts call and reused afterwards.
	 */
	MemberContextDialog manageMemberMarketContextsDlg;
	ServerSelectionDialog memberMarketsAvailableServers;
		
	private HoverActionButton upButton;
	
	/**
	 * The tool must be non-null and carry a tool unit, because toolId is read from it before any
	 * component or lookup below.
	 */
	public DeskAdminToolFrame(String title, DeskAdminTool tool ){
		super();
		createStatusBar() ;
		setTitle(title);
		this.tool = tool ;
		toolId = this.tool.getToolUnit().getToolId() ;
		this.toolLogo = Constants.DEFAULT_TOOL_LOGO ;
		
		// The info panel is given the tree panel, so the tree has to be built first.
		treePanel = new TreePanel(this);
		infoPanel = new DeskInfoPanel(this,treePanel);
		
		splitPane = new JSplitPane();
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(infoPanel);		
		
		// The toolbar's first three controls come from the tree panel. A separator follows, then
		// the refresh and find buttons.
		toolBar = new JToolBar();
		toolBar.add(treePanel.getNavigationFirst()) ;
		toolBar.add(treePanel.getNavigationSecond()) ;
		toolBar.add(treePanel.getNavigationThird()) ;
		toolBar.addSeparator() ;
		
		// The icon and tooltip are looked up under toolId. The icon result is cast to ImageIcon,
		// so a resource of another type fails here with a ClassCastException.
		refreshButton = new HoverActionButton((ImageIcon)ResourceLoader.getProperty(toolId,"gif_REFRESH") );
		refreshButton.setToolTipText(ResourceBundleRegistry.getString(toolId,"REFRESH_BUTTON_TOOLTIP"));
		refreshButton.addActionListener(	new RefreshListener(this));
		toolBar.add( refreshButton ) ;
		
		findInTree = new HoverActionButton((ImageIcon)ResourceLoader.getProperty(toolId,"gif_FIND") );
		findInTree.setToolTipText(ResourceBundleRegistry.getString(toolId,"FIND_IN_TREE_BUTTON_TOOLTIP"));
		// One FindListener instance serves both the button and the keyboard shortcut below, so
		// both start the same search.
		FindListener findL = new FindListener(this);
		findInTree.addActionListener(findL);
		toolBar.add( findInTree ) ;
		
		// Alt+F3 triggers the find listener on key release (the true argument).
		// WHEN_IN_FOCUSED_WINDOW makes it fire whichever component in the window has focus.
		Container c = this.getContentPane() ;
		((JComponent)c).registerKeyboardAction(findL, KeyStroke.getKeyStroke( KeyEvent.VK_F3,InputEvent.ALT_MASK,true), JComponent.WHEN_IN_FOCUSED_WINDOW ) ;
		// The toolbar goes at the top and the split pane fills the rest.
		c.setLayout(new BorderLayout()) ;
		c.add(toolBar,BorderLayout.PAGE_START ) ;
		c.add(splitPane,BorderLayout.CENTER) ;
		
	}
	
	/**
	 * The divider is set to 30 percent after the frame is shown, because a proportional location
	 * is computed from the split pane's current size. For example, a pane about 1000 pixels wide
	 * puts the divider near 300.
	 */
	@Override
	public void setVisible(boolean b){
		super.setVisible(b) ;
		splitPane.setDividerLocation(.3);
	}
	
	/**
	 * The tree is refreshed first, then the owner view is updated from it.
	 */
	public void refreshTrees(){
		treePanel.refreshTree() ;
		treePanel.updateOwnerView() ;
	}
	
	/**
	 * Turns off only the two panels, not the frame, while the dialog openers disable the whole
	 * frame. disableAndForward calls this and enablePanels reverses it.
	 */
	public void disablePanels(){
		treePanel.setEnabled(false) ;
		infoPanel.setEnabled(false) ;
	}
	
	public void enablePanels(){
		treePanel.setEnabled(true) ;
		infoPanel.setEnabled(true) ;
	}
	
	public Icon getToolLogo() {
		return toolLogo ;
	}
	
	public DeskAdminTool getTool(){ return tool ; }
	public ToolIdentifier getToolIdentifier(){ return tool.getToolUnit() ; }

	/**
	 * The lookups below read straight from the tree panel's model. refreshInfo hands this list of
	 * service connections to the info panel.
	 */
	public List getMarkets(){
		return treePanel.getServiceConnections() ;
	}
	
	/**
	 * Returns the tree panel's market connections. showUserDetails callers pass this list along
	 * with the user.
	 */
	public List getSelectedItems(){ 
		return treePanel.getMarketConnections() ;
	}
	
	public Market getMarket(String marketKey){
		return treePanel.getMarketConnection(marketKey) ;
	}	
	
	/**
	 * The root nodes are the tree panel's companies, and showToolAccounts iterates them as Member2
	 * objects.
	 */
	public List getRootNodes(){
		return treePanel.getCompanies() ;
	}	
	
	public Member2 getMember(String memberKey){
		return treePanel.getMember(memberKey) ;
	}

	public TraderGroup2 getGroup(String memberKey, String userGroupKey){
		return treePanel.getTraderGroup(memberKey, userGroupKey) ;
	}
	
	/**
	 * Returns the tree panel's group set for the member key.
	 */
	public Set getFolioSet(String memberKey){
		return treePanel.getGroupSet(memberKey) ;
	}
	
	public List getUsersOf(String userGroupKey){
		return treePanel.getExtGroupUsers(userGroupKey) ;
	}
		
	/**
	 * Returns the tree panel's tp group users for the member key.
	 */
	public List getPortfolios(String memberKey){
		return treePanel.getTpGroupUsers(memberKey) ;
	}	
	
	public User getUser(String memberKey,String userKey){
		return treePanel.getUser(memberKey, userKey) ;
	}
	
	/**
	 * The dialog openers share one sequence: disable the frame, build the dialog with a localized
	 * title looked up under toolId, center it on the frame, then show it. The frame is not
	 * re-enabled in these methods.
	 */
	public void editServiceAllocation(List itemList){
		this.setEnabled(false) ;
		serviceAllocDialog = new ServiceAllocDialog(this, ResourceBundleRegistry.getString(toolId,"SRVALLOC_DIAL_MODIFY_TITLE"), itemList);
		serviceAllocDialog.setLocationRelativeTo(this);
		serviceAllocDialog.setVisible(true);		
	}	
	
	public void editTrxServer(Market aConnx){
		this.setEnabled(false) ;
		trxServerDialog = new TrxServerDialog(this, ResourceBundleRegistry.getString(toolId,"TRXSRV_MODIFY_TITLE"),aConnx);
		trxServerDialog.setLocationRelativeTo(this);
		trxServerDialog.setVisible(true);		
	}	
	
	public void editDsServer(Market aConnx){
		this.setEnabled(false) ;
		dsServerDialog = new DsServerDialog(this, ResourceBundleRegistry.getString(toolId,"DSSRV_MODIFY_TITLE"),aConnx);
		dsServerDialog.setLocationRelativeTo(this);
		dsServerDialog.setVisible(true);		
	}		
	
	
	/**
	 * Adding and editing share the member dialog class. The two-argument constructor is the add
	 * form and the one taking a Member2 edits that member.
	 */
	public void addMember(){
		this.setEnabled(false) ;
		memberDialog = new DeskMemberDialog(this, ResourceBundleRegistry.getString(toolId,"MEMBER_ADD_TITLE")) ;
		memberDialog.setLocationRelativeTo(this);
		memberDialog.setVisible(true);
	}

	public void editMember(Member2 member2 ){
		this.setEnabled(false) ;
		memberDialog = new DeskMemberDialog(this, ResourceBundleRegistry.getString(toolId,"MEMBER_MODIFY_TITLE"), member2) ;
		memberDialog.setLocationRelativeTo(this);
		memberDialog.setVisible(true);
	}

	
	/**
	 * singleGroup is passed unchanged to the group dialog, together with the member key the new
	 * group belongs to.
	 */
	public void addGroup(String memberKey, boolean singleGroup){
		this.setEnabled(false) ;
		groupDialog = new DeskGroupDialog(this, ResourceBundleRegistry.getString(toolId,"GROUP_ADD_TITLE"), memberKey, singleGroup) ;
		groupDialog.setLocationRelativeTo(this);
		groupDialog.setVisible(true);		
	}
	
	public void editTraderGroup(TraderGroup2 traderGroup2){
		this.setEnabled(false) ;
		groupDialog = new DeskGroupDialog(this, ResourceBundleRegistry.getString(toolId,"GROUP_MODIFY_TITLE"), traderGroup2) ;
		groupDialog.setLocationRelativeTo(this);
		groupDialog.setVisible(true);			
	}
	
	/**
	 * The dialog receives the tool's full tool list plus the market, group and tool folio. The tab
	 * named by indexTitle is selected before the dialog is shown, so it opens on that tab.
	 */
	public void editTools(String marketKey, String userGroupKey, List toolFolio, String indexTitle){
		this.setEnabled(false) ;
		String title = ResourceBundleRegistry.getString(toolId,"TOOLS_MODIFY_TITLE") ;
		toolsDialog = new EnvironmentTabsDialog(this, title, getTool().getToolList(), marketKey, userGroupKey, toolFolio) ;		
		toolsDialog.selectTab(indexTitle);
		toolsDialog.setLocationRelativeTo(this);
		toolsDialog.setVisible(true);
	}
	
	/**
	 * context is passed to the user dialog alongside the market and group keys of the new user.
	 */
	public void addUser(String marketKey, String context, String userGroupKey){
		this.setEnabled(false) ;
		userDialog = new UserEditDialog(this, ResourceBundleRegistry.getString(toolId,"USER_ADD_TITLE"), marketKey, context, userGroupKey) ;
		userDialog.setLocationRelativeTo(this);
		userDialog.setVisible(true);
	}
	
	public void editUser(User user){
		this.setEnabled(false) ;
		userDialog = new UserEditDialog(this, ResourceBundleRegistry.getString(toolId,"USER_MODIFY_TITLE"), user) ;
		userDialog.setLocationRelativeTo(this);
		userDialog.setVisible(true);
	}
	
	public void editFolios(Member2 aMember2, User aUser){
		this.setEnabled(false) ;
		foliosDialog = new UserFoliosDialog(this, ResourceBundleRegistry.getString(toolId,"USRFOLIOS_MODIFY_TITLE"), aMember2, aUser ) ;
		foliosDialog.setLocationRelativeTo(this);
		foliosDialog.setVisible(true);
	}	
	
	
	/************************************************************************
	 * Opens the dialog that edits the user's scope.
	 ***********************************************************************/
	public void editUserScope(List userGroupList, Set userScope, User user){
		this.setEnabled(false) ;
		scopeDialog = new UserScopeDialog(this, ResourceBundleRegistry.getString(toolId,"SCOPE_CHANGE_TITLE"), userGroupList, userScope,user) ;
		scopeDialog.setLocationRelativeTo(this);
		scopeDialog.setVisible(true);
	}

	/**
	 * If building or showing the operators dialog throws, the stack trace is printed and the frame
	 * is enabled again, so the window is not left disabled. editTrxConn follows the same pattern.
	 */
	public void editOperators(Member2 aMember2, User aUser){
		this.setEnabled(false) ;
		try{
			opsDialog = new UserOperatorsDialog(this, ResourceBundleRegistry.getString(toolId,"OPERATORS_MODIFY_TITLE"), aMember2, aUser ) ;
			opsDialog.setLocationRelativeTo(this);
			opsDialog.setVisible(true);			
		}catch(Exception e){
			e.printStackTrace();
			this.setEnabled(true) ;
		}
	}	
	
	/**
	 * The Market is resolved from the tree panel by marketKey inside the try, so a failure there
	 * is caught with the rest.
	 */
	public void editTrxConn(String marketKey, String trxConnxKey){
		this.setEnabled(false) ;
		try{
			trxConnDialog = new TrxConnDialog(this, ResourceBundleRegistry.getString(toolId,"CONN_MODIFY_TITLE"), treePanel.getMarketConnection(marketKey), trxConnxKey ) ;
			trxConnDialog.setLocationRelativeTo(this);
			trxConnDialog.setVisible(true);			
		}catch(Exception e){
			e.printStackTrace();
			this.setEnabled(true) ;
		}
	}		
	
	/**
	 * The market is resolved from the tree panel by marketKey and handed to the data connection
	 * dialog together with the connection key.
	 */
	public void editDsConn(String marketKey, String dsConnKey){
		this.setEnabled(false) ;
		String title = ResourceBundleRegistry.getString(toolId,"DSCONN_MODIFY_TITLE") ;
		dsConnDialog = new DsConnDialog(this, title, treePanel.getMarketConnection(marketKey), dsConnKey) ;
		dsConnDialog.setLocationRelativeTo(this);
		dsConnDialog.setVisible(true);
	}
	
	public void editMktConnections(List marketConnections, User user){
		this.setEnabled(false) ;
		mktConnDialog = new MarketConnectionDialog(this, ResourceBundleRegistry.getString(toolId,"MKTCONN_MODIFY_TITLE"), marketConnections, user ) ;
		mktConnDialog.setLocationRelativeTo(this);
		mktConnDialog.setVisible(true);		
	}
	
	/**
	 * The copy is done by the tool; the frame opens no dialog and does not disable itself.
	 */
	public void copyUser(User from, User to, String userKey ){
		getTool().copyUser(from,to,userKey) ;
	}
	
	/**
	 * The folio dialog is keyed by member, and the edit form below also receives the Folio.
	 */
	public void addFolio(String memberKey){
		this.setEnabled(false) ;
		portfolioDialog = new FolioDialog(this, ResourceBundleRegistry.getString(toolId,"FOLIO_ADD_TITLE"), memberKey) ;
		portfolioDialog.setLocationRelativeTo(this);
		portfolioDialog.setVisible(true);
	}
	
	public void editFolio(String memberKey, Folio folio){
		this.setEnabled(false) ;
		portfolioDialog = new FolioDialog(this, ResourceBundleRegistry.getString(toolId,"FOLIO_MODIFY_TITLE"), memberKey, folio) ;
		portfolioDialog.setLocationRelativeTo(this);
		portfolioDialog.setVisible(true);
	}

	public void addCustomer(String memberKey){
		this.setEnabled(false) ;
		customerDialog = new CustomerDialog2(this, ResourceBundleRegistry.getString(toolId,"CUSTOMER_ADD_TITLE"), memberKey) ;
		customerDialog.setLocationRelativeTo(this);
		customerDialog.setVisible(true);
	}	
	
	/**
	 * Each key in customers is resolved against the member, and keys with no matching customer are
	 * skipped. The matches are sorted with Collections.sort, so Customer's natural ordering
	 * decides the order. The dialog gets this selection and the member's full customer list.
	 * memberKey must resolve to a member, because getMember's result is used without a check.
	 */
	public void associateCustomerParent(String memberKey,  List customers){
		this.setEnabled(false) ;
		Member2 member2 = getMember(memberKey) ;
		List list = new ArrayList() ;
		for(Iterator it = customers.iterator(); it.hasNext();){
			String next = (String)it.next() ;
			Customer customer = member2.getCustomer(next) ;
			// For example, keys C2, X and C1 with X unknown give a two-customer list; X is
			// dropped.
			if( customer != null ) list.add(customer) ;
		}
		Collections.sort(list);
		associateCustomerParentDialog = new CustomerDialog(this, ResourceBundleRegistry.getString(toolId,"MANAGE_CUSTOMER_PARENT_TITLE"), memberKey, list, member2.getCustomers()) ;
		associateCustomerParentDialog.setLocationRelativeTo(this);
		associateCustomerParentDialog.setVisible(true);
	}		
	
	public void editCustomer(String memberKey, Customer customer){
		this.setEnabled(false) ;
		customerDialog = new CustomerDialog2(this, ResourceBundleRegistry.getString(toolId,"CUSTOMER_MODIFY_TITLE"), memberKey, customer) ;
		customerDialog.setLocationRelativeTo(this);
		customerDialog.setVisible(true);
	}
	 
	/**
	 * The list dialog is created once and refilled on each call through setCustomers. The title
	 * suffix is the most specific key given: memberKey wins over userGroupKey, which wins over
	 * marketKey. For example, marketKey M, userGroupKey G and memberKey null give the suffix G;
	 * adding memberKey F makes it F.
	 */
	public void manageCustomers(String marketKey, String memberKey, String userGroupKey, List marketMembers, List customers){
		this.setEnabled(false) ;
		if( customerListDialog == null ) customerListDialog = new CustomerListDialog(this) ;
		String context = marketKey ;
		if( userGroupKey != null ) context = userGroupKey ;
		if( memberKey != null ) context = memberKey ;
		customerListDialog.setCustomers( ResourceBundleRegistry.getString(toolId,"CUSTOMER_MANAGE_TITLE")+" "+context, marketKey, memberKey, userGroupKey, marketMembers, customers) ;
		customerListDialog.setLocationRelativeTo(this);
		customerListDialog.setVisible(true);
	}

	

	/**
	 * EditDialog2 serves both adding and editing an operator; the edit form also takes the
	 * Operator.
	 */
	public void addOperator(String memberKey){
		this.setEnabled(false) ;
		operatorDialog = new EditDialog2(this, ResourceBundleRegistry.getString(toolId,"OPERATOR_ADD_TITLE"), memberKey) ;
		operatorDialog.setLocationRelativeTo(this);
		operatorDialog.setVisible(true);
	}
	
	public void editOperator(String memberKey, Operator operator){
		this.setEnabled(false) ;
		operatorDialog = new EditDialog2(this, ResourceBundleRegistry.getString(toolId,"OPERATOR_MODIFY_TITLE"), memberKey, operator) ;
		operatorDialog.setLocationRelativeTo(this);
		operatorDialog.setVisible(true);
	}
	
	/**
	 * The tree actions below are delegated one to one to the tree panel, several to tree panel
	 * methods of other names. This one selects the service allocation node.
	 */
	public void expandNodes(){
		treePanel.selectServiceAlloc() ;
	}
	
	public void collapseNodes(){
		treePanel.selectMarketConn();  
	}

	public void selectNode(String marketKey){
		treePanel.selectMarketConnection(marketKey);  
	}	
	
	public void selectTpGroups(Member2 member2){
		treePanel.selectTpGroups(member2);  
	}	
	
	public void selectMemberMarketConn(Member2 member2){
		treePanel.selectMemberMarketConn(member2);  
	}		

	public void selectExtGroups(Member2 member2){
		treePanel.selectExtGroups(member2);  
	}	
	
	public void selectCustomers(Member2 member2){
		treePanel.selectCustomers(member2);  
	}	

	public void selectPortfolios(Member2 member2){
		treePanel.selectPortfolios(member2);  
	}	
	
	public void selectOperators(Member2 member2){
		treePanel.selectOperators(member2);  
	}

	public void selectTools(TraderGroup2 traderGroup2){
		treePanel.selectTools(traderGroup2);  
	}

	public void selectUsers(TraderGroup2 traderGroup2){
		treePanel.selectUsers(traderGroup2);  
	}

	public void selectUser(String userId){
		treePanel.selectUser(userId);
	}
	
	/**
	 * collapseTree selects the available servers, expandTree the timetable and resetTree the
	 * counterparties in the tree panel.
	 */
	public void collapseTree(){
		treePanel.selectAvailableServers();
	}
	
	public void expandTree(){
		treePanel.selectTimeTable() ;
	}	
	
	public void resetTree(){
		treePanel.selectCounterparties();
	}
	
	public void addServiceConnection(ServiceAllocation server){
		treePanel.addServiceConnection(server);
	}

	/**
	 * The tree's service connection is updated first. The info panel is then reloaded with the
	 * service connection list from getMarkets, so it shows the change.
	 */
	public void refreshInfo(String marketKey_, String memberKey_, String userGroupKey_, String userKey_){
		treePanel.updateServiceConnection( marketKey_,  memberKey_, userGroupKey_, userKey_);
		infoPanel.setInfoItems(getMarkets());
	}

	public void addMarketConnection(Market mktConnector){
		treePanel.addMarketConnection(mktConnector);		
	}	
	
	/**
	 * Sets the subtitle of the tree node for userKey to txtTime. updateMktMember uses the same
	 * call and also refreshes the market info.
	 */
	public void updateTreeNode(String userKey, String txtTime){
		treePanel.setMarketSubtitle(userKey,txtTime);
	}

	/**
	 * After the tree update, the info panel shows the market fetched again from the tree, so it
	 * reflects the new settings.
	 */
	public void updateMarketNode(String marketKey, String memberKey, String userGroupKey){
		treePanel.updateMarketSetting(marketKey,memberKey, userGroupKey);
		infoPanel.showMarketInfo(getMarket(marketKey));
	}	
	
	
	public void updateLink(String userKey, String message){
		treePanel.setFolioGroup(userKey,message)  ;		
	}
	
	/**
	 * Adding applies the settings to the market in the tree. Removing goes through the tree
	 * panel's setMarketSubtitle overload that takes ToolSettings.
	 */
	public void addToolSettings(ToolSettings toolSettings){
		treePanel.applyMarketSettings(toolSettings)  ;
	}
	
	public void removeToolSettings(ToolSettings toolSettings){
		treePanel.setMarketSubtitle(toolSettings)  ;
	}	
	
	/**
	 * userKey serves both as the tree node key and as the market key for the info panel refresh.
	 */
	public void updateMktMember(String userKey, String text){
		treePanel.setMarketSubtitle(userKey,text) ;
		infoPanel.showMarketInfo(getMarket(userKey));
	}

	/********************************************************************
	 * Add to data tree a new entry 
	 * @param server The new server to be added
	 */
	public void addServer(Server server){
		treePanel.addServer(server) ;
	}
	
	/**
	 * The tree entry for folioKey under marketKey is removed, then that market's info is shown
	 * again.
	 */
	public void updateFolio(String marketKey, String folioKey){
		treePanel.removeServerEntry(marketKey, folioKey) ;
		infoPanel.showMarketInfo(getMarket(marketKey));
	}
	
	/**
	 * All firm and segment details go to the tree panel in one call, after which the info panel
	 * reloads the market.
	 */
	public void addMarketMember(String marketKey, String firmKey, String segmentGroupKey, String segmentGroupName
			, String segmentKey, String segmentName, String userKey, String text ){
		treePanel.updateServerSettings( marketKey,  firmKey,  segmentGroupKey,  segmentGroupName
				, segmentKey,  segmentName,  userKey,   text );
		infoPanel.showMarketInfo(getMarket(marketKey));
	}
	
	public void removeServer(Server server){
		treePanel.updateServerOwner(server) ;
	}
	
	/**
	 * Removes the customerKey entry under the market in the tree and shows the market's info
	 * again.
	 */
	public void updateCustomer(String marketKey, String  customerKey){
		treePanel.removeServer(marketKey, customerKey) ;
		infoPanel.showMarketInfo(getMarket(marketKey));
	}	
	
	public void updateUserGroup(String marketKey, String firmKey, String counterpartGroupKey, String groupName, String counterpartKey){
		treePanel.updateTradingServer( marketKey,  firmKey,  counterpartGroupKey,  groupName,  counterpartKey ) ;
		infoPanel.showMarketInfo(getMarket(marketKey));
	}
	
	/**************************************************************
	 * Update of a Service Entry definition.
	 * @param server
	 */
	public void updateServer(Server server){ 
		treePanel.updateServer(server) ;
	}
	
	public void updateMemberStatus(Member2 member, boolean visible){ 
		treePanel.updateMember(member, visible) ;
	}	
	
	/**
	 * Removes the member from the tree panel.
	 */
	public void expandMember(String memberKey){ 
		treePanel.removeMember(memberKey);
	}		
	
	public void updateMemberTree(String memberKey, Member2 member2){ 
		treePanel.updateMemberTree(memberKey, member2) ;
	}	
	
	/**
	 * removeAccount and deleteFolio both go through the tree panel's moveUser, with the group key
	 * or the target key as the second argument.
	 */
	public void removeAccount(String memberKey, String groupKey, String userKey){
		treePanel.moveUser(memberKey, groupKey, userKey) ;
	}

	public void updateTraderGroupStatus(TraderGroup2 traderGroup2, boolean visible){ 
		treePanel.updateTraderGroup(traderGroup2, visible) ;
	}	
	
	public void updateOperatorScope(String memberKey, String operatorKey){ 
		treePanel.removeTraderGroup(memberKey, operatorKey) ;
	}	
	
	public void updateUserEntry(String memberKey, String groupKey, String userKey, String context){ 
		treePanel.updateUserEntry(memberKey, groupKey, userKey, context) ;
	}	
	
	public void updateUserStatus(User user, boolean visible){ 
		treePanel.updateUser(user, visible) ;
	}	

	public void deleteFolio(String memberKey, String targetKey, String folioKey){ 
		treePanel.moveUser(memberKey, targetKey, folioKey) ;
	}
	
	/**
	 * The user is pasted back into the tree panel before the scope dialog, if any, is reset.
	 */
	public void removeScope(String userKey){ 
		treePanel.pasteUser( userKey );
		// The scope dialog exists once a user's scope was edited.
		if (scopeDialog != null)
			scopeDialog.reset() ;
	}	
	

	/**
	 * All eleven values go to the tree panel as given; rowContent and delimiter are passed
	 * unsplit.
	 */
	public void updateUserAccount(String memberKey, String groupKey, String userKey
			, String groupName, String userName, String userAccountKey
			, String segmentKey, String segmentName, String rowContent, String delimiter, String context){ 
		treePanel.updateUserAccount(memberKey, groupKey, userKey
				, groupName, userName, userAccountKey
				, segmentKey, segmentName, rowContent, delimiter, context
		);
	}	
	
	public void updateMemberFirm(String memberKey, String userGroupKey, String tableId, boolean visible){
		treePanel.updateMemberFirm(memberKey, userGroupKey, tableId, visible);
	}	
	
	public void updateGroupMembers(String marketKey, String memberKey, List reportedRow, List allowedTraderGroups){
		treePanel.updateGroupMembers( marketKey,  memberKey,  reportedRow, allowedTraderGroups);
	}	

	/**
	 * flush decides whether the info panel's user details are redrawn. The user is looked up with
	 * marketKey and aMember as its two keys, and the detail view also gets the market connections.
	 */
	public void updateFolioOwner(String marketKey, String aMember, String folioKey, String userKey, boolean flush){
		treePanel.setUserAccount( marketKey,  aMember,  folioKey, userKey);
		if( flush ) infoPanel.showUserDetails(getUser(marketKey, aMember), getSelectedItems());
	}		
	
	/**
	 * The same tree update as updateFolioOwner with a null user key, followed by a redraw of the
	 * user details every time.
	 */
	public void updateUserFolios(String marketKey, String memberKey, String userKey){
		treePanel.setUserAccount( marketKey,  memberKey,  userKey, null);
		infoPanel.showUserDetails(getUser(marketKey, memberKey), getSelectedItems());
	}
	
	public void addSegment(Segment2 segment2){
		treePanel.addSegment(segment2);
	}
	
	/**
	 * Unlike addSegment, this also shows the accounts of the segment's group. The segment's member
	 * and group keys must name an existing group, because getGroup's result is used without a
	 * check.
	 */
	public void updateSegment(Segment2 segment2){
		treePanel.addSegment(segment2);
		infoPanel.showAccountList(getGroup(segment2.getMemberKey(),segment2.getGroupKey()).getAccounts()) ;
	}	
	
	/**
	 * After the tree update, the account list is read from getGroup with marketKey and memberKey
	 * as its two keys.
	 */
	public void updateOperatorFirm(String marketKey, String memberKey, String userGroupKey, String groupName){
		treePanel.updateOperatorFirm(marketKey, memberKey, userGroupKey, groupName);
		infoPanel.showAccountList( getGroup(marketKey, memberKey).getAccounts() );
	}	
	
	/**
	 * The folio list is read from the member after the tree update, so the info panel shows the
	 * member's folios as they are after the change.
	 */
	public void updateFolioPortfolio(String memberKey, Folio folio){
		treePanel.addFolio( memberKey , folio);
		infoPanel.showFolioList(memberKey, getMember(memberKey).getFolios());
	}	
	
	public void updateTraderGroup(String memberKey, String userGroupKey ){
		treePanel.updateTraderGroup(memberKey,userGroupKey);
		infoPanel.showFolioList(memberKey, getMember(memberKey).getFolios());
	}	
	
	public void updateFolioPortfolioByName(String memberKey, String userGroupKey, Folio folio){
		treePanel.updateFolioPortfolioByName(memberKey,userGroupKey, folio);
		infoPanel.showFolioList(memberKey, getMember(memberKey).getFolios());
	}
	
	
	/**
	 * The parent key is stored as the comment of the most specific object named. A non-empty
	 * userKey picks the user; otherwise a non-empty userGroupKey picks the trader group; otherwise
	 * the member itself is used. Null and empty keys count the same. For example, userGroupKey G1
	 * and userKey "" set the comment on group G1 of memberKey. The object looked up must exist,
	 * because it is used without a null check.
	 */
	public void updateCustomerParent(String memberKey, String userGroupKey, String userKey, String parentKey, boolean flush){

		if( (userGroupKey != null && !userGroupKey.equals("")) || ( userKey != null && !userKey.equals("")) ){
			if( userKey != null && !userKey.equals("")){
				User customer = getUser(memberKey, userKey) ;
				customer.setComment( parentKey);
			}else{
				TraderGroup2 customer = getGroup(memberKey, userGroupKey) ;
				customer.setComment( parentKey);
			}
		}else{
			Member2 customer = getMember(memberKey) ;
			customer.setComment( parentKey);
		}
		
		// The list dialog is refreshed only when it is already open and flush is set.
		if( flush && customerListDialog != null ){
			customerListDialog.refresh();
		}
	}
	
	/**
	 * Removes the customer only from the list dialog; the tree and info panel stay as they are.
	 * removeCustomerFromList below does the same.
	 */
	public void removeCustomer(String customerKey){
		if( customerListDialog != null ){ 
			customerListDialog.removeCustomerItem( customerKey) ;
		}
	}

	
	
	/**
	 * The customer is added to the tree first, then passed to the list dialog if it exists, with
	 * refreshListDialog as that dialog's refresh flag. With reloadInfo, a new info inquiry goes to
	 * the tool for an owner chosen by which keys are null: both null picks the member, only
	 * userKey null picks the trader group, otherwise the user. All three are looked up by
	 * marketKey, and empty strings count as given keys here. The customer list is redrawn last in
	 * every case.
	 */
	public void updateCustomerLink(String memberKey, Customer customer, String marketKey, String userGroupKey, String userKey, boolean refreshListDialog , boolean reloadInfo ){
		treePanel.addCustomer(memberKey, customer);
		if( customerListDialog != null ) { 
			customerListDialog.updateCustomer( customer, marketKey, userGroupKey, userKey, refreshListDialog) ;
		}
		
		if( reloadInfo ){
			if( userGroupKey ==null && userKey==null ){
				tool.inquireObjectInfo(getMember(marketKey)) ;
			}else if(userKey==null ){
				tool.inquireObjectInfo(getGroup(marketKey, userGroupKey)) ;
			}else{
				tool.inquireObjectInfo(getUser(marketKey, userKey)) ;
			}
		}
		infoPanel.showCustomerList(memberKey, getMember(memberKey).getCustomers());
	}
	
	public void removeCustomerFromList(String customerKey){
		if( customerListDialog != null ){ 
			customerListDialog.removeCustomerItem( customerKey) ;
		}
	}	
	
	/**
	 * Removes the customer from the tree, asks the list dialog, if any, to update its row for the
	 * key, then redraws the member's customers.
	 */
	public void updateCustomerAccount(String memberKey, String customerKey){
		treePanel.removeCustomer(memberKey, customerKey);
		if( customerListDialog != null ) { 
			customerListDialog.updateCustomerItem( customerKey) ;
		}
		infoPanel.showCustomerList(memberKey, getMember(memberKey).getCustomers());
	}	

	/**
	 * The customer given to the tree is looked up by firmKey in factoryKey's member, while
	 * customerKey is passed as a key. The member for factoryKey must exist.
	 */
	public void assignCustomer(String factoryKey, String customerKey, String firmKey){
		treePanel.assignCustomer(factoryKey, customerKey, getMember(factoryKey).getCustomer(firmKey));
		infoPanel.showCustomerList(factoryKey, getMember(factoryKey).getCustomers());
	}
	
	public void updateCustomerEntry(String aMember, String userKey, Customer customer){
		treePanel.moveCustomer(aMember, userKey,customer);
		infoPanel.showCustomerList(aMember, getMember(aMember).getCustomers());
	}		
	
	
	/**
	 * Passes marketKey, memberGroupName and svrVersion to the tree panel's three-argument
	 * updateMarketSetting, the overload also used by updateMarketNode.
	 */
	public void updateMarketSettings(String marketKey, String memberGroupName, String svrVersion, String context){
		treePanel.updateMarketSetting( marketKey,  memberGroupName, svrVersion);
	}

	
	/**
	 * Each operator update ends by redrawing the member's operator list, read after the tree
	 * change.
	 */
	public void updateOperator(String memberKey, Operator operator){
		treePanel.addOperator(memberKey, operator);
		infoPanel.showOperatorList(memberKey, getMember(memberKey).getOperators());	
	}	
	
	
	public void updateOperatorAccess(String memberKey, String groupKey, String operator){
		treePanel.updateOperatorAccess(memberKey, groupKey, operator);
		infoPanel.showOperatorList( memberKey, getMember(memberKey).getOperators());
	}	
	
	public void updateOperatorEntry(String aMember, String userKey, Operator operator){
		treePanel.updateOperatorEntry(aMember, userKey,operator);
		infoPanel.showOperatorList(aMember, getMember(aMember).getOperators());
	}	
	
	public void refreshInfoPanel(){
		infoPanel.refreshInfoPanel() ;
	}
	
	public void setInfoItems(List markets){
		infoPanel.setInfoItems(markets);
	}
	
	/**
	 * The show and clear methods below forward to the info panel. showMemberDetail and
	 * showTraderGroupDetail pass it the node.
	 */
	public void showNodeDetail(DefaultMutableTreeNode node) {
		infoPanel.showNodeDetail( node) ;
	}	
	
	public void showMarketInfo(Market market) {		
		infoPanel.showMarketInfo(market) ;
	}
	
	public void showGroupList( List list){
		infoPanel.showGroupList(list);
	}
	
	public void showMemberDetail(DefaultMutableTreeNode node, Member2 m2) {
		infoPanel.showMemberDetail(node) ;
	};
	
	public void showUserList( List userList){
		infoPanel.showUserList(userList);
	}
	
	public void showTraderGroupDetail(DefaultMutableTreeNode node, TraderGroup2 t2){
		infoPanel.showTraderGroupDetail(node);
	}
	
	
	public void showPortfolioList( List list){
		infoPanel.showPortfolioList(list);
	}
	
	public void showFolioList(String memberKey, List list){
		infoPanel.showFolioList(memberKey,list);
	}
	
	public void showCustomerList(String memberKey, List list){
		infoPanel.showCustomerList( memberKey, list);
	}	
	
	public void showMemberInfo(Member2 object){
		infoPanel.showMemberInfo( object);
	}	
	
	public void showOperatorList(String memberKey, List list){
		infoPanel.showOperatorList( memberKey, list);
	}	

	public void showAccountList(List selectedAccounts){
		infoPanel.showAccountList(selectedAccounts);
	}	
	
	public void showUserDetails(User selectedUser,List selectedItems){
		infoPanel.showUserDetails(selectedUser,selectedItems);
	}

	/**********************************************************
	 * Clear the infoPanel
	 */
	public void clearInfoPanel( ){
		infoPanel.clearInfoPanel()  ;
	}	

	/**
	 * Only the event id LNK_DOWN locks the status bar; every other id unlocks it, and the event
	 * description is shown in both cases. Calling equals on the literal keeps a null id from
	 * throwing and treats it as not down.
	 */
	public void onTransportEvent(TrspEvent e){
		if( "LNK_DOWN".equals(e.getEventId()) ){
			setStatusBarLocked(true, e.getDescription());
		}else{
			setStatusBarLocked(false, e.getDescription());
		}
	}	
	
	public void reloadTree(){
		treePanel.expandAll() ;
	}
	
	@Override
	public void setEnabled(boolean setEnabled){
		super.setEnabled(setEnabled) ;
	}

	/**
	 * The counterparties window is a CounterpartiesFrame that is given this frame twice and fixed
	 * at 500 by 500 pixels. Its title ends with the market name, so market must be non-null.
	 */
	public void manageCounterparties(Market market, boolean visible){
		this.setEnabled(false) ;
		counterpartiesDialog = new CounterpartiesFrame(this,this,ResourceBundleRegistry.getString(toolId,"MANAGE_COUNTERPARTIES")+". Market: "+market.getName(), market);
		counterpartiesDialog.setSize( new Dimension(500,500) ) ;
		counterpartiesDialog.setLocationRelativeTo(this);
		counterpartiesDialog.setVisible(true);
	}

	/**
	 * Same pattern as manageCounterparties, with a TraderGroupsFrame of 800 by 800 pixels. The
	 * trader groups collected by onTraderGroup are shown in this dialog.
	 */
	public void manageTraderGroups(Market market, boolean visible){
		this.setEnabled(false) ;
		traderGroupsDialog = new TraderGroupsFrame(this,this,ResourceBundleRegistry.getString(toolId,"MANAGE_TRADER_GROUPS")+". Market: "+market.getName(),market);
		traderGroupsDialog.setSize( new Dimension(800,800) ) ;
		traderGroupsDialog.setLocationRelativeTo(this);
		traderGroupsDialog.setVisible(true);
	
	}
	
	/**
	 * Asks the tool to inquire the segments of the market with this key.
	 */
	public void notifyTool(String marketKey){
		tool.inquireMarketSegments(marketKey) ;
	}
	
	/**
	 * Swing components may be touched only on the event dispatch thread. The runnable therefore
	 * runs at once when already on that thread and is otherwise queued with invokeLater, and
	 * queued runnables run in the order they were queued. The handlers below repeat this pattern.
	 */
	public void showMessage(boolean err, String info){
		

		Runnable runnable = new MessageRunnable(this, err, info);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
	}	
	
	/******************************************************
	 * Parses the segments reply of the market and passes the
	 * result to the EDT; incomplete replies are dropped.
	 */
	public void onMarketSegments(String marketKey, String reply
			, boolean error ){	

		// Declared outside the try so that values parsed before an exception still reach the
		// runnable.
		String segmentGroupKey = null ;
		String segmentGroupName = null ;
		List segmentList = null ;
		
		try{			
			// A null reply ends the call, and nothing is passed to the event dispatch thread.
			if( reply==null ) return ;
			// The reply is parsed into Properties using FIELD_DELIMITER. The three fields below
			// are checked in order, and the first missing or empty one is logged and ends the
			// call.
			Properties p = PropertyParser.parse( reply, Constants.FIELD_DELIMITER); 
			segmentGroupKey = p.getProperty("SegmentGroupID");
			if( segmentGroupKey == null || segmentGroupKey.length() == 0){
				System.err.println("DeskAdminToolFrame::OnMarketSegments. Missing field SegmentGroupID "+reply) ;
				return ;
			}
			segmentGroupName = p.getProperty("SegmentGroupName");
			if( segmentGroupName == null || segmentGroupName.length() == 0 ){
				System.err.println("DeskAdminToolFrame::OnMarketSegments. Missing field SegmentGroupName "+reply) ;
				return ;
			}		
			String list = p.getProperty("SegmentList");
			if( list == null || list.length() == 0){
				System.err.println("DeskAdminToolFrame::OnMarketSegments. Missing field SegmentList "+reply) ;
				return ;
			}
			// SegmentList is split on SEGMENT_DELIMITER into the list of allowed segments.
			segmentList = PropertyParser.split(list, Constants.SEGMENT_DELIMITER); 
		}catch(Exception e){
			// A parsing exception is only printed; execution continues with whatever fields were
			// set before it.
			e.printStackTrace() ;
		}
		final String groupKey = segmentGroupKey ;
		final String groupName = segmentGroupName ;
		final List allowedSegments = segmentList;
	
		// error is forced on when any of the three values is still null, which, given the early
		// returns, only happens after an exception. For example, if splitting the segment list
		// throws, groupKey and groupName are set but allowedSegments is null, so error becomes
		// true.
		error = error || groupKey==null||groupName==null || allowedSegments==null ;
		Runnable runnable = new MarketSegmentsRunnable(this, groupKey, groupName, allowedSegments ,marketKey, error);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}			
	}

	public void forwardAction(String accountNumber, String marketKey, String by){
		tool.inquireTraderGroups(accountNumber, marketKey, by) ;
	}
	
	public void updateStatus(boolean error, String msg){
		Runnable runnable = new StatusRunnable(this, error, msg);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void onMarketUpdate(String marketKey,String msg , boolean error ){
		Runnable runnable = new MarketUpdateRunnable(this, marketKey, error);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
	}
	
	/**
	 * Parses one trader group row and files it under its segment key in mapBySegment. TraderGroup
	 * and TraderGroupProperty are required. TraderGroupProperty must split into exactly four
	 * fields: firm serial number, tradability flags, user group segment flags and segment key. A
	 * missing or empty one returns false with nothing stored.
	 */
	private boolean parseTraderGroup(String reply, Map mapBySegment){
		Properties properties = PropertyParser.parse(reply, Constants.FIELD_DELIMITER );
		String userGroupName = properties.getProperty("TraderGroup");
		if ( userGroupName == null || userGroupName.length() == 0 ) { 
			return false ;
		}
		String traderSegments = properties.getProperty("TraderGroupProperty");
		if ( traderSegments == null || traderSegments.length() == 0 ) {
			return false ; 
		}
		
		// UserList is optional; without it the group gets an empty user list.
		List users = new ArrayList();
		String userList = properties.getProperty("UserList");
		if ( userList != null && userList.length() != 0 ) {
			users = PropertyParser.split(userList, Constants.LIST_DELIMITER );
		}
		// ConnectionID may be absent, and then a null connection key is stored in the group.
		String trxConnKey = properties.getProperty("ConnectionID");
		try {
			List traderSegmentDetails = PropertyParser.split(traderSegments, Constants.LIST_DELIMITER );
			// For example, a property whose fields are 12, 3, 5 and S1 gives firm 12, tradability
			// 3, flags 5 and segment S1. Three or five fields are rejected.
			if(traderSegmentDetails==null || traderSegmentDetails.size() !=4 ) return false ;
			String firmKey = (String) traderSegmentDetails.get(0);
			if ( firmKey == null || firmKey.length() == 0 ) {
				return false ;
			}
			// The first three fields must be decimal longs. A NumberFormatException is caught
			// below and only printed, and nothing is stored for that row.
			long firmSerialNumber = Long.parseLong(firmKey);
			String tradabilityFlags = (String) traderSegmentDetails.get(1);
			if ( tradabilityFlags == null || tradabilityFlags.length() == 0 ) {
				return false  ;
			}
			long tradability = Long.parseLong(tradabilityFlags);
			String userGroupSegmentFlags = (String) traderSegmentDetails.get(2);
			if ( userGroupSegmentFlags == null || userGroupSegmentFlags.length() == 0 ) {
				return false  ;
			}
			long usersegmentFlags = Long.parseLong(userGroupSegmentFlags);
			String segmentKey = (String) traderSegmentDetails.get(3);
			if ( segmentKey == null || segmentKey.length() == 0 ) {
				return false  ;
			}
			TraderGroup traderGroup = new TraderGroup(	
					userGroupName
					, tradability
					, usersegmentFlags
					, segmentKey
					, firmSerialNumber
					, users
					, trxConnKey);  
			// Groups of the same segment share one list, created on first use.
			List usergroupList = (List) mapBySegment.get(segmentKey) ;
			if( usergroupList == null ){
				usergroupList = new ArrayList() ;
				mapBySegment.put(segmentKey, usergroupList) ;
			}
			// contains relies on TraderGroup.equals, so a row repeated within one request is
			// stored once.
			if( !usergroupList.contains(traderGroup) ) 
				usergroupList.add(traderGroup) ;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}	
		return true; 
	}

	/** A row of the trader groups asked for a member or user (null: none); the last gives them all to the trader groups dialog. */
	public void onTraderGroup(String reply, boolean last){
		// A null reply adds nothing, but a last call with it still empties the buffer.
		if( reply != null ) parseTraderGroup(reply, traderGroupsBySegment) ;
		if( !last ) return ;
		List traderGroups = new ArrayList() ;
		// Lists are joined in segment key order because the map is a TreeMap. For example, groups
		// under S2 arriving before groups under S1 reach the dialog with S1's first.
		for( Iterator it = traderGroupsBySegment.values().iterator(); it.hasNext(); ) traderGroups.addAll((List) it.next()) ;
		// Cleared before the dialog call so that the next request starts empty. If no trader
		// groups dialog exists, the collected groups are dropped.
		traderGroupsBySegment.clear() ;
		if( traderGroupsDialog != null ) traderGroupsDialog.showTraderGroups(traderGroups) ;
	}

	/**
	 * All eleven arguments go to the tool unchanged.
	 */
	public void storeTraderGroup(String marketKey, String groupKey, String groupName, String segmentGroupKey, String segmentGroupName, String traderSegments, String trxConnKey, String details
			, boolean forward, int flow, String reply ) {
		tool.storeTraderGroup(marketKey, groupKey, groupName, segmentGroupKey, segmentGroupName, traderSegments,trxConnKey, details, forward, flow, reply)	;
	}

	
	public void onUserLogin(  boolean b
			, String aServerName
			, String aMarketName
			, String aMember
			,String aMemberName
			, String aUserName
			,String aUserKey
			,String aLocator
			,String aPermissions){	


		// The login result and its details are bundled into one runnable and handed to the event
		// dispatch thread as in showMessage.
		Runnable runnable = new UserLoginRunnable(this, b, aServerName, aMarketName, aMember, aMemberName ,aUserName,aUserKey,aLocator,aPermissions);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void forwardMessage(String serverName, String marketKey, String memberKey,String memberName, boolean error) {
		tool.removeTraderGroup(serverName, marketKey, memberKey, memberName, error);
	
	}	
	
	public void showNotice(boolean error, String recovered, String sessionID, String serverName, String marketName, String text, boolean isHb){	


		Runnable runnable = new NoticeRunnable( this, error, recovered, sessionID, serverName, marketName, text, isHb);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
	}	
	
	public void forwardEvent( String marketKey, Member2 member2){	
		tool.inquireUsersWithPrivateTraderGroups(marketKey, member2);
	}	
	
	public void onSessionLogin(String reply, String serverName, String marketName, boolean error){
		

		// A null reply is dropped. Otherwise only the username property is taken from the parsed
		// reply and passed on as the session key, which is null when the property is absent.
		if( reply == null ) return ;
		Properties p = PropertyParser.parse(reply,Constants.FIELD_DELIMITER) ;
		final String sessionKey = p.getProperty("username") ;

		
		Runnable runnable = new SessionLoginRunnable(this, serverName, marketName, sessionKey);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
		
	}		
	
	public String getInfoKey(){
		return infoPanel.getInfoKey() ;
	}

	/**
	 * The count is whatever the tool's reloadTraderGroupContexts returns for the group key.
	 */
	public int getCountFor(String userGroupKey){
		return tool.reloadTraderGroupContexts( userGroupKey) ;
	}

	public void onFirmUpdate(boolean error, String serverName, String marketName, String firmKey){
		Runnable runnable = new FirmUpdateRunnable( this, error,serverName, marketName, firmKey);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}
	}	
	
	/**
	 * Passes the reply and tool code on to the tool's firm inquiry.
	 */
	public void setToolCode(String reply, int toolCode ){

		tool.inquireMarketFirms( reply,  toolCode) ;	
	}
	
	/******************************************************
	 * Parses the firms reply of the market, reporting missing
	 * fields, and passes the properties to the EDT.
	 */
	public void onMarketFirms(String reply, boolean error, boolean canReactToFk){	

			// Unlike onMarketSegments, missing fields here are only logged and the parsed
			// properties are passed on anyway. They are null when reply is null or when parsing
			// threw before p was set.
			String firmKey = null ;
			String mktCounterpart = null ;
			String mktCounterpartName = null ;

			Properties p = null ;
		try{			
			if( reply!=null ){ 
				p = PropertyParser.parse( reply, Constants.FIELD_DELIMITER);
				firmKey = p.getProperty("FirmID");
				if( firmKey == null || firmKey.length() == 0){
					System.err.println("DeskAdminToolFrame::OnMarketFirms. Missing field FirmID "+reply) ;
				}
				mktCounterpart = p.getProperty("MktMemberID");
				if( mktCounterpart == null || mktCounterpart.length() == 0){
					System.err.println("DeskAdminToolFrame::OnMarketFirms. Missing field MktMemberID "+reply) ;
				}		
				mktCounterpartName = p.getProperty("MktMemberDescription");
				if( mktCounterpartName == null || mktCounterpartName.length() == 0){
					System.err.println("DeskAdminToolFrame::OnMarketFirms. Missing field MktMemberDescription "+reply) ;
				}	
			}
		}catch(Exception e){
			e.printStackTrace() ;
		}
		final Properties properties = p ;

		Runnable runnable = new MarketFirmsRunnable( this,  properties,  error,  canReactToFk);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}	
	}
	

	public void forwardUpdate(String serverName,String marketKey, String box, String path, int redundancyLevel) {
		tool.updateMarketFirm(serverName,marketKey, box, path, redundancyLevel )	;
	
	}	
	
	public void onMarketMember( boolean error, String serverName, String marketKey, String firmKey, String firmName, String segmentGroupName, String peer){


	// The firm and segment group details travel to the runnable as given, and it runs on the event
	// dispatch thread.
	Runnable runnable = new MarketMemberRunnable(
			this,
				error,
 serverName,
 marketKey,
 firmKey,
 firmName,
 segmentGroupName,
 peer
		);
	if ( SwingUtilities.isEventDispatchThread() ){
		runnable.run();
	}else{
		SwingUtilities.invokeLater(runnable);
	}
}

	public void forwardMember(String serverName, String marketKey, String memberKey, String memberName, String userKey, String text, int redundancyLevel) {
		tool.updateUserMarketFirm(serverName, marketKey, memberKey, memberName, userKey, text, redundancyLevel )	;	
	}

	public void onOrderEvent(boolean reload, String serverName, String marketKey, String firm_key, String traderGroup, String active, String traderGroupName, String tpTraderGroup, String globalGroups){

		// All nine values reach the runnable as given; active and the group fields stay strings at
		// this point.
		Runnable runnable = new OrderEventRunnable(
				this,
			reload,
			serverName,
			marketKey,
			firm_key,
			traderGroup,
			active,
			traderGroupName,
			tpTraderGroup,
			globalGroups
				);
		if ( SwingUtilities.isEventDispatchThread() ){
			runnable.run();
		}else{
			SwingUtilities.invokeLater(runnable);
		}		
	}

	
	public void editNoGlobalCancellation(Market market){
		this.setEnabled(false) ;
		noGlobalCancellationInstrGroupsDialog = new NoGlobalCancellationGroupsDialog(
				this,
				this,
				ResourceBundleRegistry.getString(toolId,"MANAGE_NO_GLOBAL_CANCELLATION_GROUPS")+". Market: "+market.getName(), 
				market);
		// pack sizes this dialog to its preferred size, unlike the fixed sizes of the
		// counterparties and trader groups windows.
		noGlobalCancellationInstrGroupsDialog.pack();
		noGlobalCancellationInstrGroupsDialog.setLocationRelativeTo(this);
		noGlobalCancellationInstrGroupsDialog.setVisible(true);		
	}
	
	public void manageMemberMarketContexts(Member2 member, Market market){
		// The member and market are printed to standard output before the frame is disabled.
		System.out.println(member);
		System.out.println(market);
		this.setEnabled(false) ;
		// Built on the first call only. Later calls show the same dialog, which keeps the member,
		// market and title of that first call.
		if(manageMemberMarketContextsDlg==null)
			manageMemberMarketContextsDlg = new ManageMemberMarketContextsDialog(this,this,
					ResourceBundleRegistry.getString(toolId,"ADD_MEMBER_MARKET_CONTEXT_POPUP")+" "+this.title,
					member,
					market);
		manageMemberMarketContextsDlg.setLocationRelativeTo(this);
		manageMemberMarketContextsDlg.setVisible(true);
	}

	public void manageMemberMarketServers(Member2 member, List marketServers){
		this.setEnabled(false) ;
		// A new MemberMarketsDialog is built on each call, titled with the same text key as
		// editTrxServer.
		memberMarketsAvailableServers = new MemberMarketsDialog(this, this , ResourceBundleRegistry.getString(toolId,"TRXSRV_MODIFY_TITLE"), member, marketServers)	;	
		memberMarketsAvailableServers.setLocationRelativeTo(this);
		memberMarketsAvailableServers.setVisible(true);
	}


	/**
	 * Each clearInfoSection method forwards to the info panel's method of the same name.
	 */
	public void clearInfoSection1(){
		infoPanel.clearInfoSection1() ;
	}

	public void clearInfoSection2(){
		infoPanel.clearInfoSection2() ;
	}	

	public void clearInfoSection3(){
		infoPanel.clearInfoSection3() ;
	}
public void clearInfoSection4() {
	infoPanel.clearInfoSection4() ;
}

public void clearInfoSection5() {
	infoPanel.clearInfoSection5() ;	
}

public void showToolAccounts(String groupCode){
	// The tools node's group, looked up by its code among the groups of every member.
	for(Iterator it = treePanel.getCompanies().iterator(); it.hasNext();){
		Member2 member = (Member2)it.next() ;
		// Only the first member whose tree holds the group code gets its accounts shown, and then
		// the loop ends. If no member has it, the info panel is left unchanged.
		if( treePanel.findTraderGroupNode(member.getMemberCode(), groupCode) != null ){
			infoPanel.showAccountList(getGroup(member.getMemberCode(), groupCode).getAccounts()) ;
			return ;
		}
	}
}

public void showMemberMarketConn(Member2 member){
	infoPanel.showMemberMarketConn(member) ;
}

public void selectTreeNode(DefaultMutableTreeNode node){
	treePanel.selectNode(node) ;
}

/** A row of the members' market contexts to the connection monitoring; the last gives the panels back. */
public void updateMemberMarketContext(String row, boolean last){
	infoPanel.updateMemberMarketContext(row, last);
	// enablePanels undoes disablePanels, which disableAndForward calls.
	if (last) enablePanels();
}

/**
 * Asks the tool for the market context status, passing the session key and text.
 */
public void forwardBroadcast(String marketKey, String sessionKey, String text){
	tool.inquireMarketContextStatus( marketKey,  sessionKey,  text); 
}

public void setInfoFlag(String context,boolean flushInfo){
	infoPanel.setInfoFlag( context, flushInfo);
}

public void disableAndForward(String error, String serverName, String marketKey,String userKey, 
		boolean iterationCompleted ) {
	// The panels are disabled before the tool is called, so the tree and info panel are already
	// inactive when the recovery request is made.
	disablePanels() ;
	tool.setRecoveryAttempts( error,  serverName, marketKey, userKey, iterationCompleted); 
}

public void showNotification(String marketKey, String peerKey, String infoCode, String description, boolean reconnecting, String text, String context ) {
	// Uses GuiConstants.runOnEdt in place of the inline thread check that the other handlers use.
	GuiConstants.runOnEdt(  new NotificationRunnable(this,reconnecting,text, marketKey, peerKey, infoCode,  description, context));
}	

}
