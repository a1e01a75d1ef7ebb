/*
 * Builds and runs the main Swing panel of the trader administration client. It lays out docking
 * views for the traders table, the trader editor, the market-level and class-level profile tables
 * and a message log. Selecting a trader row loads that trader; the profile tables then show its
 * stored entries ahead of its live ones, and edits flow back into the Trader model through
 * updateClassRow. Apply requests run on their own thread; sendTraderRequest,
 * sendMarketProfileRequests and startModifyMarketClasses hand records to the tool logger, and the
 * result callbacks fold their outcomes into three flags that onApplyCompleted reads and resets.
 * The busy flag and a glass panel laid over the views gate trader selection while work or a
 * connection loss is in progress.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import unnamed.DayCount;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.MessageQueue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import unnamed.CellEditors;
import unnamed.CellRenderers;
import unnamed.DescriptorException;
import unnamed.EditableColumnTable;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import it.brilevik.trsp.TrspEvent;

/** 
 *  This is the main panel of the Trader Administration client application. it initialize all the view
 *  of the application and define the behavior of the application controls.
 */

public class TraderAdministratorPanel extends JPanel implements TraderListener {

	// traders table panel.
	private SplitTable					 tableTraders;
	
	/**
	 * Static, so it is built once from the layout cache by the first panel and then shared by
	 * every later instance.
	 */
	private static TableDescriptor 		 orderTableDescriptor;
	/**
	 * Built in the same step as orderTableDescriptor; both are handed to the split traders table.
	 */
	private static TableDescriptor 		 fxOrdersTD;
	
	// docking management attributes.
	private ViewMap      viewMap;    
    /**
     * Docking root built from viewMap at the end of initialize; it is the last child added to this
     * panel.
     */
    private RootWindow   rootWindow;
    
    // tab containing window names.
    private static final String TAB_TRADERS   			   		= "Traders";
    /**
     * Titles of the docking views created in initialize, one per view.
     */
    private static final String TAB_INSTRUMENT_CLASSES 	   		= "Class Level Profile";
    private static final String TAB_MARKET_CLASSES 	   			= "Market Level Profile";
    private static final String TAB_MSG       			   		= "Messages";
    private static final String TAB_MNG							= "Trader Editor";
    
    // market level profiles table.
    private static TableDescriptor 	marketClassesTableDescriptor;
    /**
     * One row per market class code, keyed by the ClassType column, each holding a TraderProfile
     * flag map and an Operation code.
     */
    EditableColumnTable 			tableMarketProfiles;
    
    // class level profiles table.
    private static TableDescriptor 	instrumentClassesTableDescriptor;
    /**
     * One table for all class tabs: refreshSelectedSection moves it into the scroll pane of
     * whichever class tab is selected and refills its rows.
     */
    EditableColumnTable 			tableInstrumentClasses;
    
    // messages view popup menu.
    JPopupMenu messagesPopup;
    
    // the selected trader.
    Trader currentTrader;
    
    // tabs of the sections and the class levels.
    JTabbedPane sectionsTab;

    // this listeners synch the user interface on tabs changes.
    private DictionaryListener classesChangeListener;
    /**
     * Listens on the outer section tabs, while classesChangeListener is attached to every inner
     * class tab pane created by addSection.
     */
    private FrameDeleteActionListener sectionsChangeListener;
    
    /**
     * Receives the outgoing trader, market and class records through logRecord, logFour and
     * logSix; its getLogLevel value is also the upper limit checked for the variable window size.
     */
    private ToolLogger gTradersAdministration;
    
    /**
     * Editor view of the selected trader; showTrader, overwriteTrader, onApplyCompleted and
     * onTraderResult drive it.
     */
    private TraderAdministratorPanel2 gTraderAdministrationManagerPanel;
    
    /**
     * One listener shared by both profile tables, so it must exist before either table is created.
     */
    private EditorListener gEditorListener;
    
    
    // this flag inhibits the trader selection while the user interface is locked.
    boolean busy	= false;
    
    // the today date.
    private static final Date today;
    
    // the today formatted date day.
    private static String str_today;
    
    // results from the server of the last apply request.
    boolean manageTraderRequestResult				= true;
    /**
     * All three flags start true; the send methods reset their own flag before sending, the result
     * callbacks lower them, and onApplyCompleted combines them and sets them back to true.
     */
    boolean manageMarketProfilesRequestResult 		= true;
    boolean manageMarketClassProfilesRequestResult 	= true;
    
    // messages text area.
    JTextPane messagesArea		    = null;
    /**
     * Limit on the document's root elements, not on records. Each record ends in a newline, so n
     * records make n+1 elements; at 501 records there are 502 elements, the oldest line is removed
     * and 500 records remain.
     */
    private final int MAX_MESSAGES 	= 500 + 1;
    
	// preferred size of a scroll area inside the docking.
	private final Dimension scrollPreferredSize = new Dimension(0, 0);
	  
    // date format of the messages panel.
    public SimpleDateFormat msgDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss.SSS");
	  
    
    // message styles definition.
    private final String MSG_ERROR 	= "SEVERE";
    /**
     * Style names looked up by appendMessage; createMessageStyles registers a style under each of
     * these four names, and a message logged with any other name is dropped.
     */
    private final String MSG_INFO 	= "INFO";
    /**
     * Its value is also passed as the literal "REQUEST" by removeTrader(String).
     */
    private static final String  REQUEST_PERFOMED 	= "REQUEST";
	private static final String  RESULT_OK    	  	= "RESULT_OK";
		
	/**
	 * Created once, on the first apply, with the panel's frame as owner, and reused by later
	 * requests.
	 */
	CalendarListener progView;
	
	// message buffer (queue) with worker thread.
	MessageQueue queue;
	
	// the cursor type displayed when system is busy or disconnected.
    public static Cursor FORBIDDEN_CURSOR;
    
    // initialize the FORBIDDEN cursor.
    static {
    	// Runs once when the class loads, so every panel shares the same forbidden cursor.
    	Toolkit toolkit = Toolkit.getDefaultToolkit();
    	final String f = "res\\16x16\\shadow\\forbidden.gif";
    	// The image is loaded from a path relative to the working directory.
    	Image img = toolkit.getImage(f);
    	Point cursorPos = new Point(0, 0);
    	final String cursorName = "Forbidden";
    	// Hotspot (0,0) puts the click point at the image's top-left corner.
    	Cursor theCustomCursor = toolkit.createCustomCursor(img, cursorPos, cursorName);
    	FORBIDDEN_CURSOR = theCustomCursor;
    };

	
    // today, after one year formatted.
    private static String str_today_after_1_year;
    
    static {
        // Computed once at class load, so these dates do not move forward if the application stays
        // open past midnight.
        today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy/MM/dd");
        str_today = formatter.format(today);
        // Both strings use yyyy/MM/dd; they seed the defaults of a new trader and the expiry
        // period sent by sendTraderRequest.
        str_today_after_1_year = formatter.format(calendar.getTime());
    }	
    
    /**
     * The logger is stored before initialize builds the views and their listeners.
     */
    public TraderAdministratorPanel(ToolLogger gTradersAdministration) {
    	this.gTradersAdministration = gTradersAdministration;
    	
    	initialize();
    }
    
    /**
     * Valid only after construction, since initialize creates the root window last.
     */
    public RootWindow getRootWindow() {
        return rootWindow;
    }

	/**
	 * Added first under the overlay layout; setWaitState toggles its visibility over the docking
	 * views.
	 */
	private ConfirmDialogListener glassPanel;

	/**
	 * Shown on the traders table when selection is allowed; setBusyCursor swaps it with
	 * FORBIDDEN_CURSOR.
	 */
	public static final Cursor defaultCursor = Cursor.getDefaultCursor();
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    /**
     * Created lazily by getOverlayLayout and bound to this panel.
     */
    public OverlayLayout overlayLayout;
    
	/**
	 * Lazy creation lets the overridden setLayout obtain the layout whenever it is first called.
	 */
	private OverlayLayout getOverlayLayout() {
		if (overlayLayout == null) {
			overlayLayout = new OverlayLayout(this);
		}
		
		return overlayLayout;
	}
	
	/**
	 * Ignores the argument and always installs the overlay layout, so the BorderLayout requested
	 * later in initialize also ends up as the overlay layout that stacks the glass panel and the
	 * root window.
	 */
	@Override
	public void setLayout(LayoutManager manager) {
		super.setLayout(getOverlayLayout());
	}
	
