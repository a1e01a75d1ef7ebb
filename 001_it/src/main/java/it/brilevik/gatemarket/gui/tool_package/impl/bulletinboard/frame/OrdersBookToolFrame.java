/*
 * Builds and runs a trading frame that docks one order entry view and any number of order book
 * views inside a docking root window, all fed by one shared bulletin board feed. initOrdersBook
 * must run first: it creates the actions, then the menus and root window that read them, and then
 * the default views. Book views report state through property change events, which enable the
 * shared actions and fill the entry tool, but only for the selected view. Menu and popup commands
 * reach actionPerformed and are sent to the view they came from or to the selected one.
 * getFrameData and setFrameDataSetting save and rebuild the tabs, the selection and the layout,
 * keyed by the same view map keys, while listOfRemovableObject gathers a cleanup task for each
 * listener and component the frame creates.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter.OrderEntryTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter.InstrumentCodeResolver;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.CenteredLabelOverlay;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentListModel;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowListener;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.AbstractViewMap;
import net.infonode.docking.util.ViewMap;
import net.infonode.util.Direction;

import unnamed.BulletinBoardOrdersFeed;
import unnamed.DataComponent;
import unnamed.OrdersBookViewComponent;
import unnamed.KeyBindings;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.ExtendedRow;

/**
 * Acts as the ActionListener for every action it creates and as the DockingWindowListener of each
 * order book view, so one instance routes both command and focus events.
 */
public class OrdersBookToolFrame extends OptionListenerToolFrame implements ActionListener, DockingWindowListener {

	/**
	 * Gathers listener bindings and cleanup tasks: action and menu bindings, mouse listeners,
	 * docking listeners and view destroy tasks. This class only ever adds to it.
	 */
	List listOfRemovableObject;
	private Action actionAddTab;
	private Action actionAddTabPopup;
	private Action actionSetTemplate;
	private Action actionRemoveTemplate;
	private Action actionOptions;
	private Action actionFilter;
	private Action actionBookLevels;
	/**
	 * The docking root shown in the content pane; every visible order book and order entry view
	 * lives somewhere inside its window tree.
	 */
	private RootWindow rootWindow;
	BulletinBoardOrdersFeed ordersBookCommonDataComponent;
	private InstrumentListModel instrumentsComboBoxModel;
	InstrumentCodeResolver nsi;
	InstrumentListModel comboBoxInstrumentsModel;
	/**
	 * Maps Integer tab keys to views; these keys are what getFrameData writes out and what
	 * setFrameDataSetting uses again, so the saved selection and layout can find their views.
	 */
	public ViewMap vm;
	/**
	 * Popup actions given to each order book view title: filter, book levels and then a null
	 * entry, built once by createViewActions.
	 */
	private List viewActions;
	/**
	 * A second root window with no view map that is never added to the content pane; destroyView
	 * moves a view into it before dropping the view.
	 */
	private RootWindow appRootWindow;
	/**
	 * Holds the registered order book containers and which one is selected. The order entry view
	 * is never registered here, so iterating it yields book views only.
	 */
	public ViewSelectionRegistry orderBookContainerRepository;
	public Action actionRename;
	public Action actionDestroy;
	public Action actionRemoveInstr;
	public Action actionReserveForTrade;
	public Action actionReserveForChange;
	public Action actionUnreserve;
	public Action actionOrderEntry;
	private Action actionSaveInstr;
	private Action actionRemoveOrder;
	public JPopupMenu popupScroll;
	OrderEntryTool entryDataComponent;
	private DataComponent toolFrameDataComponent;
	/**
	 * Saved chunks gathered by setFrameData in arrival order and decoded together by
	 * setFrameDataSetting; stays null until the first chunk arrives.
	 */
	private List frameDataChunks;
	/**
	 * Holds the order entry view's tab key, with a null view component; getFrameData writes this
	 * key first, so it must be set before saving.
	 */
	private OrderBookContainer orderEntryViewContainer;
	private JPopupMenu popupFix;
	DefaultComboBoxModel customersComboBoxModel;
	


	/**
	 * Both constructors do the same setup: the frame listens to its own selectedShowing and
	 * selectedView properties, which drive setViewActionsEnabled.
	 */
	public OrdersBookToolFrame(FrameManager toolFrameListener, ToolIdentifier toolID, ToolFrame parent) {
		super(toolFrameListener, toolID, parent);
        listOfRemovableObject=new ArrayList();
        addPropertyChangeListener("selectedShowing",this);
        addPropertyChangeListener("selectedView",this);
        orderBookContainerRepository=new ViewSelectionRegistry(this);
        addWindowListener(new BookWindowCloseAdapter(this));
	}
	
