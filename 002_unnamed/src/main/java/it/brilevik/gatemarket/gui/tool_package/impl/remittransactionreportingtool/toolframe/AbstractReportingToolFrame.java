/*
 * Hosts the remit transaction reporting window. initialize builds the menu bar, a toolbar panel,
 * and either one member view or a sorted member tree. loadMember then gives each member a files, a
 * transactions and an activity controller, a member panel, and one started thread per service
 * name, all kept in maps keyed by the member. Filter, options, print preview and print each appear
 * twice, as configuration submenu items and as toolbar popup items, and each kind shares one
 * listener. onFilterAction, onOptionsAction, onPrintPreviewAction and onPrintAction map the
 * clicked item and the selected member to a controller and act on its viewer. Closing members
 * interrupts their threads and empties the maps, and window state is written to and read back from
 * key/value strings built with the Constants separators.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;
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

import unnamed.AbstractViewer;
import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.FilesController;
import unnamed.RemitMember;
import unnamed.RemitMemberPanel;
import unnamed.PopupActions;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.ToolBarButton;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.TradeConstants;
import unnamed.TransactionActivityController;
import unnamed.TransactionsController2;
import unnamed.LinkEvent;

/**
 * Base frame of the remit transaction reporting tool. For each loaded Member it keeps one files,
 * one transactions and one activity controller, a RemitMemberPanel and one thread per service name.
 * Subclasses supply the view and say which member is selected.
 */
public  abstract class AbstractReportingToolFrame extends OptionListenerToolFrame implements PopupActions
{
	/**
	 * Only enables options and runs the base frame setup. The listener, the maps, the menus and
	 * the toolbar stay null until initialize runs, and nearly every other method dereferences
	 * them, so initialize must be called before the frame is used.
	 */
	protected AbstractReportingToolFrame()
	{
		setOptionEnabled(true);
		initFrame();
	}

	/**
	 * Called by loadMember once for each newly loaded member; the returned panel is stored in
	 * memberViews and later destroyed by closeMember.
	 */
	public abstract RemitMemberPanel createMemberPanel(RemitMember  member);
	public abstract RemitMemberPanel createAltMemberPanel(RemitMember  member);
	/**
	 * Called by loadMember with the member's name when that member already has a files controller;
	 * in that case no controllers, panel or threads are created.
	 */
	public abstract void onMemberAlreadyLoaded(String  name );
	public abstract void cleanUp();
	/**
	 * Called once by initialize; the result gets an 800x600 preferred size and becomes either the
	 * only centre view (member level) or the right side of the split pane.
	 */
	public abstract JComponent createViewComponent();
	/**
	 * A null result means nothing is selected. The four action handlers, close and
	 * showTransactionWarning then return without doing anything, and closeAllButThis falls back to
	 * closeAll.
	 */
	public abstract RemitMember  getSelectedMember ();
	
	/**
	 * Builds the whole frame around the given controller. The visible flag is passed to every
	 * controller created for a directly loaded member, and it also sets the frame's own visibility
	 * at the end.
	 */
	public void initialize(ReportController listener, boolean  visible)
	{
		setInitializing(false);
		this.listener 	            =   listener;
	
		// All four maps are keyed by RemitMember, so the member's equals and hashCode decide
		// whether a member counts as already loaded. The synchronized wrappers guard single calls,
		// but iteration over a view still needs the map's own lock.
		this.filesControllers               =   Collections.synchronizedMap(new HashMap());
        this.transactionsControllers              =   Collections.synchronizedMap(new HashMap());
        this.transactionActivityControllers =   Collections.synchronizedMap(new HashMap());
        this.memberViews                    =   Collections.synchronizedMap(new HashMap());
		String 		key 		            =   listener.getMarketSession().getResourceKey(); 
		
		this.setFrameIcon((ImageIcon)ResourceLoader.getProperty(key, 
		        									     "gif_TRANSACTION_REPORTING"));
		
		this.setTitle(ResourceBundleRegistry.getString(key, 
				                                      "TRANSACTION_REPORTING"));
		wndAdpater			=	new WindowCloseListener(this);
		
		addWindowListener(wndAdpater);
		// Must run before createMenuBar, createToolBar and createMemberTree, because they attach
		// the listener objects created here. Built later, the items would have been handed null
		// listeners.
		initListeners();
		
		
		Container   container   =   getContentPane(); 
		container.setLayout(new BorderLayout());
		
		jPanel	                =	new JPanel();
		jSplitPane 	            =	new JSplitPane();
	   	JComponent  component	=	createViewComponent();
		// The same preferred size is used in both layouts; the member tree is given its own
		// 200-pixel width beside it.
		component.setPreferredSize(new Dimension(800, 600));
	    createMenuBar();
	    createToolBar();
	    // Must follow createMenuBar and createToolBar, since setMenusEnabled dereferences nearly
	    // every item they create.
	    setMenusEnabled(false); // menu disabled until a Member will be selected
	    						// from the tree
	    if(this.listener.getFunctionalityLevel() 
	    		==			ToolInstance.FUNCTIONALITY_LEVEL_MEMBER
	    		)
	    {
	    	// Member level: no tree is built. The member whose code the controller holds is loaded
	    	// straight away, which also turns the menus back on through loadMember.
	    	jPanel.setLayout(new BorderLayout());
	    	jPanel.add(component, BorderLayout.CENTER);
	    	container.add(jPanel, BorderLayout.CENTER);
			RemitMember	member	=	this.listener.findMember(this.listener.getMemberCode());
			
			loadMember(member, visible);
	    }
	    else 
		{	
	    	// Any other level: the sorted member tree goes on the left of a one-touch-expandable
	    	// split pane. Its 200-pixel minimum width stops divider drags from narrowing it
	    	// further.
	    	JScrollPane	jScrollPane	=	createMemberTree();
	    	
	    	jScrollPane.setPreferredSize(new Dimension(200, 600));
	    	jScrollPane.setMinimumSize(  new Dimension(200, 600));
	
	        jSplitPane.setLeftComponent( jScrollPane);
	        jSplitPane.setRightComponent(component);
	        jSplitPane.setOneTouchExpandable(true);  
	        container.add(jSplitPane, BorderLayout.CENTER);
	        
		}
	    // The frame is sized before placeFrame, so placement works with the final 1000x850 size.
	    this.setSize(1000,850);
		placeFrame();
		this.setVisible(visible);
	}

