/*
 * Builds and runs a Swing reporting frame that shows three data controllers for each open member
 * service (files, transactions and transaction activity), plus a member panel that a subclass
 * supplies. initialize builds the actions, menus and tool bars, then picks one of two layouts from
 * listener.getMaxRows(): either one member opened at once, or a sorted member tree beside the main
 * component in a split pane. Per-member state lives in maps keyed by Service, and background load
 * threads are kept per service and report name, so opening or closing a member can interrupt them.
 * Each command is wired to both a menu item and a tool-bar popup item, and the handler methods
 * pick the target controller by comparing the firing item with these fields. Window state is
 * written as key/value entries tagged with a chain marker, and read back through restoreState.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.AbstractReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting.FilesController;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting.FilesFilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.IconToolBarButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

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

import unnamed.ReportingView;
import unnamed.ScheduleTaskController;
import unnamed.Service;
import unnamed.AbstractMemberPanel;
import unnamed.TransactionActivityController;
import unnamed.TransactionsController;
import unnamed.TransactionsFilter;
import unnamed.TabActions;
import unnamed.ToolBarButton;
import unnamed.TradeConstants;
import unnamed.ConfigLoader;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;
import unnamed.Constants;

/**
 * Frame base class whose subclasses decide how member panels are shown and which service is
 * current; the TabActions close methods are built on closeMember.
 */
public abstract class AbstractReportingToolFrame extends OptionListenerToolFrame implements TabActions{

	/**
	 * Created in createMenuBar and installed with setJMenuBar; removeListeners empties it.
	 */
	private JMenuBar menuBar;
	/**
	 * Always built, even in read-only mode, and it holds the layout, toggle, filter, options,
	 * print preview and print entries.
	 */
	public JMenu jMenu_configuration;
	private JMenuItem menuItem_SetCurrentLayoutASDefaultTemplate;
	private JMenuItem menuItem_RestoreDefaultTemplate;
	private JMenuItem menuItem_ToogleView;
	
	/**
	 * Left-aligned FlowLayout panel that holds every tool bar; its visibility follows toggleView
	 * and is the value collectStateEntries saves.
	 */
	private JPanel toolBarPanel;
	private JToolBar toolBar_configuration;
	private ToolBarButton toolBarItem_RestoreDefaultTemplate;
	private ToolBarButton toolBarItem_ToogleView;
	private ToolBarButton toolBarItem_SetCurrentLayoutASDefaultTemplate;
	
	/**
	 * Each of these three actions is shared by one menu item and one tool-bar button.
	 */
	private ActionListener action_saveLayout;
	private ActionListener action_restoreLayout;
	private ActionListener action_toggleView;


	/**
	 * Built only in the tree layout; in the single-member layout it stays null.
	 */
	public JTree tree;
	
	/**
	 * Root node labelled "Members"; each child node's user object is one entry of the listener's
	 * row list.
	 */
	DefaultMutableTreeNode root;
		
	
	/**
	 * Maps Service to FilesController. Whether a member has a key here decides whether openMember
	 * creates controllers or only shows the existing view, and closeMember disables the menus once
	 * this map is empty. Null until initialize runs.
	 */
	Map filesControllers;
	/**
	 * Maps Service to TransactionsController; filled and emptied together with filesControllers.
	 */
	Map transactionsControllers;
	/**
	 * Maps Service to TransactionActivityController; filled and emptied together with
	 * filesControllers.
	 */
	Map transactionActivityControllers;
	
	/**
	 * Supplies the market session, the read-only flag, the member list, the functionality level
	 * (getMaxRows) and event dispatch.
	 */
	protected ReportingListener listener;
	
	/**
	 * Always created, but added to the content pane only in the tree layout; its divider location
	 * is saved and restored only when getMaxRows equals FUNCTIONALITY_LEVEL_ALL.
	 */
	protected JSplitPane jSplitPane;
	
	/**
	 * Holds the main component in the single-member layout.
	 */
	public JPanel jPanel;
	
	
	/**
	 * TreePopupListener attached to the member tree.
	 */
	public MouseAdapter popupListener;
	
	
	/**
	 * Popup for the member tree, holding one item that is bound to actionLoadMember.
	 */
	JPopupMenu treePopup;
	public JMenuItem menuItem_LoadMember;
	public ActionListener actionLoadMember;
	
	public WindowAdapter wndAdpater;
	
	/**
	 * Created only when the listener is not read-only, so it can be null; setMenusEnabled checks
	 * for that.
	 */
	public JMenuItem menuItem_SendNow;
	ActionListener action_SendNow;
	ToolBarButton toolBarItem_SendNow;

	/**
	 * Two-level map: Service to a map of report name to the loader Thread. Created lazily by
	 * startLoaders, and stopLoader returns early while it is still null.
	 */
	Map threads;
	
	List dataSaved;
	
	/**
	 * Starts true. It drives toolBarPanel's visibility and the setViewerAllowed flag of every
	 * controller, including controllers created later by openMember.
	 */
	boolean toggleView = true;
	
	/**
	 * Maps Service to the AbstractMemberPanel returned by createMemberPanel; closeMember removes
	 * the entry and destroys the panel.
	 */
	Map memberViews;
	
	/**
	 * The same three targets (activity, transactions, files) appear under four commands, each in a
	 * menu and again in a tool-bar popup; the handler methods tell them apart by which item fired.
	 */
	private JMenu menu_Filter;
	private JMenuItem menu_FilterActivity;
	private JMenuItem menu_FilterTransactions;
	private JMenuItem menu_FilterFiles;
	
	
	private JMenu menu_Options;
	private JMenuItem menu_OptionsActivity;
	private JMenuItem menu_OptionsTransactions;
	private JMenuItem menu_OptionsFiles;
	
	
	private JMenu menu_PrintPreview;
	private JMenuItem menu_PrintPreviewActivity;
	private JMenuItem menu_PrintPreviewTransactions;
	private JMenuItem menu_PrintPreviewFiles;
	
	private JMenu menu_Print;
	private JMenuItem menu_PrintActivity;
	private JMenuItem menu_PrintTransactions;
	private JMenuItem menu_PrintFiles;
	
	
	
	/**
	 * Each IconToolBarButton carries a JPopupMenu whose items repeat the matching configuration
	 * submenu and feed the same action.
	 */
	private IconToolBarButton toolBarItem_Filter;
	private JMenuItem buttonMenu_FilterActivity;
	private JMenuItem buttonMenu_FilterTransactions;
	private JMenuItem buttonMenu_FilterFiles;
	
	private IconToolBarButton toolBarItem_Options;
	private JMenuItem buttonMenu_OptionsActivity;
	private JMenuItem buttonMenu_OptionsTransactions;
	private JMenuItem buttonMenu_OptionsFiles;
	
	private IconToolBarButton toolBarItem_PrintPreview;
	private JMenuItem buttonMenu_PrintPreviewActivity;
	private JMenuItem buttonMenu_PrintPreviewTransactions;
	private JMenuItem buttonMenu_PrintPreviewFiles;
	
	private IconToolBarButton toolBarItem_Print;
	private JMenuItem buttonMenu_PrintActivity;
	private JMenuItem buttonMenu_PrintTransactions;
	private JMenuItem buttonMenu_PrintFiles;
	
	
	/**
	 * Each of these four actions is registered on six items (three menu items and three popup
	 * items), and the matching on*Requested method resolves the target from the source item.
	 */
	private ActionListener action_printPreview;
	private ActionListener action_print;
	private ActionListener action_filter;
	private ActionListener action_options;
	
	/**
	 * Built only in writable mode, so null in read-only mode.
	 */
	private JMenu jMenu_Files;
	