	/**
	 * Same setup as the other constructor, but calls the superclass's no-argument constructor.
	 */
	public OrdersBookToolFrame() {
        listOfRemovableObject=new ArrayList();
        addPropertyChangeListener("selectedShowing",this);
        addPropertyChangeListener("selectedView",this);
        orderBookContainerRepository=new ViewSelectionRegistry(this);
        addWindowListener(new BookWindowCloseAdapter(this));
        
    }
	public void onServerResponse(SubmitMessageNotify response){
		
	}
    /**
     * Must be called once before the frame is used. A viewID of -1 builds a new frame with one
     * book view followed by the entry view. Any other value adds no views, leaving them to be
     * rebuilt from saved data by setFrameDataSetting.
     */
    public void initOrdersBook(BulletinBoardOrdersFeed ordersBook,InstrumentCodeResolver nsi,InstrumentListModel instrumentsComboBoxModel,long viewID, DefaultComboBoxModel customersComboBoxModel ) {
        toolFrameDataComponent=new OrderBookDataComponent(this,this,"OrdersBookToolFrame",getToolIdentifier().copy());
        this.ordersBookCommonDataComponent=ordersBook;
        this.nsi=nsi;
        comboBoxInstrumentsModel = instrumentsComboBoxModel;
        this.customersComboBoxModel = customersComboBoxModel;
        
        // The task is kept only in the cleanup list; nothing else here refers to it.
        ClearBookModelsTask cbmt=new ClearBookModelsTask(this);
        listOfRemovableObject.add(cbmt);
        
        // Order matters: createActions fills the action fields that the menus and popups built in
        // buildContents read. createViewActions sets actionDestroy, which addOrdersBookView then
        // enables or disables.
        createActions();
        viewActions=createViewActions();
        this.buildContents();
        // The order book view is added first so that addOrderEntryView finds it selected and
        // splits next to it.
        if(viewID==-1){
        	addOrdersBookView(false);
        	addOrderEntryView();
        }
        

		// A non-null feed error is shown twice: as an overlay on the layered pane and as red
		// status bar text.
		String err=ordersBook.err;
		if(err!=null){
			// show the initialization error as an overlay on the layered pane
			JRootPane rp=getRootPane();
			JLayeredPane lp=rp.getLayeredPane();
			NullOrdersBookLogger l=new NullOrdersBookLogger(this);
			CenteredLabelOverlay olv=new CenteredLabelOverlay("bookInit",l,getToolIdentifier().copy());
			olv.init(err);
			JComponent jc=olv.getComponent();
			
			// Removing before adding keeps at most one copy of the overlay component and its
			// component listener on the layered pane.
			lp.remove(jc);
			lp.removeComponentListener(olv);
			// Layer 100 sits above the default content layer, so the message shows on top of the
			// docked views.
			lp.add(jc,Integer.valueOf(100));
			lp.addComponentListener(olv);
			lp.addAncestorListener(olv);
			olv.repositionPanel(rp);
			
			setStatusBarText(err,Color.red,1);
		}
		
		
	}
	private void addOrderEntryView() {
		addOrderEntryView(-1);
	}
	/**
	 * An id of -1 means a new view: the key is the current time in milliseconds truncated to int,
	 * raised by one until the view map has no view under it (for example 12345 taken gives 12346).
	 * Any other id is used as given, as when restoring saved tabs.
	 */
	private void addOrderEntryView(int id){
		entryDataComponent=new OrderEntryTool("order",ordersBookCommonDataComponent.getListener(),getToolIdentifier().copy(),ordersBookCommonDataComponent.getToolID());
		entryDataComponent.addPropertyChangeListener("submit",this);
		listOfRemovableObject.add(new DestroyEntryComponentTask(
				this,this
		));
		entryDataComponent.setModels(nsi, comboBoxInstrumentsModel,customersComboBoxModel);
	    View vu=DockingUtils.createView(Utils.translate("ORDER",getToolIdentifier()),null,entryDataComponent.getComponent());
	    // The order entry view cannot be closed by the user; it is the one view every frame keeps.
	    DockingUtils.setCloseEnabled(vu, false);
    	Integer tabsequence=id==-1?(int)System.currentTimeMillis():id;
    	while(id==-1 && vm.getView(tabsequence)!=null) tabsequence++;
	    vm.addView(tabsequence, vu);
	    orderEntryViewContainer=new OrderBookContainer(tabsequence, vu, null);

	    // If a book view is selected, that view and the entry view are placed in a new split at
	    // 0.8 and the split becomes the root's content; otherwise the entry view alone does.
	    View existing=orderBookContainerRepository.getSelectedView();
	    if (existing!=null){
	    	SplitWindow sw=DockingUtils.createSplitWindow(false,0.8f,existing,vu);
	    	DockingUtils.setWindow(rootWindow,sw);
	    }else{
	    	DockingUtils.setWindow(rootWindow,vu);
	    }
	}
    /**
     * Popups are built before the view map and root window because they only need the actions; the
     * view map must exist before the root window that is built on it.
     */
    private void buildContents() {
    	createStatusBar();
    	setJMenuBar(createMenuBar());
        JPanel cp=(JPanel)getContentPane();
        cp.setLayout(new BorderLayout());
        popupScroll=createScrollPopupMenu();
        popupFix=createFixPopupMenu();
        vm=new ViewMap();
        rootWindow=DockingUtils.createRootWindow(vm,true);
        DockingUtils.configureRootWindow(rootWindow,false);
        appRootWindow=DockingUtils.createRootWindow((AbstractViewMap)null,false);
        cp.add(rootWindow,BorderLayout.CENTER);
        DockingUtils.configureRootWindow(rootWindow);
	}
	// breadth-first search for the view whose location is closest to the given point
	private static View findNearestView(RootWindow rw, Point p) {
	    // Distance is measured from the point to each view's top-left corner in screen
	    // coordinates. On a tie the first view found in breadth order wins, and the result is null
	    // when the root holds no views.
	    double minDistance = Double.MAX_VALUE;
	    List list = new ArrayList();

	    for(int i = 0; i < rw.getChildWindowCount(); ++i) {
	      list.add(rw.getChildWindow(i));
	    }

	    View nearest = null;

	    while(!list.isEmpty()) {
	      // Taking from the head of the list and adding children at the tail makes the walk
	      // breadth-first.
	      DockingWindow child = (DockingWindow)list.remove(0);

	      for(int i = 0; i < child.getChildWindowCount(); ++i) {
	        list.add(child.getChildWindow(i));
	      }

	      if(child instanceof View) {
	        Point vp = new Point(0, 0);
	        SwingUtilities.convertPointToScreen(vp, child);
	        double d = Point.distance(p.getX(), p.getY(), vp.getX(), vp.getY());
	        if(d < minDistance) {
	          minDistance = d;
	          nearest = (View)child;
	        }
	      }
	    }

	    return nearest;
	}