	/**
	 * Sorts the list returned by getMembers in place with Collections.sort, so members must be
	 * mutually comparable, and the tree shows them in that order. Each member becomes one leaf
	 * under a "Members" root, drawn by the shared MemberTreeCellRenderer. TreePopupListener gives
	 * the tree the popup whose only item runs actionLoadMember.
	 */
	private JScrollPane createMemberTree()
	{
		ArrayList 		members		=	listener.getMembers();
		
		Collections.sort(members); 
		String          key         =   getSettings().getResourceKey();
				
		treePopup	=	new JPopupMenu();
		menuItem_LoadMember	=	new JMenuItem(ResourceBundleRegistry.getString(key, 
                                                                                      "MNU_ITEM_LOAD_MEMBER"));

		menuItem_LoadMember.addActionListener(actionLoadMember);
		treePopup.add(menuItem_LoadMember);
		
		JScrollPane	jScrollPane	=	new JScrollPane(); 
		root	                =	new DefaultMutableTreeNode("Members"); 	
        for (int i = 0; i < members.size(); i++) 
        {
        	root.add(new DefaultMutableTreeNode(members.get(i)));
        }
        tree	                =   new JTree(root);
        
        tree.setCellRenderer(MemberTreeCellRenderer.getInstance());
        popupListener           =   new TreePopupListener(this);
        
        tree.addMouseListener(popupListener);
    	jScrollPane.setViewportView(tree);
		return  jScrollPane;
	}
	
	/**
	 * The member's presence in filesControllers is the "loaded" marker. On a first load, the
	 * files, transactions and activity controllers are built in that order. Each copies the
	 * current toggleView and is registered, then the member panel is registered, the service
	 * threads are started and the menus are enabled. Example: loading member M a second time finds
	 * its files controller and only calls onMemberAlreadyLoaded with M's name.
	 */
	protected void loadMember(RemitMember  member, boolean  visible)
	{
		ReportingDataComponent    filesController	=	(ReportingDataComponent)filesControllers.get(member);
	
		if(filesController	==	null)
		{
			filesController            =   new FilesController("FilesController", 
																	  this.listener, 
                                                                      this.getSettings().getDataSource(), 
                                                                      member, visible);
			filesController.setToggleView(this.toggleView);
		    this.filesControllers.put(member, filesController);
		    
		    
		    ReportingDataComponent    transactionsController	=   new TransactionsController2("TransactionsController",
                                                                                              this.listener, 
		        													  this.getSettings().getDataSource(), 
		        													  member, visible);
		    
		    transactionsController.setToggleView(this.toggleView);
		    
		    this.transactionsControllers.put(member, transactionsController);
		    
		    ReportingDataComponent    activityController =   new TransactionActivityController("TransactionActivityController",
                                                                                                   this.listener, 
                                                                                                   this.getSettings().getDataSource(), 
                                                                                                   member, visible);
		    activityController.setToggleView(this.toggleView);
		    
		    this.transactionActivityControllers.put(member, activityController);
		    RemitMemberPanel 	  memberPanel	   =	this.createMemberPanel(member);
		    this.memberViews.put(member, memberPanel);
		    this.startMemberThreads(member);
		    // Any loaded member turns the menus on; closeMember turns them off again only when
		    // filesControllers becomes empty.
		    this.setMenusEnabled(true);
		}
		else 
		{
			this.onMemberAlreadyLoaded(member.getName());
		}
	}

	/**
	 * Switches every configuration, query and toolbar item together. Only the query items and the
	 * four popups are null-checked, so this must not run before createMenuBar and createToolBar
	 * have built the rest, nor after removeListeners has nulled jMenu_configuration and the
	 * toggle-view items.
	 */
	private void setMenusEnabled(boolean  enabled)
    {
    	this.menuBar.setEnabled(enabled);
    	
    	this.jMenu_configuration.setEnabled(enabled);
    	this.menuItem_ToogleView.setEnabled(enabled);
    	
    	this.toolBar_configuration.setEnabled(enabled);
    	this.toolBarItem_ToogleView.setEnabled(enabled);
    	
    	if(this.menuItem_Query != null) menuItem_Query.setEnabled(enabled);
    	if(this.toolBarItem_Query != null) toolBarItem_Query.setEnabled(enabled);
    	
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
    	if(filterPoup != null) filterPoup.setEnabled(enabled);
    	if(this.optionsPoup != null)this.optionsPoup.setEnabled(enabled);
    	if(this.printPreviewPopup != null)this.printPreviewPopup.setEnabled(enabled);
    	if(this.prinPopup != null)this.prinPopup.setEnabled(enabled);
    	
    }
	
	/**
	 * Starts one thread per service name of the member. The threads map is created on first use as
	 * a plain HashMap, unlike the synchronized controller maps. It holds one inner map per member,
	 * from service name to Thread. Example: service names [A, B] leave threads.get(member) as
	 * {A→t1, B→t2}, both started.
	 */
	private void startMemberThreads(RemitMember  member)
    {
    	List   		serviceNames	=	member.getServiceNames();
    	
    	for(Iterator i	=	serviceNames.iterator();
    			i.hasNext();
    		)
    	{
    		String	   serviceName	=	(String)i.next();
       	    
    		if(this.threads == null)
    		{
    			this.threads	=	new HashMap();
    		}
    		
    	    MemberThreadTask   memberTask	=	new MemberThreadTask(this, 
    	    															 member, 
    	    															 serviceName);
    	    
    	    // Any live thread already stored for this member and service is interrupted before its
    	    // map entry is overwritten. stopThread does not wait, so the old thread may still be
    	    // finishing when the new one starts.
    	    stopThread(serviceName, member);
    	    
    	    Thread				   task = new Thread(memberTask);
    	    Map					   memberThreads	=	(Map)threads.get(member);
    	    
    	    if(memberThreads == null)
    	    {
    	    	memberThreads	=	new HashMap();
    	    	
    	    	threads.put(member, memberThreads);
    	    }
    	    
    	    memberThreads.put(serviceName, task);
    	    task.start();	 
    	}
    }
	
