/*
 * Builds and runs the main window of an administration console: a toolbar above a split pane, with
 * a tree panel on the left and a tabbed info panel on the right. Most public methods forward to
 * the tree panel, the info panel or the LeiAdminTool; many change the tree first and then redraw
 * the info panel from the tree's updated data. Each dialog-opening method disables this frame
 * before showing a dialog owned by it. Methods that may be called off the Swing event thread wrap
 * their work in a helper Runnable, which runs at once on that thread or is queued with
 * invokeLater. getFrameData saves the divider position and the info panel's state as chained
 * key/value entries, and setFrameData and setFrameDataSetting pass the restore work to helper
 * runnables.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.LeiAdminTool;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools.ToolAssignmentDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.UserFoliosDialog;
import unnamed.ToolBarButton;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.LinkEvent;
import unnamed.Constants;
import unnamed.CustomerEditDialog;
import unnamed.GroupEditDialog;
import unnamed.ConnectionEditDialog;
import unnamed.ServerOrderDialog;
import unnamed.ConnectionDialog;
import unnamed.ServerOrderDialog2;
import unnamed.MemberEditDialog;
import unnamed.DelegatedEditDialog;
import unnamed.ConnectionInfo3;
import unnamed.ToolDefinition;
import unnamed.Attribute;
import unnamed.Delegated;
import unnamed.ToolSet;
import unnamed.Application;
import unnamed.Catalog;
import unnamed.Subscription;
import unnamed.Grant;
import unnamed.Folio;
import unnamed.ServerEntry;
import unnamed.Account;
import unnamed.OperatorDialog;
import unnamed.LeiFolioDialog;
import unnamed.ServiceAllocDialog;
import unnamed.TraderGroup;
import unnamed.MemberEntry;
import unnamed.TraderGroupsDialog;
import unnamed.MktConnDialog;
import unnamed.OperatorsDialog;
import unnamed.UserEditDialog;

/**
 * The frame holds the two panels and the toolbar, and keeps a reference to the last dialog of each
 * kind it opened. Other classes in this package reach the package-private fields directly.
 */
public class LeiAdminToolFrame extends ToolFrame
{

   /**
    * Receives the requests forwarded to the server side, such as trader-group inquiries, stores
    * and removals. Also supplies the user name and the tool catalogue.
    */
   LeiAdminTool					     tool;

   java.util.List		     dataSaved;
   
   /**
    * Chosen once in the constructor according to the mode flag. Returned unchanged by getToolLogo.
    */
   private javax.swing.ImageIcon	 toolLogo;

   /**
    * Starts disabled; only setFilterEnabled changes its state after construction.
    */
   private ToolBarButton			 filterTable;

   private ToolBarButton			 settingsTable;

   /**
    * Source of every lookup done through getMarket, getMember, getGroup and getUser, so the
    * info-panel refreshes below read whatever this panel currently holds.
    */
   LeiAdminTreePanel				     treePanel;

   AlignmentTabs					     infoPanel;

   /**
    * Kept as a field so addWindowEntry can read the divider position and restoreDividerLocation
    * can set it.
    */
   private JSplitPane			    splitPane;

   /**
    * Each show method for a kind of dialog replaces the matching field with a newly built dialog;
    * the previous reference is simply overwritten.
    */
   private MemberEditDialog      memberDialog;

   private GroupEditDialog       groupDialog;

   private UserEditDialog        userDialog;

   private LeiFolioDialog           portfolioDialog;

   private CustomerEditDialog    customerDialog;

   private DelegatedEditDialog   leiDialog;

   private OperatorDialog        operatorDialog;

   TraderGroupsDialog            traderGroupsDialog;

   /**
    * Taken from the tool unit in the constructor and used as the namespace for every icon and text
    * lookup in this class.
    */
   private String toolId;
   