	/**
	 * Left null in read-only mode, and the files menu and tool bar are then not built.
	 */
	private ActionListener action_FilesReport;
	private ToolBarButton toolBarFilesItem_Report;
	
	public JMenuItem menuItem_FileReport;

	private JToolBar fileViewerToolBar;
	
	/**
	 * Non-null only in writable mode; releaseTransactionActions uses it as the sign that the
	 * transaction controls exist.
	 */
	protected ActionListener action_report;

	private JMenu jMenu_Transactions;
	
	private JMenuItem menuItem_report;
	
	private ToolBarButton toolBarItem_Report;
	
	private ActionListener action_template;

	private JMenuItem menuItem_trx_template;

	private ToolBarButton toolBarItem_Trx_Template;

	private JToolBar transactionViewerToolBar;
	
	/**
	 * These four popups are created in createConfigurationToolBar; setMenusEnabled still checks
	 * them for null.
	 */
	public JPopupMenu filterPoup;
	public JPopupMenu optionsPoup;
	public JPopupMenu printPreviewPopup;
	public JPopupMenu prinPopup;
	

	
	
	/**
	 * Created regardless of read-only mode, because the query menu and the query tool bar are
	 * always built.
	 */
	ActionListener action_QueryData;
	private JMenu jMenu_Query;
	JMenuItem menuItem_Query;
	private JToolBar queryToolBar;
	ToolBarButton toolBarItem_Query;

	/**
	 * Subclass hooks. A null getCurrentService means no member is selected, and most handlers
	 * below then return without doing anything. getMainComponent is called during initialize
	 * before any member is open, so it must already return a component by then.
	 */
	public abstract AbstractMemberPanel createMemberPanel(Service service);
	public abstract AbstractMemberPanel createMemberPanelFor(Service service);
	public abstract void showExistingView(String reportName);
	public abstract void releaseView();
	public abstract JComponent getMainComponent();
	public abstract Service getCurrentService();
	/**
	 * Empty hook that subclasses may override.
	 */
	protected void initState(List stateEntries) {}

    /** Creates new tool frame */
    protected AbstractReportingToolFrame()
    {
        // Only inherited frame setup happens here. Menus, tool bars and maps are built in
        // initialize, which needs the listener, so no other method of this class can run before
        // initialize.
        initFrame(true);
        
        initLayout();
    
    }
    