    /**
     * Builds the panel in a fixed order: overlay layout and glass panel, message thread, shared
     * editor listener and popup, then the five docking views, the instrument table and finally the
     * root window with its splits.
     */
    private void initialize() {
    	// With the overlay layout, children share the whole area; the glass panel added first is
    	// at index 0 and is painted above the root window added last.
    	setLayout(getOverlayLayout());
    	
    	glassPanel = new ConfirmDialogListener(this);
		add(glassPanel);
		
    	// Started before any view is built, so logMessage has a queue from the start; before this,
    	// logMessage returns without logging.
    	startMessageThread();
    	
    	// editor listener shared by the profile tables.
    	gEditorListener = new EditorListener(this);
    	
    	createMessagesPopup();
    	
    	// Both hooks have empty bodies and run between the popup creation and the view building.
    	initHookOne();
    	
    	initHookTwo();
    	
    	setLayout(new BorderLayout());
        viewMap = new ViewMap();

    	// create traders table.
    	Component ordersTable = createTradersTable();
        // Each view is registered under the next free index, so the indices follow creation order.
        View tradersView = DockingUtils.createView (TAB_TRADERS, null, ordersTable);     
    	viewMap.addView (viewMap.getViewCount(), tradersView);
        
    	// The sections tab gets its listener before addSection("All") creates the first section
    	// and addClassTab adds its "All" class tab.
    	classesChangeListener = new DictionaryListener(this);
    	sectionsTab = new JTabbedPane();
    	sectionsTab.setBorder(BorderFactory.createTitledBorder("Sections"));
	 	sectionsChangeListener = new FrameDeleteActionListener(this);
	 	sectionsTab.addChangeListener(sectionsChangeListener);
	 	// Called while the panel has no window ancestor yet, so addSection skips the wait-state
	 	// toggling.
	 	addSection("All");
	 	addClassTab("All", "All");
    
	
		// Scroll panes share the zero preferred size, so none of them asks for room of its own
		// inside the docking splits.
		JScrollPane jSCPaneProfileLevel = new JScrollPane(sectionsTab);
		jSCPaneProfileLevel.setPreferredSize(scrollPreferredSize);

		
        View classLevelProfilesView = DockingUtils.createView (TAB_INSTRUMENT_CLASSES, null, jSCPaneProfileLevel);		
		viewMap.addView(viewMap.getViewCount(), classLevelProfilesView);
    	 	
		JScrollPane jSCPaneMarketLevel = new JScrollPane(createMarketClassesComponent());
		jSCPaneMarketLevel.setPreferredSize(scrollPreferredSize);
        View marketLevelProfilesView = DockingUtils.createView (TAB_MARKET_CLASSES, null, jSCPaneMarketLevel);
        viewMap.addView(viewMap.getViewCount(), marketLevelProfilesView);
        

        // The editor panel sits in a left-aligned FlowLayout with no gaps, so it keeps its own
        // size instead of stretching across the view.
        gTraderAdministrationManagerPanel = new TraderAdministratorPanel2(this);
        // the components of the trader data panel are aligned to the left side.
        JPanel traderDataPanel = new JPanel();
        traderDataPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        traderDataPanel.add(gTraderAdministrationManagerPanel);
        JScrollPane jSCPaneTraderManagement = new JScrollPane(traderDataPanel);
        jSCPaneTraderManagement.setPreferredSize(scrollPreferredSize);
        View traderManagementView = DockingUtils.createView (TAB_MNG, null, jSCPaneTraderManagement);
        viewMap.addView(viewMap.getViewCount(), traderManagementView);
        
       
        JScrollPane jSCPaneMessages = new JScrollPane();
        // The messages area must exist before createMessageStyles, which adds its styles to this
        // component's document.
        messagesArea = new ToolConstants(this);
        
        if (GuiConstants.isDarkMode()) {
    			messagesArea.setBackground(Color.BLACK);
        }
        
        // The mouse listener is handed this panel; messagesPopup, built earlier, holds the Clear
        // All and Copy Content items.
        messagesArea.addMouseListener(new MessagesMouseListener(this));
        messagesArea.setEditable(false);
        createMessageStyles();
    	jSCPaneMessages.setViewportView(messagesArea);
        View messagesView = DockingUtils.createView(TAB_MSG, null, jSCPaneMessages);
        viewMap.addView(viewMap.getViewCount(), messagesView);
        
        // Built after the section tabs exist; refreshSelectedSection later places this table
        // inside the selected class tab.
        createInstrumentClassesTable();

        // The root window is built from viewMap, so every view must be registered before this
        // call.
        rootWindow = DockingUtils.createRootWindow(viewMap, true);
        DockingUtils.configureRootWindow(rootWindow);

        // divide in 2 areas.
        SplitWindow splitWindow1 = DockingUtils.createSplitWindow(   false, 
        															 0.58f, 
        														     DockingUtils.createSplitWindow(   false, 
        																				  0.38f, 
        																				  DockingUtils.createSplitWindow(   true, 0.5f, tradersView, traderManagementView),
        																				  DockingUtils.createSplitWindow(   true, 
        																						               0.32f, 
        																						               marketLevelProfilesView,
        																						               classLevelProfilesView)
        																			  ), 
        																messagesView
    						  );   
        // Three nested splits: the outer one divides at 0.58 between the four trader and profile
        // views and the messages view; inside, 0.38 separates the traders/editor pair (split
        // evenly) from the market/class profile pair (split at 0.32).
        DockingUtils.setWindow(rootWindow, splitWindow1);        
        
        add(rootWindow);
        
    }

	/**
     * Prepare messages popup menu
     */
    private void createMessagesPopup() {
		// Each menu item's listener is given this panel.
		messagesPopup = new JPopupMenu();
		
		JMenuItem clear = new JMenuItem("Clear All");
		clear.addActionListener(new ClearMessagesListener(this));
		
		JMenuItem copy = new JMenuItem("Copy Content");
		copy.addActionListener(new CopyMessagesListener(this));
			
		messagesPopup.add(clear);
		messagesPopup.add(copy);
	}

    private void initHookOne() {

    }

    private void initHookTwo() {

    }
    /**
     * Create the table holding information for market level entitlement.
     */
    private Component createMarketClassesComponent() {
	// Table descriptor definition using the layout.
	if (marketClassesTableDescriptor == null) {
	    // The descriptor is static, so the layout cache is read only by the first panel; later
	    // panels reuse it.
	    List classes  = null;
	    try {
	    classes = TableLayoutCache.
		getCachedColumns(TableLayoutCache.ADM_TRADER_MARKET_CLASSES_TB_ID);
	    }
	    catch (DescriptorException ex) {
		// When the layout cannot be loaded the panel cannot be built.
		throw new IllegalStateException("Market classes table layout cannot be loaded", ex);
	    }
	    
	    // A missing layout has already thrown above, so the descriptor is built only from loaded
	    // columns.
	    marketClassesTableDescriptor =  TableFactory.createDescriptor(classes);          
	}

	// The model is keyed by the ClassType column, so rows are later addressed by class code in
	// update and getValueAt.
	tableMarketProfiles  = 
	    (EditableColumnTable) 
	    TableFactory.createTable(KeyedTableModel.class,
				     EditableColumnTable.class,
				     marketClassesTableDescriptor,
				     "ClassType",
				     false,
				     null,
				     null,
				     false
				     );
	
	// editor listener
	tableMarketProfiles.addEditorListener(gEditorListener);

	// cell renderer of the profile column.
	tableMarketProfiles.setColumnCellRenderer("TraderProfile",
	 	CellRenderers.createRenderer());
	 
	 // Sorting and the header menu are off, so view row order stays the insertion order from the
	 // class code holder.
	 tableMarketProfiles.setSortOnClickEnabled( false );
	 tableMarketProfiles.setEnabledHeaderPopupMenu( false );

	// One row per value of the market class codes holder, in that map's iteration order.
	Iterator it = TraderAdminConstants.MARKET_CLASS_CODES_HOLDER.values().iterator();
	
	// The same map is cleared and refilled for every row.
	Map rowData = new HashMap();
	
	while (it.hasNext()) {
		rowData.clear();
		rowData.put("ClassType", it.next());
		rowData.put("TraderProfile",
				new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE));
		rowData.put("Operation", "-");
		
		try {
			if (false)
				throw new TableException();
			
			((KeyedTableModel) tableMarketProfiles.getModel()).addRow(rowData);
		}
		catch (TableException e) {
			e.printStackTrace();
		}
	}

	// Registered after the initial rows are added, so those insertions happen before the listener
	// is attached.
	tableMarketProfiles.addGTableModelListener(new TableChangeListener(this));

	
	// Packing after the rows exist sizes the columns to their content.
	tableMarketProfiles.packAllColumns();