   public LeiAdminToolFrame(String title, LeiAdminTool tool)
   {
      super();
      // The status bar is created first; handleLinkEvent later locks and unlocks it.
      createStatusBar();
      setTitle(title);
      this.tool = tool;
      // Must be set before any ResourceLoader or ResourceBundleRegistry call below, because all of
      // them are keyed by toolId.
      toolId = tool.getToolUnit().getToolId();

      // Constants.isTpMode picks one of two logo resources; both cast the looked-up value to
      // ImageIcon.
      if (!Constants.isTpMode())
    	  toolLogo = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_BITSYSTEMS_LOGO");
      else
    	  toolLogo = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_TRADERPATH_LOGO");

      JToolBar toolBar = new JToolBar();

      // Both panels receive this frame so they can call back into it. The tree panel is built
      // before the info panel.
      this.treePanel = new LeiAdminTreePanel(this);

      this.infoPanel = new AlignmentTabs(this);

      splitPane = new JSplitPane();
      splitPane.setLeftComponent(this.treePanel);
      splitPane.setRightComponent(this.infoPanel);
      // Given as a proportion (0.3) rather than in pixels. restoreDividerLocation later applies a
      // saved pixel value in its place.
      splitPane.setDividerLocation(0.3D);

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(toolBar, BorderLayout.PAGE_START);
      contentPane.add(splitPane, BorderLayout.CENTER);

      ToolBarButton refreshTree = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_REFRESH"));
      refreshTree.setToolTipText(ResourceBundleRegistry.getString(toolId,"REFRESH_BUTTON_TOOLTIP"));

      refreshTree.addActionListener(new ToolButtonListener(this));
      toolBar.add(refreshTree);

      ToolBarButton findTree = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_FIND"));
      findTree.setToolTipText(ResourceBundleRegistry.getString(toolId,"FIND_IN_TREE_BUTTON_TOOLTIP"));
      
      // A single listener instance serves both the find button and the keyboard binding registered
      // at the end of the constructor, so both inputs share its behaviour.
      InitPanelListener initPanelListener = new InitPanelListener(this);

      findTree.addActionListener(initPanelListener);
      toolBar.add(findTree);

      this.filterTable = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_FILTER"));
      this.filterTable.setToolTipText(ResourceBundleRegistry.getString(toolId,"FILTER_TABLE"));

      InfoPanelRefreshListener listener = new InfoPanelRefreshListener(this);
      
      this.filterTable.addActionListener(listener);
      toolBar.add(this.filterTable);

      // Filter and settings start disabled until setFilterEnabled and setSettingsEnabled are
      // called. The binding below uses modifier 8 (InputEvent.ALT_MASK), key release (true) and
      // condition 2 (WHEN_IN_FOCUSED_WINDOW), so releasing Alt+F3 anywhere in the window fires the
      // find listener.
      this.filterTable.setEnabled(false);

      this.settingsTable = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_ICON_OPTIONS"));
      this.settingsTable.setToolTipText(ResourceBundleRegistry.getString(toolId,"SETTINGS_TABLE"));

      InfoPanelReloadListener infoPanelReloadListener = new InfoPanelReloadListener(this);
      
      this.settingsTable.addActionListener(infoPanelReloadListener);
      toolBar.add(this.settingsTable);

      this.settingsTable.setEnabled(false);

      ((JComponent) contentPane).registerKeyboardAction(initPanelListener, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 8, true), 2);
   }

   /**
    * Passes the saved key and value to WindowPropertyHandler. It runs directly when already on the
    * event thread, otherwise it is queued so that Swing components are only touched from that
    * thread.
    */
   @Override
   public void setFrameData(String key, String value)
   {
      Runnable wpLoad = new WindowPropertyHandler(this, key, value);

      if (SwingUtilities.isEventDispatchThread())
         wpLoad.run();
      else
         SwingUtilities.invokeLater(wpLoad);
   }

   /**
    * Restoring user settings is handed to UserDataLoader on the event thread. That loader can
    * reach the inherited implementation through superReloadOnEdt.
    */
   @Override
   public void setFrameDataSetting() {
      Runnable udLoad = new UserDataLoader(this);

      if (SwingUtilities.isEventDispatchThread())
         udLoad.run();
      else
         SwingUtilities.invokeLater(udLoad);
   }

   /**
    * Builds one string per saved item: the window entry always comes first, then one entry per
    * chunk of user settings. Each entry gets a chain marker: the first gets 1 if more follow and
    * -1 if it is alone, the last gets 0, and every entry in between gets 2. With two user chunks
    * there are three entries, marked 1, 2, 0; with no chunks the single window entry is marked -1.
    */
   @Override
   public String[] getFrameData()
   {
      java.util.List entries = new ArrayList();

      addWindowEntry(entries);
      addUserEntries(entries);

      String[] keys = new String[entries.size()];
      for (int i = 0; i < entries.size(); i++)
      {
         StringBuilder entry = (StringBuilder)entries.get(i);

         // Checked before the last-entry test, so a single entry gets -1 and not 0.
         if (i == 0)
         {
            if (entries.size() == 1)
            {
               entry.append(TradeConstants.CHAIN_KEY)
                  .append(Constants.equalsSign).append("-1")
                  .append(Constants.semicolonSign);
            } else {
               entry.append(TradeConstants.CHAIN_KEY)
                  .append(Constants.equalsSign).append("1")
                  .append(Constants.semicolonSign);
            }

         } else if (i == entries.size() - 1) {
            entry.append(TradeConstants.CHAIN_KEY)
               .append(Constants.equalsSign).append("0")
               .append(Constants.semicolonSign);

         } else {
            entry.append(TradeConstants.CHAIN_KEY)
               .append(Constants.equalsSign).append("2")
               .append(Constants.semicolonSign);
         }

         keys[i] = entry.toString();
      }

      return keys;
   }

   /**
    * Collects the info panel's state for the current user and window, then splits it into strings.
    * Each string becomes an entry with item name Item0, Item1 and so on, in list order. The map is
    * keyed by user name because splitSettings takes a map of users to their settings.
    */
   private void addUserEntries(java.util.List entries)
   {
      String userId = tool.getUserName();
      long windowId = getToolFrameSerialNumber();

      java.util.Map windows = new HashMap();
      HashMap userInfo = new HashMap();
      windows.put(tool.getUserName(), userInfo);

      // The info panel fills userInfo in place; the windows map already holds the same HashMap, so
      // splitSettings sees what saveState wrote.
      this.infoPanel.saveState(userInfo, userId, windowId);

      java.util.List userInfoList = DockingWindowsUtils.splitSettings(windows);

      int length = userInfoList.size();
      for (int i = 0; i < length; i++)
      {
         StringBuilder entry = new StringBuilder();
         entry.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign)
            .append(userId).append(Constants.semicolonSign);
         entry.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign)
            .append(windowId).append(Constants.semicolonSign);
         entry.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign)
            .append("Item").append(i).append(Constants.semicolonSign);
         entry.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign)
            .append((String)userInfoList.get(i)).append(Constants.semicolonSign);
         entries.add(entry);
      }
   }

   /**
    * Produces the single window entry. Its data value is itself a small key/value string holding
    * the divider pixel position. The inner string is built with the char separators, the same ones
    * restoreDividerLocation parses with; the outer fields use the string separators.
    */
   private void addWindowEntry(java.util.List entries)
   {
      String userId = tool.getUserName();
      long windowId = getToolFrameSerialNumber();

      StringBuilder windowInfo = new StringBuilder();

      int dividerLocation = this.splitPane.getDividerLocation();

      windowInfo.append(AdminToolConstants.SPLIT_LOCATION_KEY)
	      .append(Constants.equalChar)
	      .append(dividerLocation)
	      .append(Constants.semicolonChar);

      StringBuilder entry = new StringBuilder();
      entry.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign)
         .append(userId).append(Constants.semicolonSign);
      entry.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign)
         .append(windowId).append(Constants.semicolonSign);
      entry.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign)
         .append(AdminToolConstants.WINDOW_PROPERTY).append(Constants.semicolonSign);
      entry.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign)
         .append(windowInfo.toString()).append(Constants.semicolonSign);

      entries.add(entry);
   }


   /**
    * Reverses the inner encoding written by addWindowEntry. If the split-location key is absent
    * the divider is left as it is. A non-numeric value is logged and also leaves the divider
    * unchanged; for example, a stored 250 moves the divider to 250 pixels.
    */
   final void restoreDividerLocation(String windowProperty)
   {
      Properties properties =
	  PropertyParser.parse(windowProperty,
				  Constants.equalChar,
				  Constants.semicolonChar);
      String splitLocation =
	 properties.getProperty(AdminToolConstants.SPLIT_LOCATION_KEY);

      if (splitLocation != null)
      {
	 try
	 {
	    splitPane.setDividerLocation(Integer.parseInt(splitLocation));
	 }
	 catch(NumberFormatException error)
	 {
	    System.err.println("Administration Console: Error setting divider location");
	    error.printStackTrace();
	 }
      }
   }

   @Override
   public void setVisible(boolean visible)
   {
      super.setVisible(visible);
   }

   /**
    * Rebuilds the tree, then selects the system-management node, then clears the info panel. The
    * selection has to follow the reset, otherwise it would be applied to the old tree.
    */
   public void reloadTrees() {
      this.treePanel.resetTree();
      this.treePanel.selectSysManage();
      this.infoPanel.reset();
   }

   /**
    * Disables only the two panels; the toolbar and the frame itself stay enabled.
    */
   public void disablePanels() {
      this.treePanel.setEnabled(false);
      this.infoPanel.setEnabled(false);
   }

   public void enablePanels() {
      this.treePanel.setEnabled(true);
      this.infoPanel.setEnabled(true);
   }

   public javax.swing.Icon getToolLogo()
   {
      return this.toolLogo;
   }

   public LeiAdminTool getTool() {
      return this.tool;
   }

   /**
    * Returns the tree panel's service allocation list. updateMarketNode reuses it to redraw the
    * info panel.
    */
   public java.util.List getTreeItems() {
      return this.treePanel.getServiceAllocations();
   }

   /**
    * Returns the tree panel's market connections; the user-info refreshes further down pass this
    * list along.
    */
   public java.util.List getTreeSelection() {
      return this.treePanel.getMarketConnections();
   }

   /**
    * Looks a market connection up by id in the tree panel. The update methods below call it after
    * changing the tree, so the info panel shows the new state.
    */
   public Application getMarket(String marketId) {
      return this.treePanel.getMarketConnection(marketId);
   }

   public java.util.List getTreeChildren() {
      return this.treePanel.getCompanies();
   }

   public Catalog getMember(String memberId) {
      return this.treePanel.getCompany(memberId);
   }

   public ToolSet getGroup(String memberId, String groupId) {
      return this.treePanel.getGroup(memberId, groupId);
   }

   public java.util.List getMembersOf(String roleId) {
      return this.treePanel.getTpGroupUsers(roleId);
   }

   public Account getUser(String memberId, String userId) {
      return this.treePanel.getUser(memberId, userId);
   }

   /**
    * The frame is disabled before the dialog opens, and nothing here enables it again. The same
    * pattern repeats in every show...Dialog method below.
    */
   public void showSrvAllocDialog(java.util.List settings) {
      setEnabled(false);

         String srvallocDialTitle = ResourceBundleRegistry.getString(this.toolId, "SRVALLOC_DIAL_MODIFY_TITLE");

         ServiceAllocDialog dialog = 
	         new ServiceAllocDialog(this, srvallocDialTitle, settings);

         dialog.setLocationRelativeTo(this);
         dialog.setVisible(true);
     
   }

   /**
    * Builds a ServerOrderDialog2 for the given market, titled from the TRXSRV_MODIFY_TITLE
    * resource.
    */
   public void showTrxServiceDialog(Application market) {
      setEnabled(false);

      String trxDialTitle = ResourceBundleRegistry.getString(this.toolId, "TRXSRV_MODIFY_TITLE");

      ServerOrderDialog2 trxDialog = 
               new ServerOrderDialog2(this, trxDialTitle, market);

      trxDialog.setLocationRelativeTo(this);
      trxDialog.setVisible(true);
   }

   /**
    * Same flow as showTrxServiceDialog, but builds a ServerOrderDialog titled from
    * DSSRV_MODIFY_TITLE.
    */
   public void showDsServiceDialog(Application market) {
      setEnabled(false);

      String dsSrvDialTitle = ResourceBundleRegistry.getString(this.toolId, "DSSRV_MODIFY_TITLE");


      ServerOrderDialog dialog = 
	         new ServerOrderDialog(this, dsSrvDialTitle, market);

      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * The add variant builds the dialog without a member; showModifyMemberDialog passes the
    * existing member. Both store the dialog in memberDialog.
    */
   public void showAddMemberDialog() {
      setEnabled(false);

      String memDialTitle = ResourceBundleRegistry.getString(this.toolId,"MEMBER_ADD_TITLE");

      this.memberDialog = new MemberEditDialog(this, memDialTitle);
      this.memberDialog.setLocationRelativeTo(this);
      this.memberDialog.setVisible(true);
   }

   public void showModifyMemberDialog(Catalog member) {
      setEnabled(false);
      String memDialTitle = ResourceBundleRegistry.getString(this.toolId,"MEMBER_MODIFY_TITLE");

      this.memberDialog = new MemberEditDialog(this, memDialTitle, member);
      this.memberDialog.setLocationRelativeTo(this);
      this.memberDialog.setVisible(true);
   }

   /**
    * The active flag and member id are passed to the group dialog; the modify variant below passes
    * the existing group instead.
    */
   public void showAddGroupDialog(String memberId, boolean active) {
      setEnabled(false);
      String groupDialogTitle = ResourceBundleRegistry.getString(this.toolId,"GROUP_ADD_TITLE");

      this.groupDialog = new GroupEditDialog(this, groupDialogTitle, memberId, active);
      this.groupDialog.setLocationRelativeTo(this);
      this.groupDialog.setVisible(true);
   }

   public void showModifyGroupDialog(ToolSet group) {
      setEnabled(false);
      String groupDialogTitle = ResourceBundleRegistry.getString(this.toolId,"GROUP_MODIFY_TITLE");

      this.groupDialog = new GroupEditDialog(this, groupDialogTitle, group);
      this.groupDialog.setLocationRelativeTo(this);
      this.groupDialog.setVisible(true);
   }

   /**
    * The dialog receives the tool's full catalogue from getTool().getTools() together with the
    * list of tools currently assigned to the group, and can offer choices from both.
    */
   public void showToolsDialog(String memberId, String groupId, java.util.List tools) {
      setEnabled(false);
      String toolsDialogTitle = ResourceBundleRegistry.getString(this.toolId,"TOOLS_MODIFY_TITLE");

      ToolAssignmentDialog dialog = 
	 new ToolAssignmentDialog(this, toolsDialogTitle, getTool().getTools(),
				  memberId, groupId, tools);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * Add and modify user dialogs share the userDialog field; each call replaces it.
    */
   public void showAddUserDialog(String memberId, String groupId) {
      setEnabled(false);
      String userDialogTitle = ResourceBundleRegistry.getString(this.toolId,"USER_ADD_TITLE");

      this.userDialog = new UserEditDialog(this, userDialogTitle, memberId, groupId);
      this.userDialog.setLocationRelativeTo(this);
      this.userDialog.setVisible(true);
   }

   public void showModifyUserDialog(Account user) {
      setEnabled(false);
      String userDialogTitle = ResourceBundleRegistry.getString(this.toolId,"USER_MODIFY_TITLE");

      this.userDialog = new UserEditDialog(this, userDialogTitle, user);
      this.userDialog.setLocationRelativeTo(this);
      this.userDialog.setVisible(true);
   }

   /**
    * Opens the user-folios dialog for one member and account; unlike the add/modify dialogs, it is
    * kept only in a local variable.
    */
   public void showModifyPortfolioUsers(Catalog member, Account portfolio) {
      setEnabled(false);

      String folioUserDialogTitle = ResourceBundleRegistry.getString(this.toolId,"USRFOLIOS_MODIFY_TITLE");

      UserFoliosDialog dialog = 
	 new UserFoliosDialog(this, folioUserDialogTitle, member, portfolio);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   public void showModifyOperators(Catalog member, Account portfolio) {
      setEnabled(false);

      String folioTraderDialogTitle = ResourceBundleRegistry.getString(this.toolId,"OPERATORS_MODIFY_TITLE");

      OperatorsDialog dialog = 
	 new OperatorsDialog(this, folioTraderDialogTitle, member, portfolio);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * The market connection is fetched from the tree panel at call time and passed in with the row
    * id. showDsConnDialog follows the same pattern with a different dialog class.
    */
   public void showConnDialog(String marketId, String rowId) {
      setEnabled(false);

      String traderConnDialogTitle = ResourceBundleRegistry.getString(this.toolId,"CONN_MODIFY_TITLE");

      ConnectionDialog dialog =
         new ConnectionDialog(this, traderConnDialogTitle, this.treePanel.getMarketConnection(marketId), rowId);

      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   public void showDsConnDialog(String marketId, String rowId) {
      setEnabled(false);

      String dataConnDialogTitle = ResourceBundleRegistry.getString(this.toolId,"DSCONN_MODIFY_TITLE");
      ConnectionEditDialog dialog = 
	 new ConnectionEditDialog(this, dataConnDialogTitle, this.treePanel.getMarketConnection(marketId), rowId);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * Passes the caller's market list and user straight to the dialog, titled from
    * MKTCONN_MODIFY_TITLE.
    */
   public void showMktConnDialog(java.util.List markets, Account user) {
      setEnabled(false);

      String mktConnDialogTitle = ResourceBundleRegistry.getString(this.toolId,"MKTCONN_MODIFY_TITLE");

      MktConnDialog dialog = 
	 new MktConnDialog(this, mktConnDialogTitle, markets, user);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * Add and modify folio dialogs share portfolioDialog; only the modify variant passes an
    * existing Folio.
    */
   public void showAddFolioDialog(String memberId) {
      setEnabled(false);

      String folioDialogTitle = ResourceBundleRegistry.getString(this.toolId,"FOLIO_ADD_TITLE");

      this.portfolioDialog = new LeiFolioDialog(this, folioDialogTitle, memberId);
      this.portfolioDialog.setLocationRelativeTo(this);
      this.portfolioDialog.setVisible(true);
   }

   public void showModifyFolioDialog(String memberId, Folio folio) {
      setEnabled(false);

      String folioDialogTitle = ResourceBundleRegistry.getString(this.toolId,"FOLIO_MODIFY_TITLE");

      this.portfolioDialog = new LeiFolioDialog(this, folioDialogTitle, memberId, folio);
      this.portfolioDialog.setLocationRelativeTo(this);
      this.portfolioDialog.setVisible(true);
   }

   /**
    * Add and modify customer dialogs share customerDialog; the modify variant also passes the
    * existing Attribute.
    */
   public void showAddCustomerDialog(String memberId) {
      setEnabled(false);

      String customerDialogTitle = ResourceBundleRegistry.getString(this.toolId,"CUSTOMER_ADD_TITLE");

      this.customerDialog = new CustomerEditDialog(this, customerDialogTitle, memberId);
      this.customerDialog.setLocationRelativeTo(this);
      this.customerDialog.setVisible(true);
   }

   public void showModifyCustomerDialog(String memberId, Attribute tool) {
      setEnabled(false);

      String customerDialogTitle = 
	 ResourceBundleRegistry.getString(this.toolId,"CUSTOMER_MODIFY_TITLE");

      this.customerDialog = new CustomerEditDialog(this, customerDialogTitle, memberId, tool);
      this.customerDialog.setLocationRelativeTo(this);
      this.customerDialog.setVisible(true);
   }

   /**
    * The dialog is built with the market id; the modify variant also passes the existing Delegated
    * user.
    */
   public void showAddLeiDialog(String marketId) {
      setEnabled(false);

      String leiDialogTitle = ResourceBundleRegistry.getString(this.toolId,"LEI_ADD_TITLE");

      this.leiDialog = new DelegatedEditDialog(this, leiDialogTitle, marketId);
      this.leiDialog.setLocationRelativeTo(this);
      this.leiDialog.setVisible(true);
   }

   public void showModifyLeiDialog(Delegated user, String marketId) {
      setEnabled(false);

      String leiDialogTitle = ResourceBundleRegistry.getString(this.toolId,"LEI_MODIFY_TITLE");

      this.leiDialog = new DelegatedEditDialog(this, leiDialogTitle, marketId, user);
      this.leiDialog.setLocationRelativeTo(this);
      this.leiDialog.setVisible(true);
   }

   /**
    * Add and modify operator dialogs share operatorDialog; the modify variant also passes the
    * Grant.
    */
   public void showAddOperatorDialog(String leiUser) {
      setEnabled(false);

      String operatorDialogTitle = ResourceBundleRegistry.getString(this.toolId,"OPERATOR_ADD_TITLE");

      this.operatorDialog = new OperatorDialog(this, operatorDialogTitle, leiUser);
      this.operatorDialog.setLocationRelativeTo(this);
      this.operatorDialog.setVisible(true);
   }

   public void showModifyOperatorDialog(String leiUser, Grant grant) {
      setEnabled(false);

      String operatorDialogTitle = ResourceBundleRegistry.getString(this.toolId,"OPERATOR_MODIFY_TITLE");

      this.operatorDialog = new OperatorDialog(this, operatorDialogTitle, leiUser, grant);
      this.operatorDialog.setLocationRelativeTo(this);
      this.operatorDialog.setVisible(true);
   }

   /**
    * Simple delegations to the tree panel; each method below calls the tree-panel method shown,
    * whatever the name of the frame method suggests.
    */
   public void clearTreeFilter() {
      this.treePanel.selectServiceAlloc();
   }

   public void resetTreeFilter() {
      this.treePanel.selectMarketConn();
   }

   public void removeTreeItem(String marketId) {
      this.treePanel.selectMarketConnection(marketId);
   }

   public void addMemberNode(Catalog member) {
      this.treePanel.selectTpGroups(member);
   }

   public void updateMemberNode(Catalog member) {
      this.treePanel.selectExtGroups(member);
   }

   public void removeMemberNode(Catalog member) {
      this.treePanel.selectCustomers(member);
   }

   public void refreshMemberNode(Catalog member) {
      this.treePanel.selectPortfolios(member);
   }

   public void selectMemberNode(Catalog member) {
      this.treePanel.selectOperators(member);
   }

   public void addGroupNode(ToolSet group) {
      this.treePanel.selectTools(group);
   }

   public void updateGroupNode(ToolSet group) {
      this.treePanel.selectUsers(group);
   }

   public void updateTreeEntry(ServerEntry item) {
      this.treePanel.addServiceAllocation(item);
   }

   /**
    * Adds the service connection to the tree, then refreshes the info panel with the full service
    * allocation list read back from the tree.
    */
   public void updateMarketNode(String marketId, String service, String type, String credentials) {
      this.treePanel.addServiceConnection(marketId, service, type, credentials);

      this.infoPanel.showSrvAllocInfo(getTreeItems());
   }

   public void removeMarketNode(Application market) {
      this.treePanel.addMarketConnection(market);
   }

   public void refreshUserLeaf(String userId, String rowId) {
      this.treePanel.setMarketConnectionDescription(userId, rowId);
   }

   /**
    * Tree first, then the info panel redraws the market fetched again from the tree. Reversing the
    * two calls would show the market as it was before the change.
    */
   public void updateFolioNode(String marketId, String portfolioId, String folioUser) {
      this.treePanel.setMarketConnectionCredentials(marketId, portfolioId, folioUser);

      this.infoPanel.showMarketInfo(getMarket(marketId));
   }

   public void updateCustomerNode(String memberId, String customerId) {
      this.treePanel.setMarketConnectionStatus(memberId, customerId);
   }

   public void updateOperatorNode(String accessPoint, String leiUser) {
      this.treePanel.setMarketConnectionValue(accessPoint, leiUser);

      this.infoPanel.showMarketInfo(getMarket(accessPoint));
   }

   /**
    * Adding and removing an LEI node both change the market connection in the tree panel, through
    * two different update methods.
    */
   public void addLeiNode(ConnectionInfo3 item) {
      this.treePanel.updateMarketConnectionParam(item);
   }

   public void removeLeiNode(ConnectionInfo3 item) {
      this.treePanel.updateMarketConnectionValue(item);
   }

   public void updateConnection(ToolDefinition segment) {
      this.treePanel.updateConnection(segment);
   }

   public void updateLeiNode(String accessPoint, String leiId) {
      this.treePanel.clearConnectionCredentials(accessPoint, leiId);

      this.infoPanel.showMarketInfo(getMarket(accessPoint));
   }

   /**
    * All eight detail fields are forwarded in the same order, then the market view is redrawn.
    */
   public void updateConnectionNode(String marketId, String name, String code, String value, String folioStatus, String comment, String description, String details) {
      this.treePanel.updateConnectionDetails(marketId,name,code,value,folioStatus,comment,description,details);
      this.infoPanel.showMarketInfo(getMarket(marketId));
   }

   public void addConnection(ToolDefinition segment) {
      this.treePanel.addConnection(segment);
   }

   public void updateFolioEntry(String marketId, String portfolioId) {
      this.treePanel.clearConnectionField(marketId, portfolioId);

      this.infoPanel.showMarketInfo(getMarket(marketId));
   }

   /**
    * Updates the connection fields for the market, then redraws the market view from the changed
    * tree.
    */
   public void updateMarketSegmentNode(String marketId, String segmentType, String description, String details, String orgCode) {
      this.treePanel.updateConnectionFields(marketId, segmentType, description,
                           details, orgCode);
      this.infoPanel.showMarketInfo(getMarket(marketId));
   }

   public void updateConnectionEntry(ToolDefinition segment) {
      this.treePanel.updateConnectionEntry(segment);
   }

   /**
    * The enabled flag goes to the tree panel's addCompany together with the member.
    */
   public void setMemberEnabled(Catalog member, boolean enabled) {
      this.treePanel.addCompany(member, enabled);
   }

   public void removeFolioNode(String folioId) {
      this.treePanel.removeCompany(folioId);
   }

   public void updateBookNode(String folioId, String portfolioDescription) {
      this.treePanel.setCompanyAttribute(folioId, portfolioDescription);
   }

   public void addFolioToMember(String folioId, Catalog member) {
      this.treePanel.updateCompany(folioId, member);
   }

   public void updateTraderNode(String leiId, String traderId, String folioId) {
      this.treePanel.setCompanyPair(leiId, traderId, folioId);
   }

   public void setGroupEnabled(ToolSet group, boolean enabled) {
      this.treePanel.addGroup(group, enabled);
   }

   public void updateServiceNode(String serviceId, String memberId) {
      this.treePanel.removeGroup(serviceId, memberId);
   }

   public void updateUserNode(String memberId, String groupId, String userId, String value) {
      this.treePanel.updateGroup(memberId, groupId, userId, value);
   }

   public void setUserEnabled(Account user, boolean enabled) {
      this.treePanel.addUser(user, enabled);
   }

   public void updateAccountNode(String userId, String groupId, String memberId) {
      this.treePanel.removeUser(userId, groupId, memberId);
   }

   /**
    * Forwards all eight values unchanged to the tree panel's updateUser.
    */
   public void updatePortfolioNode(String marketId, String traderId, String leiId, String rowId, String folioId, String userId, String password, String accessPoint) {
      this.treePanel.updateUser(marketId, traderId, leiId, rowId, folioId, userId, password, accessPoint);
   }

   public void setNodeEnabled(String accessPoint, String settlementAccount, String value, boolean enabled) {
      this.treePanel.setUserField(accessPoint, settlementAccount, value, enabled);
   }

   /**
    * The tree is always updated; the info panel redraws the user only when update is true, so
    * callers making several changes can skip the intermediate redraws.
    */
   public void refreshNodeDetails(String marketId, String traderId, String leiId, String password, boolean update) {
      this.treePanel.setUserCredentials(marketId, traderId, leiId, password);
      if (update) this.infoPanel.showUserInfo(getUser(marketId, traderId), getTreeSelection());
   }

   /**
    * Always redraws the user view after the change, using the market connections currently in the
    * tree.
    */
   public void updateDetailsNode(String accessPoint, String settlementAccount, String value) {
      this.treePanel.setUserValue(accessPoint, settlementAccount, value);

      this.infoPanel.showUserInfo(getUser(accessPoint, settlementAccount), getTreeSelection());
   }

   public void addRoleNode(Subscription group) {
      this.treePanel.updateGroupItem(group); 
   }

   /**
    * Unlike addRoleNode, this also redraws the tools view. The group must exist in the tree after
    * the update, because getTools is called on the result of getGroup.
    */
   public void updateRoleNode(Subscription group) {
      this.treePanel.updateGroupItem(group);

      this.infoPanel.showToolsInfo(getGroup(group.getMemberId(), group.getGroupId()).getTools());
   }

   /**
    * Updates the group description, then redraws the tools view from the group read back through
    * getGroup.
    */
   public void updateRoleDetails(String groupName, String memberId, String topic) {
      this.treePanel.setGroupDescription(groupName, memberId, topic);

      this.infoPanel.showToolsInfo(getGroup(groupName, memberId).getTools());
   }

   /**
    * Each folio, customer and operator change below adds or replaces an item under a member in the
    * tree, then redraws the matching list from that member. getMember must find the id, or the
    * options, attributes or grants call fails.
    */
   public void updateFolioDetails(String leiId, Folio folio) {
      this.treePanel.addCompanyService(leiId, folio);

      this.infoPanel.showPortfoliosInfo(leiId, getMember(leiId).getOptions());
   }


   public void updateFolioName(String memberId, String folioName) {
      this.treePanel.setCompanyService(memberId, folioName);

      this.infoPanel.showPortfoliosInfo(memberId, getMember(memberId).getOptions());
   }

   public void setFolioDetails(String leiId, String folioName, Folio folio) {
      this.treePanel.replaceCompanyService(leiId, folioName, folio);

      this.infoPanel.showPortfoliosInfo(leiId, getMember(leiId).getOptions());
   }

   public void updateCustomerDetails(String folioId, Attribute customer) {
      this.treePanel.addCompanyTool(folioId, customer);

      this.infoPanel.showCustomersInfo(folioId, getMember(folioId).getAttributes());
   }

   public void updateCustomerName(String leiId, String customerName) {
      this.treePanel.setCompanyTool(leiId, customerName);

      this.infoPanel.showCustomersInfo(leiId, getMember(leiId).getAttributes());
   }

   public void setCustomerDetails(String leiId, String customerName, Attribute customer) {
      this.treePanel.replaceCompanyTool(leiId, customerName, customer);

      this.infoPanel.showCustomersInfo(leiId, getMember(leiId).getAttributes());
   }

   /**
    * Adds the grant under the member, then redraws the operators view from all of that member's
    * grants.
    */
   public void updateOperatorDetails(String portfolioId, Grant trader) {
      this.treePanel.addCompanyPortfolio(portfolioId, trader);

      this.infoPanel.showOperatorsInfo(portfolioId, getMember(portfolioId).getAllGrants());
   }

   public void updateOperatorNodeDetails(String portfolioId, String traderId, String parentId) {
      this.treePanel.setCompanyPortfolio(portfolioId, traderId, parentId);

      this.infoPanel.showOperatorsInfo(portfolioId, getMember(portfolioId).getAllGrants());
   }

   public void setOperatorDetails(String portfolioId, String traderId, Grant trader) {
      this.treePanel.replaceCompanyPortfolio(portfolioId, traderId, trader);

      this.infoPanel.showOperatorsInfo(portfolioId, getMember(portfolioId).getAllGrants());
   }

   /**
    * The show and update info methods below pass data straight to the info panel without touching
    * the tree.
    */
   public void refreshInfo() {
      this.infoPanel.showSysManageInfo();
   }

   public void showInfoList(java.util.List entries) {
      this.infoPanel.showSrvAllocInfo(entries);
   }

   public void showInfoEntries(java.util.List markets) {
      this.infoPanel.showMktConnInfo(markets);
   }

   public void showMarketInfo(Application market) {
      this.infoPanel.showMarketInfo(market);
   }

   public void updateInfoList(java.util.List entriesToIns) {
      this.infoPanel.showMembersInfo(entriesToIns);
   }

   public void showMemberInfo(Catalog member) {
      this.infoPanel.showMemberInfo(member);
   }

   public void showInfoItems(java.util.List members) {
      this.infoPanel.showGroupsInfo(members);
   }

   public void showGroupInfo(ToolSet group) {
      this.infoPanel.showGroupInfo(group);
   }

   public void showInfoRows(java.util.List users) {
      this.infoPanel.showUsersInfo(users);
   }

   public void showInfoForKey(String categoryId, java.util.List leis) {
      this.infoPanel.showCustomersInfo(categoryId, leis);
   }

   public void updateInfoForKey(String leiId, java.util.List folios) {
      this.infoPanel.showPortfoliosInfo(leiId, folios);
   }

   public void setInfoForKey(String userId, java.util.List traders) {
      this.infoPanel.showOperatorsInfo(userId, traders);
   }

   public void showSelectedInfo(java.util.List roles) {
      this.infoPanel.showToolsInfo(roles);
   }

   public void showUserInfo(Account user, java.util.List services) {
      this.infoPanel.showUserInfo(user, services);
   }

   public void refreshInfoDetails() {
      this.infoPanel.clearInfo();
   }

   /**
    * Only the exact event "LNK_DOWN" locks the status bar. Every other event, including a null
    * one, unlocks it, and both cases show the link's detail text.
    */
   public void handleLinkEvent(LinkEvent link) {
      if ("LNK_DOWN".equals(link.getEvent())) {
         setStatusBarLocked(true, link.getDetail());
      } else {
         setStatusBarLocked(false, link.getDetail());
      }
   }

   public void refreshTreeData() {
      this.treePanel.restoreTreeState();
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
   }

   /**
    * Pack runs before setLocationRelativeTo so the dialog is centred using its packed size. The
    * title includes app.getName(), so app must not be null. The frame is passed twice, as owner
    * and as callback target.
    */
   public void showTraderGroupsDialog(Application app) {
      setEnabled(false);
        
      String manageTraderGroups = ResourceBundleRegistry.getString(this.toolId, "MANAGE_TRADER_GROUPS");

      this.traderGroupsDialog = 
	 new TraderGroupsDialogWindow(this, this, manageTraderGroups + ". Market: " + app.getName(), app);
      this.traderGroupsDialog.pack();
      this.traderGroupsDialog.setLocationRelativeTo(this);
      this.traderGroupsDialog.setVisible(true);
   }

   /**
    * Asks the tool for the market's segments; the reply is expected through onMarketSegments.
    */
   public void openTool(String marketID) {
      this.tool.inquireMarketSegments(marketID);
   }

   /**
    * Hands the connection state to TraderGroupsStateUpdate, run on the event thread.
    */
   public void updateConnectionState(boolean connected, String marketId) {
      Runnable cStateUpdate = new TraderGroupsStateUpdate(this, connected, marketId);
	  
      if (SwingUtilities.isEventDispatchThread())
         cStateUpdate.run();
      else
         SwingUtilities.invokeLater(cStateUpdate);
   }

   /**
    * A null segment returns at once and posts nothing. A missing or empty SegmentGroupID,
    * SegmentGroupName or SegmentList is logged and also posts nothing. Only a successful parse, or
    * an exception inside the try, reaches the update below.
    */
   public void onMarketSegments(String segment, boolean isNull) {
      String groupIdValue = null;
      String groupNameValue = null;
      java.util.List segments = null;

      try {
         if (segment == null) return;

         Properties properties = 
	    PropertyParser.parse(segment, Constants.semicolonSign);
 
         String groupIdStr = "SegmentGroupID";
         groupIdValue = properties.getProperty(groupIdStr);
 
         if (groupIdValue == null || groupIdValue.length() == 0) {
            System.err.println("LeiAdminToolFrame::OnMarketSegments. Missing field SegmentGroupID " + segment);
            return;
         }
 
         String groupNameStr = "SegmentGroupName";
         groupNameValue = properties.getProperty(groupNameStr);
 
         if (groupNameValue == null || groupNameValue.length() == 0) {
            System.err.println("LeiAdminToolFrame::OnMarketSegments. Missing field SegmentGroupName " + segment);
            return;
         }
 
         String segmentFull = "SegmentList";
         String segmentLine = properties.getProperty(segmentFull);
 
         if (segmentLine == null || segmentLine.length() == 0) {
            System.err.println("LeiAdminToolFrame::OnMarketSegments. Missing field SegmentList " + segment);
            return;
         }

         // Splits the segment list into its entries using the field-description separator.
         segments = PropertyParser.split(segmentLine, Constants.fieldDescSeparator);
      } catch (Exception e) {
         e.printStackTrace();
      }
    
      final String groupName = groupNameValue;
      final String groupId = groupIdValue;
      final java.util.List segmentList = segments;
      // hasError is true if the caller reported a null reply, or if an exception left any value
      // unset. For example, if split throws, segmentList stays null and the model still gets an
      // update, flagged as an error.
      final boolean hasError = isNull || groupId == null || groupName == null || segmentList == null;

      Runnable update = new TraderGroupsModelUpdate(this, groupId, groupName, segmentList, hasError);
	  
      if (SwingUtilities.isEventDispatchThread())
         update.run();
      else
         SwingUtilities.invokeLater(update);
   }

   /**
    * Forwards the three values to the tool's inquireTraderGroup unchanged.
    */
   public void handleServerMessage(String errId, String targetMarketId, String errDescription) {
      this.tool.inquireTraderGroup(errId, targetMarketId, errDescription);
   }

   /**
    * Hands the flag and market id to TraderGroupsFlagUpdate, run on the event thread.
    */
   public void showNotice(boolean isWarning, String whichMarketId) {
      Runnable showStateUpdate = new TraderGroupsFlagUpdate(this, isWarning, whichMarketId);
	  
      if (SwingUtilities.isEventDispatchThread())
         showStateUpdate.run();
      else
         SwingUtilities.invokeLater(showStateUpdate);
   }

   /**
    * The map is filled before switching threads, so only the finished map is handed to the update.
    * A null string, or a missing trader-group list, still posts an empty map with the given error
    * flag.
    */
   public void loadTraderGroups(String groups, boolean isError) {
      HashMap groupMap = new HashMap();

      if (groups != null) {
         parseTraderGroups(groups, groupMap);
      }

      Runnable run = new TraderGroupsMapUpdate(this, groupMap, isError);
	  
      if (SwingUtilities.isEventDispatchThread())
         run.run();
      else
         SwingUtilities.invokeLater(run);
   }

   /**
    * Reads the TraderGroupListEx value, splits it into records, and each record into fields. Only
    * records with exactly five fields are used: field 0 is the group id, 1 the default segment id,
    * 2 the rank and 4 the role, while field 3 is ignored. Accepted groups are bucketed by role.
    * Returns false only when the list is missing or empty, even if no record is accepted.
    */
   private boolean parseTraderGroups(String fields, java.util.Map groupMap) {
      Properties properties = 
	 PropertyParser.parse(fields, Constants.semicolonSign);
      String str = "TraderGroupListEx";
      String traderGroups = properties.getProperty(str);

      if (traderGroups == null || traderGroups.length() == 0)
      {
         return false;
      }

      java.util.List list1 = PropertyParser.split(traderGroups, Constants.fieldTypeSeparator);
      for (Iterator iterator1 = list1.iterator(); iterator1.hasNext();)
      {
         String s = (String)iterator1.next();
         try
         {
            java.util.List list2 = PropertyParser.split(s, Constants.fieldNameSeparator);
            // Records with any other field count are skipped silently, with no log.
            if (list2 != null && list2.size() == 5)
            {
               String groupId = (String)list2.get(0);
               if (groupId == null)
               {
                  continue;
               }
               String defaultSegmentIdStr = (String)list2.get(1);
               if (defaultSegmentIdStr == null)
               {
                  continue;
               }
               // A non-numeric id or rank throws NumberFormatException, caught below, so only that
               // record is dropped and parsing continues.
               long defaultSegmentId = Long.parseLong(defaultSegmentIdStr);
               String rankStr = (String)list2.get(2);
               if (rankStr == null)
               {
                  continue;
               }
               long rank = Long.parseLong(rankStr);
               String role = (String)list2.get(4);
               if (role == null)
               {
                  continue;
               }

               // For fields G1, 10, 3, anything, R this builds TraderGroup(10, "G1", 3, "R") and
               // files it under key R.
               TraderGroup traderGroup =
                  new TraderGroup(defaultSegmentId, groupId, rank, role);
               java.util.List groups = (java.util.List)groupMap.get(role);
               if (groups == null)
               {
                  groups = new ArrayList();
                  groupMap.put(role, groups);
               }
               // Duplicates, as judged by TraderGroup.equals, are not added twice to the same
               // role's list.
               if (!groups.contains(traderGroup))
	       {
                  groups.add(traderGroup);
               }
            }
         }
         catch (NumberFormatException e)
         {
            e.printStackTrace();
         }
      }
  
      return true;
   }

   /**
    * Passes all seven values to the tool's storeTraderGroup in the same order.
    */
   public void notifyToolUpdate(String user, String marketId, String groupId, String defaultSegmentId, String rank, String roleId, String password) {
      this.tool.storeTraderGroup(user, marketId, groupId, defaultSegmentId, rank, roleId, password);
   }

   /**
    * All eight values go to TraderGroupsFullUpdate, which runs on the event thread.
    */
   public void showUpdateDialog(boolean isError, String fields, String data, String notifyId, String errMessage, String errDescription, String err, String origNotifyId) {
      Runnable cStateUpdate = new TraderGroupsFullUpdate( this, isError, fields, data, notifyId, errMessage, errDescription, err, origNotifyId);
	  
      if (SwingUtilities.isEventDispatchThread()) {
         cStateUpdate.run();
      } else {
         SwingUtilities.invokeLater(cStateUpdate);
      }
   }

   /**
    * Asks the tool to remove the trader group identified by market, group, default segment and
    * rank.
    */
   public void handleUpdate(String marketId, String groupId, String defaultSegmentId, String rank) {
      this.tool.removeTraderGroup(marketId, groupId, defaultSegmentId, rank);
   }

   /**
    * Same thread hand-off as showUpdateDialog, with the delete flag and no error-code fields.
    */
   public void showConfirmation(boolean isDelete, String fields, String data, String notifyId, String errMessage, String errDescription) {
      Runnable cStateUpdate = new TraderGroupsPartialUpdate(this, isDelete, fields, data, notifyId, errMessage, errDescription);
	  
      if (SwingUtilities.isEventDispatchThread())
         cStateUpdate.run();
      else
         SwingUtilities.invokeLater(cStateUpdate);
   }

   /**
    * Prints the calling thread, then forwards the request to the tool.
    */
   public void handleMessage(String objectName, MemberEntry member) {
      System.out.println(Thread.currentThread());

      this.tool.inquirePrivateTraderGroups(objectName, member);
   }

   /**
    * Null fields return without posting anything. If the username property is absent, the update
    * is still posted with a null user id.
    */
   public void handleUserMessage(String fields, String data, String notifyId) {
      if (fields == null) return;

      Properties properties = 
	 PropertyParser.parse(fields, Constants.semicolonSign);

      String tagName = "username";
      String userId = properties.getProperty(tagName);

      Runnable update = new TraderGroupsIdsUpdate(this, data, notifyId, userId);
	  
      if (SwingUtilities.isEventDispatchThread())
         update.run();
      else
         SwingUtilities.invokeLater(update);
   }

   /**
    * The methods below forward LEI list changes straight to the info panel: replace the list,
    * remove by name, add, or upsert.
    */
   public void updateInfoRows(java.util.List updateRows)
   {
      this.infoPanel.showLeiInfo(updateRows);
   }

   public void updateInfoText(String portfolioName)
   {
      this.infoPanel.removeDelegated(portfolioName);
   }

   public void addLeiInfo(Delegated leiUser)
   {
      this.infoPanel.addDelegated(leiUser);
   }

   public void updateLeiInfo(Delegated updatedUser)
   {
      this.infoPanel.upsertDelegated(updatedUser);
   }

   public void refreshTree()
   {
      this.treePanel.refresh();
   }

   /**
    * Called after construction to enable the filter button, which the constructor leaves disabled.
    */
   public void setFilterEnabled(boolean enabled)
   {
      this.filterTable.setEnabled(enabled);
   }

   public void setSettingsEnabled(boolean enabled) 
   {
      this.settingsTable.setEnabled(enabled);
   }

   // Lets UserDataLoader run the inherited reload
   static void superReloadOnEdt(LeiAdminToolFrame frame)
   {
      frame.callSuperReloadOnEdt();
   }

   /**
    * A private bridge is needed because super.setFrameDataSetting can only be called from inside
    * this class. Calling frame.setFrameDataSetting() from the helper would reach the override and
    * start another UserDataLoader.
    */
   private void callSuperReloadOnEdt()
   {
      super.setFrameDataSetting();
   }
}