	/**
	 * Menu and toolbar items built by createMenuBar and createToolBar. The menu_* items live in
	 * the configuration submenus and the buttonMenu_* items live in the toolbar popups; the
	 * on*Action methods treat a menu_* item and its buttonMenu_* twin as the same command.
	 */
	private		   JMenuBar				menuBar;
	public		   JMenu				jMenu_configuration;
	private		   JMenuItem			menuItem_ToogleView;
	private		   JPanel				toolBarPanel;
	private		   JToolBar				toolBar_configuration;
	private		   ToolBarButton		toolBarItem_ToogleView;
	private		   ActionListener		action_toggleView;
	private 	   JMenu 				menu_Filter;
	private 	   JMenuItem			menu_FilterActivity;
	private 	   JMenuItem			menu_FilterTransactions;
	private 	   JMenuItem			menu_FilterFiles;
	private 	   JMenu 				menu_Options;
	private 	   JMenuItem			menu_OptionsActivity;
	private 	   JMenuItem			menu_OptionsTransactions;
	private 	   JMenuItem			menu_OptionsFiles;
	private 	   JMenu 				menu_PrintPreview;
	private 	   JMenuItem			menu_PrintPreviewActivity;
	private 	   JMenuItem			menu_PrintPreviewTransactions;
	private 	   JMenuItem			menu_PrintPreviewFiles;
	private 	   JMenu 				menu_Print;
	private 	   JMenuItem			menu_PrintActivity;
	private 	   JMenuItem			menu_PrintTransactions;
	private 	   JMenuItem			menu_PrintFiles;
	
	/**
	 * Toolbar buttons that each carry one popup with Activity, Transactions and Files entries.
	 */
	private 	   ToolBarMenuButton 	toolBarItem_Filter;
	private 	   JMenuItem			buttonMenu_FilterActivity;
	private 	   JMenuItem			buttonMenu_FilterTransactions;
	private 	   JMenuItem			buttonMenu_FilterFiles;
	private 	   ToolBarMenuButton 	toolBarItem_Options;
	private 	   JMenuItem			buttonMenu_OptionsActivity;
	private 	   JMenuItem			buttonMenu_OptionsTransactions;
	private 	   JMenuItem			buttonMenu_OptionsFiles;
	private 	   ToolBarMenuButton 	toolBarItem_PrintPreview;
	private 	   JMenuItem			buttonMenu_PrintPreviewActivity;
	private 	   JMenuItem			buttonMenu_PrintPreviewTransactions;
	private 	   JMenuItem			buttonMenu_PrintPreviewFiles;
	private 	   ToolBarMenuButton 	toolBarItem_Print;
	private 	   JMenuItem			buttonMenu_PrintActivity;
	private 	   JMenuItem			buttonMenu_PrintTransactions;
	private 	   JMenuItem			buttonMenu_PrintFiles;
	
	private		   ActionListener		action_printPreview;
	private		   ActionListener		action_print;
	private		   ActionListener		action_filter;
	private		   ActionListener		action_options;
	
	/**
	 * Popups of the four toolbar menu buttons. Public and null-checked in setMenusEnabled, they
	 * hold the buttonMenu_* items.
	 */
	public JPopupMenu filterPoup;
	public JPopupMenu optionsPoup;
	public JPopupMenu printPreviewPopup;
	public JPopupMenu prinPopup;
	
	/**
	 * Creates one listener object per command kind, shared by all six items of that kind. Fields
	 * and classes pair as follows: filter uses MenuSourceActionListener, options uses
	 * ToolBarSourceActionListener, print preview uses ButtonSourceActionListener and print uses
	 * ComboSourceActionListener.
	 */
	private void createActionListeners()
	{
		this.action_toggleView	=	new ToggleViewListener(this);
		
		action_filter	=	new MenuSourceActionListener(this);
		
		action_options	=	new ToolBarSourceActionListener(this);
	
		action_printPreview	=	new ButtonSourceActionListener(this);
		
		action_print	=	new ComboSourceActionListener(this);
	}
	
	/**
	 * Chooses the selected member's controller by comparing the source with the print items:
	 * activity items pick the activity controller, files items pick the files controller, and
	 * transactions items pick the transactions controller. An unmatched source, a member without
	 * controllers, or a controller whose getDw returns null all end without printing.
	 */
	final void onPrintAction(Object   source)
	{
		RemitMember	selectedMember = getSelectedMember();
		
		if(selectedMember == null)
		{
			return;
		}
		ReportingDataComponent  controller	=	null;
	
		if(source.equals(this.menu_PrintActivity) 
		   ||
		   source.equals(buttonMenu_PrintActivity)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.transactionActivityControllers.get(selectedMember);	
		} 
		else if(source.equals(this.menu_PrintFiles) 
		   ||
		   source.equals(buttonMenu_PrintFiles)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.filesControllers.get(selectedMember);			
		} 
		else if(source.equals(this.menu_PrintTransactions) 
		   ||
		   source.equals(buttonMenu_PrintTransactions)
		  ) 
		{
			controller	=	(ReportingDataComponent)this.transactionsControllers.get(selectedMember);			
		}
		if(controller	!= 	null)
		{
			AbstractViewer		viewer	=	controller.getDw();
			
			if(viewer != null)
			{
				viewer.print();
			}
		}
	}
	
	/**
	 * Same source-to-controller mapping as onPrintAction, using the print preview items, and ends
	 * in printPreview on the chosen viewer.
	 */
	final void onPrintPreviewAction(Object   source)
	{
		RemitMember	selectedMember = getSelectedMember();
		
		if(selectedMember == null)
		{
			return;
		}
		ReportingDataComponent  controller	=	null;
	
		if(source.equals(this.menu_PrintPreviewActivity) 
		   ||
		   source.equals(buttonMenu_PrintPreviewActivity)
		  ) 
		{
			controller	=	(ReportingDataComponent)this.transactionActivityControllers.get(selectedMember);	
		} 
		else if(source.equals(this.menu_PrintPreviewFiles) 
		   ||
		   source.equals(buttonMenu_PrintPreviewFiles)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.filesControllers.get(selectedMember);			
		} 
		else if(source.equals(this.menu_PrintPreviewTransactions) 
		   ||
		   source.equals(buttonMenu_PrintPreviewTransactions)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.transactionsControllers.get(selectedMember);			
		}
		if(controller	!= 	null)
		{
			AbstractViewer		viewer	=	controller.getDw();
			
			if(viewer != null)
			{
				viewer.printPreview();
			}
		}
	}
	
	/**
	 * Same mapping over the options items; a found viewer is asked to show its options, otherwise
	 * nothing happens.
	 */
	final void onOptionsAction(Object   source)
	{
		RemitMember	selectedMember = getSelectedMember();
		
		if(selectedMember == null)
		{
			return;
		}
		ReportingDataComponent  controller	=	null;
	
		if(source.equals(this.menu_OptionsActivity)
		   ||
		   source.equals(buttonMenu_OptionsActivity)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.transactionActivityControllers.get(selectedMember);	
		} 
		else if(source.equals(this.menu_OptionsFiles) 
		   ||
		   source.equals(buttonMenu_OptionsFiles)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.filesControllers.get(selectedMember);			
		} 
		else if(source.equals(this.menu_OptionsTransactions) 
		   ||
		   source.equals(buttonMenu_OptionsTransactions)
		   ) 
		{
			controller	=	(ReportingDataComponent)this.transactionsControllers.get(selectedMember);			
		}
		if(controller	!= 	null)
		{
			AbstractViewer		viewer	=	controller.getDw();
			
			if(viewer != null)
			{
				viewer.showOptions();
			}
		}
	}