	/**
	 * Each item's key, the action command or a literal, is looked up in KeyBindings by
	 * getJMenuItem to decide its accelerator; the Filter and bookLevels items use literal keys.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mb=new JMenuBar();
		JMenu configMenu=new JMenu(Utils.translate("CONFIGURATION",getToolIdentifier()));
		mb.add(configMenu);
		configMenu.add(createMenuItem((String)actionAddTab.getValue(Action.ACTION_COMMAND_KEY), actionAddTab));
		configMenu.addSeparator();
		
		configMenu.add(createMenuItem("Filter",this.actionFilter));
		configMenu.add(createMenuItem("bookLevels",this.actionBookLevels));
		configMenu.addSeparator();
		
		JMenu actionsMenu=new JMenu(Utils.translate("ACTIONS",getToolIdentifier()));
		mb.add(actionsMenu);
		actionsMenu.add(createMenuItem(actionSaveInstr));
		actionsMenu.add(createMenuItem(actionRemoveInstr));
		actionsMenu.addSeparator();
		actionsMenu.add(createMenuItem(actionReserveForChange));
		actionsMenu.add(createMenuItem(actionReserveForTrade));
		actionsMenu.add(createMenuItem(actionUnreserve));
		actionsMenu.addSeparator();
		actionsMenu.add(createMenuItem(actionRemoveOrder));
		
		return mb;
	}
	/**
	 * Popup for the fixed area, offering only the instrument save and remove actions.
	 */
	private JPopupMenu createFixPopupMenu() {
		JPopupMenu menu1 = new JPopupMenu();
		menu1.add(createPopupMenuItem(actionSaveInstr));
		menu1.add(createPopupMenuItem(actionRemoveInstr));
		return menu1;
	}

