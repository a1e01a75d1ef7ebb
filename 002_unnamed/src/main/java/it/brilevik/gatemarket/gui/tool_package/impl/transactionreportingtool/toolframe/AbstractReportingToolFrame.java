/*
 * Builds the Swing window of a transaction reporting tool and routes its menu and toolbar commands
 * to per-member reporting controllers. After construction, initialize2 creates the actions, the
 * menu bar and the toolbars, then either loads one member into a single panel or shows a member
 * tree in a split pane. Loading a member fills three synchronized controller maps and a view map,
 * all keyed by the member, and starts one loader thread per server id; closing a member undoes
 * this. Commands act on the member returned by getSelectedMember, and the window layout is saved
 * and restored as delimited key-value strings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FilesController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FilesReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util.ToolBarMenuButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.LinkEvent;
import unnamed.MemberView;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ReportingViewer;
import unnamed.ResourceBundleRegistry;
import unnamed.ScheduleTaskController2;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.ServiceMember;
import unnamed.TabMenuActions;
import unnamed.ToolBarButton;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.TradeConstants;
import unnamed.TransactionActivityController2;
import unnamed.TransactionReportingTool;
import unnamed.TransactionsController3;

/**
 * Subclasses supply the main component, the member views and the current selection; the rest is
 * shared here. Every controller map is a HashMap keyed by ServiceMember, so lookups depend on that
 * type's equals and hashCode.
 */
abstract public class AbstractReportingToolFrame extends OptionListenerToolFrame implements TabMenuActions {
	
	/**
	 * Holds the menus built in createMenuBar; setMenusEnabled and removeListeners use it without a
	 * null check, so it must exist before either runs.
	 */
	private JMenuBar 			menuBar;
	public JMenu				jMenu_configuration;
	private JMenuItem			menuItem_SetCurrentLayoutASDefaultTemplate;
	private JMenuItem			menuItem_RestoreDefaultTemplate;
	private JMenuItem			menuItem_ToogleView;
	private JPanel 				toolBarPanel;
	private JToolBar			toolBar_configuration;
	private ToolBarButton		toolBarItem_RestoreDefaultTemplate;
	private ToolBarButton		toolBarItem_ToogleView;
	private ToolBarButton		toolBarItem_SetCurrentLayoutASDefaultTemplate;
	private ActionListener		action_saveLayout;
	private ActionListener		action_restoreLayout;
	private ActionListener		action_toggleView;
	/**
	 * Maps each loaded member to the view from createMemberView; closeMember removes and destroys
	 * that view, so every loaded member must have an entry here.
	 */
	Map	memberViews;
	public	JTree			tree;
	List			dataSaved;
	/**
	 * Created in every mode, but added to the content pane only at member functionality level.
	 */
	public	JPanel 			jPanel;							// SINGLE MEMBER LOAD ONLY
	/**
	 * Root of the member tree; its user object is the String "Members" and each child holds one
	 * element of listener.getTransactions().
	 */
	DefaultMutableTreeNode   	root;
	/**
	 * Set first in initialize2 and used for the functionality level, the read-only flag, member
	 * lookup and the work queue; most methods assume it is non-null.
	 */
	protected	ReportingDataListener	listener;						
	/**
	 * True means the toolbar panel is visible and the controllers are editable; loadMember copies
	 * it into new controllers, and restoreLayout and updateViewsVisibility apply changes to
	 * existing ones.
	 */
	boolean				toggleView = true;
	/**
	 * These three maps and memberViews are filled together in loadMember and emptied together in
	 * closeMember; filesControllers also serves as the record of which members are loaded.
	 */
	Map					transactionsControllers;
	Map					filesControllers;
	Map					transactionActivityControllers;		
	public	MouseAdapter		popupListener;
	private 	JMenu				menu_Filter;
	private 	JMenuItem			menu_FilterActivity;
	private		JMenuItem			menu_FilterTransactions;
	private		JMenuItem			menu_FilterFiles; 
	private 	JMenu				menu_Options;
	private 	JMenuItem			menu_OptionsActivity;
	private 	JMenuItem			menu_OptionsTransactions;
	private 	JMenuItem			menu_OptionsFiles;
	private 	JMenu				menu_PrintPreview;
	private 	JMenuItem			menu_PrintPreviewActivity;
	private 	JMenuItem			menu_PrintPreviewTransactions;
	private 	JMenuItem			menu_PrintPreviewFiles;
	private 	JMenu				menu_Print;
	private 	JMenuItem			menu_PrintActivity;
	private 	JMenuItem			menu_PrintTransactions;
	private 	JMenuItem			menu_PrintFiles;
	/**
	 * Each ToolBarMenuButton opens a popup holding a second set of items that mirrors the
	 * configuration submenu; both sets share one listener per command group.
	 */
	private   	ToolBarMenuButton		toolBarItem_Filter;
	private		JMenuItem			buttonMenu_FilterActivity;
	private		JMenuItem			buttonMenu_FilterTransactions;
	private		JMenuItem			buttonMenu_FilterFiles; 
	private   	ToolBarMenuButton		toolBarItem_Options;
	private		JMenuItem			buttonMenu_OptionsActivity;
	private		JMenuItem			buttonMenu_OptionsTransactions;
	private		JMenuItem			buttonMenu_OptionsFiles; 
	private   	ToolBarMenuButton		toolBarItem_PrintPreview;
	private		JMenuItem			buttonMenu_PrintPreviewActivity;
	private		JMenuItem			buttonMenu_PrintPreviewTransactions;
	private		JMenuItem			buttonMenu_PrintPreviewFiles; 
	private   	ToolBarMenuButton		toolBarItem_Print;
	private		JMenuItem			buttonMenu_PrintActivity;
	private		JMenuItem			buttonMenu_PrintTransactions;
	private		JMenuItem			buttonMenu_PrintFiles; 
	private		ActionListener		action_printPreview;
	private		ActionListener		action_print;
	private		ActionListener		action_filter;
	private		ActionListener		action_options;
	private		JMenu				jMenu_Files;
	private		ActionListener		action_FilesReport;
	private		ToolBarButton		toolBarFilesItem_Report;
	/**
	 * Holds the tree on the left and the main component on the right when all members can be
	 * loaded; its divider location is saved and restored with the layout.
	 */
	protected	JSplitPane 			jSplitPane;	
	public		JMenuItem			menuItem_LoadMember;
	public		ActionListener		actionLoadMember;
	public		WindowAdapter		wndAdpater;
	public		JMenuItem			menuItem_FileReport;
	JMenuItem							menuItem_FileSchedule;
	ActionListener						action_FileSchedule;
	private		JToolBar			fileViewerToolBar;
	protected	ActionListener		action_report;
	private		JMenu				jMenu_Transactions;
	private		JMenuItem			menuItem_report;
	private		ToolBarButton		toolBarItem_Report;
	private ActionListener		action_template;
	private JMenuItem			menuItem_trx_template;
	private ToolBarButton		toolBarItem_Trx_Template;
	private JToolBar			transactionViewerToolBar;
	/**
	 * Tree popup with the load-member and schedule items, built in createTreePane.
	 */
	JPopupMenu					treePopup;
	public JMenuItem			menuItem_SendNow;
	ActionListener 	action_SendNow;
	ToolBarButton		toolBarItem_SendNow;
	
	/**
	 * Popups attached to the four menu buttons; setMenusEnabled checks them for null because they
	 * exist only once createConfigurationToolBar has run.
	 */
	public JPopupMenu		filterPoup;
	public JPopupMenu		optionsPoup;
	public JPopupMenu		printPreviewPopup;
	public JPopupMenu		prinPopup;
	