	/**
	 * Same mapping over the filter items; a found viewer is asked to show its filter, otherwise
	 * nothing happens.
	 */
	final void onFilterAction(Object   source)
	{
		RemitMember	selectedMember = getSelectedMember();
		
		if(selectedMember == null)
		{
			return;
		}
		ReportingDataComponent  controller	=	null;
	
		if(source.equals(this.menu_FilterActivity) 
		   ||
		   source.equals(buttonMenu_FilterActivity)
		   										 ) 
		{
			controller	=	(ReportingDataComponent)this.transactionActivityControllers.get(selectedMember);	
		} 
		else if(source.equals(this.menu_FilterFiles) 
		   ||
		   source.equals(buttonMenu_FilterFiles)
		  ) 
		{
			controller	=	(ReportingDataComponent)this.filesControllers.get(selectedMember);			
		} 
		else if(source.equals(this.menu_FilterTransactions) 
		   ||
		   source.equals(buttonMenu_FilterTransactions)
		  ) 
		{
			controller	=	(ReportingDataComponent)this.transactionsControllers.get(selectedMember);			
		}
		if(controller	!= 	null)
		{
			AbstractViewer		viewer	=	controller.getDw();
			
			if(viewer != null)
			{
				viewer.showFilter();
			}
		}
	}

	/**
	 * Creates the four command listeners plus the load-member and query listeners; initialize
	 * calls it before any menu, toolbar or tree item exists to receive them.
	 */
	private  void initListeners()
	{
		createActionListeners();
		actionLoadMember		=	new LoadMemberAction(this);
        action_QueryData = new RefreshActionListener(this);
	}
	
	/**
	 * Asks for confirmation before a long member operation. The message is fixed English HTML,
	 * unlike the resource-bundle texts used elsewhere.
	 */
	final void showTransactionWarning()
	{
		RemitMember	member = getSelectedMember();
		
		if(member == null)
		{
			return;
		}
		
		StringBuffer		buffer		=	new StringBuffer();
		
		buffer.append("<html><p>This operation can take several minutes to complete,</p>");
		buffer.append("<p>depending on the size of the existing data on the Transaction Service.</p>");
		buffer.append("<p>Do you want to continue?</p></html>");
		
		
		MessageDialog	dialog	=	ToolFrame.showDialog(this, 
        											     false,
        											     "Transaction Reporting", 
        											     buffer.toString(), 
        											     2, 
        											     0);
		dialog.setVisible(true);
		
		// The confirmation listener is bound to the member read at the start of the method, so a
		// later change of selection does not change which member the answer applies to.
		dialog
		.getOptionPane()
		.addPropertyChangeListener(new MemberConfirmListener(this, 
				                                                 member));
	}
	
	
	
	
	/**
	 * Does no work itself: the member is wrapped in an InquireAction and handed to the
	 * controller's submitTask.
	 */
	final void inquireMember(RemitMember  member)
	{
		InquireAction		inquireRequest		=	new InquireAction(this, member); 
				
		listener.submitTask(inquireRequest);
	}
	
	/**
	 * Wraps the frame in a LoadMembersTask and hands it to the controller's submitTask.
	 */
	final void loadMembers()
	{
		LoadMembersTask		loadMembersTask	=	new LoadMembersTask(this); 
				
		listener.submitTask(loadMembersTask);
	}
	
	/**
	 * Pushes toggleView out: the toolbar panel is shown or hidden, then the same flag is set on
	 * every loaded controller of all three kinds. Controllers created later copy it in loadMember,
	 * so all members stay in step.
	 */
	final void applyToggleView()
	{
		this.toolBarPanel.setVisible(this.toggleView);
		
		for(Iterator i	=	this.transactionActivityControllers.values().iterator();
		    i.hasNext()
		    ;
		   )
		{
			((ReportingDataComponent)i.next()).setToggleView(this.toggleView);
		}
		for(Iterator i	=	this.transactionsControllers.values().iterator();
		    i.hasNext()
		    ;
		   )
		{
			((ReportingDataComponent)i.next()).setToggleView(this.toggleView);
		}
		for(Iterator i	=	this.filesControllers.values().iterator();
		    i.hasNext()
		    ;
		   )
		{
			((ReportingDataComponent)i.next()).setToggleView(this.toggleView);
		}
	}
	
	public void setStatusMessage(String  tooltip, boolean  wait)
	{
		// Calls super.setWaiting directly rather than the override below, which itself calls this
		// method; going through the override would recurse.
		super.setWaiting(wait);
		
		setStatusBarText(tooltip);
	}
	
	/**
	 * Routes every waiting change through setStatusMessage, so the status bar text and the waiting
	 * state change together. As the base frame's wait state, the flag is false while a request
	 * runs and true once it ends.
	 */
	@Override
	public void setWaiting(boolean  wait)
	{
		// Example: setWaiting(false) shows "Please wait. Request on going" and passes false to the
		// base frame; setWaiting(true) clears the status text.
		setStatusMessage((!wait)  ?    "Please wait. Request on going" : "", wait);
	}
	