	/**
	 * Popup for the scrolling area, offering the reserve, unreserve and remove order actions.
	 */
	private JPopupMenu createScrollPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(createPopupMenuItem(actionReserveForChange));
		menu.add(createPopupMenuItem(actionReserveForTrade));
		menu.add(createPopupMenuItem(actionUnreserve));
		menu.addSeparator();
		menu.add(createPopupMenuItem(actionRemoveOrder));
		return menu;
	}
	/**
	 * The accelerator is cleared so popup items show no shortcut; the same actions keep their Alt
	 * shortcuts in the menu bar.
	 */
	private JMenuItem createPopupMenuItem(Action a){
		final JMenuItem b = createPopupMenuItem((String)a.getValue(Action.ACTION_COMMAND_KEY), a);
		b.setAccelerator(null);
		return b;
	}
	private JMenuItem createPopupMenuItem(String key,Action a){
		JMenuItem b=getJMenuItem(key, a);
		// The binding goes into the cleanup list so the item can later be detached from its
		// action.
		listOfRemovableObject.add(ListenerBinding.bind(b, a));
		return b;
	}
  	/**
  	 * Every action sends its command string to this frame's actionPerformed, and each creation
  	 * call also records the action in listOfRemovableObject.
  	 */
  	private void createActions() {
  		this.actionAddTab=Utils.createAction(Utils.translate("ADD_TAB",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_ADD_PANEL",getToolIdentifier()),"addtab",this,listOfRemovableObject);
  		this.actionAddTabPopup=Utils.createAction(Utils.translate("ADD_TAB",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_ADD_PANEL",getToolIdentifier()),"addtabpopup",this,listOfRemovableObject);
  		this.actionSetTemplate=Utils.createAction(Utils.translate("SET_CURRENT_AS_DEFAULT_LAYOUT",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_ICON_SAVE_LAYOUT",getToolIdentifier()),"default",this,listOfRemovableObject);
  		this.actionRemoveTemplate=Utils.createAction(Utils.translate("RESTORE_DEFAULT_LAYOUT",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_ICON_REMOVE_LAYOUT",getToolIdentifier()),"restore",this,listOfRemovableObject);
  		this.actionOptions=Utils.createAction(Utils.translate("OPTIONS",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_OPTIONS",getToolIdentifier()),"options",this,listOfRemovableObject);
  		
  		this.actionFilter=Utils.createAction(Utils.translate("FILTER",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_FILTER",getToolIdentifier()),"filter",this,listOfRemovableObject);
  		this.actionBookLevels=Utils.createAction(Utils.translate("BOOK_LEVELS",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_BOOK_LEVELS",getToolIdentifier()),"booklevels",this,listOfRemovableObject);

  		this.actionSaveInstr=Utils.createAction(Utils.translate("SAVE_INSTR",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_SAVE_INSTR",getToolIdentifier()),"save",this,listOfRemovableObject);
  		// The final true in getKeyStroke makes the Alt shortcut fire on key release rather than
  		// key press.
  		this.actionSaveInstr.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.ALT_DOWN_MASK,true));
  		this.actionRemoveInstr=Utils.createAction(Utils.translate("REMOVE_INSTR",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_REMOVE_INSTR",getToolIdentifier()),"remove",this,listOfRemovableObject);
  		this.actionRemoveInstr.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.ALT_DOWN_MASK,true));
  		this.actionReserveForChange=Utils.createAction(Utils.translate("RESERVE_FOR_CHANGE",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_RESERVE_FOR_CHANGE",getToolIdentifier()),"change",this,listOfRemovableObject);
  		this.actionReserveForChange.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.ALT_DOWN_MASK,true));
  		this.actionReserveForTrade=Utils.createAction(Utils.translate("RESERVE_FOR_TRADE",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_RESERVE_FOR_TRADE",getToolIdentifier()),"trade",this,listOfRemovableObject);
  		this.actionReserveForTrade.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T,KeyEvent.ALT_DOWN_MASK,true));
  		this.actionUnreserve=Utils.createAction(Utils.translate("UNRESERVE",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_UNRESERVE",getToolIdentifier()),"unreserve",this,listOfRemovableObject);
  		this.actionUnreserve.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.ALT_DOWN_MASK,true));
  		this.actionRemoveOrder=Utils.createAction(Utils.translate("REMOVE_ORDER",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_REMOVE_ORDER",getToolIdentifier()),"removeorder",this,listOfRemovableObject);
  		this.actionOrderEntry=Utils.createAction(Utils.translate("ORDER_ENTRY",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_ORDER_ENTRY",getToolIdentifier()),"orderentry",this,listOfRemovableObject);
  		// Actions that depend on the row or instrument start disabled; propertyChange turns each
  		// one on only when the selected book view reports it usable.
  		actionReserveForChange.setEnabled(false);
  		actionReserveForTrade.setEnabled(false);
  		actionUnreserve.setEnabled(false);
  		actionRemoveOrder.setEnabled(false);
  		actionRemoveInstr.setEnabled(false);
  		actionSaveInstr.setEnabled(false);
	}
    /**
     * actionDestroy is created here but is not in the returned list; it starts disabled until a
     * second book view exists.
     */
    private List createViewActions() {
    	List actions = new ArrayList();
    	actionDestroy=Utils.createActionWithTitle(Utils.translate("DESTROY_VIEW",getToolIdentifier()),(Icon)Utils.getToolProperty("gif_DESTROY",getToolIdentifier()),"destroy",Utils.translate("DESTROY_VIEW",getToolIdentifier()),this,listOfRemovableObject);
    	actionDestroy.setEnabled(false);
    	actions.add(actionFilter);
    	actions.add(actionBookLevels);
    	actions.add(null);
    	return actions;
    }
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if(command.equals("addtab")){
			addOrdersBookView(false);
		}else if(command.equals("addtabpopup")){
			addOrdersBookView(true);
		}else if(command.equals("default")){
			setDefaultLayout();
		}else if(command.equals("restore")){
			restoreDefaultLayout();
		}else if(command.equals("rename")){
			renameView(e);
		}else if(command.equals("destroy")){
			destroyView(e);
		}else if 
  		(isViewAction(command)) {
			forwardToView(e);
		}
		
	}
	/**
	 * Commands that act on a single book view's contents and are therefore passed to one view
	 * component.
	 */
	private boolean isViewAction(String command) {
		return command.equals("options")
		||command.equals("filter")
		||command.equals("booklevels")
		||command.equals("remove")
			||command.equals("save")
			||command.equals("removeorder")
			||command.equals("change")
			||command.equals("trade")
			||command.equals("unreserve")
			;
	}
	
	/**
	 * The event source is tried first, so a popup action from one view's title reaches that view.
	 * Otherwise the selected view is used, and if there is neither the command does nothing.
	 */
	private void forwardToView(ActionEvent e) {
		// actions applied to selected view
		OrderBookContainer activeOecontext=orderBookContainerRepository.find(e.getSource());
		if (activeOecontext==null){
			activeOecontext=orderBookContainerRepository.getSelectedEntry();
		}
		if (activeOecontext!=null){
			activeOecontext.viewComponent.actionPerformed(e);
		}
	}
	/**
	 * Wait state is cleared before the modal-style dialog opens. The input is prefilled with the
	 * current title, and InputDialogValueListener applies whatever the user confirms to the view.
	 */
	private void renameView(ActionEvent e) {
		ToolFrame.setWaitState(this, false);
		View v=(View)e.getSource();
		MessageDialog comp = ToolFrame.getMessagePane(this, false, Utils.translate("RENAME_VIEW",getToolIdentifier()), Utils.translate("RENAME_VIEW",getToolIdentifier()), JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null);
		comp.getOptionPane().setWantsInput(true);
		comp.getOptionPane().setInitialSelectionValue(v.getTitle());
		comp.getOptionPane().addPropertyChangeListener(new InputDialogValueListener(this,v));
		comp.setVisible(true);
	}
	/**
	 * The view is first moved into the hidden appRootWindow, which takes it out of the visible
	 * layout. It is then unregistered, removed from the view map under its key, and both the
	 * component and the view are destroyed.
	 */
	final void destroyView(ActionEvent e){
		View v=(View)e.getSource();
		DockingUtils.setWindow(appRootWindow, v);
		OrderBookContainer oec=orderBookContainerRepository.findByView(v);
		if (oec!=null) {
			orderBookContainerRepository.unregister(oec);

			// Destroy stays enabled only while more than one book view remains, so the last one
			// can never be destroyed.
			actionDestroy.setEnabled(orderBookContainerRepository.size()>1);
			vm.removeView(oec.key);
			oec.viewComponent.destroy();
			((EditableTitleView)oec.view).destroy();
			oec=null;
		}
		
	}

	private void restoreDefaultLayout() {
	}

	private void setDefaultLayout() {
	}
	/**
	 * Only the descendants of jc get the listener, not jc itself. Each registration adds a
	 * matching removal task to the cleanup list.
	 */
	private void addMouseListenerRecursively(JComponent jc,MouseListener ml){
		for(Component c:jc.getComponents()){
			addRemovableMouseListener(c,ml);
			if(c instanceof JComponent){
				addMouseListenerRecursively((JComponent)c,ml);
			}
		}
	}
	private void addRemovableMouseListener(Component c, MouseListener ml) {
		c.addMouseListener(ml);
		listOfRemovableObject.add(new RemoveMouseListenerTask(this,c,ml));
		
	}
	private OrdersBookViewComponent addOrdersBookView(boolean popup) {
		return addOrdersBookView(popup,-1);
	}
	/**
	 * A tabsequence of -1 makes the key from the current time in milliseconds truncated to int; a
	 * saved key is used as given. The new view is split below a reference view when possible, and
	 * is then registered, which makes actionDestroy usable once there are two.
	 */
	private OrdersBookViewComponent addOrdersBookView(boolean popup,int tabsequence) {
		OrdersBookViewComponent opComponent=new OrdersBookViewComponent("ordersook",ordersBookCommonDataComponent.getListener(),getToolIdentifier().copy());
		opComponent.addPropertyChangeListener("filter",this);
		opComponent.addPropertyChangeListener("actions",this);
		opComponent.addPropertyChangeListener("reservableForTrade",this);
		opComponent.addPropertyChangeListener("reservableForChange",this);
		opComponent.addPropertyChangeListener("orderremovable",this);
		opComponent.addPropertyChangeListener("instrremovable",this);
		opComponent.addPropertyChangeListener("instrsaveable",this);
		opComponent.addPropertyChangeListener("unreservable",this);
		opComponent.addPropertyChangeListener("focusOwner",this);
		opComponent.addPropertyChangeListener("_focusOwner",this);
		opComponent.addPropertyChangeListener("instrSelected",this);
		opComponent.addPropertyChangeListener("mouseClicked",this);
		opComponent.addPropertyChangeListener("mouseEntered",this);
		opComponent.addPropertyChangeListener("mouseExited",this);
		opComponent.addPropertyChangeListener("mousePressed",this);
		opComponent.addPropertyChangeListener("mouseReleased_scroll",this);
		opComponent.addPropertyChangeListener("mouseReleased_fix",this);


		// The component is set up on the shared feed before its tool component is wrapped in a
		// view.
		opComponent.setup(ordersBookCommonDataComponent);

		// The placeholder title is 11 characters wide; filter titles shorter than this are later
		// centred within that width.
		View vu = DockingUtils.createView(EditableTitleView.class, "     *     ", null, opComponent.getToolComponent());
		
		// Mouse listeners go on every descendant of the view so a click anywhere inside it reaches
		// ViewMouseListener.
		addMouseListenerRecursively(vu,new ViewMouseListener(this,vu));

		OrdersBookWindowListener ml = new OrdersBookWindowListener(this);
		DockingUtils.addDockingWindowListener(vu, ml);
		listOfRemovableObject.add(new DetachViewListenerTask(this,vu,ml));
		((EditableTitleView)vu).setPopupActions(this.viewActions);
		listOfRemovableObject.add(new DestroyViewTask(this,vu));
		
		Integer tabSequence=tabsequence==-1?(int)System.currentTimeMillis():tabsequence;
	    vm.addView(tabSequence, vu);
    	View sv=null;
    	
    	// a view added from the popup is placed next to the view under the mouse pointer
    	if (popup) {
    		Point p=MouseInfo.getPointerInfo().getLocation();
    		sv=findNearestView(rootWindow,p);
    	}
    	if (sv==null) {
    		sv=orderBookContainerRepository.getSelectedView();
    	}
    	// The reference view's parent is used only while it is showing, since a hidden parent
    	// would place the new view out of sight.
    	DockingWindow tw=sv!=null?sv.getWindowParent():null;
    	if (tw!=null && !tw.isShowing()) {
    		tw=null;
    	}
	    
	    if (tw!=null){
	    	DockingUtils.split(tw, vu,Direction.DOWN,0.5f);
	    	
	    }else{
	    	// With no usable reference, the new view is split against whatever the root currently
	    	// holds, or becomes its only content when the root is empty.
	    	DockingWindow win=rootWindow.getWindow();
	    	if (win!=null) {
		    	SplitWindow sw=DockingUtils.createSplitWindow(true,0.5f,win,vu);
		    	DockingUtils.setWindow(rootWindow, sw);
	    	}else {
	    		DockingUtils.setWindow(rootWindow, vu);
	    	}
	    }
	    OrderBookContainer oec=new OrderBookContainer(tabSequence, vu, opComponent);
	    orderBookContainerRepository.register(oec);
		actionDestroy.setEnabled(orderBookContainerRepository.size()>1);
	    // This frame now receives the view's focus changes, used to track the selected view.
	    DockingUtils.addDockingWindowListener(vu, this);
	    this.listOfRemovableObject.add(new DetachBookViewListenerTask(this,vu,this));
	    return opComponent;
	}
	@Override
	public void viewFocusChanged(View previouslyFocusedView, View focusedView) {
		if(focusedView!=null){
			orderBookContainerRepository.setSelected2(focusedView, true);
		}
	}
	@Override
	public void windowAdded(DockingWindow addedToWindow, DockingWindow addedWindow){
		updateViewActionsLater();
	}
	@Override
	public void windowClosed(DockingWindow window){
		updateViewActionsLater();
	}
	@Override
	public void windowClosing(DockingWindow window) {
		// Closing, hiding and removal events are only printed to standard output.
		System.out.println("windowClosing <"+window+">");
	}
	@Override
	public void windowHidden(DockingWindow window) {
		System.out.println("windowHidden <"+window+">");
	}
	@Override
	public void windowRemoved(DockingWindow removedFromWindow, DockingWindow removedWindow) {
		System.out.println("windowRemoved <"+removedWindow+"> from <"+removedFromWindow+">");
	}
	@Override
	public void windowShown(DockingWindow window) {
		updateViewActionsLater();
	}

	@Override
	public void windowUndocking(DockingWindow window) {
	}
	@Override
	public void windowUndocked(DockingWindow window) {
	}
	@Override
	public void windowDocking(DockingWindow window) {
	}
	@Override
	public void windowDocked(DockingWindow window) {
	}
	@Override
	public void windowMinimizing(DockingWindow window) {
	}
	@Override
	public void windowMinimized(DockingWindow window) {
	}
	@Override
	public void windowMaximizing(DockingWindow window) {
	}
	@Override
	public void windowMaximized(DockingWindow window) {
	}
	@Override
	public void windowRestoring(DockingWindow window) {
	}
	@Override
	public void windowRestored(DockingWindow window) {
	}

	/** Public, so that the frame's deferred notifiers can announce the selected view. */
	@Override
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Only widens access to public; the behaviour is the superclass's.
		super.firePropertyChange(propertyName, oldValue, newValue);
	}
	/**
	 * Deferring with invokeLater lets the docking change finish on the event thread before
	 * ShowingViewNotifier reads the new state.
	 */
	private void updateViewActionsLater() {
		SwingUtilities.invokeLater(new ShowingViewNotifier(this));		
	}
	@Override
	public String[] getFrameData() {
		Map tm=new HashMap();
		List outputData=new ArrayList();
		List m=new ArrayList();
		// The entry view is always written first; setFrameDataSetting relies on this when it
		// rebuilds the tabs.
		m.add(new AbstractMap.SimpleEntry(
					orderEntryViewContainer.key, null));
		for(Iterator it=orderBookContainerRepository.iterator();it.hasNext();){
			OrderBookContainer opC=(OrderBookContainer)it.next();
			m.add(new AbstractMap.SimpleEntry(
					opC.key, opC.viewComponent.getSettings()));
		}
		// The tabs list is encoded on its own before being put in the map, so restoring has to
		// decode it a second time.
		tm.put("tabs", DataConverter.encode(m));
		
		OrderBookContainer opC=orderBookContainerRepository.getSelectedEntry();
		if (opC!=null){
			tm.put("sel", opC.key);
		}
		tm.put("layout", DockingUtils.saveLayout(rootWindow));
		// The number of chunks depends on what DataConverter.encode returns for the whole map;
		// each chunk is then written out as one record.
		List rl=DataConverter.encode(tm);
		int c=rl.size();
		for (int a=0;a<c;a++){
			StringBuilder outputStringBuilder=new StringBuilder();
			outputStringBuilder.append("userName="+getToolFrameListener().getUserName()+Constants.SEPARATOR);
			outputStringBuilder.append("wndID="+getToolFrameSerialNumber()+Constants.SEPARATOR);
			outputStringBuilder.append("item="+"piw"+'_'+a+Constants.SEPARATOR);
			outputStringBuilder.append("data=");
			outputStringBuilder.append((String)rl.get(a)+Constants.SEPARATOR);
			outputData.add(outputStringBuilder);
		}
		String [] rawData=new String[outputData.size()];
		// chain marks the position of each chunk: -1 single, 1 first, 2 middle, 0 last
		for (int a=0;a<outputData.size();a++){
			StringBuilder outputStringBuilder=(StringBuilder)outputData.get(a);
			if(a==0){
				if (outputData.size()==1)
					outputStringBuilder.append("chain=-1;");
				else
					outputStringBuilder.append("chain=1;");
			}else if(a==outputData.size()-1)
				outputStringBuilder.append("chain=0;");
			else 
				outputStringBuilder.append("chain=2;");
			rawData[a]=outputStringBuilder.toString();
			
		}
		return rawData;
	}
	@Override
	public void setFrameData(String key, String value) {
		if (key.startsWith("piw")){
			
			if (frameDataChunks==null) frameDataChunks=new ArrayList();
			frameDataChunks.add(value);
		}
	}
	@Override
	public void setFrameDataSetting() {
		Map tm=(Map)DataConverter.decode(frameDataChunks);
		List m=(List)tm.get("tabs");
		if (m!=null) {
			// The tabs entry was encoded on its own when saved, so it needs this second decode.
			m=(List)DataConverter.decode(m);
			Iterator it=m.iterator();
			// the first tab is always the order entry view
			addOrderEntryView((Integer)((Map.Entry)it.next()).getKey());
			Integer tabsequence;
			while(it.hasNext()){
				Map.Entry o=(Map.Entry)it.next();
				tabsequence=(Integer)o.getKey();
				// Each book view is rebuilt under its saved key and then given its saved settings,
				// such as its filter.
				OrdersBookViewComponent obvc=addOrdersBookView(false,tabsequence);
				obvc.applySettings((Map)o.getValue());
			}
		}
		Integer view=(Integer) tm.get("sel");
		if (view!=null){
			// The saved selection key is looked up in the view map, which only works because the
			// views were just rebuilt under their original keys.
			View v=vm.getView(view);
			orderBookContainerRepository.setSelected2(v, true);
		}
		m=(List)tm.get("layout");
		if (m!=null){
			DockingUtils.restoreLayout(rootWindow, m);
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName=e.getPropertyName();
		if (propertyName.equals("filter")){
			String title=(String)e.getNewValue();
			OrderBookContainer oec=orderBookContainerRepository.find(e.getSource());
			if (oec!=null){
				// center the filter text inside the default title width
				StringBuilder sb=new StringBuilder();
				final String s = "     *     ";
				int targetL=s.length();
				if (title.length()<targetL){
					int dL=(targetL-title.length())/2;
					for (int a=0;a<dL;a++) sb.append(' ');
					sb.append(title);
					for (int b=dL+title.length();b<targetL;b++) sb.append(' ');
				}else{
					sb.append(title);
				}
				DockingUtils.setTitle(oec.view, sb.toString());
			}
		}else if (propertyName.equals("selectedShowing")){
			
			View v=(View)e.getNewValue();
			// The view actions are enabled only when the selected view exists and is currently
			// showing.
			boolean showing= !(v==null || !v.isShowing());
			setViewActionsEnabled(showing);
                     // disabilitare o meno gli strumenti
		}else if (propertyName.equals("selectedView")){
			View v=(View)e.getNewValue();
			boolean selected=v!=null;
			setViewActionsEnabled(selected);
                     // disabilitare o meno gli strumenti
		}else if (propertyName.equals("reservableForChange")){
			// Each of these flag events carries a Boolean that sets one shared action, but only
			// when it comes from the selected view.
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			boolean instrumentReservable=(Boolean)e.getNewValue();
			actionReserveForChange.setEnabled(instrumentReservable);
		}else if (propertyName.equals("reservableForTrade")){
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			boolean instrumentReservable=(Boolean)e.getNewValue();
			actionReserveForTrade.setEnabled(instrumentReservable);
		}else if (propertyName.equals("unreservable")){
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			boolean instrumentUnreservable=(Boolean)e.getNewValue();
			actionUnreserve.setEnabled(instrumentUnreservable);
		}else if (propertyName.equals("orderremovable")){
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			boolean ordersRemovable=(Boolean)e.getNewValue();
			actionRemoveOrder.setEnabled(ordersRemovable);
		}else if (propertyName.equals("instrremovable")){
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			boolean instrumentsRemovable=(Boolean)e.getNewValue();
			actionRemoveInstr.setEnabled(instrumentsRemovable);
		}else if (propertyName.equals("instrsaveable")){
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			boolean instrumentsSaveable=(Boolean)e.getNewValue();
			actionSaveInstr.setEnabled(instrumentsSaveable);
		}else if (propertyName.equals("focusOwner")){
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			// A selected row copies its size, price, expiry, operators, customer, note, PID and
			// reserve status into the entry tool; a null row resets the tool.
			ExtendedRow oc=(ExtendedRow)e.getNewValue();
			if (oc==null)
				entryDataComponent.resetState(false);
			else{
					String price=(String)oc.get("Size");
					
					entryDataComponent.setSize(price);
					price=(String)oc.get("Price");
					entryDataComponent.setPrice(price);
					String exDate=(String)oc.get("ExpireDate");
					entryDataComponent.setExpireDate(exDate);
					String operatorChgdOperator=(String)oc.get("ChgdOperator");
					String operatorChgdMember=(String)oc.get("ChgdMember");
					entryDataComponent.setChgdOperator(operatorChgdOperator,operatorChgdMember);
					String operatorOwnerOperator=(String)oc.get("Owner");
					String operatorOwnerMember=(String)oc.get("Member");
					entryDataComponent.setOwnerOperator(operatorOwnerOperator,operatorOwnerMember);
					String customerCode=(String)oc.get("CustomerCode");
					entryDataComponent.setCustomer(customerCode);
					String operatorRsvdOperator=(String)oc.get("RsvdOperator");
					String operatorRsvdMember=(String)oc.get("RsvdMember");
					entryDataComponent.setRsvdOperator(operatorRsvdOperator,operatorRsvdMember);
					String message=(String)oc.get("Note");
					entryDataComponent.setNote(message);
					String pid=(String)oc.get("PID");
					entryDataComponent.setPid(pid);
					String reserveStatus=(String)oc.get("Reserve");
					entryDataComponent.setReservedStatus(reserveStatus);
					
				String m=(String)oc.get("Side");
				boolean enabled=m.equals("Buy");
				
				// Editing is allowed when row flag 0 or 1 is set and the row is either not
				// reserved by any operator or reserved by the current user. For example, with flag
				// 1 set and RsvdOperator null, can_edit is true.
				boolean can_edit=(oc.getFlags().isFlagSet(1) || oc.getFlags().isFlagSet(0)) && (operatorRsvdOperator==null || operatorRsvdOperator.equals(service.getUserName() ));
				
				entryDataComponent.setModifyMode(can_edit);
				// The server is passed on only when the order will be modified.
				if (can_edit) {
					String server=(String)oc.get("Server");
					entryDataComponent.setServer(server);
				}
				// The row's own side is enabled first, then the opposite side is set to !can_edit.
				// For a Buy row that can be edited the calls are (true,true) then (false,false).
				entryDataComponent.setBuySellEnabled(enabled,true);
				entryDataComponent.setBuySellEnabled(!enabled,!can_edit);
			}	
			
		}else if (propertyName.equals("_focusOwner")){
			// Same as focusOwner but without size, price, expiry, customer and note, so those
			// entry tool fields keep their current values.
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			ExtendedRow oc=(ExtendedRow)e.getNewValue();
			if (oc==null)
				entryDataComponent.resetState(false);
			else{
					String operatorChgdOperator=(String)oc.get("ChgdOperator");
					String operatorChgdMember=(String)oc.get("ChgdMember");
					entryDataComponent.setChgdOperator(operatorChgdOperator,operatorChgdMember);
					String operatorOwnerOperator=(String)oc.get("Owner");
					String operatorOwnerMember=(String)oc.get("Member");
					entryDataComponent.setOwnerOperator(operatorOwnerOperator,operatorOwnerMember);
					String operatorRsvdOperator=(String)oc.get("RsvdOperator");
					String operatorRsvdMember=(String)oc.get("RsvdMember");
					entryDataComponent.setRsvdOperator(operatorRsvdOperator,operatorRsvdMember);
					String pid=(String)oc.get("PID");
					entryDataComponent.setPid(pid);
					String reserveStatus=(String)oc.get("Reserve");
					entryDataComponent.setReservedStatus(reserveStatus);
					
				String m=(String)oc.get("Side");
				boolean enabled=m.equals("Buy");

				boolean can_edit=(oc.getFlags().isFlagSet(1) || oc.getFlags().isFlagSet(0)) && (operatorRsvdOperator==null || operatorRsvdOperator.equals(service.getUserName() ));
			
				entryDataComponent.setModifyMode(can_edit );
				if (can_edit) {
					String server=(String)oc.get("Server");
					entryDataComponent.setServer(server);
				}
				entryDataComponent.setBuySellEnabled(enabled,true);
				entryDataComponent.setBuySellEnabled(!enabled,!can_edit);
			}	
			
		}else if (propertyName.equals("instrSelected")){

			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			if(!orderBookContainerRepository.isSelected(jc))return;
			Instrument instr=(Instrument)e.getNewValue();
			if (instr!=null){
				entryDataComponent.selectInstrument(instr);
			}

		}else if (propertyName.equals("mouseClicked") || propertyName.equals("mouseEntered") ||
				propertyName.equals("mouseExited") || propertyName.equals("mousePressed") 
				
				){
			// these mouse events need no handling here
		}else if (propertyName.equals("mouseReleased_scroll")){
			// The view under the mouse is selected first, so the popup actions sent through
			// forwardToView reach it.
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			orderBookContainerRepository.setSelected2(jc, true);
			MouseEvent m=(MouseEvent)e.getNewValue();
			// The popup is shown for a right-button release (on Linux the popup trigger is the press).
			if (SwingUtilities.isRightMouseButton(m))
				popupScroll.show(m.getComponent(), m.getX(), m.getY());
		}else if (propertyName.equals("mouseReleased_fix")){
			// Same as the scroll case, but shows the instrument save and remove popup.
			OrderBookContainer x = orderBookContainerRepository.find(e.getSource());
			View jc=x.view;
			orderBookContainerRepository.setSelected2(jc, true);
			MouseEvent m=(MouseEvent)e.getNewValue();
			if (SwingUtilities.isRightMouseButton(m))
				popupFix.show(m.getComponent(), m.getX(), m.getY());
		}else if (propertyName.equals("submit")){
			// After a submit from the entry tool, row selection is cleared in every registered
			// book view.
			for(Iterator i=orderBookContainerRepository.iterator();i.hasNext();){
				OrderBookContainer container=(OrderBookContainer)i.next();
				container.viewComponent.clearRowSelection();
			}
		}else if(e.getPropertyName().equals(
				"windowMoving")||
				e.getPropertyName().equals(
				"windowMoved")||
				e.getPropertyName().equals(
				"windowResizing")){
			// window move and resize notifications are ignored
		}else{
			// Any property not handled here goes to the superclass handler.
			super.propertyChange(e);
		}
	}
	/**
	 * Only the options, filter and book levels actions follow the selection here; the
	 * row-dependent actions are left to their own flag events.
	 */
	private void setViewActionsEnabled(boolean selected) {
		actionOptions.setEnabled(selected);
		actionFilter.setEnabled(selected);
		actionBookLevels.setEnabled(selected);
		
	}
	private JMenuItem createMenuItem(Action a){
		return createMenuItem((String)a.getValue(Action.ACTION_COMMAND_KEY), a);
	}
	private JMenuItem createMenuItem(String key,Action a){
		JMenuItem jMenuItem=getJMenuItem(key, a);
		// The removal task lets the menu item be detached from its action later.
		listOfRemovableObject.add(new RemoveBookActionTask(this,jMenuItem,a));
		return jMenuItem;
	}
	@Override
	public JMenuItem getJMenuItem(String key,Action a){
		// An accelerator is set only when KeyBindings has a keystroke for the key; otherwise the
		// item has no shortcut.
		ActionMenuItem jMenuItem=new ActionMenuItem(a);
		if(KeyBindings.getKeyStroke(key)!=null)
			setMenuItemAccelerator(key,jMenuItem);
		return jMenuItem;
	}
}