	/**
	 * Maps a member to an inner map from server id to its loader thread. Created lazily and,
	 * unlike the controller maps, not wrapped in a synchronized map.
	 */
	Map               threads;
	
	ActionListener 	action_QueryData;
	private JMenu				jMenu_Query;
	JMenuItem			menuItem_Query;
	private JToolBar			queryToolBar;
	ToolBarButton		toolBarItem_Query;

	
	/**
	 * Prepares the frame only; the maps, actions and components come from initialize2, which must
	 * be called before any other method here.
	 */
	protected AbstractReportingToolFrame() {
		super();
		setRemoveOptionListener(true);
		createStatusBar();
	}
		
	public void initialize2(ReportingDataListener dl, boolean visible){
		// The listener must be set first because the menu and toolbar builders read its read-only
		// flag.
		this.listener				= dl;
		// Each map is wrapped with Collections.synchronizedMap, which makes single calls such as
		// get, put and remove synchronized on the wrapper.
		this.filesControllers  			=	Collections.synchronizedMap(new HashMap());
		this.transactionsControllers  	=	Collections.synchronizedMap(new HashMap());
		this.transactionActivityControllers = Collections.synchronizedMap(new HashMap());
		this.memberViews	 			=	Collections.synchronizedMap(new HashMap());
		String componentGroup       =	dl.getToolUnit().getToolId();
		final ImageIcon lookAndFeelIcon = (ImageIcon)ResourceLoader.getProperty (componentGroup, "gif_TRANSACTION_REPORTING");
		setIcon(lookAndFeelIcon);
		setTitle(ResourceBundleRegistry.getString(componentGroup, "TRANSACTION_REPORTING"));
		this.wndAdpater = new WindowCloseListener(this);
		addWindowListener(this.wndAdpater);		
		// The actions must exist before createMenuBar and createToolBars, which register them on
		// items as they build them; a missing action would leave an item with a null listener that
		// does nothing.
		initActions(); 	// EXECUTED FIRST
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());		
		jPanel = new JPanel();
		jSplitPane = new JSplitPane();
		// The subclass's main component is created before the menus, so createMainComponent must
		// not rely on menu or toolbar fields.
		JComponent compnt = createMainComponent();
		compnt.setPreferredSize(new Dimension(800, 600));
		createMenuBar();
		createToolBars(); 
		// Disables every command until a member is loaded; this must follow the builders because
		// setMenusEnabled uses most of their fields without null checks.
		setMenusEnabled(false);
		// At member level the frame shows one fixed member in a plain panel and loads it at once,
		// which enables the menus again; otherwise the tree is shown and the menus stay disabled
		// until a member is loaded from it.
		if (this.listener.getCount()== ToolInstance.FUNCTIONALITY_LEVEL_MEMBER){
			jPanel.setLayout(new BorderLayout());
			jPanel.add(compnt,BorderLayout.CENTER);		
			cp.add(jPanel,BorderLayout.CENTER);
			this.loadMember(this.listener.getMember(this.listener.getMemberName()), visible);
		} else {	 
			// The tree pane gets a minimum width of 200, which the split pane respects when the
			// divider is dragged.
			final JScrollPane pane = createTreePane();
			pane.setPreferredSize(new Dimension(200, 600));
			pane.setMinimumSize(new Dimension(200, 600));
			jSplitPane.setLeftComponent(pane);
			jSplitPane.setRightComponent(compnt);
			jSplitPane.setOneTouchExpandable(true);
			cp.add(jSplitPane, BorderLayout.CENTER);
		}
		setSize(1000, 850);
		setInCenterOfScreen();  
		setVisible(visible);							
	}

	private JScrollPane
	createTreePane() {
		// Sorts the list returned by the listener in place, so its elements must be mutually
		// comparable; Collections.sort throws ClassCastException otherwise.
		List listMembers = listener.getTransactions();
		Collections.sort(listMembers); 
		String componentGroup = getToolIdentifier().getToolId();
		treePopup = new JPopupMenu();
		// Both popup items use action fields that initActions created earlier; this pane is only
		// built after initActions has run.
		menuItem_LoadMember = new JMenuItem(ResourceBundleRegistry.getString(componentGroup, "MNU_ITEM_LOAD_MEMBER")) ;
		menuItem_LoadMember.addActionListener(actionLoadMember);
		treePopup.add(menuItem_LoadMember);
		treePopup.addSeparator();

		menuItem_FileSchedule = new JMenuItem(ResourceBundleRegistry.getString(componentGroup, "MNU_ITEM_SCHEDULE")) ;
		menuItem_FileSchedule.addActionListener(action_FileSchedule);
		treePopup.add(menuItem_FileSchedule);

		JScrollPane pane = new JScrollPane();
		root = new DefaultMutableTreeNode("Members");
		// One child node per listed member, in sorted order; members are only listed here, not
		// loaded.
		for (int i = 0; i < listMembers.size(); i++) {
			root.add(new DefaultMutableTreeNode(listMembers.get(i)));
		}
		tree = new JTree(root);
		tree.setCellRenderer(MemberTreeRenderer.getInstance());
		popupListener = new TreePopupListener(this);	
		tree.addMouseListener(popupListener);  
		pane.setViewportView(tree);
		return pane;
	}		
	
	/**
	 * Hooks for subclasses: createMemberView is called from loadMember after the three controllers
	 * are stored, getSelectedMember decides which member every command acts on, and
	 * createMainComponent is called once from initialize2.
	 */
	abstract public MemberView	createMemberView(ServiceMember member);
	abstract public MemberView	getMemberView(ServiceMember member);
	abstract public void 		showAlreadyLoaded(String member);
	abstract public void		refreshContent();
	abstract public JComponent	createMainComponent();
	abstract public ServiceMember	getSelectedMember();
	
	/**
	 * Loads a member unless a files controller already exists for it, in which case
	 * showAlreadyLoaded reports the name and nothing changes. For a new member it creates the
	 * files, transactions and activity controllers with the current toggleView as editable flag,
	 * then the view, then starts the loader threads, and finally enables the menus.
	 */
	protected void loadMember(ServiceMember member, boolean visible){
		ReportingDataComponent currentFilesController = (ReportingDataComponent ) this.filesControllers.get(member);
		if (currentFilesController == null){ // IF FILES WINDOW ALREADY MANAGED - WE SUPPOSE NEXT CHECK CAN BE MISSED
			FilesController filesController =  new FilesController("FilesController", this.listener, getToolIdentifier() , member, visible); 
			filesController.setEditable(toggleView);
			this.filesControllers.put(member, filesController);
			TransactionsController3 tranController = new TransactionsController3("TransactionsController",
					this.listener, getToolIdentifier(), member, visible); 
			tranController.setEditable(toggleView);
			transactionsControllers.put(member, tranController);
			TransactionActivityController2 trxActController = new TransactionActivityController2("TransactionActivityController",
					this.listener, getToolIdentifier(), member, visible);
			trxActController.setEditable(toggleView);
			transactionActivityControllers.put(member, trxActController); 
			// The view is created after all three controllers are stored, so they can already be
			// looked up through the getter methods.
			MemberView memberView = createMemberView(member);
			memberViews.put(member, memberView);
			// Threads start only once every map holds the member's entries.
			startMemberThreads(member);
			// Enabling again on every load changes nothing; disabling happens only in closeMember
			// when the last member is closed.
			this.setMenusEnabled(true);
		} else {
			showAlreadyLoaded(member.getName());
			return;
		}
	}
	
	/**
	 * Turns every command on or off together. Items of the configuration menu and toolbar exist
	 * once initialize2 has built them and are used directly; the query items, the transaction and
	 * files items and the popups are checked for null because some of them are skipped in
	 * read-only mode.
	 */
	private void setMenusEnabled(boolean enabled){
		this.menuBar.setEnabled(enabled);
		this.jMenu_configuration.setEnabled(enabled);
		this.menuItem_SetCurrentLayoutASDefaultTemplate.setEnabled(enabled);
		this.menuItem_RestoreDefaultTemplate.setEnabled(enabled);
		this.menuItem_ToogleView.setEnabled(enabled);
		this.toolBar_configuration.setEnabled(enabled);
		this.toolBarItem_RestoreDefaultTemplate.setEnabled(enabled);
		this.toolBarItem_ToogleView.setEnabled(enabled);
		this.toolBarItem_SetCurrentLayoutASDefaultTemplate.setEnabled(enabled);
		if (menuItem_Query != null ){
			this.menuItem_Query.setEnabled(enabled);
		}
		if (toolBarItem_Query != null ){
			this.toolBarItem_Query.setEnabled(enabled);
		}
		if (this.menuItem_SendNow != null ){
			this.menuItem_SendNow.setEnabled(enabled);
		}
		if (this.toolBarItem_SendNow != null ){
			this.toolBarItem_SendNow.setEnabled(enabled);
		}		
		this.menu_Filter.setEnabled(enabled);
		this.menu_FilterActivity.setEnabled(enabled);
		this.menu_FilterTransactions.setEnabled(enabled);
		this.menu_FilterFiles.setEnabled(enabled);
		this.menu_Options.setEnabled(enabled); 
		this.menu_OptionsActivity.setEnabled(enabled);
		this.menu_OptionsTransactions.setEnabled(enabled);
		this.menu_OptionsFiles.setEnabled(enabled);
		this.menu_PrintPreview.setEnabled(enabled);  
		this.menu_PrintPreviewActivity.setEnabled(enabled);
		this.menu_PrintPreviewTransactions.setEnabled(enabled);
		this.menu_PrintPreviewFiles.setEnabled(enabled);
		this.menu_Print.setEnabled(enabled);
		this.menu_PrintActivity.setEnabled(enabled);
		this.menu_PrintTransactions.setEnabled(enabled);
		this.menu_PrintFiles.setEnabled(enabled);
		this.toolBarItem_Filter.setEnabled(enabled);
		this.buttonMenu_FilterActivity.setEnabled(enabled);
		this.buttonMenu_FilterTransactions.setEnabled(enabled);
		this.buttonMenu_FilterFiles.setEnabled(enabled); 
		this.toolBarItem_Options.setEnabled(enabled);
		this.buttonMenu_OptionsActivity.setEnabled(enabled);
		this.buttonMenu_OptionsTransactions.setEnabled(enabled);
		this.buttonMenu_OptionsFiles.setEnabled(enabled); 
		this.toolBarItem_PrintPreview.setEnabled(enabled);
		this.buttonMenu_PrintPreviewActivity.setEnabled(enabled);
		this.buttonMenu_PrintPreviewTransactions.setEnabled(enabled);
		this.buttonMenu_PrintPreviewFiles.setEnabled(enabled); 
		this.toolBarItem_Print.setEnabled(enabled);
		this.buttonMenu_PrintActivity.setEnabled(enabled);
		this.buttonMenu_PrintTransactions.setEnabled(enabled);
		this.buttonMenu_PrintFiles.setEnabled(enabled);
		if (this.jMenu_Files != null ){
			this.jMenu_Files.setEnabled(enabled);
		}
		if (this.toolBarFilesItem_Report != null ){
			this.toolBarFilesItem_Report.setEnabled(enabled);
		}
		if (this.menuItem_FileReport != null ){
			this.menuItem_FileReport.setEnabled(enabled);
		}
		if (this.jMenu_Transactions != null ){
			this.jMenu_Transactions.setEnabled(enabled);
		}
		if (this.menuItem_report != null ){
			this.menuItem_report.setEnabled(enabled);
		}
		if (this.toolBarItem_Report != null ){
			this.toolBarItem_Report.setEnabled(enabled);
		}
		if (this.toolBarItem_Trx_Template != null ){
			this.toolBarItem_Trx_Template.setEnabled(enabled);
		}
		if (this.menuItem_trx_template != null ){
			this.menuItem_trx_template.setEnabled(enabled);
		}
		if (this.transactionViewerToolBar != null ){
			this.transactionViewerToolBar.setEnabled(enabled);
		}
		if (this.filterPoup != null ){
			this.filterPoup.setEnabled(enabled);
		}
		if (this.optionsPoup != null ){
			this.optionsPoup.setEnabled(enabled);
		}
		if (this.printPreviewPopup != null ){
			this.printPreviewPopup.setEnabled(enabled);
		}
		if (this.prinPopup != null ){
			this.prinPopup.setEnabled(enabled);
		}
	}
	
	/**
	 * Starts one MemberLoader thread per server id of the member and records it in threads. For
	 * ids A and B the result is threads[member] = {A: first thread, B: second thread}.
	 */
	private void startMemberThreads(ServiceMember member) {
		@SuppressWarnings("unchecked")
		final List<String> dataNames = member.getServerIds();
		for (String name : dataNames) {
			if (threads == null)
				threads = new HashMap();
			final MemberLoader memberLoader = new MemberLoader(this, member, name);
			// Interrupts and drops any earlier thread under the same member and id first, so each
			// pair has at most one recorded thread. stopThread may remove the member's inner map
			// when it empties, which is why the inner map is fetched only afterwards and recreated
			// if missing.
			stopThread(name, member);
			Thread thread = new Thread(memberLoader);  
			Map memberThreads = (Map)threads.get(member);
			if (memberThreads == null) {
				memberThreads = new HashMap();
				threads.put(member, memberThreads);
			}
			memberThreads.put(name, thread);
			// The thread is recorded before it starts, so stopThread can find it from the moment
			// it runs.
			thread.start();
		}
	}

	/**
	 * In read-only mode action_FilesReport stays null, and the files menu and toolbar are not
	 * built either.
	 */
	private void createFilesReportAction() {
		if (this.listener.isReadOnly())
			return;
		action_FilesReport = new FilesReportAction(this); 
	}

	final void scheduleMemberTasks() {
		TreePath path = tree.getSelectionPath();
		// Each step returns quietly when there is no selection or the selected node carries no
		// member. The root node's user object is the String "Members", so selecting the root
		// returns without scheduling.
		if (path == null)
			return;
		Object lastPathComponent = path.getLastPathComponent();
		if (lastPathComponent == null)
			return;
		lastPathComponent = ((DefaultMutableTreeNode) lastPathComponent).getUserObject();
		if (!(lastPathComponent instanceof ServiceMember))
			return;
		ServiceMember member = (ServiceMember) lastPathComponent;
		// The status message is shown with requestCompleted false while the controller is
		// obtained; finally always clears the text and the wait state, even when getOrCreate
		// throws, and the exception is only printed.
		try {
			setStatusMessage("Please wait, loading member tasks <" + member + ">", false);
			ScheduleTaskController2.getOrCreate(member, this, "ScheduleTaskController", listener, listener.getToolUnit());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setStatusMessage("", true);
		}
	}

	/**
	 * Opens the file chooser of the selected member's files viewer. Does nothing when there is no
	 * selection, no files controller or no viewer; the viewer must be a FilesReportingTool or the
	 * cast fails.
	 */
	final void reloadFiles() {
		ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = (ReportingDataComponent)filesControllers.get(member);
		if (ctl != null) {
			FilesReportingTool tr = (FilesReportingTool)ctl.getViewer();
			if (tr != null)
				tr.chooseFileAndReport();
		}
	}

	/**
	 * Read-only frames get no template, report or send-now actions; the matching menu and toolbar
	 * builders return early under the same condition.
	 */
	private void createReportActions() {
		if (this.listener.isReadOnly())
			return;
		action_template =  new TemplateAction(this);
		action_report = new ReportAction(this);
		action_SendNow = new SendNowAction(this); 
	}
	
	/**
	 * Shows the template dialog of the selected member's transactions viewer, with the same early
	 * returns as reloadFiles.
	 */
	final void reloadTransactions(){
		ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = (ReportingDataComponent)transactionsControllers.get(member);
		if (ctl != null) {
			TransactionReportingTool tr = (TransactionReportingTool)ctl.getViewer();
			if (tr != null)
				tr.showTemplateDialog();
		}
	}

	/**
	 * Opens the transaction dialog of the selected member's transactions viewer with null and
	 * false, returning early when the member, controller or viewer is missing.
	 */
	final void clearTransactions(){
		ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = (ReportingDataComponent)transactionsControllers.get(member);
		if (ctl != null) {
			TransactionReportingTool tr = (TransactionReportingTool)ctl.getViewer();
			if (tr != null)
				tr.openTransactionDialog(null, false);
		}
	}

	/**
	 * These actions are built in every mode, since the configuration menu and toolbar exist even
	 * in read-only frames.
	 */
	private void createActions() {
		action_saveLayout = new SaveLayoutAction(this); 
		action_restoreLayout = new RestoreLayoutAction(this); 
		action_toggleView = new ToggleViewListener(this); 
		action_filter = new FilterMenuListener(this);
		action_options = new OptionsMenuListener(this);
		action_printPreview = new PreviewMenuListener(this);
		action_print = new PrintMenuListener(this);
	}

	/**
	 * Each command group has one listener shared by its menu bar item and its toolbar popup item,
	 * so the event source is compared with both to pick the activity, files or transactions
	 * controller. An unrecognized source leaves ctl null and nothing happens. The print group ends
	 * in the viewer's onClose.
	 */
	final void printFromMenu(Object source) {
		final ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = null; 
		if (source.equals(menu_PrintActivity) || source.equals(buttonMenu_PrintActivity)) {
			ctl = (ReportingDataComponent)transactionActivityControllers.get(member); 
		} else if (source.equals(menu_PrintFiles) || source.equals(buttonMenu_PrintFiles)) { 
			ctl = (ReportingDataComponent)filesControllers.get(member); 
		} else if (source.equals(menu_PrintTransactions) || source.equals(buttonMenu_PrintTransactions)) { 
			ctl = (ReportingDataComponent)transactionsControllers.get(member);  
		}   
		if (ctl != null) { 
			ReportingViewer rv = ctl.getViewer(); 
			if (rv != null)
				rv.onClose();
		}
	}

	/**
	 * Same dispatch as printFromMenu for the print preview items; the chosen viewer receives
	 * onHide.
	 */
	final void previewFromMenu(Object source) {  
		final ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = null; 
		if (source.equals(menu_PrintPreviewActivity) || source.equals(buttonMenu_PrintPreviewActivity)) {
			ctl = (ReportingDataComponent)transactionActivityControllers.get(member); 
		} else if (source.equals(menu_PrintPreviewFiles) || source.equals(buttonMenu_PrintPreviewFiles)) { 
			ctl = (ReportingDataComponent)filesControllers.get(member); 
		} else if (source.equals(menu_PrintPreviewTransactions) || source.equals(buttonMenu_PrintPreviewTransactions)) { 
			ctl = (ReportingDataComponent)transactionsControllers.get(member);  
		}   
		if (ctl != null) { 
			ReportingViewer rv = ctl.getViewer(); 
			if (rv != null)
				rv.onHide();
		}
	}

	/**
	 * Same dispatch for the options items; the chosen viewer receives onShow.
	 */
	final void optionsFromMenu(Object source) {  
		final ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = null; 
		if (source.equals(menu_OptionsActivity) || source.equals(buttonMenu_OptionsActivity)) {
			ctl = (ReportingDataComponent)transactionActivityControllers.get(member); 
		} else if (source.equals(menu_OptionsFiles) || source.equals(buttonMenu_OptionsFiles)) { 
			ctl = (ReportingDataComponent)filesControllers.get(member); 
		} else if (source.equals(menu_OptionsTransactions) || source.equals(buttonMenu_OptionsTransactions)) { 
			ctl = (ReportingDataComponent)transactionsControllers.get(member);  
		}   
		if (ctl != null) { 
			ReportingViewer rv = ctl.getViewer(); 
			if (rv != null)
				rv.onShow();
		}
	}

	/**
	 * Same dispatch for the filter items; the chosen viewer receives refresh.
	 */
	final void filterFromMenu(Object source) {
		final ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		ReportingDataComponent ctl = null; 
		if (source.equals(menu_FilterActivity) || source.equals(buttonMenu_FilterActivity)) {
			ctl = (ReportingDataComponent)transactionActivityControllers.get(member); 
		} else if (source.equals(menu_FilterFiles) || source.equals(buttonMenu_FilterFiles)) { 
			ctl = (ReportingDataComponent)filesControllers.get(member); 
		} else if (source.equals(menu_FilterTransactions) || source.equals(buttonMenu_FilterTransactions)) { 
			ctl = (ReportingDataComponent)transactionsControllers.get(member);  
		}    
		if (ctl != null) { 
			ReportingViewer rv = ctl.getViewer(); 
			if (rv != null)
				rv.refresh();
		}
	}

	/**
	 * Builds every action before any item uses it. The read-only checks in createReportActions and
	 * createFilesReportAction leave their fields null, which the builders and setMenusEnabled
	 * account for.
	 */
	private void initActions() {
		createActions();
		createReportActions();
		createFilesReportAction();
		actionLoadMember = new RegisterTaskActionListener(this);
		action_FileSchedule = new ScheduleTasksActionListener(this);
		action_QueryData= new ReloadActionListener(this);
	} 

	/**
	 * Asks for confirmation before a reload of the selected member. The member is captured now and
	 * passed to MemberValueListener, so the answer applies to that member even if the selection
	 * changes while the dialog is open.
	 */
	final void confirmReload(){
		ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		StringBuffer sb = new StringBuffer();
		sb.append("<html><p>This operation can take several minutes to complete,</p>");
		sb.append("<p>depending on the size of the existing data on the Transaction Service.</p>");
		sb.append("<p>Do you want to continue?</p></html>");
		final MessageDialog optionDialog = ToolFrame.getMessagePane(this,
				false, "Transaction Reporting", sb.toString(),
				2,
				0);
		optionDialog.setVisible(true);
		optionDialog.getOptionPane().addPropertyChangeListener(new MemberValueListener(this, member)); 
	}

	/**
	 * Hands the inquiry for the member to the listener's queue instead of running it here.
	 */
	void registerMember(ServiceMember member){
		InquireAction action = new InquireAction(this, member);
		listener.addMessageFromServerToQueue(action);
	}

	/**
	 * Queues a TaskListener through the same queue as registerMember.
	 */
	final void registerTaskListener() {
		TaskListener taskListener = new TaskListener(this);
		listener.addMessageFromServerToQueue(taskListener);
	}
	
	/**
	 * Applies toggleView to the toolbar panel and to the editable flag of every loaded controller
	 * in all three maps; controllers created later copy the flag in loadMember.
	 */
	final void updateViewsVisibility() {
		toolBarPanel.setVisible(toggleView);
		Iterator iter = transactionActivityControllers.values().iterator(); 
		while(iter.hasNext()) {
			ReportingDataComponent ctl = (ReportingDataComponent)iter.next(); 
			ctl.setEditable(toggleView);
		}
		iter = transactionsControllers.values().iterator(); 
		while(iter.hasNext()) {
			ReportingDataComponent ctl = (ReportingDataComponent)iter.next(); 
			ctl.setEditable(toggleView);
		}
		iter = filesControllers.values().iterator(); 
		while(iter.hasNext()) {
			ReportingDataComponent ctl = (ReportingDataComponent)iter.next(); 
			ctl.setEditable(toggleView);
		} 
	}
	
	public void setStatusMessage(String message, boolean flag) {
		// Calls super directly to avoid recursion, because the override of setWaitState
		// calls back into this method.
		super.setWaitState(flag);
		setStatusBarText(message);
	}

	/**
	 * true clears the status text and false shows a wait message; either way setStatusMessage
	 * passes the flag on to the superclass.
	 */
	@Override
	public void setWaitState(boolean requestCompleted) {		
		setStatusMessage(requestCompleted? "" : "Please wait. Request on going", requestCompleted);
	}

	/**
	 * Records the selected member in the listener under this frame's serial number converted to a
	 * String.
	 */
	final void requestReload() {
		ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		listener.setRequestedMember(String.valueOf(getToolFrameSerialNumber()), member);
	}

	/**
	 * Skipped in read-only mode, leaving the transaction toolbar fields null. Each button reuses
	 * the action instance of the matching menu item, so one action serves both places.
	 */
	private void createTransactionToolBar(String name){
		if (this.listener.isReadOnly())
			return;
		this.transactionViewerToolBar = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_TRANSACTIONS"));
		toolBarPanel.add(transactionViewerToolBar);
		toolBarItem_Report  =
			new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_MANUAL_REPORT"));
		toolBarItem_Report.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_MANUAL_REPORT"));
		this.transactionViewerToolBar.addSeparator();
		transactionViewerToolBar.add(toolBarItem_Report);
		toolBarItem_Report.addActionListener(action_report);
		toolBarItem_Trx_Template  =
			new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_TRX_TEMAPLATE"));
		toolBarItem_Trx_Template.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_TRX_TEMPLATE"));
		this.transactionViewerToolBar.addSeparator();
		transactionViewerToolBar.add(toolBarItem_Trx_Template);
		toolBarItem_Trx_Template.addActionListener(action_template);
		toolBarItem_SendNow = new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_SEND_NOW"));
		toolBarItem_SendNow.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_SEND_NOW"));
		this.transactionViewerToolBar.addSeparator();
		transactionViewerToolBar.add(toolBarItem_SendNow);
		toolBarItem_SendNow.addActionListener(action_SendNow);	} 

	/**
	 * Skipped in read-only mode; otherwise adds the report, template and send-now items with the
	 * same actions as the transaction toolbar.
	 */
	private void createTransactionMenu(String name){
		if (this.listener.isReadOnly())
			return;
		jMenu_Transactions =  new JMenu(ResourceBundleRegistry.getString(name, "MNU_TRANSACTIONS"));
		menuBar.add(jMenu_Transactions);
		menuItem_report = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_MANUAL_REPORT"));
		jMenu_Transactions.add(menuItem_report);
		menuItem_report.addActionListener(action_report);			
		menuItem_trx_template = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_TRX_TEMPLATE"));
		jMenu_Transactions.add(this.menuItem_trx_template);
		menuItem_trx_template.addActionListener(action_template);
		menuItem_SendNow = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_SEND_NOW"));
		menuItem_SendNow.addActionListener(action_SendNow);
		jMenu_Transactions.add(menuItem_SendNow);
	}
	
	/**
	 * Builds the configuration menu with layout, toggle, filter, options, print preview and print
	 * entries. Each of the four command groups gets one shared listener for its three items, and
	 * filterFromMenu and its siblings tell the items apart by event source.
	 */
	private void createConfigurationMenu(String name) {
		jMenu_configuration = new JMenu(ResourceBundleRegistry.getString(name, "MNU_CONFIGURATION"));
		menuBar.add(jMenu_configuration);
		menuItem_SetCurrentLayoutASDefaultTemplate = getJMenuItem("Save Layout",
				ResourceBundleRegistry.getString(name, "MNU_ITEM_SET_LAYOUT"));
		menuItem_RestoreDefaultTemplate = getJMenuItem("Remove Layout",
				ResourceBundleRegistry.getString(name, "MNU_ITEM_RESTORE_LAYOUT"));
		jMenu_configuration.addSeparator();
		menuItem_ToogleView		= getJMenuItem("Toggle View", 
				ResourceBundleRegistry.getString(name, "MNU_ITEM_TOGGLE_VIEW"));  
		jMenu_configuration.add(menuItem_ToogleView);
		menuItem_SetCurrentLayoutASDefaultTemplate.addActionListener(action_saveLayout);
		menuItem_RestoreDefaultTemplate.addActionListener(action_restoreLayout);
		menuItem_ToogleView.addActionListener(action_toggleView);
		menu_Filter = new JMenu(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER"));
		menu_FilterActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_ACTIVITY"));
		menu_FilterTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_TRANSACTIONS"));
		menu_FilterFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_FILES")); 
		menu_Filter.add(menu_FilterActivity);
		menu_Filter.add(menu_FilterTransactions);
		menu_Filter.add(menu_FilterFiles);
		jMenu_configuration.add(menu_Filter);
		menu_Options = new JMenu(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS"));
		menu_OptionsActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_ACTIVITY"));
		menu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
		menu_OptionsFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_FILES")); 
		menu_Options.add(menu_OptionsActivity);
		menu_Options.add(menu_OptionsTransactions);
		menu_Options.add(menu_OptionsFiles);
		jMenu_configuration.add(menu_Options);
		jMenu_configuration.addSeparator();
		menu_PrintPreview = new JMenu(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW")); 
		menu_PrintPreviewActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
		menu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
		menu_PrintPreviewFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_FILES"));
		menu_PrintPreview.add(menu_PrintPreviewActivity);
		menu_PrintPreview.add(menu_PrintPreviewTransactions);
		menu_PrintPreview.add(menu_PrintPreviewFiles);
		jMenu_configuration.add(menu_PrintPreview);
		menu_Print = new JMenu(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT")); 
		menu_PrintActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_ACTIVITY"));
		menu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_TRANSACTIONS"));
		menu_PrintFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_FILES"));
		menu_Print.add(menu_PrintActivity);
		menu_Print.add(menu_PrintTransactions);
		menu_Print.add(menu_PrintFiles);
		jMenu_configuration.add(menu_Print);
		
		menu_FilterActivity.addActionListener(action_filter);
		menu_FilterTransactions.addActionListener(action_filter);
		menu_FilterFiles.addActionListener(action_filter);
		
		menu_OptionsActivity.addActionListener(action_options);
		menu_OptionsFiles.addActionListener(action_options);
		menu_OptionsTransactions.addActionListener(action_options);
		
		menu_PrintPreviewActivity.addActionListener(action_printPreview);
		menu_PrintPreviewFiles.addActionListener(action_printPreview);
		menu_PrintPreviewTransactions.addActionListener(action_printPreview);
		
		menu_PrintActivity.addActionListener(action_print);
		menu_PrintFiles.addActionListener(action_print);
		menu_PrintTransactions.addActionListener(action_print);
	}
	
	/**
	 * The menus appear in this order: configuration, transactions, files, query; the transactions
	 * and files menus are absent in read-only mode.
	 */
	private void createMenuBar() {
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		String componentGroup = getToolIdentifier().getToolId();
		this.createConfigurationMenu(componentGroup);
		this.createTransactionMenu(componentGroup);
		this.createFilesMenu(componentGroup);
		this.createQueryMenu(componentGroup);
	}

	/**
	 * Built in every mode, including read-only.
	 */
	private void createQueryMenu(String componentGroup) {
		jMenu_Query = new JMenu(ResourceBundleRegistry.getString(componentGroup, "MNU_QUERY"));
		menuBar.add(jMenu_Query);
		menuItem_Query = new JMenuItem(ResourceBundleRegistry.getString(componentGroup, "MNU_ITEM_QUERY"));
		jMenu_Query.add(menuItem_Query);
		menuItem_Query.addActionListener(action_QueryData);
	}

	private void createFilesMenu(String componentGroup) {
		if (this.listener.isReadOnly())
			return;
		this.jMenu_Files =  new JMenu(ResourceBundleRegistry.getString(componentGroup, "MNU_FILES"));
		menuBar.add(jMenu_Files );
		menuItem_FileReport = new JMenuItem(ResourceBundleRegistry.getString(componentGroup, "MNU_ITEM_LOAD"));
		jMenu_Files.add(menuItem_FileReport);
		menuItem_FileReport.addActionListener(action_FilesReport);
	}

	/**
	 * Builds the configuration toolbar and the four popup menu buttons. The popup items duplicate
	 * the configuration submenu items and register the same listeners, so the dispatch methods
	 * must compare the source against both sets.
	 */
	private void createConfigurationToolBar(String name){
		toolBar_configuration = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_CONFIGURATION") );
		toolBarPanel.add(toolBar_configuration);
		toolBarItem_SetCurrentLayoutASDefaultTemplate  =
			new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_SAVE_LAYOUT"));
		toolBarItem_SetCurrentLayoutASDefaultTemplate.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_SET_LAYOUT"));
		toolBarItem_RestoreDefaultTemplate  =
			new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_REMOVE_LAYOUT"));
		toolBarItem_RestoreDefaultTemplate.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_RESTORE_LAYOUT"));
		toolBar_configuration.addSeparator();
		toolBarItem_ToogleView = 
			new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_TOGGLE_VIEW"));
		toolBarItem_ToogleView.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_TOGGLE_VIEW")) ;
		toolBar_configuration.add(toolBarItem_ToogleView);
		toolBar_configuration.addSeparator();
		toolBarItem_SetCurrentLayoutASDefaultTemplate.addActionListener(action_saveLayout);
		toolBarItem_RestoreDefaultTemplate.addActionListener(action_restoreLayout); 
		toolBarItem_ToogleView.addActionListener(action_toggleView);
		toolBarItem_Filter = 
			new  ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_FILTER"));
		this.filterPoup = new JPopupMenu();
		toolBarItem_Filter.setComponentPopupMenu(this.filterPoup);
		toolBarItem_Filter.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER")) ; 
		toolBar_configuration.add(toolBarItem_Filter);
		toolBar_configuration.addSeparator();
	
		toolBarItem_Options = 
			new  ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_OPTIONS"));
		this.optionsPoup = new JPopupMenu();
		toolBarItem_Options.setComponentPopupMenu(this.optionsPoup);
		toolBarItem_Options.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS")) ; 
		toolBar_configuration.add(toolBarItem_Options);
		toolBar_configuration.addSeparator();
	
		toolBarItem_PrintPreview = 
			new  ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_PREVIEW"));
		this.printPreviewPopup = new JPopupMenu();
		toolBarItem_PrintPreview.setComponentPopupMenu(this.printPreviewPopup);
		toolBarItem_PrintPreview.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW")) ;  
		toolBar_configuration.add(toolBarItem_PrintPreview);
		toolBar_configuration.addSeparator();
	
		toolBarItem_Print = 
			new  ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_PRINT"));
		this.prinPopup = new JPopupMenu();
		toolBarItem_Print.setComponentPopupMenu(this.prinPopup);
		toolBarItem_Print.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT")) ;  
		toolBar_configuration.add(toolBarItem_Print);
		
		buttonMenu_FilterActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_ACTIVITY"));
		buttonMenu_FilterTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_TRANSACTIONS"));
		buttonMenu_FilterFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_FILES")); 
		this.filterPoup.add(buttonMenu_FilterActivity);
		this.filterPoup.add(buttonMenu_FilterTransactions);
		this.filterPoup.add(buttonMenu_FilterFiles);
		
		buttonMenu_OptionsActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_ACTIVITY"));
		buttonMenu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
		buttonMenu_OptionsFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_FILES")); 
		this.optionsPoup.add(buttonMenu_OptionsActivity);
		this.optionsPoup.add(buttonMenu_OptionsTransactions);
		this.optionsPoup.add(buttonMenu_OptionsFiles); 
		
		buttonMenu_PrintPreviewActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
		buttonMenu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
		buttonMenu_PrintPreviewFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_FILES"));
		this.printPreviewPopup.add(buttonMenu_PrintPreviewActivity);
		this.printPreviewPopup.add(buttonMenu_PrintPreviewTransactions);
		this.printPreviewPopup.add(buttonMenu_PrintPreviewFiles);
		
		buttonMenu_PrintActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_ACTIVITY"));
		buttonMenu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_TRANSACTIONS"));
		buttonMenu_PrintFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_FILES"));
		this.prinPopup.add(buttonMenu_PrintActivity);
		this.prinPopup.add(buttonMenu_PrintTransactions);
		this.prinPopup.add(buttonMenu_PrintFiles);
		
		buttonMenu_FilterActivity.addActionListener(action_filter);
		buttonMenu_FilterTransactions.addActionListener(action_filter);
		buttonMenu_FilterFiles.addActionListener(action_filter);
		
		buttonMenu_OptionsActivity.addActionListener(action_options);
		buttonMenu_OptionsFiles.addActionListener(action_options);
		buttonMenu_OptionsTransactions.addActionListener(action_options);
		
		buttonMenu_PrintPreviewActivity.addActionListener(action_printPreview);
		buttonMenu_PrintPreviewFiles.addActionListener(action_printPreview);
		buttonMenu_PrintPreviewTransactions.addActionListener(action_printPreview);
		
		buttonMenu_PrintActivity.addActionListener(action_print);
		buttonMenu_PrintFiles.addActionListener(action_print);
		buttonMenu_PrintTransactions.addActionListener(action_print);

	}
	
	/**
	 * finally adds the panel to the top of the frame, with visibility from toggleView, even when a
	 * builder throws; the exception still propagates to initialize2.
	 */
	private void createToolBars(){
		try {
			toolBarPanel = new JPanel();
			toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));		
			String componentGroup = getToolIdentifier().getToolId();
			this.createConfigurationToolBar(componentGroup);
			this.createTransactionToolBar(componentGroup);
			this.createFilesToolBar(componentGroup);
			this.createQueryToolBar(componentGroup);
		} finally {
			toolBarPanel.setVisible(toggleView); 	
			getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		} 
	}

	/**
	 * Built in every mode, like the query menu.
	 */
	private void createQueryToolBar(String name) {
		this.queryToolBar = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_QUERY"));
		toolBarPanel.add(queryToolBar);
		toolBarItem_Query = new ToolBarButton((ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_QUERY"));
		toolBarItem_Query.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_QUERY"));  
		this.queryToolBar.add(toolBarItem_Query) ;
		toolBarItem_Query.addActionListener(action_QueryData);  
	}


	/**
	 * Skipped in read-only mode, where action_FilesReport is null.
	 */
	private void createFilesToolBar(String name) {
		if (this.listener.isReadOnly())
			return;
		this.fileViewerToolBar = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_FILES")) ;
		toolBarPanel.add(fileViewerToolBar);
		toolBarFilesItem_Report  = new ToolBarButton( 
				(ImageIcon)ResourceLoader.getProperty (name, "gif_ICON_FILE_REPORT"));
		toolBarFilesItem_Report.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_LOAD"));
		this.fileViewerToolBar.addSeparator();	
		this.fileViewerToolBar.add( toolBarFilesItem_Report );
		toolBarFilesItem_Report.addActionListener( action_FilesReport );
	}

	/**
	 * Detaches the shared listeners from the menu items, popup items and buttons, then drops the
	 * references. Each removeActionListener must run while the action field still holds the
	 * registered instance, which is why the fields are nulled last. Afterwards jMenu_configuration
	 * and several item fields are null, so setMenusEnabled and this method must not run again.
	 */
	final void removeListeners(){
		menu_FilterActivity.removeActionListener(action_filter); 
		menu_FilterTransactions.removeActionListener(action_filter); 
		menu_FilterFiles.removeActionListener(action_filter); 
		menu_OptionsActivity.removeActionListener(action_options); 
		menu_OptionsFiles.removeActionListener(action_options); 
		menu_OptionsTransactions.removeActionListener(action_options); 
		menu_PrintPreviewActivity.removeActionListener(action_printPreview); 
		menu_PrintPreviewFiles.removeActionListener(action_printPreview); 
		menu_PrintPreviewTransactions.removeActionListener(action_printPreview); 
		menu_PrintActivity.removeActionListener(action_print);
		menu_PrintFiles.removeActionListener(action_print);
		menu_PrintTransactions.removeActionListener(action_print);

		buttonMenu_FilterActivity.removeActionListener(action_filter); 
		buttonMenu_FilterTransactions.removeActionListener(action_filter); 
		buttonMenu_FilterFiles.removeActionListener(action_filter); 
		buttonMenu_OptionsActivity.removeActionListener(action_options); 
		buttonMenu_OptionsFiles.removeActionListener(action_options); 
		buttonMenu_OptionsTransactions.removeActionListener(action_options); 
		buttonMenu_PrintPreviewActivity.removeActionListener(action_printPreview); 
		buttonMenu_PrintPreviewFiles.removeActionListener(action_printPreview); 
		buttonMenu_PrintPreviewTransactions.removeActionListener(action_printPreview); 
		buttonMenu_PrintActivity.removeActionListener(action_print);
		buttonMenu_PrintFiles.removeActionListener(action_print);
		buttonMenu_PrintTransactions.removeActionListener(action_print);

		toolBarItem_Filter.removeActionListener(action_filter);
		toolBarItem_Options.removeActionListener(action_options);
		toolBarItem_PrintPreview.removeActionListener(action_printPreview);
		toolBarItem_Print.removeActionListener(action_print);

		action_filter = null;
		action_options = null;
		action_printPreview = null;
		action_print = null;
		
		jMenu_configuration.removeAll();
		jMenu_configuration = null;
		menuBar.removeAll();
		toolBar_configuration.removeAll();
		toolBarPanel.removeAll();
		toolBarItem_SetCurrentLayoutASDefaultTemplate.removeActionListener(action_saveLayout);
		toolBarItem_RestoreDefaultTemplate.removeActionListener(action_restoreLayout); 
		toolBarItem_ToogleView.removeActionListener(action_toggleView);
		menuItem_SetCurrentLayoutASDefaultTemplate.removeActionListener(action_saveLayout);
		menuItem_RestoreDefaultTemplate.removeActionListener(action_restoreLayout); 
		menuItem_ToogleView.removeActionListener(action_toggleView);
		toolBarItem_SetCurrentLayoutASDefaultTemplate = null;
		toolBarItem_RestoreDefaultTemplate = null;
		toolBarItem_ToogleView = null;
		menuItem_SetCurrentLayoutASDefaultTemplate= null;
		menuItem_RestoreDefaultTemplate = null;
		menuItem_ToogleView = null;
		action_saveLayout = null;
		action_restoreLayout = null;
		action_toggleView= null; 
	}

	/**
	 * Queues a DestroyAction through the listener rather than tearing the frame down directly.
	 */
	public void destroy(){
		DestroyAction action = new DestroyAction(this);
		listener.addMessageFromServerToQueue(action);
	}

	final void removeTransactionActions() {
		// action_report is null in read-only mode, when none of these items were built, so the
		// guard limits the removals to frames that have them.
		if (action_report != null){		
			toolBarItem_Trx_Template.removeActionListener(action_template);
			menuItem_trx_template.removeActionListener(action_template);
			toolBarItem_Report.removeActionListener(action_report);
			menuItem_report.removeActionListener(action_report);
			action_report = null;
			toolBarItem_Report = null;
			jMenu_Transactions = null;
		}
	}

	final void removeFilesActions() {
		// Same guard for the files action; the files menu is checked on its own and cleared when
		// present.
		if (action_FilesReport != null){
			toolBarFilesItem_Report.removeActionListener(action_FilesReport);
			menuItem_FileReport.removeActionListener(action_FilesReport);
			action_FilesReport = null;
			toolBarFilesItem_Report = null;
		}
		if (jMenu_Files != null){
			jMenu_Files.removeAll();
			jMenu_Files = null;
		}
	}
	
	/**
	 * Sets every value to null and then clears the map; a null map is ignored.
	 */
	void clearMap(Map map) {
		if (map != null) {
			for (Object obj : map.entrySet()) {
				((Map.Entry)obj).setValue(null);
			} 
			map.clear();
			map = null;
		} 
	}

	/**
	 * Each getter returns null when the member has not been loaded.
	 */
	protected ReportingDataComponent getFilesController(final ServiceMember member) {
		return (ReportingDataComponent )this.filesControllers.get(member); 
	}

	protected ReportingDataComponent getTransactionsController(final ServiceMember member) {
		return (ReportingDataComponent )this.transactionsControllers.get(member); 
	}

	protected ReportingDataComponent getActivityController(final ServiceMember member) {
		return (ReportingDataComponent )this.transactionActivityControllers.get(member);
	}

	/**
	 * Closes only the selected member; with nothing selected it does nothing.
	 */
	@Override  
	public void close() {
		final ServiceMember member = getSelectedMember();
		if (member == null)
			return;
		closeMember(member);
		return;
	}

	/**
	 * Stops the member's loader threads, then drops its entries from the three controller maps and
	 * its view. The member must be loaded, since its view is destroyed without a null check. When
	 * no files controller remains, all commands are disabled again.
	 */
	protected void closeMember(final ServiceMember member) {
		for (final String name : (List<String>) member.getServerIds()) {
			stopThread(name, member);
		}
		this.filesControllers.remove(member);  
		this.transactionActivityControllers.remove(member); 
		this.transactionsControllers.remove(member); 
		final MemberView memberView = (MemberView) this.memberViews.remove(member);
		memberView.destroy();
		if (filesControllers.size() == 0)
			this.setMenusEnabled(false);
		return;
	}
	
	/**
	 * Removes the thread recorded for the member and id and interrupts it if still alive;
	 * interrupt only sets the thread's flag, so the loader ends when its own code reacts. An inner
	 * map left empty is removed, so threads holds only members with recorded threads.
	 */
	void stopThread(final String name, final ServiceMember member) {
		if (threads == null)
			return;
		final Map memberThreads = (Map) threads.get(member);
		if (memberThreads != null) {
			Thread thread = (Thread) memberThreads.remove(name);
			if (memberThreads.isEmpty())
				threads.remove(member);
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
				thread = null;
			}
		}
	}

	@Override
	public void closeAll() {
		// Copies the loaded members first because closeMember removes them from filesControllers.
		// Each call removes one key, so with three members the loop runs three times and ends when
		// the map is empty.
		final List<ServiceMember> mmbReqs = new ArrayList<ServiceMember>(filesControllers.keySet());
		final Iterator<ServiceMember> iter = mmbReqs.iterator();
		while (filesControllers.size() > 0)
			closeMember((ServiceMember) iter.next());
		mmbReqs.clear();
		return;
	}

	@Override
	public void closeOthers() {
		final ServiceMember member = getSelectedMember();
		if (member == null) {
			closeAll();
			return;
		}
		final List<ServiceMember> mmbReqs = new ArrayList<ServiceMember>(filesControllers.keySet());
		final Iterator<ServiceMember> iter = mmbReqs.iterator();
		// Closes every loaded member except the selected one. The snapshot in mmbReqs is
		// iterated so that closeMember can change filesControllers without disturbing this
		// iteration.
		while (iter.hasNext()) {
			final ServiceMember memberReq = (ServiceMember) iter.next();
			// The selected member is skipped and stays loaded.
			if (member.equals(memberReq))
				continue;
			closeMember(memberReq);
		}
	}
	
	/**
	 * Clears the wait state, then for a failed request (action false) opens a message window. With
	 * request type Load, message timeout and no RequestedMember property, the text is "Request
	 * <Load > failed. Specification: timeout"; when the property is set, the member the listener
	 * returns for it is added after "failed".
	 */
	public void showRequestError(ToolIdentifier toolWindowState, Delivery serviceIdentifier, boolean action, String exceptionMessage, String requestTypeName, long startTime, long endTime) {   
		ToolFrame.setWaitState(this, true); 
		if (action == false) { 
			String requestedMember = toolWindowState.getProperty("RequestedMember"); 
			TransactionReportingConfig.openToolWindow(this, "Transaction Reporting", null, "Request <"+requestTypeName+" > failed"+(requestedMember == null? "" : (" "+listener.getMember(requestedMember)))+". Specification: "+exceptionMessage, 0, -1);
		} 
	}

	/**
	 * Collects the session entries and appends a chain marker to each, in place: a single entry
	 * gets -1, otherwise the first gets 1, the last 0 and any in between 2. Three entries are
	 * marked 1, 2, 0; with the base addSessionEntries there is one entry, marked -1.
	 */
	@Override
	public String[] getFrameData() { 
		List<StringBuffer> list = new ArrayList<StringBuffer>(); 
		addSessionEntries(list);
		String[] data = new String[list.size()];
		for (int i=0; i<data.length; i++) {
			StringBuffer sb = (StringBuffer)list.get(i);
			if (i == 0) {
				if (list.size() == 1) {
					sb.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("-1").append(Constants.semicolonSign);
				} else {
					sb.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("1").append(Constants.semicolonSign);
				}
			} else if (i == data.length-1) {
				sb.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("0").append(Constants.semicolonSign);
			} else {
				sb.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("2").append(Constants.semicolonSign);
			}
			data[i] = sb.toString();
		}
		return data;
	}

	/**
	 * Hook for subclasses to add further entries after the window entry; getFrameData marks each
	 * by its position.
	 */
	protected void addSessionEntries(List list) {  
		addSessionEntry(list); 
	}

	/**
	 * Builds the window entry: an inner string with the toggle flag and, when all members can be
	 * loaded, the divider location, embedded as the data value of an outer record with user name,
	 * window serial number and item. With a visible toolbar and the divider at 200 the inner part
	 * holds the toggle key with Y and the split key with 200, each pair closed by semicolonChar.
	 */
	protected void addSessionEntry(List list) {
		final String userName = getToolFrameListener().getUserName();
		final long wndId = getToolFrameSerialNumber(); 
		StringBuffer sb = new StringBuffer();
		// The flag is read from the toolbar panel's visibility, which updateViewsVisibility keeps
		// equal to toggleView.
		String toggleViewFlg = toolBarPanel.isVisible()? "Y" : "N"; 
		sb.append(TransactionReportingConfig.toggleViewProperty).append(Constants.equalChar).append(toggleViewFlg).append(Constants.semicolonChar);
		if (this.listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			int divLocation = jSplitPane.getDividerLocation();
			sb.append(TransactionReportingConfig.splitLocationProperty).append(Constants.equalChar).append(divLocation).append(Constants.semicolonChar);
		}
		StringBuffer dborSb = new StringBuffer();
		dborSb.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
		dborSb.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(wndId).append(Constants.semicolonSign); 
		dborSb.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append(TransactionReportingConfig.WINDOW_PROPERTY).append(Constants.semicolonSign);
		dborSb.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(sb.toString()).append(Constants.semicolonSign);
		list.add(dborSb);
	}
	
	/**
	 * Reverses addSessionEntry for the inner data. A missing toggle flag counts as Y, and any
	 * other value hides the toolbar and makes the controllers non-editable; a divider value that
	 * is not an integer is ignored and the split pane keeps its position.
	 */
	final void restoreLayout(String userData) {
		Properties parms = PropertyParser.parse(userData, Constants.equalChar, Constants.semicolonChar);
		String toggleViewFlg = parms.getProperty(TransactionReportingConfig.toggleViewProperty);
		toggleView = (toggleViewFlg == null || toggleViewFlg.equals("Y"));
		updateViewsVisibility();		
		if (this.listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL){
			String divLocation = parms.getProperty(TransactionReportingConfig.splitLocationProperty);
			if (divLocation != null) {
				try {
					jSplitPane.setDividerLocation(Integer.parseInt(divLocation));
				} catch (NumberFormatException ex) {
				}
			}
		}
	}
	
	@Override
	public void setFrameData(String message, String status) {
		// Runs StatusRunnable at once when already on the Swing event thread, otherwise queues it
		// there with invokeLater, so it always runs on that thread.
		Runnable runnable = new StatusRunnable(this, message, status);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	@Override
	public void setFrameDataSetting()  {
		// Same dispatch to the event thread for RefreshRunnable.
		Runnable requestManager = new RefreshRunnable(this);
		if (SwingUtilities.isEventDispatchThread()) {
			requestManager.run();
		} else
			SwingUtilities.invokeLater(requestManager);
	}

	/**
	 * Takes the restored state as the frame's saved baseline (RefreshRunnable runs it before the
	 * saved entries are added).
	 */
	final void prepareSavedData() {
		super.setFrameDataSetting();
	}

	/**
	 * Empty by default; subclasses may override it.
	 */
	protected void addInitialEntries(List list)  { } 
	
	public void onLinkStatus(LinkEvent le) {  
		// LNK_DOWN sets the wait state with !down, that is false, and locks the status bar with
		// the event detail; any other event string counts as the link being up and passes false to
		// setStatusBarLocked.
		boolean down = "LNK_DOWN".equals(le.getEvent());
		setWaitState(this, !down);
		setStatusBarLocked(down, le.getDetail());
	}

}
