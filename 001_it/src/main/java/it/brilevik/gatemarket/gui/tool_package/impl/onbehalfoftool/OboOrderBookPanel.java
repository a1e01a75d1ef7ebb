/*
 * Shows the bid and ask sides of one instrument's order book as two linked tables, with a search
 * and filter bar, an order entry panel, a trigger-order panel and a status summary, all placed in
 * docking views. Market data arrives through addLevel, updateLevel, deleteLevel and refreshTables,
 * which change the two OrderBookModel instances. User actions on the book go through selectedTable
 * to modifyOrder, removeOrders and sendRowToListener. These hand order messages or keys to the
 * single order entry controller that getOrderPanelController creates lazily and shares with the
 * trigger-order panel. Every listener added through the addTracked helpers is recorded so that
 * dispose can detach it before it tears down the tables, models and docking window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboSideOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButton;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.ArrowScrollPanel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.ColumnFilter2;
import unnamed.NumberParser;
import unnamed.OrderBookCallback;
import unnamed.OrderBookModel;
import unnamed.OrderEntryController;
import unnamed.OrderEntryPanel4;
import unnamed.OrderMessage;
import unnamed.RowController;
import unnamed.RowIndexTable;
import unnamed.SettingsListener;
import unnamed.TableDescriptor;
import unnamed.VisibilityListener;
import java.awt.Font;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

@SuppressWarnings({"rawtypes", "unchecked"})
public class OboOrderBookPanel extends JPanel implements VisibilityListener, OrderBookCallback, SettingsListener
{

    // Context that supplies the tool identity, order source, logging and the selected instrument.
    // dispose sets it to null, so no method that reads it may run after dispose.
    OnBehalfToolContext listener;
    GTable bidTable;
    private OrderBookModel bidModel;
    JScrollPane scrollBidPane;
    // member and mktOrdIdMenuItem share a ButtonGroup, so at most one of the two search targets is
    // selected at a time.
    JCheckBoxMenuItem member;
    private JCheckBoxMenuItem mktOrdIdMenuItem;
    JTextField search;
    private OrderBookModel askModel;
    JScrollPane scrollAskPane;
    GTable askTable;
    // The last values filter applied to each side is kept so that applyValuesFilter can swap it in
    // place instead of stacking a second one.
    private ColumnFilter2 askValuesFilter;
    private ColumnFilter2 bidValuesFilter;
    private OrderEntryController gOrderPanelController;
    JPopupMenu ordersPopup;
    JMenuItem ordersPopup_RemoveByMarket;
    // The table the user last acted on. modifyOrder, removeOrders and sendRowToListener read it
    // without a null check, so it must be set before they run.
    GTable selectedTable;
    private JComponent bookPanel;
    private Border raisedBevelBorder;
    private ViewMap viewMap;
    private RootWindow rootWindow;
	// Maps each table to the row key that modifyOrder last highlighted, so clearRowHighlights can
	// remove that border later.
	private Map lastSelectedRowKey;
	private JPanel orderPanel;
	JMenuItem ordersPopup_Modify;
	private ColumnSettingsListener columnUserSettingsListener;
	StatusPanel fixSummaryPanel;
	ArrowScrollPanel summaryScroll;
	// Shared percent formatter. The static block fixes it to exactly two fraction digits, so
	// 0.1234 formats as 12.34 percent, with the symbol placed according to the default locale.
	static NumberFormat instance = NumberFormat.getPercentInstance();
	private OboOrderBookPanel2 triggerOrderPanel;
	// Passed into the OrderEntryController when it is created, which is why the constructor sets
	// it before initComponents.
	private Comparable comparable;
	// Each entry detaches one listener added by an addTracked helper. dispose runs them all and
	// then sets the list to null.
	private List<Runnable> listenerRemovers = new ArrayList<Runnable>();

	static
	{
		instance.setMaximumFractionDigits(2);
		instance.setMinimumFractionDigits(2);
	}

	// Both fields must be set before initComponents, because createBookPanel reaches
	// getOrderPanelController, which reads listener and comparable.
	public OboOrderBookPanel(OnBehalfToolContext listener)
    {
        this.listener = listener;
        this.comparable = new OrderPanelComparator(this);
        initComponents();
    }

	private void initComponents() 
	{
		// Created before anything else so clearRowHighlights and dispose always find a map.
		lastSelectedRowKey = new HashMap();
		createOrdersPopup();

		this.setLayout(new BorderLayout());
		// Builds the tables and, through getOrderPanelController, the shared order entry
		// controller. Both must exist before the order panel and the trigger panel below are
		// built.
		this.bookPanel = createBookPanel();

		raisedBevelBorder = BorderFactory.createRaisedBevelBorder();
		
		bookPanel.setBorder(raisedBevelBorder);
		
		// The controller's component is cast to OrderEntryPanel4 so this panel can receive its
		// visibility callbacks in setComponentVisible. Any other component type throws
		// ClassCastException here.
		JComponent orderPanelController = getOrderPanelController().getComponent();
		((OrderEntryPanel4)orderPanelController).setMarketPropertiesListener(this);
		orderPanel = new JPanel();
		orderPanel.setLayout(new GridLayout(1, 2));
		orderPanel.add(orderPanelController);

		// The trigger-order panel gets the same controller instance, so both panels drive one
		// order entry.
		triggerOrderPanel= new OboOrderBookPanel2(listener, getOrderPanelController());
		
		viewMap = new ViewMap();

		View viewBook = DockingUtils.createView("Book", null, bookPanel);
		// Each view is keyed by the current view count, so the keys come out as 0 for Book, 1 for
		// Trigger Orders and, when present, 2 for Order.
		viewMap.addView(viewMap.getViewCount(), viewBook);	
		View viewTriggerOrders = DockingUtils.createView("Trigger Orders", null, triggerOrderPanel);
		viewMap.addView(viewMap.getViewCount(), viewTriggerOrders);
		
		View viewOrder = null;
		// The same availability check in createOrdersPopup decides whether the Modify menu item is
		// shown, so the order view and order modification appear together.
		if(ToolFrame.service.isToolAvailable(50))	
		{			
			viewOrder = DockingUtils.createView("Order", null, orderPanel);
			viewMap.addView(viewMap.getViewCount(), viewOrder);
		}

		this.rootWindow = DockingUtils.createRootWindow(viewMap, true);
		DockingUtils.configureRootWindow(this.rootWindow, false);

		// The book and trigger views are split first with ratio 0.6. When the order view exists,
		// that pair is split again against it with ratio 0.8.
		SplitWindow split = DockingUtils.createSplitWindow(false, 0.6F, viewBook,
				viewTriggerOrders);
		if (viewOrder != null) 
		{
			split = DockingUtils.createSplitWindow(false, 0.8F, split, viewOrder);
		}
		DockingUtils.setWindow(rootWindow, split);

		this.add(rootWindow, BorderLayout.CENTER);
	}



	private JComponent createBookPanel() 
	{
		JPanel container = new JPanel(new BorderLayout());

		JPanel bookPanel = new JPanel(new GridLayout(1, 2));
		
		// Bid and ask panes get the same preferred size, 400 by 220, so the two halves of the
		// 1-by-2 grid start out even.
		scrollBidPane = new BidScrollPane(this);

		Dimension preferredDimension = new Dimension(400, 220);
		scrollBidPane.setPreferredSize(preferredDimension);

		bidModel = new OrderBookModel(ColumnConstants.LEVEL_COLUMN);
		TableDescriptor bidDescriptor = createBidColumns();
		List bidColumns = bidDescriptor.getColumnNames();
		bidModel.addColumns(bidColumns);
		// The TPO flag stays in the model but is not displayed. removeOrders reads it from each
		// plain order row.
		this.bidModel.addHiddenColumn(ColumnConstants.TPO_FLAG_COLUMN);
		this.bidTable = new BidTable(this, this.bidModel, bidDescriptor
				.getContainerSettings(), bidDescriptor.getTextSettings());
		
		// A single focus listener instance serves both tables.
		TableFocusListener tableFocusListener = new TableFocusListener(this);
		addTrackedFocusListener(this.bidTable, tableFocusListener);
		
		ColumnConstants.configureTable(this.bidTable, this.bidModel,
				bidDescriptor, true, null, null, true);

		RowController bidRowControler = new RowController(this.bidTable);
		this.bidTable.setRowController(bidRowControler);
		// Sorting on header click is turned off on both sides, so the rows stay in the order the
		// model's level column gives them.
		this.bidTable.setSortOnClickEnabled(false);
		this.bidTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		scrollBidPane.setViewportView(this.bidTable);

		TableInputHandler tih = new TableInputHandler(this);
		addTrackedKeyListener(this.bidTable, tih);
		addTrackedMouseListener(this.bidTable, tih);

		bookPanel.add(scrollBidPane);

		scrollAskPane = new AskScrollPane(this);
		scrollAskPane
				.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		scrollAskPane.setPreferredSize(preferredDimension);
		askModel = new OrderBookModel(ColumnConstants.LEVEL_COLUMN);
		TableDescriptor askDescriptor = createAskColumns();
		List askColumns = askDescriptor.getColumnNames();
		askModel.addColumns(askColumns);
		this.askModel.addHiddenColumn(ColumnConstants.TPO_FLAG_COLUMN);
		askTable = new AskTable(this, askModel, askDescriptor.getContainerSettings(), askDescriptor
				.getTextSettings());
		// The ask table reuses the bid table's popup manager, so both sides share one popup
		// behaviour.
		this.askTable.setPopupManager(this.bidTable.getPopupManager());
		
		addTrackedFocusListener(this.askTable, tableFocusListener);
		
		ColumnConstants.configureTable(this.askTable, this.askModel, askDescriptor, true,
				null, null, true);
		
		// The listener is built around the ask table but registered on the bid table under
		// "Columns". dispose removes it from the bid table before it destroys that table.
		this.columnUserSettingsListener = new ColumnSettingsListener(this.askTable);
		
		this.bidTable.addUserSettingsListener("Columns", this.columnUserSettingsListener);
		RowController askRowControler = new RowController(askTable);
		askTable.setRowController(askRowControler);
		askTable.setSortOnClickEnabled(false);
		askTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Right-to-left orientation mirrors the ask columns. Price, the last column in the
		// descriptor, ends up leftmost on the ask side and rightmost on the bid side, so the two
		// price columns meet in the middle.
		askTable.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.scrollAskPane.setViewportView(this.askTable);

		addTrackedKeyListener(this.askTable, tih);
		addTrackedMouseListener(this.askTable, tih);

		// both panes scroll together on the ask pane's vertical scroll bar
		JScrollBar scrollMain = scrollAskPane.getVerticalScrollBar();
		// The shared bar is narrowed to 9 pixels. The two row controllers are linked in both
		// directions so that each side follows the other.
		scrollMain.setPreferredSize(new Dimension(9, 0));
		scrollBidPane.setVerticalScrollBar(scrollMain);
		askRowControler.linkTo(bidRowControler);
		bidRowControler.linkTo(askRowControler);

		bookPanel.add(scrollAskPane);

		container.add(bookPanel, BorderLayout.CENTER);

		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		// The search field starts with the Member column name in gray, and no column border is set
		// because setSearchColor is passed a null column name.
		this.search = new JTextField(20);
		SearchKeyListener slist = new SearchKeyListener(this);
		addTrackedKeyListener(this.search, slist);

		DropDownButton filter = new DropDownButton("Filter");
		JPopupMenu popupMenu = new JPopupMenu();

		// Member starts out selected, which matches the initial search text.
		member = new JCheckBoxMenuItem(ColumnConstants.MEMBER_COLUMN, true);
		member.setName(ColumnConstants.MEMBER_COLUMN);
		mktOrdIdMenuItem = new JCheckBoxMenuItem("MktOrdID");
		mktOrdIdMenuItem.setName("MktOrdID");

		MemberItemListener memberItemListener = new MemberItemListener(this);
		addTrackedActionListener(member, memberItemListener);

		addTrackedActionListener(mktOrdIdMenuItem, memberItemListener);

		ButtonGroup group = new ButtonGroup();
		group.add(member);
		group.add(mktOrdIdMenuItem);
		popupMenu.add(member);
		popupMenu.add(mktOrdIdMenuItem);

		filter.setComponentPopupMenu(popupMenu);
		infoPanel.add(filter);

		infoPanel.add(this.search);

		SearchFocusListener focusListener = new SearchFocusListener(this);
		addTrackedFocusListener(this.search, focusListener);

		this.search.setText(ColumnConstants.MEMBER_COLUMN);
		this.setSearchColor(Color.GRAY, null);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(infoPanel, BorderLayout.EAST);
		panel.add(getOrderPanelController().ui(), BorderLayout.WEST);
		container.add(panel, BorderLayout.NORTH);

		// The status panel sits under the book in an arrow-scrolling wrapper. dispose clears the
		// wrapper and disposes the panel.
		this.fixSummaryPanel = new StatusPanel(this);
		this.summaryScroll = new ArrowScrollPanel(this.fixSummaryPanel);
		
		
		container.add(summaryScroll, BorderLayout.SOUTH);
		return container;
	}



	// Adds the mouse listener and records the Runnable from ListenerBinding.bind so dispose can
	// detach it. The casts pick the Component and MouseListener overload of bind.
	private void addTrackedMouseListener(GTable component, TableInputHandler tih) 
	{
		component.addMouseListener(tih);
		this.listenerRemovers.add(ListenerBinding.bind((Component) component, (MouseListener) tih));
	}



	// Lazily creates the order entry controller on first call, which is in createBookPanel, and
	// returns the same instance afterwards. On creation it is given a copy of the tool identifier,
	// subscribed with this panel as listener and request listener, and registered with the
	// context. dispose undoes the registration.
	final OrderEntryController getOrderPanelController()
    {
        if(gOrderPanelController == null)
        {
        	ToolIdentifier controllerId = listener.getToolIdentifier().copy();
			
			this.gOrderPanelController = new OrderEntryController("OBOOrderPanel", 
	        		listener.getOrderSource(), controllerId, null, 0, null, listener.getUserName(), listener.getDescription(),
	        		true, comparable, listener.getToolID());
            
            gOrderPanelController.notifyTradeResult(listener.getToolID(), false, null, true, true, false);
            gOrderPanelController.addListener(this);
            gOrderPanelController.setRequestListener(this);
            listener.registerOrderController(gOrderPanelController);
            
        }
        
        return gOrderPanelController;
    }



	// A null column name clears the border; any other name gives the searched column (Member or
	// MktOrdID) of both tables a raised bevel border.
	final void setSearchColor(Color color, String columnName) 
	{
		this.search.setForeground(color);
		boolean onId = "MktOrdID".equals(columnName);
		GTable[] tables = { this.bidTable, this.askTable };
		for (int i = 0; i < tables.length; i++)
		{
			if (tables[i] == null)
				continue;
			// A worked case: "MktOrdID" clears the Member border and gives MktOrdID a border;
			// "Member" does the reverse; null clears both. Null tables are skipped, which also
			// covers a call after dispose has cleared the table fields.
			tables[i].setColumnBorder(ColumnConstants.MEMBER_COLUMN, columnName == null || onId ? null: BorderFactory.createRaisedBevelBorder() );
			tables[i].setColumnBorder("MktOrdID", onId ? BorderFactory.createRaisedBevelBorder() : null);
		}
	}


	// Same tracking pattern as the other addTracked helpers: the listener is added now and
	// detached later by dispose.
	private void addTrackedKeyListener(Component component, KeyListener keyListener) 
	{
		component.addKeyListener(keyListener);
		this.listenerRemovers.add(ListenerBinding.bind(component, keyListener));
	}

	// Uses the same nine columns in the same order as createBidColumns, so rows line up across the
	// linked tables. Unlike the bid descriptor, it passes an empty color override map.
	private TableDescriptor createAskColumns() 
	{
		TableDescriptor desc = new TableDescriptor();

		ServiceTool.createColumn(desc, ColumnConstants.LEVEL_COLUMN, "Level", 1, 2);

		ServiceTool.createColumn(desc, ColumnConstants.ACC_TYPE_COLUMN, "AccType", 1, -1);
		
		ServiceTool.createColumn(desc, ColumnConstants.MEMBER_COLUMN, "Member", 1, -1);
		
		ServiceTool.createColumn(desc, ColumnConstants.F_Trader, "Trader", 1, -1);

		ServiceTool.createColumn(desc, ColumnConstants.TYPE_COLUMN, "Type", 1, 2);

		ServiceTool.createColumn(desc, "MktOrdID", "MktOrdID", 1, -1);

		ServiceTool.createColumn(desc, ColumnConstants.TOT_REM_SIZE_COLUMN, "TotRemSize", 2, 20);

		ServiceTool.createColumn(desc, ColumnConstants.SIZE_COLUMN, "Size", 2, 20);

		ServiceTool.createColumn(desc, ColumnConstants.PRICE_COLUMN, "Price", 2, 29);

		// Renderer
		desc.setContainerSettings(new FontAndLocaleProvider());
		desc.setTextSettings(new MessageBundleStrings());
		desc.setCellRenderer(new BidAskCellRenderer(this));

		HashMap colorOverrides = new HashMap();

		desc.setColors(colorOverrides);
		return desc;
	}

	private TableDescriptor createBidColumns() 
	{
		TableDescriptor desc = new TableDescriptor();

		ServiceTool.createColumn(desc, ColumnConstants.LEVEL_COLUMN, "Level", 1, 2);

		ServiceTool.createColumn(desc, ColumnConstants.ACC_TYPE_COLUMN, "AccType", 1, -1);
		
		ServiceTool.createColumn(desc, ColumnConstants.MEMBER_COLUMN, "Member", 1, -1);
		
		ServiceTool.createColumn(desc, ColumnConstants.F_Trader, "Trader", 1, -1);

		ServiceTool.createColumn(desc, ColumnConstants.TYPE_COLUMN, "Type", 1, 2);

		ServiceTool.createColumn(desc, "MktOrdID", "MktOrdID", 1, -1);

		ServiceTool.createColumn(desc, ColumnConstants.TOT_REM_SIZE_COLUMN, "TotRemSize", 2, 20);

		ServiceTool.createColumn(desc, ColumnConstants.SIZE_COLUMN, "Size", 2, 20);

		ServiceTool.createColumn(desc, ColumnConstants.PRICE_COLUMN, "Price", 2, 29);

		// Renderer
		desc.setContainerSettings(new FontAndLocaleProvider());
		desc.setTextSettings(new MessageBundleStrings());
		desc.setCellRenderer(new BidAskCellRenderer(this));

		HashMap colorOverrides = new HashMap();
		// These overrides set the selected-cell colors and the bid and ask foregrounds for the bid
		// table only.
		colorOverrides.put("Table.SelectedCellForeground",
				GuiConstants.SELECTED_CELL_FOREGROUND);
		colorOverrides.put("Table.SelectedCellBackground",
				GuiConstants.SELECTED_CELL_BACKGROUND);
		colorOverrides.put("Table.AskCellForeground", GuiConstants.ASK_CELL_FOREGROUND);
		colorOverrides.put("Table.BidCellForeground", GuiConstants.BID_CELL_FOREGROUND);

		desc.setColors(colorOverrides);
		return desc;
	}


    // Tears down in order: child panels, then tracked listeners, then models and tables, then the
    // docking window and views, and finally the controller. The context reference is used at the
    // start for unregistering and is cleared near the end. A second call would reach the null
    // listener field, so dispose is meant to run once.
    public void dispose()
    {	
    	if (this.triggerOrderPanel != null) {this.triggerOrderPanel.dispose();this.triggerOrderPanel = null;}
    	if (this.summaryScroll != null) {this.summaryScroll.removeAll();this.summaryScroll = null;}
    	if (this.fixSummaryPanel != null) {this.fixSummaryPanel.dispose();this.fixSummaryPanel = null;}
    	
		this.lastSelectedRowKey.clear();
        // This must run while listener is still set; the field is cleared further down.
        this.listener.unregisterOrderController(this.gOrderPanelController);
        
        
		// The null check matters because the first pass sets the list to null after running it.
		if (this.listenerRemovers != null) 
		{
			for(Runnable removeAction: this.listenerRemovers)
			{
				removeAction.run();
			}
			this.listenerRemovers.clear();
			this.listenerRemovers = null;
		}
        
		if (scrollBidPane != null) {scrollBidPane.removeAll(); scrollBidPane = null;}
        if (bidModel != null)
        {
            bidModel.removeInternalStruct();
            bidModel = null;
        }
        
        if (bidTable != null)
        {
        	// The settings listener is detached while bidTable still exists, and only then is the
        	// table destroyed.
        	if (this.columnUserSettingsListener  !=null)
        	{
        		this.bidTable.removeUserSettingsListener("Columns", this.columnUserSettingsListener);
        		this.columnUserSettingsListener.destroy();
        		this.columnUserSettingsListener = null;
        	}
        	
        	bidTable.destroy();
            bidTable = null;
        }
        
        if (scrollAskPane != null) {scrollAskPane.removeAll(); scrollAskPane = null;}
        
        if (askModel != null)
        {
        	askModel.removeInternalStruct();
            askModel = null;
        }
        if (askTable != null)
        {
        	askTable.destroy();
            askTable = null;
        }
        
        if (bookPanel != null)
        {
        	bookPanel.removeAll();
            bookPanel = null;
        }
        
        selectedTable = null;
       	
        DockingUtils.disposeWindow(rootWindow);
        rootWindow = null;
        if(viewMap != null)
        {
            viewMap.removeView(0);
            viewMap = null;
        }
        removeAll();
        this.listener = null;
        if(this.gOrderPanelController != null)
        {
            // The controller is closed last, after it has been unregistered from the context and
            // detached from the panels.
            this.gOrderPanelController.close();
            this.gOrderPanelController = null;
        }
        
        
    } 

	
	// With filter true, each side gets a new ValuesFilter for propertyName on the Member column if
	// bolfilterOnAcc is set, otherwise on MktOrdID. There are three cases. A non-empty
	// columnFilters list has the new filter appended, which changes the caller's list, and the
	// whole list is applied. Otherwise a previous values filter is swapped at its index among the
	// applied filters. Otherwise the filter is added. With filter false, all filters on both
	// tables are cleared, but the stored values filters are kept.
	final void applyValuesFilter(boolean bolfilterOnAcc, String propertyName, List<ColumnFilter2> columnFilters,boolean filter)
	{
		if (filter)
		{
			GTable tempTable = this.askTable;
			ColumnFilter2 askFilterPrev = this.askValuesFilter;
			this.askValuesFilter = new ValuesFilter(propertyName);
			this.askValuesFilter.setColumnName(bolfilterOnAcc ? ColumnConstants.MEMBER_COLUMN : "MktOrdID");

			if ((columnFilters != null) && (!columnFilters.isEmpty()))
			{
				columnFilters.add(this.askValuesFilter);
				tempTable.applyFilter(columnFilters.toArray(new ColumnFilter2[columnFilters.size()]));
			}
			else if (askFilterPrev != null)
			{
				// replace the previous values filter in place, keeping the other applied filters
				TableFilter[] filters = tempTable.getAppliedFilters();
				int indexOfFilter = NumberParser.indexOfFilter(filters, askFilterPrev);
				// When the previous filter is no longer among the applied ones (index -1), the new
				// filter is added on top of the existing filters.
				if (indexOfFilter != -1)
				{
					filters[indexOfFilter] = this.askValuesFilter;
					tempTable.applyFilter(filters);
				}
				else
					tempTable.addFilter(this.askValuesFilter);
			}
			else
			{
				tempTable.addFilter(this.askValuesFilter);
			}

			tempTable = this.bidTable;
			ColumnFilter2 bidFilterPrev = this.bidValuesFilter;
			this.bidValuesFilter = new ValuesFilter(propertyName);
			this.bidValuesFilter.setColumnName(bolfilterOnAcc ? ColumnConstants.MEMBER_COLUMN : "MktOrdID");
			if ((columnFilters != null) && (!columnFilters.isEmpty()))
			{
				columnFilters.add(this.bidValuesFilter);
				tempTable.applyFilter(columnFilters.toArray(new ColumnFilter2[columnFilters.size()]));
			}
			else if (bidFilterPrev != null)
			{
				TableFilter[] filters = tempTable.getAppliedFilters();
				int indexOfFilter = NumberParser.indexOfFilter(filters, bidFilterPrev);
				if (indexOfFilter !=  -1)
				{
					filters[indexOfFilter] = this.bidValuesFilter;
					tempTable.applyFilter(filters);
				}
				else
					tempTable.addFilter(this.bidValuesFilter);
			}
			else
			{
				tempTable.addFilter(this.bidValuesFilter);
			}
		}
		else
		{
			this.askTable.applyFilter(null);
			this.bidTable.applyFilter(null);
		}
	}

	
	// Same tracking pattern as addTrackedActionListener, but for item listeners.
	private void addTrackedItemListener(ItemSelectable component, ItemListener listener) 
	{
		component.addItemListener(listener);
		this.listenerRemovers.add(ListenerBinding.bind(component, listener));
	}

	// Adds the action listener and records its remover for dispose. The menu items in this class
	// use this helper.
	private void addTrackedActionListener(AbstractButton component, ActionListener listener) 
	{
		component.addActionListener(listener);
		this.listenerRemovers.add(ListenerBinding.bind(component, listener));
	}

	private void addTrackedFocusListener(JComponent component, FocusListener listener) 
	{
		component.addFocusListener(listener);
		this.listenerRemovers.add(ListenerBinding.bind(component, listener));
	}
	
	
	// Forwards the whole selection to the context. The array must hold at least one element,
	// because instruments[0] is read first and an empty array would throw.
	@Override
	public void onInstrumentsSelected(Instrument instruments[], Map data)
    {
		Instrument selectedRowTmp = instruments[0];
    	
    	this.listener.updateRows(instruments,data);
    }

	// Forwards a single selection, with its data map, to the context.
	@Override
	public void onInstrumentSelected(Instrument selectedRow, Map data)
	{
		this.listener.updateRow(selectedRow,data);
	}

	// Decides whether the opposite side must repaint after one side changed. When the changed
	// side's row controller is suspended, the changes go into its model here. The other table then
	// repaints if the depths differ, if the highest removed level reaches its depth, or if the
	// lowest updated level is within it. For example, with an opposite depth of 5, removed levels
	// {2,7} repaint because 7 is at least 5, while updated levels {6,9} alone do not. The level
	// lists must hold Integers.
	public void refreshTables( boolean isBidChanged, List removedLevels, List updatedLevels, List addedLevels)
	{
    	OrderBookModel anyModel = isBidChanged ? this.bidModel : this.askModel;
    	GTable anyTable = isBidChanged ? this.bidTable : this.askTable;
    	GTable complementTable = isBidChanged ? this.askTable : this.bidTable;
    	RowController rc = ((RowController) anyTable.getRowController());
    	if (rc.isSuspended())
    	{
    		anyModel.applyChanges(removedLevels, updatedLevels, addedLevels);
    		final int depth = ((RowIndexTable)anyTable).getRowDepth();
    		final int complementDepth = ((RowIndexTable)complementTable).getRowDepth();
    		if(depth != complementDepth) 	
    		{
    			complementTable.repaintTable();
    		}
	    	else if (removedLevels != null && !removedLevels.isEmpty() && (((Integer) new TreeSet(removedLevels).last()).intValue() >= complementDepth)) 
	        {
	        	complementTable.repaintTable();
	        }
	    	else if (updatedLevels != null && !updatedLevels.isEmpty() && (((Integer) new TreeSet(updatedLevels).first()).intValue() <= complementDepth)) 
	        {
	        	complementTable.repaintTable();
	        }
    	} 		
    	else
    	{
    		complementTable.repaintTable();
    	}
	}

	
	// Writes the row into the bid or ask model and logs at FINEST before and after. The caller's
	// data map is changed: it gains an "UPD" entry. A TableException is logged as SEVERE and not
	// rethrown.
	public void addLevel(boolean isBid, double dblPrice, Map data, boolean updateModel)
    {
	    try 
	    {
			OrderBookModel model = isBid ? this.bidModel : this.askModel;
		    RowController rowController = isBid ? (RowController) this.bidTable.getRowController() : (RowController) this.askTable.getRowController();
			boolean updateCondition = !rowController.isSuspended();
			// "UPD" is true when the side's row controller is not suspended, so the model row
			// records whether the table was live when it was added.
			data.put("UPD", updateCondition);
			// The isLog guard avoids building these strings unless FINEST logging is enabled.
			if(listener.isLog(Level.FINEST)) 
			{
				StringBuilder s = new StringBuilder();
				s.append(this.getClass().getSimpleName()).append(":addLevel WRK.");
				s.append("\nInstrument ").append(listener.getSelectedRow());
				s.append("\nCurrent ").append(isBid ?  "BID" : "ASK").append(" Book ").append(model) ;
				s.append("\nAdding level: Side <").append(isBid ? "BID" : "ASK").append(">, Level <").append(dblPrice).append(">, Data <").append(data).append(">, Update model <").append(updateCondition).append('>');
				listener.log(Level.FINEST, s.toString());
			}
		    model.addRow(data);
			if(listener.isLog(Level.FINEST)) 
			{
				StringBuilder s = new StringBuilder();
				s.append(this.getClass().getSimpleName()).append(":addLevel OK.");
				s.append("\nInstrument ").append(listener.getSelectedRow());
				s.append("\nCurrent ").append(isBid ?  "BID" : "ASK").append(" Book ").append(model);
				listener.log(Level.FINEST, s.toString());
			}
		} catch (TableException e) 
		{
			e.printStackTrace();
			listener.log(Level.SEVERE, this.getClass().getSimpleName() + ":addLevel failed. Side <" + (isBid ? "BID" : "ASK") + ">, Level <" + dblPrice + ">: " + e);
		}
    }

    // Removes one level from the chosen side. The second argument passed to removeLevel is true
    // only when that side's row controller is not suspended. This method has no catch block, so
    // exceptions from the model reach the caller.
    public void deleteLevel( boolean isBid, int intLevel, boolean updateModel)
    {
		OrderBookModel model = isBid ? this.bidModel : this.askModel;
	    RowController rowController = isBid ? (RowController) this.bidTable.getRowController() : (RowController) this.askTable.getRowController();
		if(listener.isLog(Level.FINEST)) 
		{
			StringBuilder s = new StringBuilder();
			s.append(this.getClass().getSimpleName()).append(":deleteLevel WRK.");
			s.append("\nInstrument ").append(listener.getSelectedRow());
			s.append("\nCurrent ").append(isBid ?  "BID" : "ASK").append(" Book ").append(model) ;
			s.append("\nDeleting level: Side <").append(isBid ? "BID" : "ASK").append(">, Level <").append(intLevel).append(">, Update model <").append(updateModel).append('>');
			listener.log(Level.FINEST, s.toString());
		}
		{
		    model.removeLevel( intLevel, !rowController.isSuspended());
		}
		if(listener.isLog(Level.FINEST)) 
		{
			StringBuilder s = new StringBuilder();
			s.append(this.getClass().getSimpleName()).append(":deleteLevel OK.");
			s.append("\nInstrument ").append(listener.getSelectedRow());
			s.append("\nCurrent ").append(isBid ?  "BID" : "ASK").append(" Book ").append(model);
			s.append(">, Update model <").append(updateModel).append('>');
			listener.log(Level.FINEST, s.toString());
		}
    }

    // Same pattern as addLevel, but calls model.update on an existing level index. The caller's
    // map again gains "UPD", set from whether the row controller is suspended. A TableException is
    // logged as SEVERE and swallowed.
    public void updateLevel( boolean isBid, int intLevel, Map data, boolean updateModel)
    {
		try 
	    {
				OrderBookModel model = isBid ? this.bidModel : this.askModel;
			    RowController rowController = isBid ? (RowController) this.bidTable.getRowController() : (RowController) this.askTable.getRowController();
				boolean updateCondition = !rowController.isSuspended();
				data.put("UPD", updateCondition);
				if(listener.isLog(Level.FINEST)) 
				{
					StringBuilder s = new StringBuilder();
					s.append(this.getClass().getSimpleName()).append(":updateLevel WRK.");
					s.append("\nInstrument ").append(listener.getSelectedRow());
					s.append("\nCurrent ").append(isBid ?  "BID" : "ASK").append(" Book ").append(model) ;
					s.append("\nDeleting level: Side <").append(isBid ? "BID" : "ASK").append(">, Level <").append(intLevel).append(">, Update model <").append(updateCondition).append('>');
					listener.log(Level.FINEST, s.toString());
				}
				model.update(intLevel, data);
				if(listener.isLog(Level.FINEST)) 
				{
					StringBuilder s = new StringBuilder();
					s.append(this.getClass().getSimpleName()).append(":updateLevel OK.");
					s.append("\nInstrument ").append(listener.getSelectedRow());
					s.append("\nCurrent ").append(isBid ?  "BID" : "ASK").append(" Book ").append(model);
					listener.log(Level.FINEST, s.toString());
				}
		} catch (TableException e) 
		{
			e.printStackTrace();
			listener.log(Level.SEVERE, this.getClass().getSimpleName() + ":updateLevel failed. Side <" + (isBid ? "BID" : "ASK") + ">, Level <" + intLevel + ">: " + e);
		}
    }

	// Empties both models. Each call passes the first and last row index, so 4 rows give
	// removeRow(0, 3). An empty model is skipped, and calling this after dispose fails because the
	// models are null by then.
	public void clearBothTables()
	{
			int rowCount = bidModel.getRowCount();
			if (rowCount > 0)
			{
				bidModel.removeRow(0, rowCount - 1);
			}
	
			int askRowCount = this.askModel.getRowCount();
			if (askRowCount > 0)
			{
				this.askModel.removeRow(0, askRowCount - 1);
			}
	}
	
	// Passes the field mask straight to the status panel, which decides which summary fields to
	// reset.
	public void resetSummaryFields(int fieldMask) 
	{
		this.fixSummaryPanel.resetFields(fieldMask);
	}
	
	// Runs before the tables exist. The Remove item is always shown. Modify and a separator are
	// put above it only when tool 50 is available. Both action listeners are tracked even when
	// Modify is not shown.
	private void createOrdersPopup() 
	{
	    ordersPopup = new JPopupMenu();
	    this.ordersPopup_RemoveByMarket = new JMenuItem(OnBehalfOfTool.TXT_REMOVE_SELECTED_ORDER);
		GuiConstants.setMenuIcon(this.ordersPopup_RemoveByMarket, (ImageIcon)OnBehalfOfTool.ICON_REMOVE_SELECTED_ORDER);
		
		RefreshAction refreshAction = new RefreshAction(this);
		this.addTrackedActionListener(this.ordersPopup_RemoveByMarket, refreshAction);

		this.ordersPopup_Modify = new JMenuItem(OnBehalfOfTool.TXT_MODIFY_SELECTED_ORDER);
		
		GuiConstants.setMenuIcon(this.ordersPopup_Modify, (ImageIcon)OnBehalfOfTool.ICON_MODIFY_SELECTED_ORDER);

		ApplyAction applyAction = new ApplyAction(this);
		this.addTrackedActionListener(this.ordersPopup_Modify, applyAction);
	    
		if (ToolFrame.service.isToolAvailable(50))
	    {
			this.ordersPopup.add(this.ordersPopup_Modify);
			this.ordersPopup.addSeparator();
	    }
	    this.ordersPopup.add(this.ordersPopup_RemoveByMarket);
	}

	// Opens the modify dialog for the lead-selected row of selectedTable. The row must map to a
	// model row, must be a plain order (not a quote, an implied order or an empty type), and must
	// carry both an order id and a trader. On success the row gets a raised border with id "A\" or
	// "B\" plus its key, for example "A\7" for key 7 on the ask side. The key is recorded so the
	// next clearRowHighlights removes the border.
	final void modifyOrder()
	{
        try
        {
        	Instrument instrument = listener.getSelectedRow();
    		if (instrument == null) return;
    		GTable associatedTable = this.selectedTable;
        	// Old highlights are cleared before any checks, so even a rejected modify removes the
        	// previous row border.
        	this.clearRowHighlights();
        	ListSelectionModel slm = associatedTable.getSelectionModel();
        	int vRowNumber = slm.getLeadSelectionIndex();
	        if (!slm.isSelectedIndex(vRowNumber)) return;
            String market = instrument.getProperty("Market");
            String securityExchange = instrument.getProperty("SubMarketEx");
            String securityId = instrument.getProperty("InstrumentID");
            // Rows from the ask table are modified as Sell orders, and rows from any other table
            // as Buy.
            String side = this.selectedTable == askTable ? "Sell" : "Buy";	        
	        int mRowNumber = associatedTable.getRowController().toModelRow( vRowNumber );
	        if (mRowNumber == -1) return;
	        KeyedTableModel kModel = (KeyedTableModel)associatedTable.getModel();
	        Object rowKey = kModel.getRowKey(mRowNumber);
	        // A rejected type is reported through getOrderTypeLabel; for example, "Q" produces
	        // "Quote modification is not allowed".
	        String type = (String)kModel.getValueAt(rowKey, ColumnConstants.TYPE_COLUMN);
	        if(this.isNotOrderType(type))
	        {
	        	ToolFrame.getMessagePane((JFrame)SwingUtilities.getWindowAncestor(this),false, "Modify", "" + this.getOrderTypeLabel(type) + " modification is not allowed", 2, -1).setVisible(true);
	        	return;
	        }
	        String display = (String)kModel.getValueAt(rowKey, "MktOrdID");
	        if (display == null || display.length() == 0)
	        {
	        	System.err.println("OBOOrderBookPanel:ModifyOrder. Missing orderid for level " + rowKey  );
	        	return;
	        }
	        String traderId = (String)kModel.getValueAt(rowKey, ColumnConstants.F_Trader);
	        if (traderId == null || traderId.length() == 0)
	        {
	        	System.err.println("OBOOrderBookPanel:ModifyOrder. Missing orderid for orderID " + display  );
	        	return;
	        }
	        String priceDisplay = (String)kModel.getValueAt(rowKey, ColumnConstants.PRICE_COLUMN);
	        String sizeDisplay = (String)kModel.getValueAt(rowKey, ColumnConstants.SIZE_COLUMN);
	        OrderMessage originalOrderMsg= new OrderMessage();
	        originalOrderMsg.setProperty(OrderMessage.MARKET, market);
	        originalOrderMsg.setProperty("SubMarketID", securityExchange);
	        originalOrderMsg.setProperty(OrderMessage.INSTRUMENT_ID, securityId);
	        originalOrderMsg.setProperty(OrderMessage.SIDE, side);
	        originalOrderMsg.setProperty("OrderID", display);
	        originalOrderMsg.setProperty("TraderID", traderId);
	        // Missing price or size cells are sent as empty strings rather than null.
	        originalOrderMsg.setProperty("Price", priceDisplay == null ? "" : priceDisplay);
	        originalOrderMsg.setProperty("Size", sizeDisplay == null ? "" : sizeDisplay);
	        GOrderEntryController.openModifyOrder((JFrame)SwingUtilities.getWindowAncestor(this), originalOrderMsg, listener.getToolInstance(), listener.getOrderSource(), null);
	        this.addRowHighlight(associatedTable,  associatedTable == this.askTable ? "A\\" + rowKey :  "B\\" + rowKey, BorderFactory.createRaisedBevelBorder(), rowKey);
	        this.lastSelectedRowKey.put(associatedTable, rowKey );
        }
		catch(Exception e)
		{			
			e.printStackTrace();
			ToolFrame.getMessagePane((JFrame)SwingUtilities.getWindowAncestor(this),false, "Modify", "Order modification could not be opened", 2, -1).setVisible(true);
		}
	}

	// True for null, empty or the implied type. Unlike isNotOrderType, it does not treat "Q" as
	// special.
	final boolean isImpliedOrEmpty(String orderType)
	{
		return (orderType == null || orderType.length() == 0 || orderType.equals(ColumnConstants.IMPLIED_TYPE));
	}

	// True for rows that cannot be modified as plain orders: a null or empty type, a quote ("Q")
	// or an implied order.
	final boolean isNotOrderType(String orderType)
	{
		return (orderType == null || orderType.length() == 0 || orderType.equals("Q") || orderType.equals(ColumnConstants.IMPLIED_TYPE));	
	}

	// Gives each type that isNotOrderType rejects a non-empty label. Any other type returns an
	// empty string, which modifyOrder never reaches.
	private String getOrderTypeLabel(String orderType) 
	{
		if (orderType == null || orderType.length() == 0) 
		{
			return "Invalid order type";
		}
		else
		{
			if(orderType.equals("Q")) return "Quote";
			else
			if(orderType.equals(ColumnConstants.IMPLIED_TYPE)) return "Implied order";
		}
		return "";
	}

	// A null border clears the highlight. The row is repainted by its key so the change shows at
	// once.
	private void addRowHighlight(GTable table, String rowID, Border rowBorder, Object rowKey)
	{
		table.getViewSettings().setRowBorder(rowID, rowBorder);
		table.repaintRow( rowKey );
	}
	
	// Only the borders are cleared; the keys stay in lastSelectedRowKey until dispose clears the
	// map.
	final void clearRowHighlights()
	{
		Object rowKey = this.lastSelectedRowKey.get( this.askTable );
		if (rowKey != null)
		{
			this.addRowHighlight(this.askTable, "A\\" + rowKey,  null, rowKey);
		}
		rowKey = this.lastSelectedRowKey.get( this.bidTable );
		if (rowKey != null)
		{
			this.addRowHighlight(this.bidTable, "B\\" + rowKey,  null, rowKey);
		}
	}

	// Collects every selected row of selectedTable into order keys and quote keys and sends both
	// lists, plus the grouping from groupOrders, to the controller in one call. Rows that do not
	// map to a model row, or that lack an order id, trader or type, are logged to stderr and
	// skipped, as are implied rows. Quotes carry side code "1" from the ask table and "0"
	// otherwise. Plain orders need the hidden TPO flag and also carry the instrument group. Both
	// lists may end up empty.
	public void removeOrders() 
	{
		Instrument instrument = listener.getSelectedRow();
		if (instrument == null) return;
		GTable associatedTable = this.selectedTable;
		int[] rows = associatedTable.getSelectedRows();
		if (rows == null || rows.length == 0) return;
		String market = instrument.getProperty("Market");
		String securityExchange = instrument.getProperty("SubMarketEx");
		String instrumentCode= instrument.getProperty("InstrumentCode");
        String securityId = instrument.getProperty("InstrumentID");
        String instrumentGroup= instrument.getProperty("InstrumentGroup");
        String sideEntry = this.selectedTable == askTable ? "1" : "0";
		OrderEntryController qc = this.getOrderPanelController();
        List ordersToRemove = new ArrayList();
        List quotesToRemove = new ArrayList();
        for(int i = 0; i < rows.length; i++)
        {
            int vRowNumber = rows[i];
	        int mRowNumber = associatedTable.getRowController().toModelRow( vRowNumber );
	        if (mRowNumber == -1) continue;
	        KeyedTableModel kModel = (KeyedTableModel)associatedTable.getModel();
	        Object rowKey = kModel.getRowKey(mRowNumber);
	        
	        String display = (String)kModel.getValueAt(rowKey, "MktOrdID");
	        if (display == null || display.length() == 0)
	        {
	        	System.err.println("OBOOrderBookPanel:RemoveOrder. Missing orderid for level " + rowKey  );
	        	continue;
	        }
	        String traderId = (String)kModel.getValueAt(rowKey, ColumnConstants.F_Trader);
	        if (traderId == null || traderId.length() == 0)
	        {
	        	System.err.println("OBOOrderBookPanel:RemoveOrder. Missing orderid for level " + rowKey  );
	        	continue;
	        }
	        String type = (String)kModel.getValueAt(rowKey, ColumnConstants.TYPE_COLUMN);
	        if (type == null || type.length() == 0)
	        {
	        	System.err.println("OBOOrderBookPanel:RemoveOrder. Invalid type for orderID " + display  );
	        	continue;
	        }
	        // implied orders cannot be removed
	        if(type.equals(ColumnConstants.IMPLIED_TYPE))
	        {
	        	continue;
	        }
	        if(type.equals("Q")) 
	        {
	        	quotesToRemove.add(new OboSideOrderKey(market, securityExchange, instrumentCode, securityId, display, traderId, sideEntry));
	        }
	        else
	        {
	        	String isTPOOrder = (String)kModel.getValueAt(rowKey,   ColumnConstants.TPO_FLAG_COLUMN);
	        	if (isTPOOrder == null || isTPOOrder.length() == 0)
	        	{
	        		System.err.println("OBOOrderBookPanel:RemoveOrder. Missing IsTPORder for level " + rowKey  );
	        		continue;
	        	}
	            ordersToRemove.add(new OboOrderKey(market, securityExchange, instrumentCode, securityId, display, traderId, isTPOOrder, instrumentGroup ));
	        }
        }
        qc.removeOrders(ordersToRemove, quotesToRemove, this, OrderEntryController.groupOrders(ordersToRemove, this.listener.getToolIdentifier()));
	}

	// "Buy" calls setReadOnly(false) on the controller, "Sell" calls setVisibleState(false), and
	// any other value does nothing. A null argument throws.
	public void hideSidePanel( String sideUI)
    {
        if(sideUI.equals("Buy")) {this.getOrderPanelController().setReadOnly(false);}
        else
        if(sideUI.equals("Sell")) {this.getOrderPanelController().setVisibleState(false);}
    }

    // Settings are read from the bid table only. setGTableSettings writes the same string to both
    // tables, which keeps the two sides in step.
    public String getGTableSettings()
    {
    	return bidTable.getGTableSettings();
    }
    
	public void setGTableSettings(String applySettings) 
	{
		bidTable.setGTableSettings(applySettings);
		askTable.setGTableSettings(applySettings);
		    
		// After both tables take the settings, restoreSettings is run for the bid table alone.
		ColumnConstants.restoreSettings(this.bidTable);
        
	}

	// Wraps the instrument in a one-element array for the controller's populate call; the second
	// argument is null.
	public void populateInstrument( Instrument selectedRow)
	{
		getOrderPanelController().populate(new Instrument[]{selectedRow}, null);
	}
	
	// Shows a timed message in the status panel; the lifetime is in milliseconds.
	public void applyMessage(String tooltipMsg, Color color, int lifeMilliseconds) 
	{
		this.fixSummaryPanel.applyMessage(tooltipMsg, color, lifeMilliseconds);		
	}

	public void setTriggerTitle(String title, Color color) 
	{
		this.triggerOrderPanel.setTitle(title, color);
	}

	public void setBookTitle(String title, Color color) 
	{
		// A null title leaves the plain raised bevel border. Otherwise the title is centered at
		// the top, drawn in a bold form of the ask table's font and in the given color.
		Border border = title!=null ? BorderFactory.createTitledBorder(this.raisedBevelBorder, title, TitledBorder.CENTER, TitledBorder.TOP, askTable.getFont().deriveFont(Font.BOLD), color ) : raisedBevelBorder;
		this.bookPanel.setBorder(border);
	}

	public List getDockingLayout()
	{
		// Saves the docking layout. setDockingLayout expects a list in the same form as the one
		// returned here.
		return DockingUtils.saveLayout(this.rootWindow);
	}

	public void setDockingLayout(List layoutStr)
	{
		DockingUtils.restoreLayout(this.rootWindow, layoutStr);
	}

	@Override
	public void onSettingChanged(boolean onContract, String requestId, boolean requestAccepted) 
	{
		// Only prints the response to standard output; no state in the panel changes.
		System.out.println("sendRequestResponse " + onContract + " " + requestId + " " + requestAccepted);
	}

	// RefreshRowTask runs at once on the event dispatch thread, or is queued there with
	// invokeLater from any other thread, because Swing components may only be touched on that
	// thread.
	public void refreshRow(Instrument selectedRow)
	{
		Runnable rr = new RefreshRowTask(this, selectedRow);
		if (SwingUtilities.isEventDispatchThread())
		{
			rr.run();
		}
		else
		{
			SwingUtilities.invokeLater(rr);
		}
	}
	
	// The order panel is a 1-by-2 grid that holds the controller's component. A component being
	// shown is given an etched border and added, one being hidden is removed, and revalidate then
	// lays the grid out again.
	@Override
	public void setComponentVisible(boolean visible, JComponent comp)
	{
			if (!visible)
			{

				this.orderPanel.remove(comp);
			}
			else
			{
				comp.setBorder(BorderFactory.createEtchedBorder());
				this.orderPanel.add(comp);
			}
			this.orderPanel.invalidate();
			this.orderPanel.revalidate();
	}

	public void applyOpeningData(Properties msg)
	{
		 // Opening data, control price, status and last trade messages all go unchanged to the
		 // status panel.
		 this.fixSummaryPanel.applyOpeningData(msg);
	}

	public void applyControlPrice(Properties msg)
	{
		this.fixSummaryPanel.applyControlPrice(msg);
	}

	public void applyStatus(Properties msg)
	{
		this.fixSummaryPanel.applyStatus(msg);
	}

	public void applyLastTrade(Properties msg) 
	{
		this.fixSummaryPanel.applyLastTrade(msg);
	}

	public void clearTriggerOrders() {
		// Clears the trigger panel's tables; this book's own tables are not touched.
		this.triggerOrderPanel.clearBothTables();
		
			}

	public void updateTriggerOrders(Properties msg) 
	{
		// The trigger panel applies the update itself.
		this.triggerOrderPanel.onTriggerOrderUpdate(msg);
		
	}
	
	// Copies the price and size of the lead-selected book row into the order entry panel, in a
	// message marked LISTENER=Y. The early returns for no instrument, no selection or an unmapped
	// row send nothing. Any exception instead sends empty price and size, which clears those
	// fields. This reads the controller field directly, which is already set once construction has
	// finished.
	final void sendRowToListener()
	{
    
        Instrument instrument;
		try {
			instrument = listener.getSelectedRow();
			if (instrument == null) return;
			GTable associatedTable = this.selectedTable;
	    	ListSelectionModel slm = associatedTable.getSelectionModel();
	    	int vRowNumber = slm.getLeadSelectionIndex();
	        if (!slm.isSelectedIndex(vRowNumber)) return;
	        int mRowNumber = associatedTable.getRowController().toModelRow( vRowNumber );
	        if (mRowNumber == -1) return;
	        KeyedTableModel kModel = (KeyedTableModel)associatedTable.getModel();
	        Object rowKey = kModel.getRowKey(mRowNumber);
	        String priceDisplay = (String)kModel.getValueAt(rowKey, ColumnConstants.PRICE_COLUMN);
	        String sizeDisplay = (String)kModel.getValueAt(rowKey, ColumnConstants.SIZE_COLUMN);
	        OrderMessage originalOrderMsg= new OrderMessage();
	        originalOrderMsg.setProperty("LISTENER", "Y");
	        originalOrderMsg.setProperty("Price", priceDisplay == null ? "" : priceDisplay);
	        originalOrderMsg.setProperty("Size", sizeDisplay == null ? "" : sizeDisplay);
	        gOrderPanelController.applyOrderDetails(originalOrderMsg);
		} catch (Exception e)
		{
			OrderMessage originalOrderMsg= new OrderMessage();
	        originalOrderMsg.setProperty("LISTENER", "Y");
	        originalOrderMsg.setProperty("Price", "");
	        originalOrderMsg.setProperty("Size", "");
	        gOrderPanelController.applyOrderDetails(originalOrderMsg);
        }
	}
    
}