    /**
     * The order of steps matters. The listener and maps are set first because the builders read
     * listener.isReadOnly(). Actions are created before the menus and tool bars because each item
     * registers the action object when it is built; a null action would leave the item with no
     * listener. setMenusEnabled runs only after every control it touches without a null check
     * exists.
     */
    public void initialize(ReportingListener listener, boolean active)
    {
    	setInitialized(false);
    	
    	this.listener = listener;
    	
    	// Each map is wrapped so that single get, put and remove calls are synchronized.
    	filesControllers = Collections.synchronizedMap(new HashMap());
    	transactionsControllers = Collections.synchronizedMap(new HashMap());
    	transactionActivityControllers = Collections.synchronizedMap(new HashMap());
    	
    	memberViews = Collections.synchronizedMap(new HashMap());
    	
    	String toolId = listener.getMarketSession().getToolId();
    	// The icon and the title are both looked up by the session's tool id.
    	ImageIcon image = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_TRANSACTION_REPORTING");
    	setFrameIcon(image);
    	
    	String title = ResourceBundleRegistry.getString(toolId, "TRANSACTION_REPORTING");
    	setTitle(title);
    	
    	wndAdpater = new FrameWindowAdapter(this);
    	addWindowListener(wndAdpater);
    	
    	initActions();
    	
    	
    	// The content pane gets a BorderLayout here so that createToolBars can put the tool bars
    	// in NORTH and each layout branch can put its content in CENTER.
    	Container c = getContentPane();
    	c.setLayout(new BorderLayout());
    	
    	jPanel = new JPanel();
    	
    	jSplitPane = new JSplitPane();
    	
    	
    	
    	
    	JComponent component = getMainComponent();
		
    	// Sets a preferred size of 800x600 on the subclass's main component before it goes into
    	// either layout.
    	component.setPreferredSize(new Dimension(800,600));
    	

    	createMenuBar();
    	createToolBars();
    	
    	
    	// Every command starts disabled; openMember enables them once the first member's
    	// controllers exist.
    	setMenusEnabled(false);
    	// At the member functionality level, the frame shows a single member without a tree. That
    	// member is found by the listener's member code and opened at once.
    	if(listener.getMaxRows() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
    	{
    		jPanel.setLayout(new BorderLayout());
    		jPanel.add(component, BorderLayout.CENTER);
    		c.add(jPanel, BorderLayout.CENTER);
    		
    		String code = listener.getMemberCode();
    		Service service = listener.findMember(code);
    		// The active flag is passed on as loadData to all three controllers, and it also
    		// decides below whether the frame is made visible.
    		openMember(service, active);
    		
    		
    	}
    	else
    	{
    		// Tree layout: no member is opened until the user picks one from the tree.
    		JScrollPane scroll = createTreePane();
    		// A minimum width of 200 keeps the divider from being dragged over the tree.
    		scroll.setPreferredSize(new Dimension(200,600));
    		scroll.setMinimumSize(new Dimension(200,600));
    		
    		jSplitPane.setLeftComponent(scroll);
        	jSplitPane.setRightComponent(component);
        	jSplitPane.setOneTouchExpandable(true);
        	

        	c.add(jSplitPane, BorderLayout.CENTER);
    	}
    	
        // Sets a fixed 1000x850 size, then lets the inherited positionFrame place the frame before
        // it is shown.
        setSize(1000,850);
    	
        positionFrame();
        
        
        this.setVisible(active); 
        
    

    }
    
	private JScrollPane createTreePane() {
		
		// Sorts the listener's list in place, which requires its elements to be mutually
		// comparable. The order after sorting is the order of the tree nodes.
		ArrayList memberList = listener.getRowList();
    	
    	Collections.sort(memberList);
    	
    	String toolId = getToolContext().getToolId();
        
    	treePopup = new JPopupMenu();
        // actionLoadMember must already exist; initialize calls initActions before it builds this
        // pane.
        menuItem_LoadMember = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_LOAD_MEMBER"));
        menuItem_LoadMember.addActionListener(actionLoadMember);
        treePopup.add(menuItem_LoadMember);

    	JScrollPane scrollPane = new JScrollPane();
        root = new DefaultMutableTreeNode("Members");
        for (int i = 0; i < memberList.size(); i++)
        {
        	Object member = memberList.get(i);
			// The member object itself is the node's user object; loadMemberTasks later casts it
			// back to Service.
			DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(member);
			root.add(node1);
		}
        tree = new JTree(root);
        tree.setCellRenderer(TreeNodeRenderer.create());
        
        // The listener is attached after the tree is built, so tree is set by the time it reacts.
        popupListener = new TreePopupListener(this);
        
        tree.addMouseListener(popupListener);
        
        
        scrollPane.setViewportView(tree);
		return scrollPane;
	}
	
	
	/**
	 * Opens a member the first time by creating all three controllers, each with its own copy of
	 * the tool context and with viewerAllowed taken from the current toggleView. It then registers
	 * the member panel, starts one loader per report name and enables the commands. A second call
	 * for the same service only calls showExistingView with the service's name. Example: opening A
	 * creates three controllers, one panel and one thread per report; opening A again creates
	 * nothing.
	 */
	protected void openMember(Service service, boolean loadData)
	{
		// A key in filesControllers marks the member as open; the other two maps are filled in the
		// same branch, so they stay in step.
		AbstractReportingDataComponent controller = (AbstractReportingDataComponent)filesControllers.get(service);
		if(controller == null)
		{
			FilesController filesController = new FilesController("FilesController", listener,  getToolContext().copy(), service, loadData);
			filesController.setViewerAllowed(toggleView);
			filesControllers.put(service, filesController);
			
			TransactionsController transactionsController = new TransactionsController("TransactionsController", listener,  getToolContext().copy(), service, loadData);
			transactionsController.setViewerAllowed(toggleView);
			transactionsControllers.put(service, transactionsController);
			
			TransactionActivityController activityController = new TransactionActivityController("TransactionActivityController", listener,  getToolContext().copy(), service, loadData);
			activityController.setViewerAllowed(toggleView);
			transactionActivityControllers.put(service, activityController);
			
			AbstractMemberPanel abstractMemberPanel = createMemberPanel(service);
			memberViews.put(service, abstractMemberPanel);
			
			// Loaders start only after the controllers and the panel are registered.
			startLoaders(service);
			
			setMenusEnabled(true);
			
		}
		else
		{
			showExistingView(service.getName());
		}
	}
	
	
	/**
	 * Disabling a Swing container does not disable its children, so every menu, item, popup and
	 * button is switched one by one. Controls that are always built are called directly, while
	 * those built only in some cases are checked for null first.
	 */
	private void setMenusEnabled(boolean enabled)
	{

		
		menuBar.setEnabled(enabled);
		
		jMenu_configuration.setEnabled(enabled);
		
		menuItem_SetCurrentLayoutASDefaultTemplate.setEnabled(enabled);
		menuItem_RestoreDefaultTemplate.setEnabled(enabled);
		menuItem_ToogleView.setEnabled(enabled);
		toolBar_configuration.setEnabled(enabled);
		toolBarItem_RestoreDefaultTemplate.setEnabled(enabled);
		toolBarItem_ToogleView.setEnabled(enabled);
		toolBarItem_SetCurrentLayoutASDefaultTemplate.setEnabled(enabled);
		
		if(menuItem_Query!=null)
			menuItem_Query.setEnabled(enabled);
		
		if(toolBarItem_Query!=null)
			toolBarItem_Query.setEnabled(enabled);
		
		if(menuItem_SendNow!=null)
			menuItem_SendNow.setEnabled(enabled);
		
		
		if(toolBarItem_SendNow!=null)
			toolBarItem_SendNow.setEnabled(enabled);
			
		
		
		menu_Filter.setEnabled(enabled);
		menu_FilterActivity.setEnabled(enabled);
		menu_FilterTransactions.setEnabled(enabled);
		menu_FilterFiles.setEnabled(enabled);
		
		menu_Options.setEnabled(enabled);
		menu_OptionsActivity.setEnabled(enabled);
		menu_OptionsTransactions.setEnabled(enabled);
		menu_OptionsFiles.setEnabled(enabled);
		
		menu_PrintPreview.setEnabled(enabled);
		menu_PrintPreviewActivity.setEnabled(enabled);
		menu_PrintPreviewTransactions.setEnabled(enabled);
		menu_PrintPreviewFiles.setEnabled(enabled);
		
		menu_Print.setEnabled(enabled);
		menu_PrintActivity.setEnabled(enabled);
		menu_PrintTransactions.setEnabled(enabled);
		menu_PrintFiles.setEnabled(enabled);
		
		toolBarItem_Filter.setEnabled(enabled);
		buttonMenu_FilterActivity.setEnabled(enabled);
		buttonMenu_FilterTransactions.setEnabled(enabled);
		buttonMenu_FilterFiles.setEnabled(enabled);
		
		
		toolBarItem_Options.setEnabled(enabled);
		buttonMenu_OptionsActivity.setEnabled(enabled);
		buttonMenu_OptionsTransactions.setEnabled(enabled);
		buttonMenu_OptionsFiles.setEnabled(enabled);
		
		
		toolBarItem_PrintPreview.setEnabled(enabled);
		buttonMenu_PrintPreviewActivity.setEnabled(enabled);
		buttonMenu_PrintPreviewTransactions.setEnabled(enabled);
		buttonMenu_PrintPreviewFiles.setEnabled(enabled);
		
		
		toolBarItem_Print.setEnabled(enabled);
		buttonMenu_PrintActivity.setEnabled(enabled);
		buttonMenu_PrintTransactions.setEnabled(enabled);
		buttonMenu_PrintFiles.setEnabled(enabled);
		
		if(jMenu_Files!=null)
			jMenu_Files.setEnabled(enabled);
		if(toolBarFilesItem_Report!=null)
			toolBarFilesItem_Report.setEnabled(enabled);
		if(menuItem_FileReport!=null)
			menuItem_FileReport.setEnabled(enabled);
		
		
		if(jMenu_Transactions!=null)
			jMenu_Transactions.setEnabled(enabled);
		if(menuItem_report!=null)
			menuItem_report.setEnabled(enabled);
		if(toolBarItem_Report!=null)
			toolBarItem_Report.setEnabled(enabled);
		if(toolBarItem_Trx_Template!=null)
			toolBarItem_Trx_Template.setEnabled(enabled);
		if(menuItem_trx_template!=null)
			menuItem_trx_template.setEnabled(enabled);
		if(transactionViewerToolBar!=null)
			transactionViewerToolBar.setEnabled(enabled);
		
		
		if(filterPoup!=null)
	    	filterPoup.setEnabled(enabled);
		if(optionsPoup!=null)
	    	optionsPoup.setEnabled(enabled);
		if(printPreviewPopup!=null)
			printPreviewPopup.setEnabled(enabled);
	    if(prinPopup!=null)
	    	prinPopup.setEnabled(enabled);

	}
	
	
	/**
	 * Starts one thread per report name of the service and records it as
	 * threads[service][reportName]. Any loader already recorded for the same pair is interrupted
	 * and dropped first, so at most one thread per pair is kept. Example: reports R1 and R2 give
	 * {service: {R1: t1, R2: t2}} and start two threads; an empty report list starts nothing.
	 */
	private void startLoaders(Service service)
	{
		List reportNames = service.getReportNames();
		for (Iterator iterator = reportNames.iterator(); iterator.hasNext();)
		{
			String reportName = (String)iterator.next();
			if(threads == null)
				threads = new HashMap();
			
			LoadTask loadTask = new LoadTask(this,service, reportName);
			
			// Stops the older loader before the new thread is recorded under the same key.
			stopLoader(reportName, service);
			
	        Thread thread = new Thread( loadTask );
	        Map tasks = (Map)threads.get(service);
			if(tasks == null)
			{
				tasks = new HashMap();
				threads.put(service, tasks);
			}
			
			
			// The thread is recorded before it starts, so stopLoader can already find it.
			tasks.put(reportName, thread);
	        thread.start();
		}
	}
	
	
	/**
	 * In read-only mode no files action is made, and the files menu and tool bar are skipped for
	 * the same reason.
	 */
	private void createFilesReportAction()
	{
		if(listener.isReadOnly())
			return;
		
		action_FilesReport = new FilesReportAction(this);
	}

    
	/**
	 * Opens the scheduled-task view for the member selected in the tree, returning without action
	 * when there is no selection or no user object.
	 */
	private void loadMemberTasks()
	{
		TreePath selectionPath = tree.getSelectionPath();
		if(selectionPath == null)
			return;
		Object selected = selectionPath.getLastPathComponent();
		if(selected == null)
			return;
		
		Service selectedMember = (Service)((DefaultMutableTreeNode)selected).getUserObject();
		if(selectedMember == null)
			return;
		
		try
		{
			// Passes false as requestDone, so the inherited request-pending state and the status
			// text are set before the open call.
			showStatus("Please wait, loading member tasks <"+selectedMember+">", false);
			ScheduleTaskController.open(selectedMember, this, "ScheduleTaskController", listener, listener.getMarketSession());
		}catch(Exception ex)
		{
			// Any failure is printed and swallowed; the finally block still clears the status text
			// and passes true to the request-pending state.
			ex.printStackTrace();
		}finally
		{
			showStatus("", true);
		}
	}
	
	
	/**
	 * Resets the current member's files viewer to its default filter. It returns at the first
	 * missing link: no current member, no controller, or no viewer.
	 */
	final void refreshFilesFilter() {
		Service member = getCurrentService();
		if(member == null)
			return;
		AbstractReportingDataComponent c_i = (AbstractReportingDataComponent)filesControllers.get(member);
		if(c_i == null)
			return;
		
		// The files controller's viewer is expected to be a FilesFilterPanel.
		FilesFilterPanel filterPanel = (FilesFilterPanel)c_i.getViewer();
		
		if(filterPanel == null)
			return;
		
		filterPanel.applyDefaultFilter();
		
	}



	/**
	 * In read-only mode none of these three actions exist; the transaction menu and tool bar are
	 * skipped then, so no item refers to them.
	 */
	private void createReportActions()
	{
		if(listener.isReadOnly())
			return;
		
		action_template = new TemplateAction(this);
		
		action_report  = new ReportAction(this);
		
		action_SendNow = new SendNowAction(this);
		
	}

	
    /**
     * Asks the current member's transactions viewer, expected to be a TransactionsFilter, to open
     * its template dialog; it returns quietly when the member, controller or viewer is missing.
     */
    final void openTemplate()
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	AbstractReportingDataComponent c_i = (AbstractReportingDataComponent)transactionsControllers.get(member);
    	if(c_i == null)
    		return;
    	
    	TransactionsFilter viewer = (TransactionsFilter)c_i.getViewer();
    	if(viewer == null)
    		return;
    	

    	
    	viewer.openTemplateDialog();

    }
    
    
    /**
     * Opens an empty transaction entry with a null argument and false on the current member's
     * transactions viewer, under the same null checks as openTemplate.
     */
    final void openTransactionEntry()
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	AbstractReportingDataComponent c_i = (AbstractReportingDataComponent)transactionsControllers.get(member);
    	if(c_i == null)
    		return;
    	