	/**
	 * Builds the configuration menu.
	 */
	private void createConfigurationMenu(String   key)
	{
		
		// The menu reads, in order: separator, Toggle View, Filter, Options, separator, Print
		// Preview, Print. Each of the four submenus lists Activity, Transactions and Files.
		jMenu_configuration	=	new JMenu(ResourceBundleRegistry.getString(key, "MNU_CONFIGURATION"));
		
		this.menuBar.add(jMenu_configuration);
		jMenu_configuration.addSeparator();
		menuItem_ToogleView	=	getJMenuItem("Toggle View", ResourceBundleRegistry.getString(key, "MNU_ITEM_TOGGLE_VIEW"));
		jMenu_configuration.add(menuItem_ToogleView);
		menuItem_ToogleView.addActionListener(action_toggleView);
		
		menu_Filter	=	new JMenu(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER"));
		menu_FilterActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER_ACTIVITY"));
		menu_FilterTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER_TRANSACTIONS"));
		menu_FilterFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER_FILES"));
		menu_Filter.add(menu_FilterActivity);
		menu_Filter.add(menu_FilterTransactions);
		menu_Filter.add(menu_FilterFiles);
		
		jMenu_configuration.add(menu_Filter);
		
		menu_Options	=	new JMenu(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS"));
		menu_OptionsActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS_ACTIVITY"));
		menu_OptionsTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
		menu_OptionsFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS_FILES"));
		menu_Options.add(menu_OptionsActivity);
		menu_Options.add(menu_OptionsTransactions);
		menu_Options.add(menu_OptionsFiles);
		
		jMenu_configuration.add(menu_Options);
		
		jMenu_configuration.addSeparator();
		
		menu_PrintPreview	=	new JMenu(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW"));
		
		menu_PrintPreviewActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
		menu_PrintPreviewTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
		menu_PrintPreviewFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW_FILES"));
		
		menu_PrintPreview.add(menu_PrintPreviewActivity);
		menu_PrintPreview.add(menu_PrintPreviewTransactions);
		menu_PrintPreview.add(menu_PrintPreviewFiles);
		
		jMenu_configuration.add(menu_PrintPreview);
		
		menu_Print	=	new JMenu(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT"));
		menu_PrintActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_ACTIVITY"));
		menu_PrintTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_TRANSACTIONS"));
		menu_PrintFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_FILES"));
		
		menu_Print.add(menu_PrintActivity); 
		menu_Print.add(menu_PrintTransactions); 
		menu_Print.add(menu_PrintFiles); 
		
		jMenu_configuration.add(menu_Print);
		
		// Listeners are attached after all items exist. The three items of a kind share one
		// listener, which must tell them apart by event source, as the on*Action methods do.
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

	private void createMenuBar()
	{
		// The bar is installed first and then filled; Configuration is added before Query, which
		// fixes their left-to-right order.
		menuBar	=	new JMenuBar();
		
		setJMenuBar(menuBar);
		String key			=	this.getSettings()
				                    .getResourceKey();
		
		createConfigurationMenu(key);
			
	    createQueryMenu(key);
		
	
	}

	private void createQueryMenu(String  key)
    {
		// The single query item uses action_QueryData, the same listener instance as the query
		// toolbar button.
		jMenu_Query	=	new JMenu(ResourceBundleRegistry.getString(key, "MNU_QUERY"));
		
		this.menuBar.add(jMenu_Query);

		menuItem_Query	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_QUERY"));
		this.jMenu_Query.add(menuItem_Query);
		this.menuItem_Query.addActionListener(action_QueryData);
    }

	private void createToolBarItems(String   key)
	{
	
		// The configuration toolbar goes into toolBarPanel: a Toggle View button, then four menu
		// buttons separated by separators. setComponentPopupMenu makes Swing open each button's
		// popup on the platform popup trigger.
		toolBar_configuration	=	new JToolBar(ResourceBundleRegistry.getString(key, "MNU_CONFIGURATION"));
		
		this.toolBarPanel.add(toolBar_configuration);
		toolBar_configuration.addSeparator();
		toolBarItem_ToogleView	=	new ToolBarButton((ImageIcon)ResourceLoader.getProperty(key, 
				                                                                              "gif_ICON_TOGGLE_VIEW"));
		toolBarItem_ToogleView.setToolTipText(ResourceBundleRegistry.getString(key, "MNU_ITEM_TOGGLE_VIEW"));
		
		toolBar_configuration.add(toolBarItem_ToogleView);
		toolBar_configuration.addSeparator();
		toolBarItem_ToogleView.addActionListener(action_toggleView);
		
		
		toolBarItem_Filter	=	new ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty(key, 
                																			 "gif_ICON_FILTER"));
		filterPoup	=	new JPopupMenu();
		this.toolBarItem_Filter.setComponentPopupMenu(filterPoup);
		
		toolBarItem_Filter.setToolTipText(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER"));
		
		toolBar_configuration.add(toolBarItem_Filter);
		toolBar_configuration.addSeparator();
		
		
		toolBarItem_Options	=	new ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty(key, 
    																					  "gif_ICON_OPTIONS"));
		optionsPoup    =	new JPopupMenu();
		this.toolBarItem_Options.setComponentPopupMenu(optionsPoup);
		
		toolBarItem_Options.setToolTipText(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS"));
	
		toolBar_configuration.add(toolBarItem_Options);
		toolBar_configuration.addSeparator();
			
		toolBarItem_PrintPreview	=	new ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty(key, 
    																						  "gif_ICON_PREVIEW"));
		printPreviewPopup    =	new JPopupMenu();
		this.toolBarItem_PrintPreview.setComponentPopupMenu(printPreviewPopup);
		
		toolBarItem_PrintPreview.setToolTipText(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW"));
		
		toolBar_configuration.add(toolBarItem_PrintPreview);
		toolBar_configuration.addSeparator();
			
			
		toolBarItem_Print	=	new ToolBarMenuButton((ImageIcon)ResourceLoader.getProperty(key, 
    																					  "gif_ICON_PRINT"));
		prinPopup    =	new JPopupMenu();
		this.toolBarItem_Print.setComponentPopupMenu(prinPopup);
		
		toolBarItem_Print.setToolTipText(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT"));

		toolBar_configuration.add(toolBarItem_Print);
	
		// The popup entries use the same resource keys as the matching configuration submenu
		// items, so both places show identical labels.
		buttonMenu_FilterActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER_ACTIVITY"));
		buttonMenu_FilterTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER_TRANSACTIONS"));
		buttonMenu_FilterFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_FILTER_FILES"));
		filterPoup.add(buttonMenu_FilterActivity);
		filterPoup.add(buttonMenu_FilterTransactions);
		filterPoup.add(buttonMenu_FilterFiles);
		
		buttonMenu_OptionsActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS_ACTIVITY"));
		buttonMenu_OptionsTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
		buttonMenu_OptionsFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_OPTIONS_FILES"));
		optionsPoup.add(buttonMenu_OptionsActivity);
		optionsPoup.add(buttonMenu_OptionsTransactions);
		optionsPoup.add(buttonMenu_OptionsFiles);
		
		buttonMenu_PrintPreviewActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
		buttonMenu_PrintPreviewTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
		buttonMenu_PrintPreviewFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_PREVIEW_FILES"));
		printPreviewPopup.add(buttonMenu_PrintPreviewActivity);
		printPreviewPopup.add(buttonMenu_PrintPreviewTransactions);
		printPreviewPopup.add(buttonMenu_PrintPreviewFiles);
		
		buttonMenu_PrintActivity	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_ACTIVITY"));
		buttonMenu_PrintTransactions	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_TRANSACTIONS"));
		buttonMenu_PrintFiles	=	new JMenuItem(ResourceBundleRegistry.getString(key, "MNU_ITEM_PRINT_FILES"));
		prinPopup.add(buttonMenu_PrintActivity);
		prinPopup.add(buttonMenu_PrintTransactions);
		prinPopup.add(buttonMenu_PrintFiles);
	
		
		// Each entry gets the same shared listener as its menu twin.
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
	 * The finally block adds toolBarPanel to the north of the content pane even if building the
	 * items throws. Its visibility is taken from toggleView, which starts true.
	 */
	private  void createToolBar()
	{
		try
		{
				
			
			toolBarPanel	=	new JPanel();
			toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 
					                                    0, 
					                                    0)); 
            String   key            =   getSettings().getResourceKey();
           
            createToolBarItems(key);
            
            createQueryToolBar(key);
		}
		finally
		{
			toolBarPanel.setVisible(this.toggleView);
		
			Container		container		=	getContentPane();
			container.add(toolBarPanel, BorderLayout.NORTH);
		}

	}
    
    /**
     * The query toolbar sits beside the configuration toolbar in the same left-aligned panel, and
     * its button shares action_QueryData with the query menu item.
     */
    private void createQueryToolBar(String  key)
    {
        queryToolBar = new JToolBar(ResourceBundleRegistry.getString(key, "MNU_QUERY"));  
        this.toolBarPanel.add(queryToolBar);
        toolBarItem_Query = new ToolBarButton((ImageIcon)ResourceLoader.getProperty(key, 
                                                                                     "gif_ICON_QUERY"));
        toolBarItem_Query.setToolTipText(ResourceBundleRegistry.getString(key, "MNU_ITEM_QUERY"));
        this.queryToolBar.add(toolBarItem_Query);
        toolBarItem_Query.addActionListener(this.action_QueryData);
    }
    
	/**
	 * Detaches every shared command listener from the menu items, popup items and the four toolbar
	 * buttons, drops those listeners, and empties the configuration menu, menu bar, configuration
	 * toolbar and toolbar panel. Afterwards jMenu_configuration and the toggle-view fields are
	 * null, so setMenusEnabled and a second call to this method must not run.
	 */
	final void removeListeners()
	{
		this.menu_FilterActivity.removeActionListener(action_filter);
		this.menu_FilterTransactions.removeActionListener(action_filter);
		this.menu_FilterFiles.removeActionListener(action_filter);
		
		
		this.menu_OptionsActivity.removeActionListener(action_options);
		this.menu_OptionsFiles.removeActionListener(action_options);
		this.menu_OptionsTransactions.removeActionListener(action_options);
		
		this.menu_PrintPreviewActivity.removeActionListener(action_printPreview);
		this.menu_PrintPreviewFiles.removeActionListener(action_printPreview);
		this.menu_PrintPreviewTransactions.removeActionListener(action_printPreview);
		
		this.menu_PrintActivity.removeActionListener(action_print);
		this.menu_PrintFiles.removeActionListener(action_print);
		this.menu_PrintTransactions.removeActionListener(action_print);
		
		
		this.buttonMenu_FilterActivity.removeActionListener(action_filter);
		this.buttonMenu_FilterTransactions.removeActionListener(action_filter);
		this.buttonMenu_FilterFiles.removeActionListener(action_filter);
		
		
		this.buttonMenu_OptionsActivity.removeActionListener(action_options);
		this.buttonMenu_OptionsFiles.removeActionListener(action_options);
		this.buttonMenu_OptionsTransactions.removeActionListener(action_options);
		
		this.buttonMenu_PrintPreviewActivity.removeActionListener(action_printPreview);
		this.buttonMenu_PrintPreviewFiles.removeActionListener(action_printPreview);
		this.buttonMenu_PrintPreviewTransactions.removeActionListener(action_printPreview);
		
		this.buttonMenu_PrintActivity.removeActionListener(action_print);
		this.buttonMenu_PrintFiles.removeActionListener(action_print);
		this.buttonMenu_PrintTransactions.removeActionListener(action_print);
		
		this.toolBarItem_Filter.removeActionListener(action_filter);
		this.toolBarItem_Options.removeActionListener(action_options);
		this.toolBarItem_PrintPreview.removeActionListener(action_printPreview);
		this.toolBarItem_Print.removeActionListener(action_print);
	
		action_filter	       =	null;
		action_options	       =	null;
		action_printPreview	   =	null;
		action_print	       =	null;
		
		this.jMenu_configuration.removeAll();
		
		this.jMenu_configuration	=	null;

		this.menuBar.removeAll();
		
		this.toolBar_configuration.removeAll();
		
		this.toolBarPanel.removeAll();
		
		
		this.toolBarItem_ToogleView.removeActionListener(action_toggleView);
		this.menuItem_ToogleView.removeActionListener(action_toggleView);
		
		this.toolBarItem_ToogleView	=	null;
		this.menuItem_ToogleView	=	null;
		this.action_toggleView	=	null;

		
	}
	
	/**
	 * Teardown is not done here; a FrameDestroyAction is submitted to the controller, which runs
	 * it.
	 */
	public void		destroy()
	{
		FrameDestroyAction		 destroyRequest	=	new FrameDestroyAction(this); 
		listener.submitTask(destroyRequest);
	}
	
	/**
	 * Sets each entry's value to null and then clears the map; a null map is ignored.
	 */
	private void  clearMap(Map   map)
	{
        if(map != null)
        {
        	for(Iterator i	=	map.entrySet().iterator();
        			i.hasNext();
        		)
        	{
        		Map.Entry	entry	=	(Map.Entry)i.next();
        		
        		entry.setValue(null);
        	}
        	map.clear();
        	map	=	null;
        }	   
	}
	
	/**
	 * Member tree and its popup. They are assigned only by createMemberTree, so they stay null at
	 * member level.
	 */
	JPopupMenu				treePopup;
	public MouseAdapter		popupListener;
	public JMenuItem 		menuItem_LoadMember;
	public ActionListener   actionLoadMember;
	public WindowAdapter 	wndAdpater;
	
	DefaultMutableTreeNode   root;
	public JTree			 tree;
	/**
	 * The controller given to initialize. It supplies the members, the functionality level and
	 * member names, and it runs the tasks this frame submits.
	 */
	protected ReportController listener;
	protected JSplitPane 	 jSplitPane;
	public JPanel			 jPanel;
	/**
	 * Per-member controllers keyed by RemitMember. The size of filesControllers is what closeAll,
	 * closeAllButThis and closeMember use as the count of open members.
	 */
	Map 					 filesControllers,
			              	 transactionsControllers,
			              	 transactionActivityControllers;
	
	/**
	 * Maps each member to a map from service name to Thread; it stays null until the first thread
	 * is started.
	 */
	Map	                     threads;
	List					 dataSaved;
	/**
	 * True shows the toolbar panel. It is copied into each controller and saved by addWindowState
	 * as Y or N.
	 */
	boolean					 toggleView	=	true;
	/**
	 * Maps each loaded member to the RemitMemberPanel created for it by createMemberPanel.
	 */
	Map						 memberViews;
	
	/**
	 * Returns null for a member that is not loaded or has been closed; the next two accessors
	 * behave the same.
	 */
	protected ReportingDataComponent  getFilesController(RemitMember    member)
	{
		return (ReportingDataComponent)this.filesControllers.get(member);
	}
	protected ReportingDataComponent  getTransactionsController(RemitMember    member)
	{
		return (ReportingDataComponent)this.transactionsControllers.get(member);
	}
	protected ReportingDataComponent  getTransactionActivityController(RemitMember    member)
	{
		return (ReportingDataComponent)this.transactionActivityControllers.get(member);
	}
	
	
	
	/**
	 * Closes only the selected member; with no selection nothing changes.
	 */
	@Override
	public void close()
	{
		RemitMember   selectedMember	=	this.getSelectedMember();
		
		if(selectedMember	==	null)
		{
			return;
		}
		this.closeMember(selectedMember);
	}
	
	/**
	 * Interrupts the member's service threads, removes it from all four maps and destroys its
	 * panel. The member must be loaded, because memberViews.remove otherwise yields null and
	 * destroy is then called on it. When the last files controller goes, the menus are disabled
	 * again, as before the first load.
	 */
	protected void closeMember(RemitMember member)
	{
		for(Iterator i	=	member.getServiceNames().iterator();
				i.hasNext();
			)
		{
			stopThread((String)i.next(), member);
		}
		
		ReportingDataComponent    filesController	=	(ReportingDataComponent)this.filesControllers.remove(member);
		
		filesController	=	null;
		
		ReportingDataComponent    activityController	=	(ReportingDataComponent)this.transactionActivityControllers.remove(member);
		
		activityController	=	null;
		ReportingDataComponent    transactionsController	=	(ReportingDataComponent)this.transactionsControllers.remove(member);
		
		transactionsController	=	null;
		
		RemitMemberPanel		  memberPanel	   =	(RemitMemberPanel)this.memberViews.remove(member);
		
		memberPanel.destroy();
		memberPanel	=	null;
		if(this.filesControllers.size()	==	0)
		{
			setMenusEnabled(false);
		}
	}
	
	/**
	 * Interrupts the stored thread for this member and service only while it is still alive. A
	 * missing threads map, member entry or service entry is ignored. The entry itself stays in the
	 * map until startMemberThreads overwrites it.
	 */
	private void stopThread(String  serviceName, RemitMember	selectedMember)
	{
		if(this.threads	!= null)
		{
			 Map	     memberThreads	=	(Map)this.threads.get(selectedMember);
			 
			 if(memberThreads 	!=	null)
			 {
				 Thread 	 thread = (Thread)memberThreads.get(serviceName);
				 
				 if(thread	!= null)
				 {
					 if(thread.isAlive())
					 {
						 thread.interrupt();
						 thread = null;
					 }
				 }
			 }
		}
	}
	
	
	
	
	
	/**
	 * Iterates over a copy of the keys, because closeMember removes from filesControllers and
	 * would break an iterator over the live key set. The loop tests the map size rather than
	 * hasNext; each pass removes one member, so three loaded members take three passes.
	 */
	@Override
	public void closeAll()
	{
		List		  members		=	new ArrayList(this.filesControllers.keySet());	
		
		for(Iterator  i	=	members.iterator();
				this.filesControllers.size() > 0;
			)
		{
			closeMember((RemitMember)i.next());
		}
		members.clear();
		members	=	null;
		
	}
	
	/**
	 * Example: loaded A, B, C with B selected. A is closed (size 2), B is skipped, C is closed
	 * (size 1), and the loop stops. If the selected member is not among those loaded, the loop
	 * still stops with one member left, the last in the copied key order.
	 */
	@Override
	public void closeAllButThis()
	{
		RemitMember	  selectedMember = this.getSelectedMember();
		
		if(selectedMember	==	null)
		{
			closeAll();
		}
		else
		{
			List		  members		=	new ArrayList(this.filesControllers.keySet());	
			
			for(Iterator  i	=	members.iterator();
                          this.filesControllers.size() > 1;
					    )
			{
				RemitMember	 member		=	(RemitMember)i.next();
				
				if(selectedMember.equals(member))
				{
					continue;
				}
				closeMember(member);
			}
		}
	}
	
	
	/**
	 * Re-enables the frame whatever the outcome and reports only failures. Example: entity
	 * "Orders", reason "timeout" and no RequestedMember give "Request <Orders > failed.
	 * Specification: timeout". When RequestedMember is present, a space and that member's name
	 * come before the period.
	 */
	public void 	onRemoveEvent(ToolIdentifier  windowState,   
						    	  Delivery serviceIdentifier,
						    	  boolean 		    removed,
						    	  String   	        reason,
						    	  String            entityName,
						    	  long 		        windowId,
						    	  long 		        linkId
						          )
	{
		ToolFrame.setFrameEnabled(this, true);
		if(!removed)
		{
			String	      memberCode	=	windowState.getProperty("RequestedMember");
			
			RemitTransactionReportingTool.openToolFrame(this, 
					                          "Transaction Reporting", 
					                          null, 
					                          (new StringBuffer() 
												.append("Request <")
												.append(entityName)
												.append(" >")
												.append(" failed")
												.append((memberCode	== null) ? "" : (" " + listener.getMemberName(memberCode)))
												.append(". Specification: ")
												.append(reason))
														.toString(), 
											   0, 
											   -1);
		}
	}
	
	/**
	 * Appends a chain marker to each state string collected by collectState. One window gets -1;
	 * with more windows the first gets 1, the last gets 0 and any in between get 2. Example: three
	 * windows are marked 1, 2 and 0.
	 */
	@Override
	public String[]   getWindowStateStrings()
	{
		List	windows	=	new ArrayList();
		
		collectState(windows);
		
		String[]		windowStrings = new String[windows.size()];
		
		for(int i	=	0;
				i	<	windows.size();
				i++
			)
		{
			StringBuffer 	windowBuffer	=	(StringBuffer)windows.get(i);
			
			if(i == 0)
			{
				
				if(windows.size() == 1)
				{
					windowBuffer.append(TradeConstants.CHAIN_KEY)
						        .append(Constants.equalsSign)
						        .append("-1")
						        .append(Constants.semicolonSign);
				}
				else
				{
					windowBuffer.append(TradeConstants.CHAIN_KEY)
		                        .append(Constants.equalsSign)
		                        .append("1")
		                        .append(Constants.semicolonSign);
				}
			}
			else if(i == windows.size() - 1)
			{
				windowBuffer.append(TradeConstants.CHAIN_KEY)
                            .append(Constants.equalsSign)
                            .append("0")
                            .append(Constants.semicolonSign);
			}
			else
			{
                windowBuffer.append(TradeConstants.CHAIN_KEY)
                            .append(Constants.equalsSign)
                            .append("2")
                            .append(Constants.semicolonSign);
			}
			windowStrings[i]	=	windowBuffer.toString();
		}
		return windowStrings;
	}
	
	/**
	 * Hook for subclasses that save more than this frame's own window state; by default it adds
	 * just one entry.
	 */
	protected void collectState(List	windows)
	{
		addWindowState(windows);
	}
	
	/**
	 * The inner data uses equalChar and semicolonChar, the same separators restoreState parses
	 * with, while the outer fields use equalsSign and semicolonSign. The divider position is
	 * written only at FUNCTIONALITY_LEVEL_ALL. Example: visible toolbar and divider 200 give the
	 * toolbar key with Y, then the divider key with 200.
	 */
	protected void addWindowState(List	windows)
	{
    String           clientId     =   this.getSession().getUserName();
    long 	         windowId 	  =   getWindowId();
    
   	StringBuffer   	 windowProperties  =  new StringBuffer();
   	String	         toolbarSettings	=	(this.toolBarPanel.isVisible()) ? "Y" : "N"; 
   	
   	windowProperties.append(RemitTransactionReportingTool.TOOLBAR_VISIBLE_KEY)
   						.append(Constants.equalChar)
   						.append(toolbarSettings)
   						.append(Constants.semicolonChar);
   	
   	if(this.listener.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
   	{
   		int	      dividerLocation    =	jSplitPane.getDividerLocation();
   		
   		windowProperties.append(RemitTransactionReportingTool.DIVIDER_KEY)
   		                .append(Constants.equalChar)
   		                .append(dividerLocation)
   		                .append(Constants.semicolonChar);
   	}
   	
   	StringBuffer 	 windowBuffer	 =  (new StringBuffer().append(TradeConstants.USER_NAME_KEY)
			  										       .append(Constants.equalsSign)
		                                                   .append(clientId)
		                                                   .append(Constants.semicolonSign));
   	windowBuffer.append(TradeConstants.WINDOW_ID_KEY)	
				.append(Constants.equalsSign)
				.append(windowId)
			    .append(Constants.semicolonSign);
   	windowBuffer.append(TradeConstants.ITEM_KEY)	
		        .append(Constants.equalsSign)
		        .append(RemitTransactionReportingTool.WINDOW_PROPERTY)
		        .append(Constants.semicolonSign);
   
	windowBuffer.append(TradeConstants.DATA_LOWER_KEY)
			    .append(Constants.equalsSign)
                .append(windowProperties.toString())
                .append(Constants.semicolonSign);
	windows.add(windowBuffer);
    }
	
	/**
	 * Reads back the data part written by addWindowState. A missing toolbar key counts as visible,
	 * and any value other than "Y" hides the toolbar. A divider value that is not an integer is
	 * ignored, leaving the split where it is. Example: "Y" and "240" show the toolbar and move the
	 * divider to 240.
	 */
	final void restoreState(String	restoredData)
	{
		Properties 		windowProperties	=	PropertyParser.parse(restoredData, 
                                                                                   Constants.equalChar, 
                                                                                   Constants.semicolonChar);  
		String  		visibility			=	windowProperties.getProperty(RemitTransactionReportingTool.TOOLBAR_VISIBLE_KEY);
		this.toggleView	=	(visibility == null || visibility.equals("Y"));
		applyToggleView();
		if(this.listener.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
		{
			String		dividerPosition		=	windowProperties.getProperty(RemitTransactionReportingTool.DIVIDER_KEY);
		    
			if(dividerPosition	!= null)
			{
				try
				{
					int    divider	=	Integer.parseInt(dividerPosition);
					
					jSplitPane.setDividerLocation(divider);
				}
				catch(NumberFormatException  exception)
				{
					
				}
			}
		}
	}
	
	/**
	 * The DataSaveTask always runs on the event dispatch thread: immediately when already on it,
	 * otherwise queued with invokeLater.
	 */
	@Override
	public void showMessage(String   serviceName, String   message)
	{
		DataSaveTask    dataSaveTask =   new DataSaveTask(this, serviceName, message);
		
	     if (SwingUtilities.isEventDispatchThread())
	     {
	    	 dataSaveTask.run();
	     }
	     else
	     {
	    	 SwingUtilities.invokeLater(dataSaveTask);
	     }
	}
	
	/**
	 * Like showMessage, the ReloadTask runs at once on the event dispatch thread or is queued
	 * there from any other thread.
	 */
	@Override
	public void refresh()
	{
		ReloadTask  reloadTask  =   new ReloadTask(this);
		
	    if (SwingUtilities.isEventDispatchThread())
	    {
	    	reloadTask.run();
	    }
	    else
	    {
	    	SwingUtilities.invokeLater(reloadTask);
	    }
	}
	
	/**
	 * Empty hook; subclasses may override it to act on the given list of states.
	 */
	protected void  initStates(List	states)
	{
		
	}
	
	/**
	 * Only an event string exactly equal to "LNK_DOWN" disables the frame; any other value, null
	 * included, enables it. The same flag and the event detail go to showLinkStatus.
	 */
	public void		onLinkEvent(LinkEvent   linkEvent )
	{
		boolean	    down	=	"LNK_DOWN".equals(linkEvent.getEvent());
		
		ToolFrame.setFrameEnabled(this, !down);
		this.showLinkStatus(down, linkEvent.getDetail());
	}
    
    /**
     * Query menu and toolbar items. Both share action_QueryData from initListeners, and
     * setMenusEnabled null-checks them before switching.
     */
    private JToolBar     queryToolBar;
    ToolBarButton        toolBarItem_Query;
    JMenuItem            menuItem_Query;    
    ActionListener       action_QueryData;      
    private JMenu jMenu_Query;

}