	return tableMarketProfiles;
    }
    
    
    /**
     * Apply the row colors according to the operation of each row.
     */
	final void applyRowColors(final GTableModelEvent e, GTable table) {
		// Colours each row named in the event from its Operation cell: null red on white, "-"
		// default, "A" green, "M" blue, "D" yellow, any other value default.
		List rowsList	= e.getRowKeys();

		// The row keys from the event index the keyed model directly, not the view.
		KeyedTableModel model 	= (KeyedTableModel) table.getModel();
		
		String operation;
		for (int i = 0; i < rowsList.size(); i++) {
			Object row = rowsList.get(i);
			operation = (String) model.getValueAt(row, "Operation");
	
			// A row with no Operation value is shown in red to stand out from the known codes.
			if (operation == null) {
				table.setRowBackgroundColor(row, Color.RED);
				table.setRowForegroundColor(row, Color.WHITE);
			}
			else if (operation.equals("-")) {
				table.setRowBackgroundColor(row, null);
				table.setRowForegroundColor(row, null);
			}
			else if (operation.equals("A")) {
				table.setRowBackgroundColor(row, Color.GREEN);
				table.setRowForegroundColor(row, Color.BLACK);
			}
			else if (operation.equals("M")) {
				table.setRowBackgroundColor(row, Color.BLUE);
				table.setRowForegroundColor(row, Color.WHITE);
			}
			else if (operation.equals("D")) { 
				table.setRowBackgroundColor(row, Color.YELLOW);
				table.setRowForegroundColor(row, Color.BLACK);
			}
			else {
				table.setRowBackgroundColor(row, null);
				table.setRowForegroundColor(row, null);
			}
		}
	}
    
	/**
     * Create the table holding information for class level entitlement.
     */
    
    private void createInstrumentClassesTable() {
		// Table descriptor definition using the layout.
		if (instrumentClassesTableDescriptor == null) {
		    // Shares the caching pattern of the market table, but a layout failure is handled
		    // differently below.
		    List classes  = null;
		    try {
		    classes = TableLayoutCache.
			getCachedColumns(TableLayoutCache.ADM_TRADER_INSTRUMENT_CLASSES_TB_ID);
		    }
		    catch (DescriptorException ex) {
			// On a layout failure the method returns before building the table, so
			// tableInstrumentClasses stays unset.
			return;
		    }
		    instrumentClassesTableDescriptor =  TableFactory.createDescriptor(classes);            		
		}

		// Keyed by ClassType like the market table; here the keys come from the instrument class
		// codes holder.
		tableInstrumentClasses = 
			(EditableColumnTable) 
		    TableFactory.createTable(KeyedTableModel.class,
					     EditableColumnTable.class,
					     instrumentClassesTableDescriptor,
					     "ClassType",
					     false,
					     null,
					     null,
					     false
					     );
		
		tableInstrumentClasses.setColumnCellRenderer("TraderProfile",
			 	CellRenderers.createRenderer());
		 
		 tableInstrumentClasses.setSortOnClickEnabled( false );
		 tableInstrumentClasses.setEnabledHeaderPopupMenu( false );
		 
		// editor listener.
		 tableInstrumentClasses.addEditorListener(gEditorListener);
					
		// rows creation.
		Iterator it = TraderAdminConstants.INSTRUMENT_CLASS_CODES_HOLDER.values().iterator();
		// Cleared and refilled for every row; each row starts with the default profile and
		// operation "-".
		Map rowData = new HashMap();

		
		while (it.hasNext()) {
			rowData.clear();
			rowData.put("ClassType", it.next());
			rowData.put("TraderProfile",
					new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE));
			rowData.put("Operation", "-");
			
			try {
				if (false)
					throw new TableException();
				
				((KeyedTableModel) tableInstrumentClasses.getModel()).addRow(rowData);
			}
			catch (TableException e) {
				e.printStackTrace();
			}
		}

		// Attached after the rows, so the initial insertions happen before it is registered.
		tableInstrumentClasses.addGTableModelListener(new InstrumentClassListener(this));

		
		tableInstrumentClasses.packAllColumns();
    	
    }
    
    /**
     * Create the traders table.
     */
    private Component createTradersTable() {

		// Table descriptor definition using the layout.
		if (orderTableDescriptor == null) {
		    // The fx and order layouts are loaded together; if either fails, neither descriptor is
		    // set.
		    List columnsForFx    = null;
		    
		    List columnsForOrder = null;
		    try {
		    columnsForFx = TableLayoutCache.
			getCachedColumns(TableLayoutCache.FX_ADM_TRADER_TB_ID);

		    columnsForOrder= TableLayoutCache.
			getCachedColumns(TableLayoutCache.ADM_TRADER_TB_ID);
		    }
		    catch (DescriptorException ex) {
			// Without the layout tableTraders cannot be built, so the panel cannot be built.
			throw new IllegalStateException("Traders table layout cannot be loaded", ex);
		    }
		    fxOrdersTD = TableFactory.createDescriptor(columnsForFx);
		    orderTableDescriptor =
			TableFactory.createDescriptor(columnsForOrder);
		}

	    // TraderName is the only column listed as hideable for the split table.
	    List hideableList = new ArrayList();
	    hideableList.add("TraderName");
	    // Keyed by TraderName; the row key of the selected row is what refreshSelectedTrader
	    // passes to Trader.findTrader.
	    tableTraders= TableFactory.createTable(KeyedTableModel.class,
	    				GTable.class,
					    GTable.class,
						fxOrdersTD,
						orderTableDescriptor,
							"TraderName",
						false,
						null,
						null,
						false,
						true,
						true,
						true,
						true,
						true,
                        false,
						false,
						hideableList
	    );

	    // The row controller wraps the scrollable half of the split table and converts view rows
	    // to model rows.
	    GTable table = tableTraders.getScrollableTable();
	    tableTraders.setRowController(new ScrollableRowController(table));

	    tableTraders.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    tableTraders.packAllColumns();
	    
	    // The custom selection model is installed first, because the selection mode and the
	    // listener below are set on whatever model is current; setting them earlier would leave
	    // them on the replaced one.
	    tableTraders.setSelectionModel(new GuardedSelectionModel(this));
	    tableTraders.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 
	    tableTraders.getSelectionModel().addListSelectionListener(new TraderSelectionListener(this));
		return tableTraders;    	

    }
    
    /**
     * Select the trader of the selected table row.
     */
    final void refreshSelectedTrader() {
    	
    	// While busy is true, row selections do not change the shown trader.
    	if (busy)
    		return;
    	
    	// The wait state is toggled only when the panel is inside a window; the cast expects that
    	// window to be a JFrame.
    	JFrame dad = (JFrame) SwingUtilities.getWindowAncestor(this);
    	
    	// setWaitState(false) shows the glass panel; the finally block hides it again on every
    	// exit path, including the early returns.
    	if (dad != null)
    		setWaitState(false);
    	
    	try {
    		
    		// trap the row, the controller will convert the index to the model one.
    		int selRow = tableTraders.getSelectedRow();
	    	if (selRow == -1)
	    		return;
	    		
	    	// View indexes differ from model indexes when rows are reordered, so the controller
	    	// maps the index; -1 means no matching model row.
	    	selRow = tableTraders.getRowController().toModelRow(selRow);
	    	
	        if (selRow == -1) {
				return;
	        }
	      	
	
	    	// The model row's key is the trader key used by the static Trader lookup.
	    	String key = (String) tableTraders.getModel().getRowKey(selRow);

	    	Trader trader = Trader.findTrader(key);
	    	
	    	if (trader == null)
	    		return;
	    	
	    	// An unknown key returns before this point, leaving the current trader unchanged.
	    	selectTrader(trader);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	finally {
    		
    		// Paired with the call above, so the glass panel is hidden even after an exception is
    		// caught.
    		if (dad != null)
    			setWaitState(true);
    	}
    }	

    /**
     * Select the specified trader and show it.
     */
    private void selectTrader(Trader trader) {
    	
    	// Selecting the trader already shown keeps its pending changes and skips the redisplay.
    	if (currentTrader != null && currentTrader.equals(trader))
    		return;

    	// The previous trader's stored, instrument and market changes are cleared before
    	// switching, so unsent edits are discarded.
    	if (currentTrader != null) {
    		currentTrader.clearStoredChanges();
    		currentTrader.clearInstrumentChanges();
    		currentTrader.clearMarketChanges();
    	}

    	// Set before showTrader, because the profile updates it triggers go through
    	// updateClassRow, which writes into currentTrader.
    	currentTrader = trader;
    		
		showTrader(trader);
		
    }
   
    /**
     * Show the specified Trader into the traderManagementPanel.
     */
    private void showTrader(final Trader trader) {

    	if (trader == null)
    		return;
    	
    	// Order matters: the editor is filled first, then the market rows, then every tab colour,
    	// and last the instrument rows of the selected class tab.
    	gTraderAdministrationManagerPanel.displayTrader(trader, true);
    	updateMarketProfileRows(trader);
    	refreshAllSections(trader);
    	refreshSelectedSection(trader);		
    }
    
    /**
     * Refresh the status of all sections.
     */
    private void refreshAllSections(Trader trader) {
    	
        // Each pair of section tab and class tab is recoloured; a section with no class tabs is
        // skipped, so its title keeps its colour.
        int secCnt 	= sectionsTab.getTabCount();
        
        String sec;
        JTabbedPane classTab;
        int classCnt;
        String classCd;
        
        // sectionsTab holds one JTabbedPane per section, and each holds one tab per class.
        for (int i = 0; i < secCnt; ++i) {
        	sec = sectionsTab.getTitleAt(i);
        	classTab = (JTabbedPane) sectionsTab.getComponentAt(i);
        	classCnt = classTab.getTabCount();
        	for (int j = 0; j < classCnt; ++j) {
        		classCd	= classTab.getTitleAt(j);
        		
        		updateSectionTabColor(trader, sec, classCd);
        	}
        }
    	
    }
    
    /**
     * Update the profile value and operation for the instrument classes table.
     */
    public void updateInstrumentClassRows(Trader trader, String sec, String classCd) {
    	
    	// A null trader leaves the rows as they are.
    	if (trader == null)
    		return;
    	
    	String instrumentCd;
    	int rowCount = tableInstrumentClasses.getRowCount();
    	
    	RowController3 rc = tableInstrumentClasses.getRowController();
    	
    	ProfileEntry profileEntry;
    	
        
    	// Rows are walked in view order, and the controller turns each view row into its row key,
    	// the instrument code.
    	for (int row = 0; row < rowCount; ++row) {
    		instrumentCd = (String) rc.convertRowViewToRowKey(row);
    		
    		// A stored entry takes precedence; the live entry is used only when nothing is stored
    		// for that section, class and instrument.
    		profileEntry = trader.findStoredProfile(sec, classCd, instrumentCd);
    		
    		if (profileEntry == null) {
    			profileEntry	= trader.findLiveProfile(sec, classCd, instrumentCd);
    		}

    		updateRow(tableInstrumentClasses, instrumentCd, profileEntry);

    	}
    	
      }  
    /**
     * Refresh the content of the selected section.
     */
    private void refreshSelectedSection(Trader trader) {
		// refresh entitlement only if there is something selected.
    	if (sectionsTab.getTabCount() == 0)
    		return;
    	
		// Each section tab's component is the inner class JTabbedPane added by addSection.
		JTabbedPane tabbedPane	= (JTabbedPane) sectionsTab.getSelectedComponent();
		
		if (tabbedPane == null)
			return;
		
		if (tabbedPane.getTabCount() == 0) 
			return;
		
		// The selected class tab's scroll pane receives the single shared instrument table; a
		// Swing component has one parent, so this moves it out of whichever class tab held it
		// before.
		JScrollPane scrollPane 	= (JScrollPane) tabbedPane.getSelectedComponent();

		if (scrollPane == null)
			return;

		// put the table inside the right scroll pane.
		scrollPane.setViewportView(tableInstrumentClasses);

		int secIdx = sectionsTab.getSelectedIndex();
		int classIdx = tabbedPane.getSelectedIndex();
		
		String theSection	= sectionsTab.getTitleAt(secIdx);
		String theClassCd 	= tabbedPane.getTitleAt(classIdx);	
		
		// The titles of the selected section and class tabs name the section and class whose
		// profiles fill the rows.
		updateInstrumentClassRows(trader, theSection, theClassCd);	
		
    }
    

    /**
     * Update the profile value and operation for the market profiles table.
     */
    public void updateMarketProfileRows(Trader trader) {
    	
    	String classCd;    	
    	// Expects a non-null trader, unlike updateInstrumentClassRows, since it reads from it on
    	// every row.
    	int rowCount = tableMarketProfiles.getRowCount();
    	
    	RowController3 rc = tableMarketProfiles.getRowController();
    	
    	ProfileEntry profileEntry;
    	
        
    	for (int row = 0; row < rowCount; ++row) {
    		classCd 		= (String) rc.convertRowViewToRowKey(row); 
    		
    		// Stored market entries take precedence over live ones, mirroring the instrument rows.
    		profileEntry 	= trader.findStoredMarketProfile(classCd);
    		
    		if (profileEntry == null) {
    			profileEntry	= trader.findLiveMarketProfile(classCd);
    		}

    		updateRow(tableMarketProfiles, classCd, profileEntry);

    	}
    	
    }

    private void updateRow(GTable table, String classCd, ProfileEntry profileEntry) {
    	// Writes one row of a keyed profile table from a profile entry; classCd is the row key, so
    	// the row must already exist.
    	final KeyedTableModel model = (KeyedTableModel) table.getModel();
    	Map map = new HashMap();
    	map.put("ClassType", classCd);
    	// The existing flag map of the row is changed in place and then written back with the
    	// update.
    	ExclusiveFlagMap profileMap = (ExclusiveFlagMap) model.getValueAt(classCd, "TraderProfile");
    	
    	// A non-"D" action marks the flag for the entry's profile; a "D" action or a missing entry
    	// unchecks every selected flag.
    	if (profileEntry != null) {
    		String profileCd = profileEntry.getProfile();
    		String operation = profileEntry.getAction();
    		
    		// The action is compared with equals, so any "D" matches.
    		if (!"D".equals(operation)) {
    			// The profile code is converted to its flag key first; for example an entry with
    			// action "M" sets that profile's flag to checked.
    			profileMap.setChecked(TraderAdminConstants.toProfileValue(profileCd), true);
    		}
    		else {
    			Iterator it 	= profileMap.getSelectedObjects().iterator();
    			String fl;
    			
    			while (it.hasNext()) {
    				fl = (String) it.next();
    				
    				profileMap.setChecked(fl, false);
    			}
    		}
    	}
    	else {
			// No entry means no profile for this row, so all selected flags are cleared.
			Iterator it 	= profileMap.getSelectedObjects().iterator();
			String fl;
			
			while (it.hasNext()) {
				fl = (String) it.next();
				
				profileMap.setChecked(fl, false);
			}
    	}
    	
    	map.put("TraderProfile", profileMap);
    	
    	// Operation becomes "-" without an entry, or the entry's own action otherwise;
    	// applyRowColors picks the row colour from this value.
    	map.put("Operation", profileEntry == null ? "-" : profileEntry.getAction());
    	
    	try {
    		// Update exceptions are printed and the row keeps its previous values.
    		model.update(classCd, map);
    	} catch (TableException e) {
    		e.printStackTrace();
    	}
    }

    
	/**
	 * Removes the trader's row by its trader id; a null trader does nothing.
	 */
	public void removeTrader(Trader trader) {
		
		if (trader == null)
			return;
		
		String traderId = trader.getTraderId();
		
		tableTraders.getModel().removeRow(traderId);
	
		// When the removed trader is the one shown and rows remain, the first row is selected,
		// which goes through the selection listener.
		if (trader.equals(currentTrader)) {
			if (tableTraders.getRowCount() > 0)
				tableTraders.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * Add the new trader to the table.
	 */
	public void addTrader(Trader trader) {
		try {			

			if (false)
				throw new TableException();
			
			// The trader's data map becomes the new row of the traders table.
			tableTraders.getModel().addRow(trader.getTraderData());
		}
		catch (TableException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>
	 * Messages view management
	 * </p>
	 */
	public void logMessage(String msg, String style) {

		// Before startMessageThread has run, messages are dropped.
		if (queue == null) {
			return;
		}
		
		// Record format: the timestamp in brackets, a tab, the message and a trailing newline;
		// appendMessage relies on the newline to count one line per record.
		StringBuilder record = new StringBuilder();
		record.append('[').append(msgDateFormat.format(new Date())).append("]\t").
			append(msg).append('\n');
		
		String toDisplay = record.toString();
		
		// The record goes onto the queue rather than straight into the document; the queue is
		// worked by the thread started in startMessageThread.
		queue.addObject(new MessageRecord(toDisplay, style));
	}

	/**
	 * <p>
	 * Messages view management
	 * </p>
	 */
	protected void startMessageThread() {
		
		// The task is built before the queue exists and receives only this panel.
		CancelButtonListener task = new CancelButtonListener(this);
		
		Thread workerThread = new Thread(task);
		
		// The queue is assigned before start, so it exists by the time the worker thread runs.
		queue = new MessageQueue();

		// The worker thread runs the task built above.
		workerThread.start();
		
	}

	/**
	 * <p>
	 * Insert a message at the top of the messages view.
	 * </p>
	 */
	final void appendMessage(String record, String styleName) {
		// Messages are inserted at offset 0, so the newest is on top and the oldest is at the
		// bottom.
		StyledDocument document = (StyledDocument) messagesArea.getDocument();
		
		// Styles exist only under the four names registered by createMessageStyles.
		Style style = document.getStyle(styleName);
		
		// unknown style: the message is dropped.
		if (style == null)
			return;

		try {
			// Inserting at 0 on an empty document does not throw; any BadLocationException is
			// printed and the trim below still runs.
			document.insertString(0, record, style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	    
		// ensure the document does not exceed the limit.
	    Element root = document.getDefaultRootElement();
	    // Counts root elements, one per line plus the trailing empty line after the last newline.
	    int lines = root.getElementCount();
	    if ( lines > MAX_MESSAGES ) {
	        // lines-2 is the last line that holds text, that is the oldest record; only one line
	        // is removed per insert.
	        Element line = root.getElement(lines-2);
	
	        int start = line.getStartOffset();
	        int end = line.getEndOffset();
	
	        try {
	            document.remove(start, end-start);
	        } catch (BadLocationException e) {
	            e.printStackTrace();
	        }
	    }
	}

	/**
	 * <p>
	 * Create messages styles to be used in the messages view.
	 * </p>
	 */
	private void createMessageStyles() {
		
		// All four styles share the Dialog family at size 12 and differ in weight, slant and
		// colours.
		String fontFamily = "Dialog";
		int fontSize    = 12;
		
		StyledDocument document = (StyledDocument) messagesArea.getDocument();
		// Dark mode uses a black background and takes the foreground colours from UIManager under
		// the keys Red, controlText and Blue; light mode uses fixed colours on white.
		if (GuiConstants.isDarkMode()) {
			// error
			Style error = document.addStyle(MSG_ERROR, null);
		    StyleConstants.setItalic(error, false);
		    StyleConstants.setBold(error, true);
		    StyleConstants.setFontFamily(error, fontFamily);
		    StyleConstants.setFontSize(error, fontSize);
		    StyleConstants.setBackground(error, Color.BLACK);
		    // If the look and feel has no entry under this key, UIManager returns null.
		    StyleConstants.setForeground(error, UIManager.getColor ( "Red" ));
		    
		    // info
		    Style info = document.addStyle(MSG_INFO, null);
		    StyleConstants.setItalic(info, false);
		    StyleConstants.setBold(info, false);
		    StyleConstants.setFontFamily(info, fontFamily);
		    StyleConstants.setFontSize(info, fontSize);
		    StyleConstants.setBackground(info, Color.BLACK);
		    StyleConstants.setForeground(info, UIManager.getColor ( "controlText" ));		    
		    
		    // request
		    Style request = document.addStyle(REQUEST_PERFOMED, null);
		    StyleConstants.setItalic(request, true);
		    StyleConstants.setBold(request, true);
		    StyleConstants.setFontFamily(request, fontFamily);
		    StyleConstants.setFontSize(request, fontSize);
		    StyleConstants.setBackground(request, Color.BLACK);
		    StyleConstants.setForeground(request, UIManager.getColor ( "Blue" ));
		    
		    // result
		    Style result = document.addStyle(RESULT_OK, null);
		    StyleConstants.setItalic(result, true);
		    StyleConstants.setBold(result, true);
		    StyleConstants.setFontFamily(result, fontFamily);
		    StyleConstants.setFontSize(result, fontSize);
		    StyleConstants.setBackground(result, Color.BLACK);
		    StyleConstants.setForeground(result, UIManager.getColor ( "Blue" ));

		}
		else {
			// error
			Style error = document.addStyle(MSG_ERROR, null);
		    StyleConstants.setItalic(error, false);
		    StyleConstants.setBold(error, true);
		    StyleConstants.setFontFamily(error, fontFamily);
		    StyleConstants.setFontSize(error, fontSize);
			// white-black
		    StyleConstants.setBackground(error, Color.WHITE);
		    // Error text is bold red on white.
		    StyleConstants.setForeground(error, Color.RED);
		    
		    // info
		    Style info = document.addStyle(MSG_INFO, null);
		    StyleConstants.setItalic(info, false);
		    StyleConstants.setBold(info, false);
		    StyleConstants.setFontFamily(info, fontFamily);
		    StyleConstants.setFontSize(info, fontSize);
		    StyleConstants.setBackground(info, Color.WHITE);
		    StyleConstants.setForeground(info, Color.BLACK);		    
		    
		    // request
		    Style request = document.addStyle(REQUEST_PERFOMED, null);
		    StyleConstants.setItalic(request, true);
		    StyleConstants.setBold(request, true);
		    StyleConstants.setFontFamily(request, fontFamily);
		    StyleConstants.setFontSize(request, fontSize);
		    StyleConstants.setBackground(request, Color.WHITE);
		    // Request and result styles are identical: bold italic blue.
		    StyleConstants.setForeground(request, Color.BLUE);
		    
		    // result
		    Style result = document.addStyle(RESULT_OK, null);
		    StyleConstants.setItalic(result, true);
		    StyleConstants.setBold(result, true);
		    StyleConstants.setFontFamily(result, fontFamily);
		    StyleConstants.setFontSize(result, fontSize);
		    StyleConstants.setBackground(result, Color.WHITE);
		    StyleConstants.setForeground(result, Color.BLUE);

		}
	}

	
	/**
	 * Replaces the row of the given trader with its current data.
	 */
	public void overwriteTrader(Trader trader) {
		try {
			// The row is addressed by trader id.
			tableTraders.getModel().overwrite(trader.getTraderId(), trader.getTraderData());
			
			if (currentTrader != null && currentTrader.equals(trader)) {
				// When the trader is the one shown, the editor's fields are disabled, the trader
				// is redisplayed, and the fields are enabled again.
				gTraderAdministrationManagerPanel.setFieldsEnabled(false);
				gTraderAdministrationManagerPanel.displayTrader(trader, false);
				gTraderAdministrationManagerPanel.setFieldsEnabled(true);
			}
		}
		catch (TableException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * <p>
	 * Add a new section tab.
	 */
	public JTabbedPane addSection(String sec) {
		// The glass panel is shown only when the panel is inside a window, and the finally block
		// hides it.
		JFrame dad = (JFrame) SwingUtilities.getWindowAncestor(this);
		
		if (dad != null)
			setWaitState(false);
		
		JTabbedPane tab = null;
		try {
			tab = new JTabbedPane();
			tab.setBorder(BorderFactory.createTitledBorder("Classes"));
		
			tab.setPreferredSize(scrollPreferredSize);
		
			tab.addChangeListener(classesChangeListener);
			
			// Duplicate titles are not checked here; indexOfSection finds only the first tab with
			// a given title.
			sectionsTab.addTab(sec, tab);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (dad != null)
				setWaitState(true);
		}
	
		// Returns null if building the tab threw.
		return tab;
	}
	/**
	 * Update the instrument level profile of the specified trader, if it is the selected one.
	 */
	public void updateInstrumentProfile(Trader trader, String sec, String classCd, String instrumentCd, ProfileEntry profileEntry) {
		// do nothing on other traders.
		if (currentTrader == null)
			return;
		
		// Only the trader currently shown is updated; events for other traders are ignored.
		if (!currentTrader.equals(trader))
			return;
		
		// Tab colours are refreshed even when the change is outside the visible class tab.
		updateSectionTabColor(trader, sec, classCd);
		
		int selSecIdx = sectionsTab.getSelectedIndex();
		
		if (selSecIdx == -1)
			return;
		
		// The shared instrument table holds only the selected section and class, so a change
		// elsewhere does not touch the rows.
		if (!sectionsTab.getTitleAt(selSecIdx).equals(sec))
			return;

		JTabbedPane jtabPane = (JTabbedPane) sectionsTab.getSelectedComponent();
		
		int selClassTabIdx = jtabPane.getSelectedIndex();
		
		if (selClassTabIdx == -1)
			return;
		
		if (!jtabPane.getTitleAt(selClassTabIdx).equals(classCd))
			return;

		// instrumentCd is the row key of the instrument table.
		updateRow(tableInstrumentClasses, instrumentCd, profileEntry);
	}
	
	/**
	 * Update the market level profile of the specified trader, if it is the selected one.
	 */
	public void updateMarketProfile(Trader trader, String classCd, ProfileEntry profileEntry) {

		// Market events for other traders are ignored.
		if (currentTrader == null)
			return;
		
		if (!currentTrader.equals(trader))
			return;
		updateRow(tableMarketProfiles, classCd, profileEntry);
	}

	@Override
	public void refresh() {
		// Passes true to both profile column editors, then setBusyCursor(false) sets busy and
		// shows the forbidden cursor on the traders table.
		setProfileControls(true);
		setBusyCursor(false);
	}
	private void setBusyCursor (boolean value) {
		// busy is the inverse of value: true allows trader selection and shows the default cursor,
		// false blocks it and shows FORBIDDEN_CURSOR.
		busy = !value;

		if (value)
			tableTraders.setCursor(defaultCursor);
		else
			tableTraders.setCursor(FORBIDDEN_CURSOR);
	}
	
	@Override
	public void selectTrader(String action) {
		
		// Passes false to both profile column editors.
		setProfileControls(false);
		
		// busy must be false before refreshSelectedTrader below, which returns at once while busy.
		setBusyCursor(true);

		// Pending market, instrument and stored changes of the shown trader are discarded.
		if (currentTrader != null) {
			currentTrader.clearMarketChanges();
			currentTrader.clearInstrumentChanges();
			currentTrader.clearStoredChanges();
		}

		// For "A" the current trader is cleared, so the trader of the selected row is reselected
		// and redisplayed even if it is equal to the one shown.
		if (action != null && action.equals("A")) {
			currentTrader = null;
			refreshSelectedTrader();
		}
		else {
			// Any other action, null included, redisplays the current trader; showTrader returns
			// if there is none.
			showTrader(currentTrader);
		}
		
	}

	@Override
	public void removeTrader(String action) {

		// The progress view is shown on the event thread through invokeLater.
		showProgressView();
		
		// Logged in the REQUEST style, whose name matches REQUEST_PERFOMED.
		logMessage("*********************** Apply request perfomed. Action " +
				action + " ***********************",  "REQUEST"); 
			
		JFrame dad = (JFrame) SwingUtilities.getWindowAncestor(this);

		// The glass panel stays up; this method does not hide it again.
		if (dad != null)
			setWaitState(false);
		
		// The request runs off the event thread with the action and the frame.
		ApplyRequestRunnable thRunnable = new ApplyRequestRunnable(this, action, dad);
		
		new Thread(thRunnable).start();
	}
	
	final void onApplyCompleted() {
		// The apply succeeds only if the trader, market and class requests all succeeded; for
		// example true, false, true gives false.
		boolean result = (manageTraderRequestResult && manageMarketClassProfilesRequestResult && manageMarketProfilesRequestResult)
										? true : false;
		gTraderAdministrationManagerPanel.setIdleState(result);
		
		// Each profile editor is set from its own result: with a failed market request, the market
		// call gets true and the class call gets false.
		setMarketProfileLocked(!manageMarketProfilesRequestResult);
		
		setInstrumentProfileLocked(!manageMarketClassProfilesRequestResult);
		
		// On failure busy stays true and the forbidden cursor remains; on success selection is
		// allowed again.
		setBusyCursor(result);
		
		logMessage("*********************** Apply request ended ***********************",
				result ? RESULT_OK : MSG_ERROR); 	
		
		// All flags return to true so that a failure does not carry into the next apply.
		manageTraderRequestResult				= true;
		manageMarketProfilesRequestResult 		= true;
		manageMarketClassProfilesRequestResult 	= true;
		
		// Runs last, after the end message has been queued.
		hideProgressView();
	}

	private void showProgressView() {
		// The progress view is created with the frame that contains the panel at the time of the
		// first request.
		if (progView == null) {
			final JFrame dad = (JFrame) SwingUtilities.getWindowAncestor(this);
			progView = new CalendarListener(dad, TraderAdminConstants.TITLE, "Request on going");
		}
		
		// The view is shown through ProgressRunnable posted on the event thread.
		SwingUtilities.invokeLater(new ProgressRunnable(this));
	}
	
	private void hideProgressView() {
		if (progView != null) {
			// Only hidden; the same instance is reused by the next request.
			progView.setVisible(false);
		}
		final JFrame dad = (JFrame) SwingUtilities.getWindowAncestor(this);
		
		// Brings the owning frame back in front after the progress view is hidden.
		dad.toFront();
	}

	public void onClassProfileResult(String traderId, String sec, String classCd,
			String profileCd, String action, boolean result) {
		// Results are ANDed, so one failed class profile keeps the flag false until
		// onApplyCompleted resets it; true, false, true leaves false.
		manageMarketClassProfilesRequestResult = manageMarketClassProfilesRequestResult && result;
		
		// The flag is updated before the lookup, so a result for an unknown trader still counts
		// toward the outcome.
		final Trader trader = Trader.findTrader(traderId);
		
		if (trader == null)
			return;

		if (result) {
			// Only successful results are confirmed on the trader model.
			trader.confirmClassProfile(sec, classCd, profileCd);	
		}		
		
		// Tab colours are refreshed whether the result succeeded or failed.
		updateSectionTabColor(trader, sec, classCd);
	}

	/**
	 * Update the colors of the section and class tabs for the specified trader.
	 */
	private void updateSectionTabColor(Trader trader, String sec, String classCd) {
		// Both the section and the class tab must exist, otherwise nothing is coloured.
		int idx = indexOfSection(sec);
		
		if (idx == -1)
			return;
		
		int classIdx = indexOfClassTab(idx, classCd);
		
		// class tab not found.
		if (classIdx == -1)
			return;
		
		SectionEntry section	= trader.findSection(sec);
		JTabbedPane jtabPane 	= (JTabbedPane) sectionsTab.getComponentAt(idx);
		

		// Colours depend on two lookups on the trader: findSection and findStoredSection for the
		// same section.
		SectionEntry pFullSection = trader.findStoredSection(sec);

		// Colours come from UIManager keys; the gray case uses the tabbed pane's normal
		// foreground.
		Color red 	= UIManager.getColor ( "Red" );
		Color blue 	= UIManager.getColor ( "Blue" );
		Color gray  = UIManager.getColor ( "TabbedPane.foreground" );
		
		// we are at section level.
		if (pFullSection != null && section != null) {
	    	// Both lookups found: the section is red; the class is red if findSection's entry has
	    	// it, blue if only the stored entry has it, gray otherwise.
	    	sectionsTab.setForegroundAt(idx, red);
	    	
	    	ClassEntry vClass		= section.findClass(classCd);
	    	ClassEntry pFullClass 	= pFullSection.findClass(classCd);
	    	
	    	// found both.
	    	if(vClass != null && pFullClass != null)
	    		jtabPane.setForegroundAt(classIdx, red);
	    	else if (vClass != null) 
	    		jtabPane.setForegroundAt(classIdx, red);
			else if (pFullClass != null)
		    	jtabPane.setForegroundAt(classIdx, blue);
			else
				jtabPane.setForegroundAt(classIdx, gray);
	    
	    }
	    else if (pFullSection != null) {
    		// Only the stored section exists: the section is blue, and the class is blue or gray
    		// depending on whether the stored section has it.
    		sectionsTab.setForegroundAt(idx, blue);
    		ClassEntry pFullClassEntry = pFullSection.findClass(classCd);
    		if (pFullClassEntry != null)
    			jtabPane.setForegroundAt(classIdx, blue);
    		else
    			jtabPane.setForegroundAt(classIdx, gray);
	    }
	    else if (section != null) {
	    	// Only findSection's entry exists: the section is red, and the class tab changes only
	    	// when that entry holds the class.
	    	sectionsTab.setForegroundAt(idx, red);
	    	
	    	ClassEntry vClassEntry = section.findClass(classCd);
	    	
	    	// set only when the class is matching.
			if (vClassEntry != null)
				jtabPane.setForegroundAt(classIdx, red);
	    }
	    else {
			// Neither exists: the section and every class tab inside it go back to gray.
			sectionsTab.setForegroundAt(idx, gray);
		    
		    int cnt = jtabPane.getTabCount();
		    for (int i = 0; i < cnt; ++i) {
		    	jtabPane.setForegroundAt(i, gray);
		    }
	    }
	}

	/**
	 * Returns the index of the first section tab whose title equals sec, or -1.
	 */
	private int indexOfSection(String sec) {
		int idx = -1;
		
		int sezCnt = sectionsTab.getTabCount();
		// retrieve the tab of the selected section.
		for (int i = 0; i < sezCnt; ++i) {
			if (sectionsTab.getTitleAt(i).equals(sec)) {
				idx = i;
				break;
			}
		}
		
		// section tab not found.
		if (idx == -1) {
			// A missing section is reported on standard output; callers decide how to handle -1.
			System.out.println("Section Tab not found " + sec);
		}
		
		return idx;
	}

	final void startModifyMarketClasses() {
		// Resets the class result flag before sending, so only the results of this apply lower it.
		manageMarketClassProfilesRequestResult = true;
		
    	// Walks sections, then classes, then profiles of the current trader, which must be set.
    	Iterator itSection = currentTrader.getInstrumentSections().values().iterator();
    	SectionEntry section;
    	String sectionId;

    	ClassEntry classEntry;
    	String classCode;
    	
    	Iterator itProfile;
    	
    	
    	ProfileEntry profile;
    	
    	String instrument;
    	String traderFl;
    	
    	while (itSection.hasNext()) {
    		section 	= (SectionEntry) itSection.next();
    		sectionId 	= section.getID();
    		
    		Iterator itClass = section.getClasses().values().iterator();
    		
    		while (itClass.hasNext()) {
    			classEntry		= (ClassEntry) itClass.next();
    			classCode 		= classEntry.getID();
    			
    			itProfile		= classEntry.getProfiles().values().iterator();
    		
    			while (itProfile.hasNext()) {
    				profile 	= (ProfileEntry) itProfile.next();

    				// The profile's class code is converted to an instrument key and its profile
    				// to a profile code before sending.
    				instrument = TraderAdminConstants.toInstrumentKey(profile.getClassCode());
    			
    				// One record per profile: trader id, section id, class id, instrument key,
    				// profile code and the profile's action.
    				traderFl = TraderAdminConstants.toProfileCode(profile.getProfile());
    			
    			// sec, classLevel, classCd, classAction
    			
    				gTradersAdministration.logSix(
    						currentTrader.getTraderId(), 
    						sectionId, 
    						classCode, 
    						instrument, 
    						traderFl, 
    						profile.getAction());
    			}
    		}
    	}
	}

	final void sendMarketProfileRequests() {
		// Resets the market result flag before sending.
		manageMarketProfilesRequestResult = true;
		
		// One record per market profile of the current trader.
		Iterator it = currentTrader.getMarketProfiles().values().iterator();
		ProfileEntry profile;
		String marketCode;
		String traderFl;
		
		while (it.hasNext()) {
			profile		= (ProfileEntry) it.next();
			
			marketCode 	= TraderAdminConstants.toMarketKey(profile.getClassCode());
			
			traderFl 	= TraderAdminConstants.toProfileCode(profile.getProfile());
			
			// Sends trader id, converted market key, converted profile code and the profile's
			// action.
			gTradersAdministration.logFour(
					currentTrader.getTraderId(), 
					marketCode, 
					traderFl, 
					profile.getAction());
		}
	}
	
	final void updateClassRow(EditableColumnTable table, String classCd, String profileCd, String action) {
		
		// The market table updates the trader's market profile; any other table is treated as the
		// instrument table.
		if (table.equals(tableMarketProfiles)) {
			currentTrader.setMarketProfile(classCd, profileCd, action);
		}
		else {
			// Relies on a selected section and class tab, whose titles name the section and class
			// level of the change.
			JTabbedPane classTabbedPane = (JTabbedPane) sectionsTab.getSelectedComponent();
			
			// set on colored section
	    	int secIdx = sectionsTab.getSelectedIndex();
	    	
	    	Color red = UIManager.getColor ( "Red" );
	    	
	    	// Both tabs turn red at once to show a pending change.
	    	sectionsTab.setForegroundAt(secIdx, red);
	    	
	    	int classIdx = classTabbedPane.getSelectedIndex();
	    	
	    	// set on colored class tab.
    		classTabbedPane.setForegroundAt(classIdx, red);
    		
    		String sec	= sectionsTab.getTitleAt(secIdx);
    		String classLevel 	= classTabbedPane.getTitleAt(classIdx);
    		
    		// update the trader model.
    		currentTrader.setInstrumentProfile(sec, classLevel, classCd, profileCd, action);
    		
    		// A "-" action may mean nothing is pending, so the tab colours are recomputed from the
    		// trader instead of staying red.
    		if (action.equals("-")) {
    			updateSectionTabColor(currentTrader, sec, classLevel);
    		}
		}
		
		
		// Only the Operation cell is updated; the profile cell is left as the table or caller set
		// it.
		final KeyedTableModel model = (KeyedTableModel) table.getModel();
    	Map map = new HashMap();
    	map.put("Operation", action);
    	
    	try {
    		// classCd is the row key of the table being updated.
    		model.update(classCd, map);
    	} catch (TableException e) {
    		e.printStackTrace();
    	}
	}

	final boolean sendTraderRequest(String action) {
		
		// Resets the trader result flag before validation, so a rejected request leaves it true.
		manageTraderRequestResult	= true;

		// A deletion sends only the trader id and the action, with no validation.
		if (!action.equals("D")) {
    		// Only edited fields trigger a request; with none, nothing is sent and the method
    		// still returns true.
    		Map editedFields = currentTrader.getModifiedFields();

    		if (!editedFields.isEmpty()) {
    		
    			String pwd 				= null;
    			String traderType 		= null;
    			String maxConn 			= null;
    			String status			= null;
    			String pwdExpPeriod 	= null;
    			String windowSizeFlag 	= null;
    			String startDate 		= null;
    			String endDate 			= null;
    			String pwdExpDate		= null;
    			
    			int varWSize;
    			

    			// Each value below is taken from the edited fields first and falls back to the
    			// trader's current data.
    			Map trd 	=	currentTrader.getTraderData();
    			
    	    	// An empty or missing password rejects the request with an error dialog and
    	    	// returns false.
    	    	pwd	= (String) editedFields.get("Password");
    	    	
    	    	if (pwd == null)
    	    		pwd = (String) trd.get("Password");
    				    	
    	    	if (pwd == null || pwd.length() == 0) {
    	    		
    	    		JOptionPane.showMessageDialog(this, "Password cannot be empty", 
    	    				TraderAdminConstants.TITLE, JOptionPane.ERROR_MESSAGE);
    	    		return false;
    	    	}

    	    	// The confirmation is read only from the edited fields, so editing any field, even
    	    	// one other than the password, requires a ConfirmPwd entry.
    	    	String confirmPwd 	= (String) editedFields.get("ConfirmPwd");
    	    	
    	    	if (confirmPwd == null) {
    	    		JOptionPane.showMessageDialog(
    	    				this,
    	    				"Please confirm password",
    	    				TraderAdminConstants.TITLE, 
    	    				JOptionPane.ERROR_MESSAGE);
    	    		return false;
    	    	}
    	    	
    	    	// The password, edited or stored, must equal the confirmation exactly.
    	    	if (!pwd.equals(confirmPwd)) {
    	    		JOptionPane.showMessageDialog(
    	    				this,
    	    				"Please check your password. The confirmation entry does not match",
    	    				TraderAdminConstants.TITLE, 
    	    				JOptionPane.ERROR_MESSAGE);
    	    		return false;
    	    	}    	    	
    	    	
    	    	// The window size is taken as a string and sent as that string once it has been
    	    	// checked.
    	    	maxConn	= (String) editedFields.get("VariableWindowSize");
    	    	
    	    	if (maxConn == null)
    	    		maxConn	= (String) trd.get("VariableWindowSize");
    	    	
    			varWSize 	= 0;
    			// The upper limit for the window size is the logger's getLogLevel value.
    			int logLevel = gTradersAdministration.getLogLevel(); 
    			
    			try {
    				// A non-numeric window size is rejected.
    				varWSize	= Integer.parseInt(maxConn);
    			}
    			catch (NumberFormatException e) {
    				e.printStackTrace();
    				JOptionPane.showMessageDialog(this, "Variable Window Size must be a number", 
    	    				TraderAdminConstants.TITLE, JOptionPane.ERROR_MESSAGE);
    				return false;
    			}
    			
    			// For example a window size of 12 against a limit of 10 is rejected; a value equal
    			// to the limit is accepted.
    			if (varWSize > logLevel) {
    				JOptionPane.showMessageDialog(this, 
    						MessageUtil.formatComparison("Variabile Window Size", String.valueOf(varWSize), "", String.valueOf(logLevel))
    						, 
        	    				TraderAdminConstants.TITLE, JOptionPane.ERROR_MESSAGE);
    	    		return false;
    			}
    	    	
    	    	// An edited flag is used as is; only the stored value is converted through
    	    	// toWindowSizeFlag.
    	    	windowSizeFlag = (String) editedFields.get("FixedWindowSizeFlag");
    	    	
    	    	// Trader type and account status are converted from the edited value, and the
    	    	// stored value is converted only when that conversion yields null.
    	    	if (windowSizeFlag == null)
    	    		windowSizeFlag	= TraderAdminConstants.toWindowSizeFlag((String) trd.get("FixedWindowSizeFlag"));

    	    	traderType 		= TraderAdminConstants.toTraderType((String) editedFields.get("TraderType"));

    	    	if (traderType == null)
    	    		traderType	= TraderAdminConstants.toTraderType((String) trd.get("TraderType"));
    	    	    	    	
    	    	status 			= TraderAdminConstants.toAccountStatus((String) editedFields.get("TraderAccountActive"));
    	    	
    	    	if (status == null)
    	    		status = TraderAdminConstants.toAccountStatus((String) trd.get("TraderAccountActive"));

    	    	// A non-empty edited expiry date recomputes the period as the days from today's
    	    	// date string to it.
    	    	pwdExpDate	= (String) editedFields.get("PasswordExpiryDate");
    	    	 

    	    	if (pwdExpDate != null && pwdExpDate.length() != 0) {
    	    		pwdExpPeriod = String.valueOf(DayCount.daysBetween(str_today, pwdExpDate));
    	    	}
    	    	else {
    	    		// Otherwise both the expiry date and the period come from the trader's current
    	    		// data.
    	    		pwdExpDate	= (String) trd.get("PasswordExpiryDate");
    	    		pwdExpPeriod	= (String) trd.get("PasswordExpiryPeriod");    				
    	    	}
    	    	
    	    	// Start and stop dates are passed as strings without format checks.
    	    	startDate	= (String) (editedFields.get("StartDate"));
    	    	
    	    	if (startDate == null)
    	    		startDate 	= (String) (trd.get("StartDate"));
    			
    	    	endDate 	= (String) (editedFields.get("StopDate"));
    	    	
    	    	if (endDate == null)
    	    		endDate 	= (String) (trd.get("StopDate"));
    	    	
    			// The fourth argument is always "0".
    			gTradersAdministration.logRecord(
    				currentTrader.getTraderId(),
    				pwd,
    				traderType,
    				"0",
    				status,
    				pwdExpPeriod,
    				windowSizeFlag,
    				maxConn,
    				startDate,
    				endDate,
    				pwdExpDate,
    				action);
    		}
    	}
    	else {
    	
 			// Only the trader id and the action are sent; every other field is null.
 			gTradersAdministration.logRecord(
 				currentTrader.getTraderId(),
 				null,
 				null,
 				null,
 				null,
 				null,
 				null,
 				null,
 				null,
 				null,
 				null,
 				action);   		
    		
    	}
    	
    	// Also reached when no field was edited, so true does not mean a record was sent.
    	return true;
	}
	@Override
	public void onSettingChanged(String name, String newValue) {
		// Expects a selected trader; the setting is stored on it as a pending field.
		currentTrader.setField(name, newValue);
	}
	/**
	 * Create a new trader with the default fields and select it.
	 */
	@Override
	public void showTrader(String action) {
		
		// Sets busy, so row selections do not replace the new trader while it is being edited.
		setBusyCursor(false);
		
		// Defaults for a new trader: empty password, type Trader, Active, expiry period "0", fixed
		// window flag Y, window size 0, start today, stop and expiry one year later.
		Map aFullTableRow = new HashMap();
		aFullTableRow.put("Password", "");
    	aFullTableRow.put("TraderType", "Trader");
    	aFullTableRow.put("TraderAccountActive", "Active");
    	aFullTableRow.put("PasswordExpiryPeriod", "0");
    	
    	aFullTableRow.put("FixedWindowSizeFlag", "Y");
    	aFullTableRow.put("VariableWindowSize", "0");
    	
    	aFullTableRow.put("StartDate", str_today);
    	aFullTableRow.put("StopDate", str_today_after_1_year);
    	aFullTableRow.put("PasswordExpiryDate", str_today_after_1_year);
    	
    	// update the panel with the element data.
		Trader trader = Trader.createTrader(action);
		
		// The defaults are applied to the trader created for the given action.
		trader.applyFields(aFullTableRow);
		
		// The previous trader's pending changes are discarded and the new trader is shown.
		selectTrader(trader);
	}
	
	@Override
	public void showDetails(Trader trader) {

		// Market rows are refreshed before the instrument rows.
		refreshMarketTables(trader);
		refreshInstrumentTables(trader);


	}

	/**
	 * Runs three passes over the instrument table, each selecting the matching section and class
	 * tab first, because updateClassRow reads the selected tabs to find the section and class.
	 */
	public void refreshInstrumentTables(Trader theTrader) {
    	String key;
    	Map values;
		
		// Expects currentTrader to be set; the first two passes read from it.
		final KeyedTableModel  model = (KeyedTableModel) tableInstrumentClasses.getModel();
		
    	// First pass: the current trader's sections are shown with operation "-".
    	values = currentTrader.getInstrumentSections();
    	
        int index;
        
        
    	String sec; 
    	SectionEntry sectionEntry;    		
    	JTabbedPane jTabbPane;    		
		
    	Iterator itSection;
    	Iterator itClassEntry;
    	
    	Map classes;
    	String classCd;
    	ClassEntry classEntry;
    	
    	Iterator itProfileEntry;
    	ProfileEntry profileEntry;
    	Map profiles;
    	
		String profileCd;
		String traderClass;
		
		String operation;
		
    	// Selecting tabs here can fire the tab change listeners.
    	itSection = values.keySet().iterator();
        
        while(itSection.hasNext()) {
        	
        	sec 	= (String) itSection.next();
        	index 	= indexOfSection(sec);
        	
			// indexOfSection returns -1 for an unknown section, which has no tab to refresh.
			if (index == -1)
				continue;
			// The section tab is selected so that getSelectedComponent returns its class pane.
			sectionsTab.setSelectedIndex(index);
        	
        	jTabbPane = (JTabbedPane) sectionsTab.getSelectedComponent();
        	
        	sectionEntry 	= (SectionEntry) values.get(sec);   
        	
        	classes = sectionEntry.getClasses();
        	
        	itClassEntry = classes.keySet().iterator();
        	
        	while (itClassEntry.hasNext()) {
        		classCd = (String) itClassEntry.next();
        	
        		// A missing class tab gives -1, which JTabbedPane accepts as clearing the
        		// selection.
        		int indx = indexOfClassTab(index, classCd);
        		jTabbPane.setSelectedIndex(indx);
        	
        		classEntry = (ClassEntry) classes.get(classCd);
        		
        		profiles = classEntry.getProfiles();
        		
        		itProfileEntry = profiles.keySet().iterator();
        		
        		while (itProfileEntry.hasNext()) {
        			key = (String) itProfileEntry.next();
        			profileEntry = (ProfileEntry) profiles.get(key); 
        		
        			// In this pass the class code goes through toInstrumentClassKey and the
        			// profile through toProfileValue before use.
        			traderClass  	= TraderAdminConstants.toInstrumentClassKey(profileEntry.getClassCode());
        			operation 		= "-";
        		
        			profileCd = TraderAdminConstants.toProfileValue(profileEntry.getProfile());
        		
        			// The row's profile is reset to the default flag map before the operation is
        			// written.
        			Map toUpdateEntry = new HashMap();
        			
					toUpdateEntry.put("ClassType", traderClass);
				
        			toUpdateEntry.put("TraderProfile", 
        					new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE));
	
        			try {
        				model.update(traderClass, toUpdateEntry);
        			} catch (TableException e) {
        				e.printStackTrace();
        			}
			
        			// updateClassRow also writes the profile back into the current trader's model
        			// and, for "-", recomputes the tab colours.
        			updateClassRow(tableInstrumentClasses, traderClass, profileCd, operation);
        		}
        	}
        }
    
        // iterator deleted sections
        values = currentTrader.getRemovedInstrumentSections();
    	
    	// Second pass: sections removed from the current trader are marked "D", with class code
    	// and profile used without conversion.
    	itSection = values.keySet().iterator();
        
        while(itSection.hasNext()) {
        	
        	sec 	= (String) itSection.next();
        	index 	= indexOfSection(sec);

			sectionsTab.setSelectedIndex(index);
        	
        	jTabbPane = (JTabbedPane) sectionsTab.getSelectedComponent();
        	
        	sectionEntry 	= (SectionEntry) values.get(sec);   
        	classes = sectionEntry.getClasses();
        	
        	itClassEntry = classes.keySet().iterator();
        	
        	while (itClassEntry.hasNext()) {
        		classCd = (String) itClassEntry.next();

        		int indx = indexOfClassTab(index, classCd);
        		jTabbPane.setSelectedIndex(indx);
        		
        		classEntry = (ClassEntry) classes.get(classCd);
        		
        		profiles = classEntry.getProfiles();
        		
        		itProfileEntry = profiles.keySet().iterator();
        		
        		while (itProfileEntry.hasNext()) {
        			key = (String) itProfileEntry.next();
        			profileEntry = (ProfileEntry) profiles.get(key); 
        			// update the instrument level profile table.	
        		
        			traderClass  		= profileEntry.getClassCode();
        			profileCd	 		= profileEntry.getProfile();
        			// Every row in this pass is marked for deletion.
        			operation 			= "D";
        		
        		
        			Map toUpdateEntry = new HashMap();
					toUpdateEntry.put("ClassType", traderClass);
        			toUpdateEntry.put("TraderProfile", 
        					new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE));
        			
        			
        			try {
        				model.update(traderClass, toUpdateEntry);
        			} catch (TableException e) {
        				e.printStackTrace();
        			}		
        			// With "D" the tabs stay red, since only "-" triggers a recolour in
        			// updateClassRow.
        			updateClassRow(tableInstrumentClasses, traderClass, profileCd, operation);
        		}
        	}
        }
        

        // iterator deleted sections of the specified trader
        values = theTrader.getRemovedInstrumentSections();
    	
    	// Third pass: removed sections of the given trader, compared with the current trader's
    	// live profiles.
    	itSection = values.keySet().iterator();
        
        while(itSection.hasNext()) {
        	
        	sec 	= (String) itSection.next();
        	index 	= indexOfSection(sec);

			sectionsTab.setSelectedIndex(index);
        	
        	jTabbPane = (JTabbedPane) sectionsTab.getSelectedComponent();
        	
        	sectionEntry 	= (SectionEntry) values.get(sec);   
        	classes = sectionEntry.getClasses();
        	
        	itClassEntry = classes.keySet().iterator();
        	
        	while (itClassEntry.hasNext()) {
        		classCd = (String) itClassEntry.next();

        		int indx = indexOfClassTab(index, classCd);

        		jTabbPane.setSelectedIndex(indx);
        		
        		classEntry = (ClassEntry) classes.get(classCd);
        		
        		profiles = classEntry.getProfiles();
        		
        		itProfileEntry = profiles.keySet().iterator();
        		
        		while (itProfileEntry.hasNext()) {
        			key = (String) itProfileEntry.next();
        			profileEntry = (ProfileEntry) profiles.get(key); 
        			// update the instrument level profile table.	
        		
        			traderClass  		= profileEntry.getClassCode();
        			profileCd	 		= profileEntry.getProfile();
        			
        			// The live profile is looked up by section, class and the profile's class
        			// code.
        			ProfileEntry fullProfileEntry = currentTrader.findLiveProfile(sec, classCd, traderClass);

        			// No live profile gives "A"; an equal one gives "-"; a different one gives
        			// "M".
        			if (fullProfileEntry == null) {
            			operation 			= "A";
        			}
        			else {
        				operation 	= profileEntry.equals(fullProfileEntry) ? "-" : "M";
        			}
        		
        			Map toUpdateEntry = new HashMap();
					toUpdateEntry.put("ClassType", traderClass);
        			
					ExclusiveFlagMap flagMap = new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE);
					
					toUpdateEntry.put("TraderProfile", flagMap);
        			
        			// Only a pending operation marks the profile's flag; for "-" the row keeps the
        			// default flags.
        			if (!operation.equals("-")) {
        				flagMap.setChecked(profileCd, true);
        			}
        			
        			try {
        				model.update(traderClass, toUpdateEntry);
        			} catch (TableException e) {
        				e.printStackTrace();
        			}		
        			// The computed operation is stored on the trader and written into the row's
        			// Operation cell.
        			updateClassRow(tableInstrumentClasses, traderClass, profileCd, operation);
        		}
        	}
        }
        
		
	}
	/**
	 * Mirrors refreshInstrumentTables for the market table in three passes: current profiles as
	 * "-", removed ones as "D", and the given trader's removed profiles compared with live ones.
	 */
	public void refreshMarketTables(Trader trader) {
    	final KeyedTableModel  model = (KeyedTableModel) tableMarketProfiles.getModel();
    	// Expects currentTrader to be set.
    	Map values = currentTrader.getMarketProfiles();
    	
        ProfileEntry profileEntry;
		Iterator itProfileEntry = values.keySet().iterator();
		
		String profileCd;
		String traderClass;
		String key;
		String operation;
		Map toUpdateEntry;
		
		while (itProfileEntry.hasNext()) {
			key = (String) itProfileEntry.next();
			profileEntry = (ProfileEntry) values.get(key); 
			// update the market level profile table.	
		
			traderClass  		= profileEntry.getClassCode();
			
			// Only this first pass converts the class code to a market class key and the profile
			// to its value.
			traderClass 		= TraderAdminConstants.toMarketClassKey(traderClass);
			
			profileCd	 		= profileEntry.getProfile();
			
			profileCd = TraderAdminConstants.toProfileValue(profileCd);
		
			toUpdateEntry = new HashMap();
			
			toUpdateEntry.put("ClassType", traderClass);
			toUpdateEntry.put("TraderProfile", 
					new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE));
			
			try {
				model.update(traderClass, toUpdateEntry);
			} catch (TableException e) {
				e.printStackTrace();
			}			
			// updateClassRow stores each market profile on the current trader as well as in the
			// Operation cell.
			updateClassRow(tableMarketProfiles, traderClass, profileCd, "-");	
		}
      
		// refresh table.
		values = currentTrader.getRemovedMarketProfiles();
		
		// Profiles removed from the current trader are marked "D" with their codes as stored.
		itProfileEntry = values.keySet().iterator();
		
		while (itProfileEntry.hasNext()) {
			key = (String) itProfileEntry.next();
			profileEntry = (ProfileEntry) values.get(key); 
			// update the market level profile table.	
		
			traderClass  		= profileEntry.getClassCode();
			profileCd	 		= profileEntry.getProfile();
			operation 			= "D";
		
			toUpdateEntry = new HashMap();
			toUpdateEntry.put("ClassType", traderClass);
			toUpdateEntry.put("TraderProfile", 
					new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE));
			
			try {
				model.update(traderClass, toUpdateEntry);
			} catch (TableException e) {
				e.printStackTrace();
			}			
			updateClassRow(tableMarketProfiles, traderClass, profileCd, operation);	
		}
		
		
		// refresh table.
		values = trader.getRemovedMarketProfiles();
		
		// The given trader's removed profiles are compared with the current trader's live ones.
		itProfileEntry = values.keySet().iterator();
		
		while (itProfileEntry.hasNext()) {
			key = (String) itProfileEntry.next();
			profileEntry = (ProfileEntry) values.get(key); 
			// update the market level profile table.	
		
			traderClass  		= profileEntry.getClassCode();

			profileCd	 		= profileEntry.getProfile();
			

			ProfileEntry fullProfileEntry = currentTrader.findLiveMarketProfile(traderClass);

			if (fullProfileEntry == null) {
    			operation 			= "A";
			}
			else {
				// An equal live profile means nothing pending ("-"); a different one is a
				// modification ("M"); none at all is an addition ("A").
				operation 	= profileEntry.equals(fullProfileEntry) ? "-" : "M";
			}
		
			toUpdateEntry = new HashMap();
			toUpdateEntry.put("ClassType", traderClass);
			
			ExclusiveFlagMap flagMap = new ExclusiveFlagMap(TraderAdminConstants.DEFAULT_PROFILE);
			
			toUpdateEntry.put("TraderProfile", flagMap);			
			
			// The profile's flag is marked only when something is pending.
			if (!operation.equals("-")) {
				flagMap.setChecked(profileCd, true);
			}
			
			try {
				model.update(traderClass, toUpdateEntry);
			} catch (TableException e) {
				e.printStackTrace();
			}			
			updateClassRow(tableMarketProfiles, traderClass, profileCd, operation);	
		}
		
		
	}

	/**
	 * Passes the same flag to both profile tables.
	 */
	private void setProfileControls(boolean canModify) {
		setInstrumentProfileLocked(canModify);
		setMarketProfileLocked(canModify);
	}
	

	private void setMarketProfileLocked(boolean canModify) {
		// The flag is passed unchanged to setColumnEditor for the TraderProfile column, with a new
		// editor on every call.
		tableMarketProfiles.setColumnEditor(null, "TraderProfile", canModify, CellEditors.createEditor());

	}


	private void setInstrumentProfileLocked(boolean canModify) {
		tableInstrumentClasses.setColumnEditor(null, "TraderProfile", canModify, CellEditors.createEditor());
	}
	public void onMarketProfileResult(String traderId, String classCd,
			String profileCd, boolean result) {
		// ANDed like the class results, so one failure keeps the flag false until the next reset.
		manageMarketProfilesRequestResult = manageMarketProfilesRequestResult && result;
		// mark the market flag runned ok.
		if (result) {
			final Trader trader = Trader.findTrader(traderId);
			
			if (trader == null)
				return;
			
			// Only successful results are applied to the trader model.
			trader.applyMarketResult(classCd);
		}

	}
	public void onTraderResult(String traderId, String result, boolean flag) {
		// Assigned, not ANDed: the last trader result received decides the flag.
		manageTraderRequestResult = flag;
		
		// The editor panel is told the outcome before any model change.
		gTraderAdministrationManagerPanel.lockEditing(traderId, result, flag);

		if (!flag)
			return;
		

		// On success the stored changes are cleared on the reported trader and on the one shown,
		// which may be different objects.
		Trader trader = Trader.findTrader(traderId);

		if (trader != null)
			trader.clearStoredChanges();
		
		if (currentTrader != null)
			currentTrader.clearStoredChanges();
		

	}
	
	
	/**
	 * Returns the index of the first class tab titled className inside the section at secIdx, or
	 * -1.
	 */
	private int indexOfClassTab(int secIdx, String className) {
		int idx = -1;
		
		JTabbedPane jtabPane = (JTabbedPane) sectionsTab.getComponentAt(secIdx);
		
		int classCnt = jtabPane.getTabCount();
		// retrieve the tab of the selected class.
		for (int i = 0; i < classCnt; ++i) {
			if (jtabPane.getTitleAt(i).equals(className)) {
				idx = i;
				break;
			}
		}
		
		// class tab not found.
		if (idx == -1) {
			// A missing class is reported on standard output with its section title.
			System.out.println("Class Tab not found. Section " 
					+ sectionsTab.getTitleAt(secIdx) +  ", ClassCode: " + className);
		}
		
		return idx;	
	}
	
	/**
	 * <p>
	 * Add a new class tab.
	 */
	public void addClassTab(String sec, String tabName) {
		// Shows the glass panel while the tab is added, only when the panel is inside a window.
		JFrame dad = (JFrame) SwingUtilities.getWindowAncestor(this);
		
		if (dad != null)
			setWaitState(false);
		
	
		try {
			// section index.
			int idx = indexOfSection(sec);
			
			// no section found.
			if (idx == -1)
				return;
			
			// Adding a class title that already exists in the section does nothing.
			if (indexOfClassTab(idx, tabName) != -1)
				return;
			
			JTabbedPane tab = (JTabbedPane) sectionsTab.getComponentAt(idx);
	
			// Each class tab starts with an empty scroll pane; refreshSelectedSection places the
			// shared instrument table into it when selected.
			JScrollPane mainComp = new JScrollPane();
			mainComp.setPreferredSize(scrollPreferredSize);
	
			tab.addTab(tabName, mainComp);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (dad != null)
				setWaitState(true);
		}
	}

	/**
	 * false shows the glass panel and true hides it.
	 */
	final void setWaitState(boolean value) {
		glassPanel.setVisible(!value);
		
		
	}

	public void onServerDown() {

    	// The window ancestor is expected to be a GTraderAdministrationFrame.
    	GTraderAdministrationFrame dad = (GTraderAdministrationFrame) SwingUtilities.getWindowAncestor(this);
		String message = "******************** Server connection is down ********************";
    	if (dad != null) {
    		setWaitState(false);
    		
    		// Locks the frame's status bar with the message.
    		setFrameStatus(dad, true, message);
    		

			// A null action clears the shown trader's pending changes and redisplays it, with both
			// profile column editors given false and busy cleared.
			selectTrader((String) null);
			
    	}
    	
		// The message is logged as an error even when the panel has no frame.
		logMessage(message, MSG_ERROR);
	}


	/**
	 * Same handling as onServerDown, with the service type named in the message.
	 */
	public void onConnectionDown(String serviceType) {
    	final GTraderAdministrationFrame dad = (GTraderAdministrationFrame) SwingUtilities.getWindowAncestor(this);
		String message = "******************** " + serviceType + " connection is down ********************";

		
    	if (dad != null) {
    		setWaitState(false);
    		
    		setFrameStatus(dad, true, message);
    		

			selectTrader((String) null);			

    	}
		
		logMessage(message, MSG_ERROR);
	}

	public void onConnectionUp(String serviceType) {
		
		final GTraderAdministrationFrame dad = (GTraderAdministrationFrame) SwingUtilities.getWindowAncestor(this);
		String message = "******************** " + serviceType + " connection is up ********************";
				
    	if (dad != null) {
    		// Hides the glass panel and unlocks the status bar with the message.
    		setWaitState(true);
    		setFrameStatus(dad, false, message);
    	}
		
		// Logged in the request style.
		logMessage(message, REQUEST_PERFOMED);
	}

	/**
	 * status true locks the status bar and false unlocks it.
	 */
	private void setFrameStatus(GTraderAdministrationFrame dad, boolean status, String message) {
		dad.setStatusBarLocked(status, message);
	}
	/**
	 * Nothing happens, logging included, unless the panel is inside a frame.
	 */
	public void onLinkEvent(TrspEvent event) {
		GTraderAdministrationFrame dad = (GTraderAdministrationFrame) SwingUtilities.getWindowAncestor(this);
		
		if (dad != null) {
    		setWaitState(true);
    		
    		// A LNK_DOWN event is logged as an error; any other event id is logged as information.
    		logMessage(event.getDescription(), "LNK_DOWN".equals(event.getEventId()) ? MSG_ERROR : MSG_INFO);
    		
    		// The frame receives the transport event after it has been logged.
    		dad.onTransportEvent(event);		

			// The shown trader's pending changes are discarded and it is redisplayed.
			selectTrader((String) null);	
    	}
	}
}