    	TransactionsFilter viewer = (TransactionsFilter)c_i.getViewer();
    	if(viewer == null)
    		return;
    	
    	viewer.openTransactionEntry(null, false);
    	
    }
    
    
	/**
	 * These seven actions are always created, whether or not the listener is read-only, because
	 * the configuration menu and tool bar are always built.
	 */
	private void createMenuActions()
	{
		action_saveLayout = new SaveLayoutAction(this);
		     	
    	action_restoreLayout  = new RestoreLayoutAction(this);
    	     	
    	action_toggleView  = new ToggleViewAction(this);
    	

    	action_filter = new FilterAction(this);
    	
    	action_options = new OptionsAction(this);
    	
    	action_printPreview = new PrintPreviewAction(this);
    	
    	action_print = new PrintAction(this);

	}
    
	
	/**
	 * Resolves the target controller from the firing item, checking both the menu item and the
	 * popup item of each target, then calls onRefresh on its viewer. equals on these Swing items
	 * is the inherited identity check, so only these exact fields match. Example:
	 * buttonMenu_PrintFiles selects filesControllers.get(current). An item that matches nothing,
	 * or a missing member, controller or viewer, ends the call; menu must not be null.
	 */
	final void onPrintRequested(Object menu)
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	
    	AbstractReportingDataComponent c_i = null;
    	
    	if(menu.equals(menu_PrintActivity) || menu.equals(buttonMenu_PrintActivity))
    	{
    		c_i = (AbstractReportingDataComponent)transactionActivityControllers.get(member);
    	}else if(menu.equals(menu_PrintFiles) || menu.equals(buttonMenu_PrintFiles))
    	{
    		c_i = (AbstractReportingDataComponent)filesControllers.get(member);
    	}else if(menu.equals(menu_PrintTransactions) || menu.equals(buttonMenu_PrintTransactions))
    	{
    		c_i = (AbstractReportingDataComponent)transactionsControllers.get(member);
    	}
    	
    	if(c_i == null)
    		return;
    	
    	ReportingView viewer = c_i.getViewer();
    	if(viewer == null)
    		return;
    	

    	
    	viewer.onRefresh();

    }
	
	
	/**
	 * Uses the same source-to-controller lookup as onPrintRequested, ending with onHide on the
	 * viewer.
	 */
	final void onPrintPreviewRequested(Object menu)
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	
    	AbstractReportingDataComponent c_i = null;
    	
    	if(menu.equals(menu_PrintPreviewActivity) || menu.equals(buttonMenu_PrintPreviewActivity))
    	{
    		c_i = (AbstractReportingDataComponent)transactionActivityControllers.get(member);
    	}else if(menu.equals(menu_PrintPreviewFiles) || menu.equals(buttonMenu_PrintPreviewFiles))
    	{
    		c_i = (AbstractReportingDataComponent)filesControllers.get(member);
    	}else if(menu.equals(menu_PrintPreviewTransactions) || menu.equals(buttonMenu_PrintPreviewTransactions))
    	{
    		c_i = (AbstractReportingDataComponent)transactionsControllers.get(member);
    	}
    	
    	if(c_i == null)
    		return;
    	
    	ReportingView viewer = c_i.getViewer();
    	if(viewer == null)
    		return;
    	

    	
    	viewer.onHide();

    }
    
    
	/**
	 * Uses the same source-to-controller lookup as onPrintRequested, ending with onShow on the
	 * viewer.
	 */
	final void onOptionsRequested(Object menu)
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	
    	AbstractReportingDataComponent c_i = null;
    	
    	if(menu.equals(menu_OptionsActivity) || menu.equals(buttonMenu_OptionsActivity))
    	{
    		c_i = (AbstractReportingDataComponent)transactionActivityControllers.get(member);
    	}else if(menu.equals(menu_OptionsFiles) || menu.equals(buttonMenu_OptionsFiles))
    	{
    		c_i = (AbstractReportingDataComponent)filesControllers.get(member);
    	}else if(menu.equals(menu_OptionsTransactions) || menu.equals(buttonMenu_OptionsTransactions))
    	{
    		c_i = (AbstractReportingDataComponent)transactionsControllers.get(member);
    	}
    	
    	if(c_i == null)
    		return;
    	
    	ReportingView viewer = c_i.getViewer();
    	if(viewer == null)
    		return;

    	
    	viewer.onShow();
    }
    
    
    /**
     * Uses the same source-to-controller lookup as onPrintRequested, ending with refreshFilter on
     * the viewer.
     */
    final void onFilterRequested(Object menu)
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	
    	AbstractReportingDataComponent c_i = null;
    	
    	if(menu.equals(menu_FilterActivity) || menu.equals(buttonMenu_FilterActivity))
    	{
    		c_i = (AbstractReportingDataComponent)transactionActivityControllers.get(member);
    	}else if(menu.equals(menu_FilterFiles) || menu.equals(buttonMenu_FilterFiles))
    	{
    		c_i = (AbstractReportingDataComponent)filesControllers.get(member);
    	}else if(menu.equals(menu_FilterTransactions) || menu.equals(buttonMenu_FilterTransactions))
    	{
    		c_i = (AbstractReportingDataComponent)transactionsControllers.get(member);
    	}
    	
    	if(c_i == null)
    		return;
    	
    	ReportingView viewer = c_i.getViewer();
    	if(viewer == null)
    		return;
    	
    	
    	viewer.refreshFilter();
    }
    
    /**
     * Creates every action the builders later register. In read-only mode the report, template,
     * send-now and files actions remain null.
     */
    private void initActions()
    {
    	createMenuActions();
    	
    	createReportActions();
    	
    	createFilesReportAction();
    	
    	actionLoadMember = new LoadMemberAction(this);
    	
    	action_QueryData = new QueryDataAction(this);
    	

    	
    }
    
    
    /**
     * Asks the user to confirm a transaction report for the current member. The member is captured
     * now and handed to ReportConfirmListener, which reacts to property changes on the dialog's
     * option pane.
     */
    final void confirmTransactionReport()
    {
    	Service member = getCurrentService();
    	if(member == null)
    		return;
    	
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("<html><p>This operation can take several minutes to complete,</p>");
    	buffer.append("<p>depending on the size of the existing data on the Transaction Service.</p>");
    	buffer.append("<p>Do you want to continue?</p></html>");
    	MessageDialog confirmDLG = ToolFrame.createDialog(this, false, "Transaction Reporting", buffer.toString(), 2, 0);
		confirmDLG.setVisible(true);
		
		PropertyChangeListener confirmListener = new ReportConfirmListener(this, member);
		confirmDLG.getOptionPane().addPropertyChangeListener(confirmListener);
    }
	
	/**
	 * Hands the member-specific handler to the listener, which runs it through handleEvent.
	 */
	void registerMemberEvents(Service member)
	{
    	MemberEventHandler handler = new MemberEventHandler(this, member);
    	listener.handleEvent(handler);
	}
	
	/**
	 * Same as registerMemberEvents, but for frame-wide events.
	 */
	final void registerToolEvents()
	{
    	FrameEventHandler handler = new FrameEventHandler(this);
    	listener.handleEvent(handler);
	}
	
	/**
	 * Applies toggleView to the tool-bar panel and to every controller in all three maps, so open
	 * members follow the new setting. Controllers created later read toggleView in openMember.
	 */
	final void applyViewToggle()
	{
		this.toolBarPanel.setVisible(toggleView);
		Collection values = transactionActivityControllers.values();
		Iterator iter = values.iterator();
		while(iter.hasNext())
		{
			AbstractReportingDataComponent controller = (AbstractReportingDataComponent)iter.next();
			controller.setViewerAllowed(toggleView);
		}
		
		values = transactionsControllers.values();
		iter = values.iterator();
		while(iter.hasNext())
		{
			AbstractReportingDataComponent controller = (AbstractReportingDataComponent)iter.next();
			controller.setViewerAllowed(toggleView);
		}
		
		values = filesControllers.values();
		iter = values.iterator();
		while(iter.hasNext())
		{
			AbstractReportingDataComponent controller = (AbstractReportingDataComponent)iter.next();
			controller.setViewerAllowed(toggleView);
		}
	}
	
	
	
	public void showStatus(String msg, boolean requestDone) {
		// Calls super.setRequestPending directly because this class's override calls showStatus;
		// going through the override would recurse without end.
		super.setRequestPending(requestDone);
		setStatusBarText(msg);
	}



	/**
	 * Shows an empty status when requestDone is true and a wait message when it is false. Example:
	 * false leads to showStatus("Please wait. Request on going", false).
	 */
	@Override
	public void setRequestPending(boolean requestDone) {
		showStatus(	requestDone ? "": "Please wait. Request on going", requestDone);
	}



	
	
	/**
	 * Asks the listener to reload the current member, tagging the request with this window's id as
	 * a string; it does nothing when no member is current.
	 */
	final void refreshMember(){
		Service member = getCurrentService();
		if(member != null)
		{
			String windowId = String.valueOf(getWindowId());
			listener.requestMember(windowId, member);
		}
	}
	
	/**
	 * Builds the transactions tool bar only in writable mode. It adds it to toolBarPanel, puts a
	 * separator before each of the report and template buttons, and wires them to the actions made
	 * in createReportActions.
	 */
	private void createTransactionViewerToolBar(String toolId)
	{
		if(listener.isReadOnly())
			return;
		
		transactionViewerToolBar = new JToolBar(ResourceBundleRegistry.getString(toolId, "MNU_TRANSACTIONS"));
		
		toolBarPanel.add(transactionViewerToolBar);
		
		ImageIcon image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_MANUAL_REPORT");
        
		toolBarItem_Report = new ToolBarButton(image_source);
		toolBarItem_Report.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_MANUAL_REPORT"));
		
		transactionViewerToolBar.addSeparator();
		transactionViewerToolBar.add(toolBarItem_Report);
		toolBarItem_Report.addActionListener(action_report);
		
		
		image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_TRX_TEMAPLATE");
        
		toolBarItem_Trx_Template = new ToolBarButton(image_source);
		toolBarItem_Trx_Template.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_TRX_TEMPLATE"));
		
		transactionViewerToolBar.addSeparator();
		transactionViewerToolBar.add(toolBarItem_Trx_Template);
		toolBarItem_Trx_Template.addActionListener(action_template);
		
		
		
		image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_SEND_NOW");
		
		// The send-now button is created and given its tooltip and action here; setMenusEnabled
		// checks it for null because read-only mode never creates it.
		toolBarItem_SendNow = new ToolBarButton(image_source);
		
		toolBarItem_SendNow.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_SEND_NOW"));
		
		toolBarItem_SendNow.addActionListener(action_SendNow);
		
		
	}

	/**
	 * Adds the transactions menu only in writable mode, with the report and template items sharing
	 * the tool-bar actions. The send-now item is built here so that setMenusEnabled can find it.
	 */
	private void createTransactionsMenu(String toolId) {
		if(listener.isReadOnly())
			return;
		
		jMenu_Transactions = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_TRANSACTIONS"));
		menuBar.add(jMenu_Transactions);
		
		menuItem_report = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_MANUAL_REPORT"));
		
		jMenu_Transactions.add(menuItem_report);
		menuItem_report.addActionListener(action_report);
		
		menuItem_trx_template = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_TRX_TEMPLATE"));
		
		jMenu_Transactions.add(menuItem_trx_template);
		menuItem_trx_template.addActionListener(action_template);
		
		
		menuItem_SendNow = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_SEND_NOW"));
		menuItem_SendNow.addActionListener(action_SendNow);
	}
	
	/**
	 * Builds the configuration menu: layout items from the inherited getJMenuItem, then toggle
	 * view, then the filter and options submenus, a separator, and the print preview and print
	 * submenus. It uses the same label keys as the tool-bar popups, so both places show the same
	 * text.
	 */
	private void createConfigurationMenu(String toolId)
	{
		jMenu_configuration = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_CONFIGURATION"));
        menuBar.add(jMenu_configuration);

        menuItem_SetCurrentLayoutASDefaultTemplate  = getJMenuItem("Save Layout", ResourceBundleRegistry.getString(toolId, "MNU_ITEM_SET_LAYOUT"));
        
        menuItem_RestoreDefaultTemplate  = getJMenuItem("Remove Layout", ResourceBundleRegistry.getString(toolId, "MNU_ITEM_RESTORE_LAYOUT"));
        
        jMenu_configuration.addSeparator();
        menuItem_ToogleView  = getJMenuItem("Toggle View", ResourceBundleRegistry.getString(toolId, "MNU_ITEM_TOGGLE_VIEW"));
        jMenu_configuration.add(menuItem_ToogleView);
    	    	

        
        
        menuItem_SetCurrentLayoutASDefaultTemplate.addActionListener(action_saveLayout);        
        menuItem_RestoreDefaultTemplate.addActionListener(action_restoreLayout);
        menuItem_ToogleView.addActionListener(action_toggleView);

        menu_Filter = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER"));
        menu_FilterActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER_ACTIVITY"));
        menu_FilterTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER_TRANSACTIONS"));
        menu_FilterFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER_FILES"));
        menu_Filter.add(menu_FilterActivity);
        menu_Filter.add(menu_FilterTransactions);
        menu_Filter.add(menu_FilterFiles);
        jMenu_configuration.add(menu_Filter);
        
        menu_Options = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS"));
        menu_OptionsActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS_ACTIVITY"));
        menu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
        menu_OptionsFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS_FILES"));
        menu_Options.add(menu_OptionsActivity);
        menu_Options.add(menu_OptionsTransactions);
        menu_Options.add(menu_OptionsFiles);
        jMenu_configuration.add(menu_Options);
        
        jMenu_configuration.addSeparator();
        
        menu_PrintPreview = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW"));
        menu_PrintPreviewActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
        menu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
        menu_PrintPreviewFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW_FILES"));
        menu_PrintPreview.add(menu_PrintPreviewActivity);
        menu_PrintPreview.add(menu_PrintPreviewTransactions);
        menu_PrintPreview.add(menu_PrintPreviewFiles);
        jMenu_configuration.add(menu_PrintPreview);
        
        menu_Print = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT"));
        menu_PrintActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_ACTIVITY"));
        menu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_TRANSACTIONS"));
        menu_PrintFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_FILES"));
        menu_Print.add(menu_PrintActivity);
        menu_Print.add(menu_PrintTransactions);
        menu_Print.add(menu_PrintFiles);
        jMenu_configuration.add(menu_Print);
        
        
        // Each action is shared by its three items; the handler sorts out the target from the
        // event source.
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
     * Menus appear left to right as configuration, transactions, files, query; in read-only mode
     * the transactions and files menus are left out.
     */
    private void createMenuBar()
    {
    	menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        
        String toolId = getToolContext().getToolId();
        
        createConfigurationMenu(toolId);
        
        createTransactionsMenu(toolId);
        
        createFilesMenu(toolId);
       
        createQueryMenu(toolId);
    }

	/**
	 * Always built; its single item uses action_QueryData, which initActions creates whatever the
	 * read-only flag.
	 */
	private void createQueryMenu(String toolId)
	{
		jMenu_Query = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_QUERY"));
        menuBar.add(jMenu_Query);
        
    	menuItem_Query = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_QUERY"));
        
        
        
    	jMenu_Query.add(menuItem_Query);
    	
    	menuItem_Query.addActionListener(action_QueryData);
	}

	/**
	 * Skipped in read-only mode, which leaves jMenu_Files and menuItem_FileReport null for the
	 * null checks in setMenusEnabled.
	 */
	private void createFilesMenu(String toolId) {
		
		if(listener.isReadOnly())
			return;
		
		jMenu_Files = new JMenu(ResourceBundleRegistry.getString(toolId, "MNU_FILES"));
        menuBar.add(jMenu_Files);
        menuItem_FileReport = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_LOAD"));
        
        jMenu_Files.add(menuItem_FileReport);
        menuItem_FileReport.addActionListener(action_FilesReport);
	}
    
    /**
     * Builds the configuration tool bar: layout and toggle buttons, then four IconToolBarButtons,
     * each with its own JPopupMenu that lists the activity, transactions and files targets. The
     * popup items register the same actions as the matching configuration submenu items.
     */
    private void createConfigurationToolBar(String toolId)
	{
    	toolBar_configuration = new JToolBar(ResourceBundleRegistry.getString(toolId, "MNU_CONFIGURATION"));
    	
    	toolBarPanel.add(toolBar_configuration);

        
        ImageIcon image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_SAVE_LAYOUT");
        
        toolBarItem_SetCurrentLayoutASDefaultTemplate = new ToolBarButton(image_source);
        toolBarItem_SetCurrentLayoutASDefaultTemplate.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_SET_LAYOUT"));       
        
        image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_REMOVE_LAYOUT");
        
        toolBarItem_RestoreDefaultTemplate = new ToolBarButton(image_source);
        toolBarItem_RestoreDefaultTemplate.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_RESTORE_LAYOUT"));       
        
        
        image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_TOGGLE_VIEW");
        toolBar_configuration.addSeparator();
        toolBarItem_ToogleView = new ToolBarButton(image_source);
        toolBarItem_ToogleView.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_TOGGLE_VIEW"));
        toolBar_configuration.add(toolBarItem_ToogleView);   
        
        toolBar_configuration.addSeparator();
        toolBarItem_SetCurrentLayoutASDefaultTemplate.addActionListener(action_saveLayout);        
        toolBarItem_RestoreDefaultTemplate.addActionListener(action_restoreLayout);
        toolBarItem_ToogleView.addActionListener(action_toggleView);
        
        
        image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_FILTER");
        toolBarItem_Filter = new IconToolBarButton(image_source);
        filterPoup = new JPopupMenu();
    	
    	// The popup is attached with setComponentPopupMenu, not added as a child of the button.
    	toolBarItem_Filter.setComponentPopupMenu(filterPoup);
        toolBarItem_Filter.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER"));       
        
        toolBar_configuration.add(toolBarItem_Filter);
        toolBar_configuration.addSeparator();
        
        
        image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_OPTIONS");
        toolBarItem_Options = new IconToolBarButton(image_source);
        optionsPoup = new JPopupMenu();
        toolBarItem_Options.setComponentPopupMenu(optionsPoup);
        toolBarItem_Options.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS"));       
        
        toolBar_configuration.add(toolBarItem_Options);
        toolBar_configuration.addSeparator();
        
        
        
        image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_PREVIEW");
        toolBarItem_PrintPreview = new IconToolBarButton(image_source);
        printPreviewPopup = new JPopupMenu();
        toolBarItem_PrintPreview.setComponentPopupMenu(printPreviewPopup);
        toolBarItem_PrintPreview.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW"));       
        
        toolBar_configuration.add(toolBarItem_PrintPreview);
        toolBar_configuration.addSeparator();
        
        
        
        image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_PRINT");
        toolBarItem_Print = new IconToolBarButton(image_source);
        prinPopup = new JPopupMenu();
        toolBarItem_Print.setComponentPopupMenu(prinPopup);
        toolBarItem_Print.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT"));       
        
        toolBar_configuration.add(toolBarItem_Print);

        
        buttonMenu_FilterActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER_ACTIVITY"));
        buttonMenu_FilterTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER_TRANSACTIONS"));
        buttonMenu_FilterFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_FILTER_FILES"));
        filterPoup.add(buttonMenu_FilterActivity);
        filterPoup.add(buttonMenu_FilterTransactions);
        filterPoup.add(buttonMenu_FilterFiles);
        
        buttonMenu_OptionsActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS_ACTIVITY"));
        buttonMenu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
        buttonMenu_OptionsFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_OPTIONS_FILES"));
        optionsPoup.add(buttonMenu_OptionsActivity);
        optionsPoup.add(buttonMenu_OptionsTransactions);
        optionsPoup.add(buttonMenu_OptionsFiles);
        
        
        
        buttonMenu_PrintPreviewActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
        buttonMenu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
        buttonMenu_PrintPreviewFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_PREVIEW_FILES"));
        printPreviewPopup.add(buttonMenu_PrintPreviewActivity);
        printPreviewPopup.add(buttonMenu_PrintPreviewTransactions);
        printPreviewPopup.add(buttonMenu_PrintPreviewFiles);
        
        
        buttonMenu_PrintActivity = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_ACTIVITY"));
        buttonMenu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_TRANSACTIONS"));
        buttonMenu_PrintFiles = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_PRINT_FILES"));
        prinPopup.add(buttonMenu_PrintActivity);
        prinPopup.add(buttonMenu_PrintTransactions);
        prinPopup.add(buttonMenu_PrintFiles);
        
        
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
     * The finally block adds the panel to NORTH, with visibility set from toggleView, even if a
     * builder throws; the exception still propagates after that.
     */
    private void createToolBars()
    {
    	try
    	{
    		toolBarPanel = new JPanel();
    		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
    		
    		String toolId = getToolContext().getToolId();
	    	
	    	createConfigurationToolBar(toolId);
	    	
	    	createTransactionViewerToolBar(toolId);
	    	
	    	createFilesToolBar(toolId);
	    	    	
	    	createQueryToolBar(toolId);
	    	
    	}finally
    	{
    		toolBarPanel.setVisible(toggleView);
    		getContentPane().add(toolBarPanel, java.awt.BorderLayout.NORTH);
    	}
    }
    
	/**
	 * Always built; the button shares action_QueryData with the query menu item.
	 */
	private void createQueryToolBar(String toolId) {
		
		queryToolBar = new JToolBar(ResourceBundleRegistry.getString(toolId, "MNU_QUERY"));
    	
    	toolBarPanel.add(queryToolBar);
    	
    	ImageIcon queryIcon = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_QUERY");
    	toolBarItem_Query = new ToolBarButton(queryIcon);
    	toolBarItem_Query.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_QUERY"));
    	queryToolBar.add(toolBarItem_Query);
    	
    	toolBarItem_Query.addActionListener(action_QueryData);
	}

	/**
	 * Skipped in read-only mode, so toolBarFilesItem_Report stays null there.
	 */
	private void createFilesToolBar(String toolId) {
		
		if(listener.isReadOnly())
			return;
		
		fileViewerToolBar = new JToolBar(ResourceBundleRegistry.getString(toolId, "MNU_FILES"));
    	
		toolBarPanel.add(fileViewerToolBar);

        
        ImageIcon image_source = (ImageIcon)ConfigLoader.getProperty(toolId, "gif_ICON_FILE_REPORT");
        
        toolBarFilesItem_Report = new ToolBarButton(image_source);
        toolBarFilesItem_Report.setToolTipText(ResourceBundleRegistry.getString(toolId, "MNU_ITEM_LOAD"));
        
        fileViewerToolBar.addSeparator();
        fileViewerToolBar.add(toolBarFilesItem_Report);
        toolBarFilesItem_Report.addActionListener(action_FilesReport);
         
	}


    
    /**
     * Detaches the shared actions from every menu and popup item and from the tool-bar buttons,
     * then drops the references. The listeners are removed before the fields are set to null,
     * since removing a null listener would leave the real one attached. After this runs,
     * setMenusEnabled and the on*Requested handlers must not be called, because the fields they
     * use directly have been cleared.
     */
    final void removeListeners()
    {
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
    	
    	// removeAll drops the submenus from the configuration menu; the item fields still point at
    	// the items, so their listeners can be removed below.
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
        
    	menuItem_SetCurrentLayoutASDefaultTemplate = null;
    	menuItem_RestoreDefaultTemplate = null;
    	menuItem_ToogleView = null;
        
        
    	action_saveLayout  = null;
    	action_restoreLayout = null;
    	action_toggleView = null;
    	
    
    	
    }

    
    public void destroy()
    {
    	// Teardown runs in DestroyHandler, which is passed to the listener's handleEvent instead
    	// of running here.
    	DestroyHandler handler = new DestroyHandler(this);
    	listener.handleEvent(handler);
    }
    

	/**
	 * action_report is non-null only in writable mode, so this check keeps the transaction
	 * controls, which exist only then, from being touched in read-only mode.
	 */
	final void releaseTransactionActions()
	{
		if(action_report != null)
		{
			toolBarItem_Trx_Template.removeActionListener(action_template);
			menuItem_trx_template.removeActionListener(action_template);
			
	    	toolBarItem_Report.removeActionListener(action_report);
	    	menuItem_report.removeActionListener(action_report);
	    	action_report  = null;
	    	
	    	toolBarItem_Report = null;
	    	
	    	jMenu_Transactions = null;
		}
	}
	
	
	/**
	 * Uses the files action as the sign that the files controls exist, as
	 * releaseTransactionActions does; the menu is emptied separately when present.
	 */
	final void releaseFilesActions()
	{
		if(action_FilesReport != null)
		{
			toolBarFilesItem_Report.removeActionListener(action_FilesReport);
			menuItem_FileReport.removeActionListener(action_FilesReport);
			action_FilesReport  = null;
			
	    	toolBarFilesItem_Report = null;
	    	
		}
		
		if(jMenu_Files != null)
		{
			jMenu_Files.removeAll();
			jMenu_Files = null;
		}
	}
	
	/**
	 * Sets each value to null and then clears the map. Assigning null to the parameter changes
	 * only the local variable; the caller's field still refers to the now empty map.
	 */
	void clearMap(Map map)
	{
		if(map != null)
		{
			Set entrySet = map.entrySet();
			for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				entry.setValue(null);
				
			}
			map.clear();
			map = null;
		}
	}
	

	/**
	 * These three getters return null for a member that is not open.
	 */
	protected AbstractReportingDataComponent getFilesController(Service member)
	{
		return (AbstractReportingDataComponent)filesControllers.get(member);
	}
	
	protected AbstractReportingDataComponent getTransactionsController(Service member)
	{
		return (AbstractReportingDataComponent)transactionsControllers.get(member);
	}
	
	protected AbstractReportingDataComponent getTransactionActivityController(Service member)
	{
		return (AbstractReportingDataComponent)transactionActivityControllers.get(member);
	}


	/**
	 * Closes only the current member; it does nothing when none is current.
	 */
	@Override
	public void close() {
		Service member = getCurrentService();
		if(member == null)
			return;
		
		closeMember(member);
	}
	
	/**
	 * Interrupts every loader of the member, drops its three controllers and destroys its panel.
	 * The member is expected to be open, because the panel taken from memberViews is used without
	 * a null check. When the last member closes, all commands are disabled again.
	 */
	protected void closeMember(Service member)
	{
		List reportNames = member.getReportNames();
		for (Iterator iterator = reportNames.iterator(); iterator.hasNext();)
		{
			String reportName = (String)iterator.next();
			stopLoader(reportName, member);
		}
		AbstractReportingDataComponent fileController = (AbstractReportingDataComponent)filesControllers.remove(member);
		if(fileController != null)
		{
			fileController = null;
		}
		
		AbstractReportingDataComponent activityController = (AbstractReportingDataComponent)transactionActivityControllers.remove(member);
		if(activityController != null)
		{
			activityController = null;
		}
		
		AbstractReportingDataComponent transactionsController = (AbstractReportingDataComponent)transactionsControllers.remove(member);
		if(transactionsController != null)
		{
			transactionsController = null;
		}
		
		AbstractMemberPanel abstractMemberPanel = (AbstractMemberPanel)memberViews.remove(member);
		abstractMemberPanel.destroy();
		abstractMemberPanel = null;
		
		if(filesControllers.size() == 0)
			setMenusEnabled(false);
		
	}
	

	/**
	 * Removes the recorded thread for the pair, alive or not, and interrupts it only if it is
	 * still running. interrupt only sets the thread's flag, and this method does not wait for the
	 * thread to end.
	 */
	void stopLoader(String reportName, Service member) {
		if(threads == null)
			return;
		
		Map tasks = (Map)threads.get(member);
		if(tasks != null)
		{
			Thread th = (Thread)tasks.remove(reportName);
			if(th != null)
			{
				if(th.isAlive())
				{
					th.interrupt();
					th = null;
				}
			}
		}
	}


	/**
	 * Iterates over a copy of the keys because closeMember removes entries from filesControllers.
	 * The loop runs while that map is not empty. Example: members A and B give two closeMember
	 * calls, and the second one disables the commands.
	 */
	@Override
	public void closeAll() {
		
		ArrayList members = new ArrayList(filesControllers.keySet());
		
		Iterator iterator = members.iterator();
		while(filesControllers.size() > 0)
		{
			Service member = (Service)iterator.next();
			closeMember(member);
		}
		members.clear();
		members = null;
	}


	/**
	 * Closes every open member except the current one, stopping when one member is left. Example:
	 * A, B and C open with B current closes A, skips B, closes C, then filesControllers.size() is
	 * 1 and the loop ends. With no current member it falls back to closeAll.
	 */
	@Override
	public void closeAllButThis() {
		
		Service currentService = getCurrentService();
		if(currentService == null)
		{
			closeAll();
			return;
		}
		ArrayList members = new ArrayList(filesControllers.keySet());
		Iterator iterator = members.iterator();
		while(filesControllers.size() > 1)
		{
			Service member = (Service)iterator.next();
			if(currentService.equals(member))
				continue;
			
			closeMember(member);
		}
	}


	
    public void onRemoveEvent(ToolIdentifier windowState, Delivery member,
			boolean succeeded, String message, String chainToken,
			long sequence_nbr, long chainPartNbr) {
		
		// The frame is enabled again whatever the outcome; only a failure shows a message.
		ToolFrame.setFrameEnabled(this, true);
		if(!succeeded)
		{
			// The RequestedMember property, when present, is resolved through the listener so the
			// message can name the member.
			String requestedMember = windowState.getProperty("RequestedMember");
			
			ReportingConstants.showMessageDialog(this, "Transaction Reporting", null, "Request <"+chainToken+" > failed"+(requestedMember != null?" "+listener.findMember(requestedMember): "")+". Specification: "+message, 0, -1);
		}
		
	}
	
	/**
	 * Turns the collected entries into strings and appends a CHAIN_KEY marker to each: -1 for a
	 * single entry, 1 for the first of several, 0 for the last, and 2 for any in between. Example:
	 * three entries get 1, 2 and 0. The markers are appended to the collected StringBuffers
	 * themselves.
	 */
	@Override
	public String[] getStateEntries()
	{
		List stateEntries = new ArrayList();
		
		collectState(stateEntries);
		
		String[] stateForChaining = new String[stateEntries.size()];
		
		for(int i=0; i < stateEntries.size(); i++)
		{
			// Every entry that collectState adds must be a StringBuffer, or this cast fails.
			StringBuffer values = (StringBuffer)stateEntries.get(i);
						
			if(i == 0)
			{
				
				if(stateEntries.size() == 1)
					values.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("-1").append(Constants.semicolonSign);
				else
					values.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("1").append(Constants.semicolonSign);
				
			}else if(i == stateEntries.size() - 1)
			{
				values.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("0").append(Constants.semicolonSign);
			}
			else
				values.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("2").append(Constants.semicolonSign);
			
			
			stateForChaining[i] = values.toString();
		}		
		return stateForChaining;
	}
	

	/**
	 * Subclasses can override this to add entries; the default adds only the window entry.
	 */
	protected void collectState(List stateEntries)
	{
		collectStateEntries(stateEntries);
	}
	
	
    /**
     * Adds one window entry. Its data field is an inner list that uses equalChar and
     * semicolonChar, the same separators restoreState parses with, while the outer fields use
     * equalsSign and semicolonSign. The toggle value is read from toolBarPanel's visibility, and
     * the divider location is written only at FUNCTIONALITY_LEVEL_ALL.
     */
    protected void collectStateEntries(List sb)
    {
    	String userName = getUserInfo().getUserName();
    	long windowId = getWindowId();
    	StringBuffer values = new StringBuffer();
    	// Writes Y when the tool bars are visible and N when they are hidden.
    	String toggleViewChar = toolBarPanel.isVisible() ? "Y" : "N";
		values.append(ReportingConstants.TOGGLE_VIEW_KEY).append(Constants.equalChar).append(toggleViewChar).append(Constants.semicolonChar);
		
		if(listener.getMaxRows() == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
		{
			int location = jSplitPane.getDividerLocation();
			values.append(ReportingConstants.DIVIDER_KEY).append(Constants.equalChar).append(location).append(Constants.semicolonChar);
		}
    	
    	StringBuffer entry = new StringBuffer();
		entry.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
		entry.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windowId).append(Constants.semicolonSign);
		entry.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append(ReportingConstants.WINDOW_PROPERTY).append(Constants.semicolonSign);
		entry.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(values.toString()).append(Constants.semicolonSign);
		
		sb.add(entry);
    }
	
	
	/**
	 * Parses the inner data written by collectStateEntries. A missing toggle key counts as Y, so
	 * the tool bars show by default. The divider is restored only at FUNCTIONALITY_LEVEL_ALL, and
	 * a value that is not a number is ignored, leaving the current divider where it is.
	 */
	final void restoreState(String state)
	{
		Properties properties = PropertyParser.parse(state, Constants.equalChar, Constants.semicolonChar);
		
		String viewToggle = properties.getProperty(ReportingConstants.TOGGLE_VIEW_KEY);
		
		
		// Example: "Y" or a missing key gives true, and "N" gives false.
		toggleView = viewToggle == null || viewToggle.equals("Y");
		
		applyViewToggle();
		
		
		if(listener.getMaxRows() == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
		{
			String locationStr = properties.getProperty(ReportingConstants.DIVIDER_KEY);
			if(locationStr!= null)
			{
				try
				{
					Integer intObj = Integer.valueOf(locationStr);
					if(intObj != null)
						jSplitPane.setDividerLocation(intObj.intValue());
				}catch (NumberFormatException e) {
					
				}
			}
		}
	}

    /**
     * Runs the notice at once on the event dispatch thread and otherwise queues it with
     * invokeLater, so Swing is touched only on that thread whatever thread calls this.
     */
    @Override
    public void showNotice(String caption, String message)
    {
        Runnable runnable = new ShowNoticeRunnable(this, caption, message);
        if(SwingUtilities.isEventDispatchThread()) {

            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }
    /**
     * Uses the same thread hand-off as showNotice, with RefreshRunnable doing the work.
     */
    @Override
    public void refreshDisplay()
    {
        Runnable runnable = new RefreshRunnable(this);
        if(SwingUtilities.isEventDispatchThread()) {

            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }
    
    /**
     * Only the event "LNK_DOWN" disables the frame; any other event enables it. The event detail
     * is passed on to updateLinkState either way.
     */
    public void onLinkEvent(LinkEvent linkEvent)
    {
        String event = linkEvent.getEvent();

        boolean linkDown = "LNK_DOWN".equals(event);
        setFrameEnabled(this, !linkDown);
        updateLinkState(linkDown, linkEvent.getDetail());
       
    }    
    
    // Gives the helper runnables access to the inherited refresh.
    void superRefreshDisplay()
    {
        // Calls the inherited refresh directly; calling refreshDisplay() here would enter this
        // class's override again and queue another RefreshRunnable.
        super.refreshDisplay();
    }

}
