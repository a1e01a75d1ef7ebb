/*
 * A single-instance frame that shows the transactions of service members, with one tab per opened
 * member. Opening a member creates a QueryController and a MemberTransactionsView. Both are stored
 * in synchronized maps keyed by member, and the tab title is the member's name, which is how tabs
 * are found again. initialize8 must run before use, because it sets the listener and builds the
 * actions, the menus and, unless the level is member-only, a member tree beside the tabs. Menus
 * stay disabled until a member is open and are disabled again when the last one closes. Refresh
 * and destroy requests are posted as messages to the listener's queue, and UI feedback runs on the
 * event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.TransactionReportingTreeRenderer;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ResourceBundleRegistry;
import unnamed.TabMenuMouseAdapter;
import unnamed.ReportPrinter;
import it.brilevik.trsp.TrspEvent;
import unnamed.ServiceMember;

/**
 * View Frame for the internalTransactions
 */
public class TransactionsQueryFrame
		extends AbstractReportingToolFrame {

	private JMenuBar menuBar;

	public	JMenu		jMenu_configuration;
	private JMenuItem	menuItem_ToogleView;
	private ActionListener action_toggleView;
	
	public JTree	tree;
	DefaultMutableTreeNode	root;
	
	/**
	 * Maps each open member to its controller; a member counts as open while it has an entry here.
	 */
	private Map	transactionsControllers;
	
	protected it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener 	listener;


	protected JSplitPane	jSplitPane;

	public	JPanel				jPanel;
	public	MouseAdapter		popupListener;
	JPopupMenu				treePopup;
	public JMenuItem		menuItem_LoadMember;
	public ActionListener	actionLoadMember;
	public WindowAdapter	wndAdpater;
	
	/**
	 * Carried into each new controller at creation and pushed to all existing ones by
	 * applyToggleViewToAll.
	 */
	boolean toggleView = true;

	/**
	 * Maps each open member to its tab view; entries are added and removed together with
	 * transactionsControllers.
	 */
	Map memberViews;

	private JMenuItem menu_OptionsTransactions, 
                      menu_PrintPreviewTransactions,
                      menu_PrintTransactions;
	
	private ActionListener 	action_printPreview,
							action_print;


	private ActionListener action_QueryData,
						   action_Refresh;


	private JMenu jMenu_Query;
	private JMenuItem menuItem_Query;
	
	public 	JTabbedPane		tabbedPane;
	public 	TabMenuMouseAdapter		tabMouseListener;
	public 	ChangeListener 	changeListener;

	

	/** 
	 *  Use of Singleton pattern
	 */
	private static TransactionsQueryFrame frame = null;
	
	/**
	 * Does not set the listener; callers get the instance through getInstanceOf and then call
	 * initialize8.
	 */
	private TransactionsQueryFrame() {
		super();
		setSaveEnabled( false);
		createStatusBar();
	}
	
	@Override
	public MemberTransactionsView 
	createMemberView( ServiceMember member) {
		// openMember stores the controller before calling this, so getTransactionsController finds
		// it here.
		final MemberTransactionsView memberView =
				new MemberTransactionsView(
						member, null, getTransactionsController(member), null, listener);
		
		// The tab title is the member's name, which is what indexOfTab matches on later.
		tabbedPane.addTab( member.getName(), memberView);
		tabbedPane.setSelectedComponent( memberView);			
		memberView.attachTo( this);
		return memberView;
	}

	@Override
	public MemberTransactionsView 
	createMemberSummaryView( ServiceMember member) {
		// Returns only a view that already has a tab and creates nothing; null means no tab has
		// that member's name.
		int ind = indexOfTab( member.getName());
		if ( ind == -1)
			return null;
		else
			return (MemberTransactionsView) tabbedPane.getComponentAt( ind);
	}

	@Override
	public void selectTab(String title) {
		int ind = indexOfTab( title);
		if ( ind != -1) {
			tabbedPane.setSelectedIndex( ind);
		}
	}

	@Override
	public void refreshContent() {
	}
		
	@Override
	public javax.swing.JComponent createMainComponent() {
		tabbedPane = new JTabbedPane();
		// Tab mouse and change listeners are added only at the full functionality level.
		if ( listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			tabMouseListener = new TabMenuMouseAdapter( this);
			tabbedPane.addMouseListener( tabMouseListener);
			changeListener = new TabChangeListener( this);
			tabbedPane.addChangeListener( changeListener);
		}
		return tabbedPane;
	}

	@Override
	public ServiceMember getSelectedMember() {
	  // The cast requires every tab to be a MemberTransactionsView, which holds because tabs are
	  // added only through createMemberView.
	  int ind = tabbedPane.getSelectedIndex(); 
	  if ( ind == -1)
		  return null;
	  else
		  return 
	  	(( MemberTransactionsView) tabbedPane.getComponentAt( ind)).getMember();
	}

	@Override
	protected void addExtraFrameData( List list) {
	}

	/**
	 * Returns the first tab whose title equals frameTitle, or -1. Example: with tabs "A" and "B",
	 * asking for "B" breaks at i = 1 and returns 1, while "C" runs i to 2 with found false and
	 * returns -1.
	 */
	private int indexOfTab( String frameTitle) {
	    boolean found = false;
	    int i = 0, tabCount = tabbedPane.getTabCount();
	    int n = 0;
	    for ( i = 0; i<tabCount; i++) {    
	      if ( tabbedPane.getTitleAt(i).equals( frameTitle)) {
	        found = true;
	        break;
	      }
	    }
	    n = ( found)?i:-1;
	    return n;
	}

	/**
	 * Initializes the frame for the given listener
	 */
	public void initialize8( it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener listener)
		{
		// Must come first, because createMainComponent reads listener.getCount().
		this.listener = listener;
		transactionsControllers 	= Collections.synchronizedMap( new HashMap());
		memberViews			= Collections.synchronizedMap( new HashMap());
		String resKey = listener.getToolUnit().getToolId();

		
		setIcon((ImageIcon)ResourceLoader.getProperty(resKey, "gif_ICON_HST_TRANSACTIONS"));
		setTitle(ResourceBundleRegistry.getString(resKey, "HISTORICAL_TRANSACTIONS"));

		// Add a WindowAdapter
		wndAdpater = new WindowCloseListener( this);
		this.addWindowListener( wndAdpater);
		
		// Actions are built before the menus and the member tree, so the items added there receive
		// these listeners.
		initActions();		
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new java.awt.BorderLayout());

		jPanel = new JPanel();
		jSplitPane = new JSplitPane();
		
		JComponent compMain = createMainComponent();
		
		compMain.setPreferredSize(new java.awt.Dimension(800, 600));

		// The menus must exist before setMenusEnabled runs, because it uses their fields; they
		// start disabled since no member is open yet.
		createMenuBar();
		setMenusEnabled(false);
		// At member level the frame shows only the tabs; at any other level a member tree sits to
		// the left of the tabs in a split pane.
		if ( listener.getCount() == 
			ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) 
			{
			jPanel.setLayout(new java.awt.BorderLayout());
			jPanel.add(compMain, java.awt.BorderLayout.CENTER);
			contentPane.add(jPanel, java.awt.BorderLayout.CENTER);
		}
		else {
			JScrollPane memberTree = createMemberTree();
			memberTree.setPreferredSize(new java.awt.Dimension(200, 600));
			memberTree.setMinimumSize(new java.awt.Dimension(200, 600));
			jSplitPane.setLeftComponent(memberTree);
			jSplitPane.setRightComponent(compMain);
			jSplitPane.setOneTouchExpandable(true);
			contentPane.add(jSplitPane, java.awt.BorderLayout.CENTER);
		}
		
		setSize( 1000, 850);
		setInCenterOfScreen();
	}
	
	public void reopenSelected() {
		openMember( listener.getMember( listener.getMemberName()), true);
	}
	
	private JScrollPane createMemberTree() {

		java.util.ArrayList members = listener.getTransactions();
		// Sorts the returned list in place, so its elements must be mutually comparable.
		java.util.Collections.sort( members);
		
		String		resKey = getToolIdentifier().getToolId();

		treePopup = new JPopupMenu();
		menuItem_LoadMember = new JMenuItem( ResourceBundleRegistry.getString(resKey, "MNU_ITEM_LOAD_MEMBER")); 
		menuItem_LoadMember.addActionListener( actionLoadMember);
		treePopup.add( menuItem_LoadMember);
		treePopup.addSeparator();
		
		JScrollPane 	jScrollPane = new JScrollPane();

		root = new DefaultMutableTreeNode("Members");

		for ( int i=0; i<members.size(); i++) {
			// The root gets one child node for each element, in sorted order.
			root.add( new DefaultMutableTreeNode( members.get( i)));
		}
		
		tree = new JTree(root);
		tree.setCellRenderer(TransactionReportingTreeRenderer.getInstance());
	    popupListener = new TreePopupListener( this);
	    tree.addMouseListener( popupListener);

	    jScrollPane.setViewportView( tree);
	    
		return jScrollPane;
	}


	@Override
	protected void openMember(ServiceMember member, boolean refresh) {
		
		// If the window exists, make it visible
	    ReportingDataComponent tController
			= (ReportingDataComponent) transactionsControllers.get(member);

	    // The refresh flag only matters when a controller is created here; for an already open
	    // member the tab is just selected.
	    if ( tController == null) {
	    	tController = new it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery.QueryController(
	    		"TransactionsQueryController", listener, getToolIdentifier().copy(), member, refresh);
			tController.setToolbarVisible( toggleView);

			// Stored before createMemberView, which reads it back through
			// getTransactionsController.
			transactionsControllers.put( member, tController);
			MemberTransactionsView memberView = createMemberView( member);
			memberViews.put( member, memberView);

			setMenusEnabled(true);
	    }
	    else	// just show it
	    	selectTab( member.getName());
	}



	private void setMenusEnabled( boolean enabled) {
		menuBar.setEnabled(enabled);
		jMenu_configuration.setEnabled(enabled);
		menuItem_ToogleView.setEnabled(enabled);
		// The query item is checked for null, unlike the other items, which are assumed to exist.
		if ( menuItem_Query != null)
			menuItem_Query.setEnabled(enabled);
		
		menu_OptionsTransactions.setEnabled( enabled);
		menu_PrintPreviewTransactions.setEnabled( enabled);
		menu_PrintTransactions.setEnabled( enabled);
	}

	private void createConfigActions() {
		action_toggleView = new ToggleViewAction( this);
		action_printPreview = new PrintPreviewAction( this);
        action_print = new PrintAction( this);
	}


	final void printFromMenu( Object source) { 
		
		ServiceMember member = getSelectedMember();
		            
		if ( member == null)
		  return;

	    ReportingDataComponent tController = null;
		// A controller is looked up only when the event source is the Print item; for any other
		// source nothing happens.
		if ( source.equals( menu_PrintTransactions))
			tController = (ReportingDataComponent) transactionsControllers.get(member);

	    if ( tController != null && tController.getViewer() != null) {
			tController.getViewer().onClose();
	    }
	}

	final void printPreviewFromMenu( Object source) {
		ServiceMember member = getSelectedMember();
        if ( member == null)
                return;

	    ReportingDataComponent tController = null;
		// Likewise, only the Print Preview item leads to the viewer's onHide call.
		if ( source.equals( menu_PrintPreviewTransactions))
			tController = (ReportingDataComponent) transactionsControllers.get(member);

	    if ( tController != null && tController.getViewer() != null) {
			tController.getViewer().onHide();
	    }
	}

	private void initActions() { 
		createConfigActions();
		actionLoadMember 		= new LoadMemberAction( this);
		action_QueryData        = new QueryDataAction( this);
		action_Refresh          = new RefreshAction( this);
	}

	/**
	 * Does nothing when no tab is selected or no view is recorded for the selected member.
	 */
	final void refresh() {
		ServiceMember member = getSelectedMember();
		
		if ( member == null)
		  return;

		MemberTransactionsView memberView =
			(MemberTransactionsView) memberViews.get( member);
		if ( memberView != null) 
			memberView.refresh();
	}

	final void chooseDataToLoad() {
		ServiceMember member = getSelectedMember();
		
		if ( member == null)
		  return;

		MemberTransactionsView memberView =
			(MemberTransactionsView) memberViews.get( member);
		if ( memberView != null) 
			memberView.attachTo( this);
	}

	final void queueFrameRefresh() {
		// The refresh is queued on the listener as a message and not done directly here.
		RefreshMessage refreshMessage = new RefreshMessage(this);
		listener.addMessageFromServerToQueue(refreshMessage);  
	}

	/**
	 * New controllers get the flag in openMember; this brings every open controller in line with
	 * it.
	 */
	final void applyToggleViewToAll() {
		for ( Iterator i = transactionsControllers.values().iterator(); i.hasNext();) 
			( ( ReportingDataComponent) i.next()).
				setToolbarVisible( toggleView);
	}
	
	// --------------------------------------------------------------     Menu
	private void createConfigMenu(String resKey) {
		jMenu_configuration = new JMenu(
				ResourceBundleRegistry.getString(resKey, "MNU_CONFIGURATION"));
		menuBar.add(jMenu_configuration);

		/*
		 * Actions
		 * - View
		 * - Options
		 * - Print Preview
		 * - Print
		 */
			
		jMenu_configuration.addSeparator();
		menuItem_ToogleView = getJMenuItem("Toggle View", ResourceBundleRegistry.getString(resKey, "MNU_ITEM_TOGGLE_VIEW"));
		jMenu_configuration.add( menuItem_ToogleView);
		menuItem_ToogleView.addActionListener( action_toggleView);

		menu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(resKey, "MNU_ITEM_OPTIONS"));
		jMenu_configuration.add( menu_OptionsTransactions);
		
		jMenu_configuration.addSeparator();

        menu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(resKey, "MNU_ITEM_PRINT_PREVIEW"));
		jMenu_configuration.add( menu_PrintPreviewTransactions);

        menu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(resKey, "MNU_ITEM_PRINT"));
		jMenu_configuration.add( menu_PrintTransactions);
		
		menu_PrintPreviewTransactions.addActionListener( action_printPreview);
        menu_PrintTransactions.addActionListener( action_print);
	}

	private void createMenuBar() {
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		String resKey = getToolIdentifier().getToolId();
		createConfigMenu(resKey);
		createQueryMenu( resKey);
	}

	private void createQueryMenu(String resKey) {
		jMenu_Query = new JMenu(ResourceBundleRegistry.getString(resKey, "MNU_QUERY"));
		menuBar.add(jMenu_Query);
		
		menuItem_Query = new JMenuItem( 
			ResourceBundleRegistry.getString( resKey, "MNU_ITEM_HISTORICAL_INPUT_ENTRY"));
		jMenu_Query.add( menuItem_Query);
		menuItem_Query.addActionListener( action_QueryData);
		
		menuItem_Refresh = new JMenuItem( 
			ResourceBundleRegistry.getString( resKey, "MNU_ITEM_REFRESH"));
		jMenu_Query.add( menuItem_Refresh);
		menuItem_Refresh.addActionListener( action_Refresh);
	}

	// -------------------------------------------- /  Menu

	@Override
	public void destroy() {
		// Teardown is also queued on the listener as a message.
		DestroyMessage destroyMessage = new DestroyMessage(this);
		listener.addMessageFromServerToQueue(destroyMessage);
	}

	@Override
	protected ReportingDataComponent getTransactionsController( ServiceMember member) {
		return (ReportingDataComponent) transactionsControllers.get( member);
	}

	@Override
	public void close() {
		ServiceMember member = getSelectedMember();
		if ( member == null)
			return;
		
		closeMember( member);
	}

	@Override
	protected void closeMember( ServiceMember member) {
		// Removes the tab by name, then the controller and view entries; menus are disabled once
		// no controller is left.
		int ind = indexOfTab( member.getName());
		if ( ind != -1)
			tabbedPane.removeTabAt( ind);
		member.releaseResources();
		// Removes the view and eventually the controller too
		ReportingDataComponent
			tController = (ReportingDataComponent) transactionsControllers.remove( member);
		tController = null;

		MemberTransactionsView
			memberView = (MemberTransactionsView) memberViews.remove( member);
		memberView.destroy();
		memberView = null;

		if ( transactionsControllers.isEmpty())
			setMenusEnabled( false);
	}

	@Override
	public void closeAll() {
		// Iterates over a copy of the keys, because closeMember removes entries from the map being
		// emptied; the loop stops once the map is empty.
		List memberSet = new ArrayList( transactionsControllers.keySet());
		for ( Iterator i = memberSet.iterator(); !transactionsControllers.isEmpty();)  
			closeMember((ServiceMember) i.next());

		memberSet.clear();
		memberSet = null;
	}

	@Override
	public void closeOthers() {
		ServiceMember member = getSelectedMember();
		if ( member == null) {
			closeAll();
			return;
		}
		
		// Keeps closing members other than the selected one until one controller is left. Example:
		// with A selected and B and C open, B and C are closed and the loop stops at size 1.
		List memberSet = new ArrayList( transactionsControllers.keySet());
		Iterator i;
		ServiceMember m;
		for ( i = memberSet.iterator(); transactionsControllers.size() > 1;) { 
			m = (ServiceMember) i.next();
			if ( member.equals( m))
				continue;
			closeMember( m);
		}
	}
	
	/**
	 * Handles the server response to a request; a failed request is
	 * reported in a dialog.
	 */
	@Override
	public void onRequestResponse(it.brilevik.gatemarket.util.ToolIdentifier toolIdentifier, it.brilevik.gatemarket.util.Delivery memberKey, 
		boolean responseType, String responseMessage, String requestType, long tBeg, long tEnd) 
	{
		// The wait state is set for any response; a failure also shows an error dialog. Example: a
		// failed request of type Q with no RequestedMember property reads "Request <Q > failed.
		// Specification: " followed by the response message.
		ToolFrame.setWaitState( this, true);
		if ( ! responseType) {
			String requestedMember = toolIdentifier.getProperty("RequestedMember");
			it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig.
				showMessage( 
					this, "Transaction Reporting", null, 
					"Request <" + requestType + " > failed" + ( ( requestedMember == null) ? "" : " " 
							+  listener.getMember( requestedMember)) + 
							". Specification: " + responseMessage,
					JOptionPane.ERROR_MESSAGE, -1);
		}
	}

	@Override
	public String[] getFrameData() {
		return new String[0];
	}
	
	@Override
	protected void addFrameData(List result) {
    
	}

	@Override
	protected void addBaseFrameData( List names) { 
		
	}

	@Override
	public void setFrameData(String object, String object2) { 
		
	}

	@Override
	public void setFrameDataSetting() { 
		
	}
	
	@Override
	public void onConnectionStatus( TrspEvent event) {
		// An event id of "LNK_DOWN" passes false for the wait state and locks the status bar with
		// the event's description; any other id passes true and unlocks it.
		boolean statusDown = "LNK_DOWN".equals( event.getEventId());
		// Enable/DisableWait state
		setWaitState( this, ! statusDown);
		// Lock status bar
		setStatusBarLocked( statusDown, event.getDescription());
	}
	
	// ERROR REPORTING METHODS         
    public void showError( ServiceMember member, boolean refresh, String error, Integer type) {
        // Runs on the event thread directly, or is queued with invokeLater from any other thread.
        Runnable runnable = new ErrorReportTask( this, refresh, error, member, type);

            if( SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater( runnable);
            }
    }
	
	public static TransactionsQueryFrame getInstanceOf() {
		// Created on first call and returned afterwards; the result is not initialized until
		// initialize8 has run.
		if(frame == null) frame = new TransactionsQueryFrame();
		return frame;
	}

	
    public void showMessage( ServiceMember member, String message, boolean openClause) {
        // Same event-thread handling as showError.
        Runnable runnable = new ShowMessageTask( this, member, message, openClause);

	        if( SwingUtilities.isEventDispatchThread()) {
	            runnable.run();
	        } else {
	            SwingUtilities.invokeLater( runnable);
	        }
	    }
	// ERROR REPORTING METHODS END     
    private JMenuItem 		menuItem_Refresh;
}
