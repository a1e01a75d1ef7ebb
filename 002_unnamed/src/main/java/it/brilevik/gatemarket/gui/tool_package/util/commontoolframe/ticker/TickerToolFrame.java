/*
 * Shows a live feed of market trades in a ticker table, with toolbar, menu, filter dialog and
 * saved window state. initialize4 must run before the frame is used: it stores the shared table
 * descriptor and builds the content. Selecting a market in the markets menu makes subscribeMarket
 * send one or more subscription requests through toolFrameRequest, each tracked by a
 * TickerHistoryRequestState under a key of the form name_market. Incoming data arrives in
 * onSubscribeData and is parsed, matched to an instrument, enriched with the price change since
 * the previous trade and added to or updated in the table model by row key. saveState writes a
 * chain of tokens, restoreState reads them back into pending fields, and applyRestoredState pushes
 * those fields into the filter panels.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketCheckBoxState;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketNewsTickerCommonFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.TypedCheckBoxMenuItem;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import unnamed.FilterManager;
import unnamed.FilterPanelFactory;
import unnamed.DateFilter;
import unnamed.FixFieldDecoder;
import unnamed.NumberFilter;
import unnamed.NumberUtils;
import unnamed.OrderEventListener;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import unnamed.TextSource;
import unnamed.ToolBarButton;
import unnamed.TradeConstants;
import unnamed.MarketMapTable;
import unnamed.TableFactory;
import unnamed.ConfigLoader;
import unnamed.BrokerMessage;
import unnamed.MessageBroker;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;
import unnamed.Constants;
import unnamed.UnitDeliveryKey;

/**
 * A frame of the shared market and news ticker base that adds trade subscriptions, instrument
 * lookup and price-change columns on top of it.
 */
public class TickerToolFrame extends MarketNewsTickerCommonFrame {
    private final boolean debug = false;
    private ToolBarComponentListener toolBarBookComponentListener;
    /**
     * Whether the toolbar is shown; it starts hidden in TP mode, and switchToolBarView flips it
     * and saveState stores it under "toggle".
     */
    boolean toggleView = !Constants.isTpMode();
    OrderEventListener toolFrameRequest;
    private static final String ROW_KEY = "RowKey";
    private static final String COLUMN_OPTION_TAB_NAME = "columns";
    private static final String FONT_OPTION_TAB_NAME = "font";
    private static final String MARKET_PRICE = "Subscribe.DS.MarketPrices";
    private static final String MARKET_OTC_PRICE = "Subscribe.DS.MarketOTCPrices";
    private static final String CANCELLED_MARKET_PRICE = "Subscribe.DS.CancelledMarketPrices";
    private static final String EXTERNAL_MARKET_OTC_PRICE = "Subscribe.DS.ExternalMarketOTCPrices";
    private static final String EXTRA_BORSAIT = "EXTRA_BORSAIT";
    private static final String[] SUBSCRIPTION = { MARKET_PRICE, MARKET_OTC_PRICE, CANCELLED_MARKET_PRICE };
    private static final String TRADE_TYPE = "TradeType";
    private static final String FILTER_COLUMN_MESSAGE_TIME = "MessageTime";
    /**
     * Subscription key (from buildSubscriptionKey, for example "Subscribe.DS.MarketPrices_MTA") to
     * its TickerHistoryRequestState. Callbacks find their entry through the unit's OBJ_ID
     * property, which holds the same key.
     */
    private Map mapOfSubscriptionData;
    /**
     * Row key to the request state whose data created or last updated that row; the same map is
     * handed to the table model and to the table's key adapter.
     */
    private Map mapOfSubscriptionDataByRowKey;
    JScrollPane tableScroolPane;
    /**
     * Scroll position read by restoreState, held until applyRestoredState applies it once and sets
     * it back to null.
     */
    private Point scrollPosition;
    private static final String INSTR_COLUMN = "InstrColumn";
    private FilterManager filterSettings;
    private static final String DEAL_PRICE = "DealPrice";
    private static final String DEAL_SIZE = "DealSize";
    private static final String INSTRUMENT_CODE = "InstrumentCode";
    private static final String MESSAGE_TIME = "MessageTime";
    private static final String FILTER_INSTRUMENT = "Instrument";
    private static final String FILTER_TRADE_TYPE = "TradeType";
    private static final String FILTER_PRICE = "Price";
    private static final String FILTER_SIZE = "Size";
    private static final String FILTER_TRADE_TIME = "TradeTime";
    private ArrayList categoryList;
    private List instrumentFilterData;
    private List tradeTypeFilterData;
    /**
     * Pending filter values: restoreState fills these through applyFilter, applyRestoredState
     * copies them into the filter panels and then initFilterData resets them. The date filter
     * starts as a two-element from/to array.
     */
    private Date[] dateFilter;
    private Set activeTab;
    /**
     * Two-element min/max arrays for the price and size range filters; a null element leaves that
     * end of the range open.
     */
    private Double[] prices;
    private Double[] sizes;
    /**
     * Key "market_InstrumentID" or "market_InstrumentID_tradeType" to the deal price of the most
     * recent trade seen for that key. The next trade for the key is compared against it.
     */
    private Map mapOfLatestTradePrice;
    /**
     * Posted with SwingUtilities.invokeLater after each new row is added; it is set in
     * buildContent.
     */
    private Runnable runnableSetScrollPosToZero;
    /**
     * Value passed to the filter manager's setActiveSelected; applyFilter sets it true only when
     * the saved FilterStatus is "OFF". initFilterData does not reset it.
     */
    private boolean boolFilter;
    public static final String TICKER_TABLE_ID = "8";
    /**
     * Static, so every instance shares the descriptor that the most recent initialize4 call
     * loaded; setupFilterTable and createTable read it.
     */
    public static TableDescriptor tickerTableDescriptor;
    /**
     * Logger name given to initialize4; logMessage and the isLoggable checks use it, so logging
     * depends on initialize4 having run.
     */
    private String logName;
    public static final String gif_TICKER = "gif_TICKER";
    protected TickerHistoryRowSorter rowController;
    protected TickerTableModel model;
    private long counter;
    /**
     * Market code read from the EXTRA_BORSAIT tool property; it keys the extra market's checkbox
     * and its single external subscription.
     */
    protected String extraBorsa;
	
    static {
    	initStatics();
    }
    public static void initStatics() {}

    /**
     * Sets a fixed 640 by 480 size and creates the empty maps and filter defaults. The table,
     * toolbar and menus are built later by initialize4, so the frame has no content until that
     * call.
     */
    public TickerToolFrame() {
        super();
        initFrame();
        this.setSize(640, 480);
        this.setResizable(false);
        this.mapOfSubscriptionData = new HashMap();
        this.mapOfSubscriptionDataByRowKey = new HashMap();
        this.mapOfLatestTradePrice = new HashMap();
        this.initFilterData();
        this.addComponentListener(new TickerComponentListener(this));
        this.counter = 0L;
    }

    /**
     * Resets the pending filter values to their defaults: no instruments, open price and size
     * ranges, both dates set to now, no trade types and no active tabs. applyRestoredState calls
     * it after using the values so that an older restore is not applied twice.
     */
    private void initFilterData() {
        this.instrumentFilterData = new ArrayList();
        this.prices = new Double[2];
        this.sizes = new Double[2];
        this.tradeTypeFilterData = new ArrayList();
        this.dateFilter = new Date[] { new Date(), new Date() };
        this.activeTab = new HashSet();
    }

    private void logMessage(final Level level, final String msg) {
        AppLogger.log(this.logName, level, msg + "\n");
    }

    /**
     * Stores the listener and log name, reads the extra market code and loads the descriptor for
     * table id "8" in the given mode before building the content. The descriptor has to be loaded
     * first because setupFilterTable and createTable both read it.
     */
    public void initialize4(final OrderEventListener toolFrameListener, final String mode, final String logName) {
        this.logName = logName;
        this.toolFrameRequest = toolFrameListener;
        this.extraBorsa = ToolInstance.getStringProperty(getToolContext(), "EXTRA_BORSAIT");
        tickerTableDescriptor = super.service.getTableDescriptor(mode, "8");
        this.buildContent(mode);
    }

    /**
     * Builds the frame: menu bar, toolbar at the north and the scrollable ticker table at the
     * center. The filter manager is created before the table.
     */
    private void buildContent(final String mode) {
        final Container pane = this.getContentPane();
        pane.setLayout(new BorderLayout(0, 0));
        // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so closing is left to the window listener
        // added next.
        this.setDefaultCloseOperation(0);
        this.addWindowListener(new FindWindowListener(this));
        final JPanel northPanel = new JPanel(new BorderLayout());
        this.getRootPane().setJMenuBar(this.createMenuBar());
        pane.add(this.createToolBar(), "North");
        this.toolBarBookComponentListener = new ToolBarComponentListener(this);
        northPanel.addComponentListener(this.toolBarBookComponentListener);
        this.setupFilterTable();
        super.gTable = this.createTable(mode);
        this.registerTable(super.gTable);
        // The scroll pane is kept in a field because saveState and applyRestoredState read and set
        // its viewport position.
        pane.add(this.tableScroolPane = new JScrollPane(super.gTable), "Center");
        this.runnableSetScrollPosToZero = new FindKeyListener(this);
    }

    /**
     * Builds a left-aligned panel holding a horizontal toolbar with four buttons (markets, filter,
     * options, toggle view), each wired to its own listener. The toolbar's visibility follows
     * toggleView.
     */
    private JPanel createToolBar() {
        final JPanel compositPne = new JPanel(new FlowLayout(0, 0, 0));
        compositPne.add(super.toolBar = new JToolBar(ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_TOOLBAR_TICKER"), 0));
        super.toolBar.setVisible(this.toggleView);
        final JPanel innerPanel = new JPanel(new FlowLayout(0));
        super.toolBar.add(innerPanel);
        // Icons come from ConfigLoader by the frame's context id and tooltips from
        // ResourceBundleRegistry, so both follow that context's resources.
        final ToolBarButton markets = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(this.getToolContext().getContextId(), "gif_ICON_MARKETS"));
        markets.setToolTipText(ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_MARKETS"));
        markets.addActionListener(new FindButtonMouseListener(this));
        innerPanel.add(markets);
        // The markets button works only if the inherited market popup has at least one item; the
        // same check disables the Markets menu.
        markets.setEnabled(super.mktPopup.getComponentCount() > 0);
        final ToolBarButton filter = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(this.getToolContext().getContextId(), "gif_FILTER"));
        // filterTitle is stored as a side effect here and later used by showFilter as the dialog
        // title.
        filter.setToolTipText(super.filterTitle = ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_FILTER"));
        filter.addActionListener(new CancelButtonListener(this));
        innerPanel.add(filter);
        innerPanel.add(new JSeparator());
        final ToolBarButton options = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(this.getToolContext().getContextId(), "gif_OPTIONS"));
        options.setToolTipText(ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_OPTION"));
        options.addActionListener(new CloseButtonListener(this));
        innerPanel.add(options);
        final ToolBarButton relaunch = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(this.getToolContext().getContextId(), "gif_TOGGLE_VIEW"));
        relaunch.setToolTipText(ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_TOGGLE_VIEW"));
        relaunch.addActionListener(new SearchTask(this));
        innerPanel.add(relaunch);
        compositPne.add(Box.createVerticalStrut(5));
        return compositPne;
    }

    /**
     * Builds a single Configuration menu with Markets, Filter, Options and Toggle View entries.
     * Separators split the groups.
     */
    private JMenuBar createMenuBar() {
        final JMenuBar menubar = new JMenuBar();
        final JMenu menu = new JMenu(ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_MENU_CONFIGURATION"));
        menubar.add(menu);
        final JMenu markets = new JMenu(ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_MARKETS"));
        this.addMarketMenuItems(markets);
        markets.addMouseMotionListener(new WaitTask(this));
        menu.add(markets);
        // Disabled when the market popup is empty, like the toolbar's markets button.
        markets.setEnabled(super.mktPopup.getComponentCount() > 0);
        final JMenuItem filter = this.getJMenuItem("Filter", ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_FILTER"));
        filter.addActionListener(new SelectCellTask(this));
        menu.add(filter);
        menu.addSeparator();
        final JMenuItem options = this.getJMenuItem("Options", ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_OPTION"));
        options.addActionListener(new OptionsMenuItemListener(this));
        menu.add(options);
        menu.addSeparator();
        final JMenuItem relaunch = this.getJMenuItem("Toggle View", ResourceBundleRegistry.getString(this.getToolContext().getContextId(), "PRCNFO_TOGGLE_VIEW"));
        relaunch.addActionListener(new ToggleViewMenuItemListener(this));
        menu.add(relaunch);
        return menubar;
    }

    /**
     * Adds the inherited market checkboxes, then one extra checkbox of type 1 for the extraBorsa
     * market, but only when findMarketCode finds MOT, MTA or SEDEX among the context's markets.
     */
    @Override
    protected void addMarketMenuItems(final JMenu extraBorse) {
        super.addMarketMenuItems(extraBorse);
        final String selectedMarket = this.findMarketCode();
        if (selectedMarket != null) {
            // Type 1 marks this item for marketItemStateChanged, which routes it to the external
            // subscribe and unsubscribe path instead of the base class.
            this.addMarketCheckBox(extraBorse, this.extraBorsa, selectedMarket, 1);
        }
    }

    /**
     * Ignores events from disabled checkboxes. Type 1 items subscribe or unsubscribe the external
     * market; every other item goes to the base implementation.
     */
    @Override
    protected void marketItemStateChanged(final ItemEvent e) {
        // ItemEvent.SELECTED is 1, so b is true when the box was checked and false when it was
        // unchecked.
        final boolean b = e.getStateChange() == 1;
        if (((JCheckBoxMenuItem) e.getSource()).isEnabled()) {
            final TypedCheckBoxMenuItem item = (TypedCheckBoxMenuItem) e.getItem();
            if (item.getType() == 1) {
                if (b) {
                    this.subscribeExternalMarket(item.getDisplayName());
                } else {
                    this.unsubscribeExternalMarket(item.getDisplayName());
                }
                System.out.println("market " + this.extraBorsa + " selected <" + b + ">");
            } else {
                super.marketItemStateChanged(e);
            }
        }
    }

    /**
     * Returns the first of MOT, MTA and SEDEX, in that order, that the context's markets contain,
     * or null if there is none. With both MTA and SEDEX present the result is "MTA".
     */
    private String findMarketCode() {
        String selectedMarket = null;
        final List realTimeDisplayMarkets = super.service.getMarkets(this.getToolContext().getContextId());
        // contains relies on Market equality against a probe market built with -1 as its second
        // argument.
        if (realTimeDisplayMarkets.contains(new Market("MOT", -1))) {
            selectedMarket = "MOT";
        } else if (realTimeDisplayMarkets.contains(new Market("MTA", -1))) {
            selectedMarket = "MTA";
        } else if (realTimeDisplayMarkets.contains(new Market("SEDEX", -1))) {
            selectedMarket = "SEDEX";
        }
        return selectedMarket;
    }

    /**
     * Adds the adapter to the container and then, depth first, to every nested component that is
     * itself a Container.
     */
    private void addKeyListenerRecursive(final Container container, final KeyAdapter adapter) {
        container.addKeyListener(adapter);
        for (int index = 0; index < container.getComponents().length; ++index) {
            final Component now = container.getComponents()[index];
            if (now instanceof Container) {
                this.addKeyListenerRecursive((Container) now, adapter);
            }
        }
    }

    /**
     * Creates the keyed model over the row-key map, builds the table from the shared descriptor
     * and links model and table both ways. The row sorter is kept in rowController.
     */
    private GTable createTable(final String mode) {
        final TableDescriptor descriptor = tickerTableDescriptor;
        this.model = new TickerTableModel(this, this.mapOfSubscriptionDataByRowKey);
        final GTable table = TableFactory.createTable(descriptor, this.model, true, null, null, true);
        this.model.setTable(table);
        // 0 is JTable.AUTO_RESIZE_OFF, so columns keep their widths and the scroll pane scrolls
        // sideways.
        table.setAutoResizeMode(0);
        table.setKeyAdapter(new TableKeyAdapter(this, this.mapOfSubscriptionDataByRowKey));
        table.addRowListener(this.rowController = new TickerHistoryRowSorter(this, table));
        // These columns are filled in handleTickerData but kept hidden; InstrumentID is read back
        // by sendProposal, and InstrColumn is the column the instrument filter panel is given.
        this.model.addHiddenColumn("Category");
        this.model.addHiddenColumn("InstrColumn");
        this.model.addHiddenColumn("InstrumentID");
        // 0 is ListSelectionModel.SINGLE_SELECTION; sendProposal acts on one selected row.
        table.setSelectionMode(0);
        this.setupTable(table);
        // 27 is the Escape key code
        NumberUtils.installClearSelectionKey(table, 27);
        return table;
    }

    /**
     * Collects the serialized filter settings for saveState: instrument, price and size always,
     * trade time and trade type only in TP mode, then active tabs and filter status. Each entry
     * becomes one filter_settings_<index> token.
     */
    private List getFilterSettings() {
        final ArrayList settings = new ArrayList();
        TableFactory.addInstrumentFilterSetting(settings, this.filterSettings, "Instrument");
        TableFactory.addRangeFilterSetting(settings, this.filterSettings, "Price");
        TableFactory.addRangeFilterSetting(settings, this.filterSettings, "Size");
        if (Constants.isTpMode()) {
            TableFactory.addDateFilterSetting(settings, this.filterSettings, "TradeTime");
            TableFactory.addListFilterSetting(settings, this.filterSettings, "TradeType");
        }
        TableFactory.addActiveTabSetting(settings, this.filterSettings);
        TableFactory.addStatusSetting(settings, this.filterSettings);
        return settings;
    }

    /**
     * Stores one saved filter value in the pending fields read later by applyRestoredState.
     * Instrument values are added to the existing list, while every other name replaces its field.
     * Unknown names are ignored.
     */
    private void applyFilter(final String filterName, final String filterValue) {
        if (filterName.equals("Instrument")) {
            final List categories = new ArrayList();
            final List subCategories = TableFactory.parseInstrumentFilter(filterValue);
            this.instrumentFilterData.addAll(subCategories);
        } else if (filterName.equals("TradeType")) {
            this.tradeTypeFilterData = TableFactory.parseTradeTypeFilter(filterValue);
        } else if (filterName.equals("TradeTime")) {
            this.dateFilter = TableFactory.parseDateRange(filterValue);
        } else if (filterName.equals("Price")) {
            this.prices = TableFactory.parseNumberRange(filterValue);
        } else if (filterName.equals("Size")) {
            this.sizes = TableFactory.parseNumberRange(filterValue);
        } else if (filterName.equals("FilterStatus")) {
            // The status is stored inverted: "OFF" gives true and any other value gives false.
            this.boolFilter = filterValue.equals("OFF");
        } else if (filterName.equals("activeTab")) {
            this.activeTab = TableFactory.parseActiveTabs(filterValue);
        }
    }

    /**
     * Creates the filter manager from the descriptor's container settings and text source, and
     * registers this frame as its listener. It then creates one panel per filter and gives each
     * its initial content.
     */
    public void setupFilterTable() {
        final ContainerSettings config = tickerTableDescriptor.getContainerSettings();
        final TextSource textSource = tickerTableDescriptor.getTextSource();
        this.filterSettings = new FilterManager(this, config, textSource);
        this.filterSettings.addListener(this);
        // filterNames and filterClassNames are matched by index, so both lists must grow together:
        // three entries each normally and five in TP mode.
        final List filterNames = new ArrayList();
        filterNames.add("Instrument");
        filterNames.add("Price");
        filterNames.add("Size");
        if (Constants.isTpMode()) {
            filterNames.add("TradeTime");
            filterNames.add("TradeType");
        }
        final List filterClassNames = new ArrayList();
        filterClassNames.add(MarketMapTable.class.getName());
        filterClassNames.add(NumberFilter.class.getName());
        filterClassNames.add(NumberFilter.class.getName());
        if (Constants.isTpMode()) {
            filterClassNames.add(DateFilter.class.getName());
            filterClassNames.add(FilterPanelFactory.class.getName());
        }
        // Panels must exist before the set*Filter calls below, which address them by name through
        // setPanelObjects.
        this.filterSettings.createPanels(filterNames, filterClassNames);
        // Initial state: no instruments selected, open price and size ranges, and in TP mode both
        // dates set to now and no trade type selected.
        this.setInstrumentFilter(new ArrayList(), this.filterSettings);
        this.setRangeFilter(null, null, "Size", this.filterSettings);
        this.setRangeFilter(null, null, "Price", this.filterSettings);
        if (Constants.isTpMode()) {
            final Comparator comparator = tickerTableDescriptor.getComparator("MessageTime");
            // The date range filters the MessageTime column but is stored on the panel named
            // "TradeTime", with the descriptor's comparator for that column.
            this.setDateFilter(new Date(), new Date(), comparator, "MessageTime", "TradeTime", this.filterSettings);
            final List values = new ArrayList();
            for (int index = 0; index < TickerToolFrame.TRADE_TYPE_VALUES.length; ++index) {
                values.add(TickerToolFrame.TRADE_TYPE_VALUES[index]);
            }
            // The first list holds the selected trade types (empty here) and the second holds
            // every available value from TRADE_TYPE_VALUES.
            this.setListFilter(new ArrayList(), values, "TradeType", "TradeType", this.filterSettings);
        }
    }

    /**
     * Packs from, to, comparator and the column name, in that order, into the object array for the
     * panel named by tradeTime.
     */
    private void setDateFilter(final Date dateFrom, final Date dateTo, final Comparator comparator, final String messageTime, final String tradeTime, final FilterManager settings) {
        final Object[] values = { dateFrom, dateTo, comparator, messageTime };
        settings.setPanelObjects(tradeTime, values);
    }

    /**
     * The third argument is used both as the panel name and as the last element of the array,
     * after min and max.
     */
    private void setRangeFilter(final Double minValue, final Double maxValue, final String instrument, final FilterManager settings) {
        final Object[] values = { minValue, maxValue, instrument };
        settings.setPanelObjects(instrument, values);
    }

    /**
     * The array order is selected values, the column name passed as values2, and then every trade
     * type; the panel is named by list.
     */
    private void setListFilter(final List values, final List tradeTypes, final String values2, final String list, final FilterManager settings) {
        final Object[] objVls = { values, values2, tradeTypes };
        settings.setPanelObjects(list, objVls);
    }

    /**
     * For each supported market, reads its ISIN, Symbol and Description value lists and hands them
     * to the Instrument panel with the selected entries.
     */
    private void setInstrumentFilter(final List categories, final FilterManager settings) {
        final Map subCategories = new HashMap();
        final Map categoriesID = new HashMap();
        final Map subCategoriesID = new HashMap();
        final List markets = super.service.getMarkets(this.getToolContext().getContextId());
        for (int i = 0; i < markets.size(); ++i) {
            final String market = ((Market) markets.get(i)).marketName;
            if (this.isSupportedMarket(market)) {
                final List categoryId = super.service.getInstrumentFieldValues(market, "ISIN");
                final List subCategoryId = super.service.getInstrumentFieldValues(market, "Symbol");
                final List category = super.service.getInstrumentFieldValues(market, "Description");
                // Map contents follow the put calls, not the variable names: subCategoriesID gets
                // ISINs, categoriesID gets Symbols and subCategories gets Descriptions, each keyed
                // by market name.
                subCategoriesID.put(market, categoryId);
                categoriesID.put(market, subCategoryId);
                subCategories.put(market, category);
            }
        }
        // The panel reads these by position: selection, the three per-market maps and the
        // "InstrColumn" column name.
        final Object[] objVls = { categories, subCategoriesID, categoriesID, subCategories, "InstrColumn" };
        settings.setPanelObjects("Instrument", objVls);
    }

    /**
     * Shows the market popup just under the pressed component.
     */
    @Override
    protected void showMarketsPopup(final ActionEvent e) {
        final Component src = (Component) e.getSource();
        super.mktPopup.show(src, 0, src.getSize().height);
    }

    @Override
    protected void setMarketsPopupInvoker(final MouseEvent e) {
        final JMenuItem src = (JMenuItem) e.getComponent();
        super.mktPopup.setInvoker(src);
    }

    @Override
    protected void showFilter() {
        this.filterSettings.showDialog(super.filterTitle);
    }

    @Override
    protected void showOptions() {
        super.gTable.showOptionsDialog();
    }

    /**
     * Flips the flag and applies it at once; restoreState relies on this by storing the opposite
     * of the saved value first.
     */
    @Override
    protected void switchToolBarView() {
        this.toggleView = !this.toggleView;
        super.toolBar.setVisible(this.toggleView);
    }

    @Override
    protected void onPropertyChange(final PropertyChangeEvent e) {}

    public void onSubscribeEvent(final ToolIdentifier unit, final boolean success, final String message, final String classname) {
    }

    public void onSubscribeFailure(final ToolIdentifier unit, final boolean success, final String message) {
    }

    /**
     * The value received as classname is the semicolon-separated trade payload that
     * handleTickerData parses. The request state is found through the unit's OBJ_ID.
     */
    @Override
    public void onSubscribeData(final ToolIdentifier unit, final boolean success, final String classname, final String message, final String result) {
        if (AppLogger.isLoggable(this.logName, Level.INFO)) {
            String logMessage = null;
            logMessage = new StringBuffer().append("ticker subscribe data <").append(classname).append("> result <").append(success).append("> specification <").append(message).append("> unit [").append(unit).append("] classname <").append(result).append(">")
            		.toString();
            this.logMessage(Level.INFO, logMessage);
        }
        // OBJ_ID holds the subscription key set in subscribeMarket or subscribeExternalMarket,
        // which is also the key into mapOfSubscriptionData.
        final String requestID = unit.getProperty("OBJ_ID");
        final TickerHistoryRequestState request = (TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID);
        this.handleTickerData(classname, request, requestID);
    }

    /**
     * Turns one payload into a row. It parses the fields, builds the row key, fills in the trade
     * type and looks up the instrument, first in the request's market, then in the other markets.
     * When the row is new it adds the instrument fields and the change against the last trade
     * price before calling addOrUpdateRow.
     */
    private void handleTickerData(final String data, final TickerHistoryRequestState request, final String subscriptionID) {
        final String market = request.getMarket();
        // The payload is a list of key=value fields split on ';', for example InstrumentCode,
        // DealPrice, DealSize, MessageTime and MessageID.
        final Properties properties = PropertyParser.parse(data, ';');
        // The key depends on whether MessageID is present; see buildRowKey.
        final String rowKey = this.buildRowKey(subscriptionID, properties.getProperty("MessageID"), properties);
        System.out.println("ticker data <" + rowKey + "> <" + data + ">");
        final String instrumentCode = properties.getProperty("InstrumentCode");
        final String tradeType = properties.getProperty("TradeType");
        String tradeTypeValue = null;
        // With no TradeType field, the request's display name (a TRADE_TYPE_VALUES entry set when
        // subscribing) stands in; otherwise the field is decoded through FixFieldDecoder.
        if (tradeType == null) {
            tradeTypeValue = request.getDisplayName();
        } else {
            tradeTypeValue = FixFieldDecoder.decodeFieldMapping(tradeType);
        }
        // The fields are copied into a plain map that also holds non-string values such as the
        // instrument object, and the parsed properties are then cleared.
        final Map itemData = new HashMap(properties);
        properties.clear();
        final Properties tmp = null;
        itemData.put("TradeType", tradeTypeValue);
        itemData.put("RowKey", rowKey);
        // The code is trimmed for this first lookup but used as received in the searches over
        // other markets.
        MarketInstrument instrumentInfo = super.service.getInstrument(market, instrumentCode.trim());
        boolean found = instrumentInfo != null;
        // The fallback search runs only when the instrument is missing and the request is not for
        // extraBorsa. It tries each market of the context, first by code and then by id, and stops
        // at the first hit.
        if (!found && !market.equals(this.extraBorsa)) {
            final List markets = super.service.getMarkets(this.getToolContext().getContextId());
            final Iterator mkt = markets.iterator();
            while (!found && mkt.hasNext()) {
                final String mktCode = ((Market) mkt.next()).marketName;
                instrumentInfo = super.service.findInstrumentByCode(mktCode, instrumentCode);
                if (instrumentInfo != null) {
                    found = true;
                } else {
                    instrumentInfo = super.service.findInstrumentById(mktCode, instrumentCode);
                    found = (instrumentInfo != null);
                }
            }
            // A MOT trade whose instrument is found nowhere is added with an empty Market value.
            if (!found && market.equals("MOT")) {
                itemData.put("Market", "");
                this.addOrUpdateRow(rowKey, request, itemData);
            }
        }
        if (instrumentInfo != null) {
            // Enrichment runs only for a row key not yet in the model; an update to an existing
            // row carries only the new payload fields.
            if (this.model.getRowIndex(rowKey) == -1) {
                itemData.put("Description", instrumentInfo.getProperty("Description"));
                itemData.put("Symbol", instrumentInfo.getProperty("Symbol"));
                itemData.put("Market", market);
                itemData.put("InstrumentID", instrumentInfo.getProperty("InstrumentID"));
                // For example market "MTA", InstrumentID "123" and trade type "X" give the key
                // "MTA_123_X"; without a trade type it is "MTA_123".
                final StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(market).append("_");
                keyBuilder.append(instrumentInfo.getProperty("InstrumentID"));
                keyBuilder.append((tradeTypeValue != null) ? ("_" + tradeTypeValue) : "");
                final String instrumentKey = keyBuilder.toString();
                // The previous deal price for this key, or null for the key's first trade, in
                // which case the difference columns stay empty.
                final Double lastTradePrice = (Double) this.mapOfLatestTradePrice.get(instrumentKey);
                try {
                    // The call with true fills the PrcVsLstTrdPrcPercDiff column and the call with
                    // false the PrcVsLstTrdPrcDiff column, both from this deal price minus the
                    // previous one.
                    final Double dealPrice = NumberUtils.toDouble((String) itemData.get("DealPrice"));
                    if (lastTradePrice != null) {
                        itemData.put("PrcVsLstTrdPrcPercDiff", InfoUtilities.formatSignedDifference(dealPrice.doubleValue(), lastTradePrice.doubleValue(), true));
                        itemData.put("PrcVsLstTrdPrcDiff", InfoUtilities.formatSignedDifference(dealPrice.doubleValue(), lastTradePrice.doubleValue(), false));
                    }
                    // Stored after comparing, so the next trade for the same key is compared
                    // against this deal.
                    this.mapOfLatestTradePrice.put(instrumentKey, dealPrice);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                // Category and the instrument object go to the hidden columns used for filtering.
                itemData.put("Category", instrumentInfo.getProperty("Category"));
                itemData.put("InstrColumn", instrumentInfo);
            }
            this.addOrUpdateRow(rowKey, request, itemData);
        } else {
            // Without instrument data the raw code is shown as Symbol, so the row still appears.
            itemData.put("Symbol", instrumentCode);
            itemData.put("Market", market);
            this.addOrUpdateRow(rowKey, request, itemData);
        }
    }

    /**
     * Records which request produced the row, then adds it if the key is new or updates it
     * otherwise. itemData is cleared after it is handed to the model, so callers must not reuse
     * it.
     */
    private void addOrUpdateRow(final String rowKey, final TickerHistoryRequestState request, final Map itemData) {
        this.mapOfSubscriptionDataByRowKey.put(rowKey, request);
        final int row = this.model.getRowIndex(rowKey);
        try {
            if (row == -1) {
                this.model.addRow(rowKey, itemData);
                // Runs only for new rows, after the add, and is queued on the event thread.
                SwingUtilities.invokeLater(this.runnableSetScrollPosToZero);
                if (AppLogger.isLoggable(this.logName, Level.INFO)) {
                    this.logMessage(Level.INFO, "<" + rowKey + "> add row [" + itemData + "]");
                }
            } else {
                this.model.updateRow(rowKey, itemData);
            }
            // Also runs after updates, so every call leaves the map empty.
            itemData.clear();
            final Map tmp = null;
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the key that decides whether data adds a new row or updates an existing one.
     */
    private String buildRowKey(final String objId, final String messageId, final Properties tickerData) {
        String rowKey = null;
        if (messageId == null || messageId.length() == 0) {
            final StringBuffer rowKeyBuffer = new StringBuffer();
            rowKeyBuffer.append(tickerData.getProperty("InstrumentCode")).append('-');
            rowKeyBuffer.append(tickerData.getProperty("DealSize")).append('@');
            rowKeyBuffer.append(tickerData.getProperty("DealPrice")).append('-');
            rowKeyBuffer.append(tickerData.getProperty("MessageTime"));
            rowKey = rowKeyBuffer.toString();
        } else {
            // With a MessageID the key is the subscription key plus the id, for example
            // "Subscribe.DS.MarketPrices_MTA_42".
            rowKey = new StringBuffer().append(objId).append("_").append(messageId).toString();
        }
        return rowKey;
    }

    /**
     * Each subscribe notification calls decrementMarketCount for its request's market, once per
     * request sent in subscribeMarket or subscribeExternalMarket.
     */
    @Override
    public void onSubscribeNotify(final ToolIdentifier unit, final boolean success, final String message, final String classname) {
        if (AppLogger.isLoggable(this.logName, Level.INFO)) {
            String logMessage = null;
            logMessage = new StringBuffer().append("ticker subscribe notify result <").append(success).append("> specification <").append(message).append("> unit [").append(unit).append("] classname <").append(classname).append(">")
            		.toString();
            this.logMessage(Level.INFO, logMessage);
        }
        // The OBJ_ID must match a stored request; the market is read from that request state.
        final String requestID = unit.getProperty("OBJ_ID");
        this.decrementMarketCount(((TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID)).getMarket());
    }

    /**
     * Maps the status string to a connection state on the request and colours the cells registered
     * under that request key. An unknown request is ignored.
     */
    @Override
    public void onSubscriptionStatus(final ToolIdentifier unit, final String status) {
        if (AppLogger.isLoggable(this.logName, Level.INFO)) {
            String logMessage = null;
            logMessage = new StringBuffer().append("ticker subscription status <").append(status).append("> unit [").append(unit).append("]").toString();
            this.logMessage(Level.INFO, logMessage);
        }
        final String requestID = unit.getProperty("OBJ_ID");
        final TickerHistoryRequestState tickerHistoryRequestState = (TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID);
        String stateColorName = null;
        if (tickerHistoryRequestState != null) {
            // CONNECTION_UP leaves the colour name null, and that null is what getColor receives.
            if (status.equals("CONNECTION_UP")) {
                tickerHistoryRequestState.setStatus(InfoUtilities.STATE_CONNECTION_UP);
            } else if (status.equals("CONNECTION_WARNING")) {
                tickerHistoryRequestState.setStatus(InfoUtilities.STATE_CONNECTION_WARNING);
                stateColorName = "Table.ConnectionWarningCellBackground";
            } else {
                // Every status other than CONNECTION_UP and CONNECTION_WARNING is treated as
                // connection down.
                tickerHistoryRequestState.setStatus(InfoUtilities.STATE_CONNECTION_DOWN);
                stateColorName = "Table.ConnectionDownCellBackground";
            }
            super.gTable.setHighlightColor(requestID, InfoUtilities.getColor(stateColorName));
        }
    }

    /**
     * Only the event "LNK_DOWN" passes true to updateLinkStatus; any other event passes false,
     * with the event's detail in both cases.
     */
    @Override
    public void onLinkEvent(final LinkEvent status) {
        if ("LNK_DOWN".equals(status.getEvent())) {
            super.updateLinkStatus(true, status.getDetail());
        } else {
            super.updateLinkStatus(false, status.getDetail());
        }
    }

    @Override
    public void onUnsubscribeNotify(final ToolIdentifier unit, final boolean success, final String message) {
        if (AppLogger.isLoggable(this.logName, Level.INFO)) {
            String logMessage = null;
            logMessage = new StringBuffer().append("ticker unsubscribe notify result <").append(success).append("> specification <").append(message).append("> unit [").append(unit).append("]").toString();
            this.logMessage(Level.INFO, logMessage);
        }
        // Decrements by market, like onSubscribeNotify.
        final String requestID = unit.getProperty("OBJ_ID");
        this.decrementMarketCount(((TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID)).getMarket());
    }

    /**
     * Builds the saved state as ordered tokens: "general", then "table_0", then one
     * "filter_settings_<index>" token per filter setting. Each token carries userName, wndID,
     * item, data and a chain marker, and restoreState is handed each item with its data.
     */
    @Override
    public String[] saveState() {
        final List states = new ArrayList();
        final MenuElement[] elements = super.mktPopup.getSubElements();
        final StringBuffer selectedMarkets = new StringBuffer();
        // The general data reads mkt=<names>;scrollPos=<x>,<y>;toggle=<flag>; using the Constants
        // separators. Each selected market is followed by commaChar, including the last one.
        selectedMarkets.append("mkt").append(Constants.equalChar);
        for (int i = 0; i < elements.length; ++i) {
            final JMenuItem menuItem = (JMenuItem) elements[i].getComponent();
            if (menuItem.isSelected()) {
                selectedMarkets.append(menuItem.getText()).append(Constants.commaChar);
            }
        }
        selectedMarkets.append(Constants.semicolonChar);
        // The current viewport position is saved so that restoreState can bring it back.
        final Point scrollPosition = this.tableScroolPane.getViewport().getViewPosition();
        selectedMarkets.append("scrollPos").append(Constants.equalChar);
        selectedMarkets.append(scrollPosition.x).append(Constants.commaChar);
        selectedMarkets.append(scrollPosition.y).append(Constants.semicolonChar);
        selectedMarkets.append("toggle").append(Constants.equalChar);
        selectedMarkets.append(this.toggleView).append(Constants.semicolonChar);
        StringBuffer token = new StringBuffer();
        token.append("userName=").append(this.getUser().getUserName()).append(";");
        token.append("wndID=").append(this.getWindowId()).append(";");
        token.append("item=").append("general").append(";");
        token.append("data=").append(selectedMarkets);
        token.append(";");
        states.add(token);
        // The table's own serialized settings become the data of the "table_0" token.
        final String tableContent = super.gTable.getTableSettings();
        token = new StringBuffer();
        token.append("userName=").append(this.getUser().getUserName()).append(";");
        token.append("wndID=").append(this.getWindowId()).append(";");
        token.append("item=").append("table_0").append(";");
        token.append("data=");
        token.append(tableContent);
        token.append(";");
        states.add(token);
        final List filterSettings = this.getFilterSettings();
        for (int j = 0; j < filterSettings.size(); ++j) {
            token = new StringBuffer();
            token.append("userName=").append(this.getUser().getUserName()).append(";");
            token.append("wndID=").append(this.getWindowId()).append(";");
            token.append("item=").append("filter_settings_").append(j).append(";");
            token.append("data=");
            token.append((String) filterSettings.get(j));
            token.append(";");
            states.add(token);
        }
        // Chain markers by position: a lone token gets -1, the first of several gets 1, the last
        // gets 0 and any middle token gets 2. With four tokens the markers are 1, 2, 2, 0.
        final String[] data = new String[states.size()];
        for (int k = 0; k < states.size(); ++k) {
            token = (StringBuffer) states.get(k);
            if (k == 0) {
                if (states.size() == 1) {
                    token.append("chain=-1;");
                } else {
                    token.append("chain=1;");
                }
            } else if (k == states.size() - 1) {
                token.append("chain=0;");
            } else {
                token.append("chain=2;");
            }
            data[k] = token.toString();
        }
        return data;
    }

    /**
     * Handles one saved token by the prefix of its item id. "general" restores markets, scroll
     * position and toolbar view, "table_" restores table settings and renderers, and
     * "filter_settings_" loads pending filter values that take effect only in applyRestoredState.
     */
    @Override
    public void restoreState(final String id, final String data) {
        if (id.startsWith("general")) {
            final Properties properties = PropertyParser.parseKeyValues(data, Constants.equalChar, Constants.semicolonChar);
            final List markets = PropertyParser.split(properties.getProperty("mkt"), Constants.commaChar);
            for (int i = 0; i < markets.size(); ++i) {
                // Market names without a checkbox are skipped, and an already selected checkbox is
                // not set again.
                final MarketCheckBoxState state = (MarketCheckBoxState) this.mapOfCheckBox.get((String) markets.get(i));
                if (state != null) {
                    final JCheckBoxMenuItem menuItem = state.getMenuItem();
                    if (!menuItem.isSelected()) {
                        menuItem.setState(true);
                    }
                }
            }
            // The value must be "x,y". Without the comma, or with a number that does not parse,
            // scrollPosition keeps its earlier value.
            final String textPosition = properties.getProperty("scrollPos");
            if (textPosition != null) {
                final int index = textPosition.indexOf(Constants.commaChar);
                if (index != -1) {
                    int x;
                    int y;
                    try {
                        x = Integer.parseInt(textPosition.substring(0, index));
                        y = Integer.parseInt(textPosition.substring(index + 1));
                        this.scrollPosition = new Point(x, y);
                    } catch (NumberFormatException ex) {
                        x = 0;
                        y = 0;
                    }
                }
            }
            final String viewKey = properties.getProperty("toggle");
            if (viewKey != null) {
                // inverted here because switchToolBarView() flips it back
                this.toggleView = !Boolean.valueOf(viewKey);
                this.switchToolBarView();
            }
        } else if (id.startsWith("table_")) {
            // After loading the settings the table is refreshed and the foreground and background
            // renderers are given the name lists and the descriptor's column names.
            super.gTable.setTableSettings(data);
            TableFactory.refreshTableSettings(super.gTable);
            super.gTable.setRendererProperty("Foreground", new Object[] { TickerToolFrame.namesForeground, super.gTable.getDescriptor().getColumnNames() });
            super.gTable.setRendererProperty("Background", new Object[] { TickerToolFrame.namesBackground, super.gTable.getDescriptor().getColumnNames() });
        } else if (id.startsWith("filter_settings_")) {
            // A token may hold any of these keys; each present key is handed to applyFilter, and
            // missing ones leave their pending field as it is.
            final Properties setting = PropertyParser.parseKeyValues(data, Constants.equalChar, Constants.semicolonChar);
            final String instrument = setting.getProperty("Instrument");
            if (instrument != null) {
                this.applyFilter("Instrument", instrument);
            }
            final String tradeType = setting.getProperty("TradeType");
            if (tradeType != null) {
                this.applyFilter("TradeType", tradeType);
            }
            final String tradeTime = setting.getProperty("TradeTime");
            if (tradeTime != null) {
                this.applyFilter("TradeTime", tradeTime);
            }
            final String price = setting.getProperty("Price");
            if (price != null) {
                this.applyFilter("Price", price);
            }
            final String size = setting.getProperty("Size");
            if (size != null) {
                this.applyFilter("Size", size);
            }
            final String tab = setting.getProperty("activeTab");
            if (tab != null) {
                this.applyFilter("activeTab", tab);
            }
            final String enabled = setting.getProperty("FilterStatus");
            if (enabled != null) {
                this.applyFilter("FilterStatus", enabled);
            }
        }
    }

    /**
     * Runs after all tokens are restored. It applies the pending scroll position, pushes the
     * pending filter values into their panels, resets those values with initFilterData and finally
     * calls onApply on the filter manager.
     */
    @Override
    public void applyRestoredState() {
        super.applyRestoredState();
        // The position is used once and then cleared.
        if (this.scrollPosition != null) {
            this.tableScroolPane.getViewport().setViewPosition(this.scrollPosition);
            this.scrollPosition = null;
        }
        // The set* calls must read the pending fields before initFilterData below resets them.
        this.setInstrumentFilter(this.instrumentFilterData, this.filterSettings);
        this.setRangeFilter(this.prices[0], this.prices[1], "Price", this.filterSettings);
        this.setRangeFilter(this.sizes[0], this.sizes[1], "Size", this.filterSettings);
        if (Constants.isTpMode()) {
            final Comparator comparator = tickerTableDescriptor.getComparator("MessageTime");
            this.setDateFilter(this.dateFilter[0], this.dateFilter[1], comparator, "MessageTime", "TradeTime", this.filterSettings);
            final List values = new ArrayList();
            for (int index = 0; index < TickerToolFrame.TRADE_TYPE_VALUES.length; ++index) {
                values.add(TickerToolFrame.TRADE_TYPE_VALUES[index]);
            }
            this.setListFilter(this.tradeTypeFilterData, values, "TradeType", "TradeType", this.filterSettings);
        }
        // Active keys are set only when restoreState loaded some, so an empty set leaves the
        // manager's own keys in place.
        if (!this.activeTab.isEmpty()) {
            this.filterSettings.setActiveKeys(this.activeTab);
        }
        this.filterSettings.setActiveSelected(this.boolFilter);
        // Resets the pending values so a later restore starts from defaults; boolFilter is not
        // part of this reset.
        this.initFilterData();
        this.filterSettings.onApply();
    }

    /**
     * Removes the single external subscription. The key is built from extraBorsa exactly as in
     * subscribeExternalMarket, and the state is found through that key rather than through the
     * market argument.
     */
    protected void unsubscribeExternalMarket(final String market) {
        final MarketCheckBoxState state = (MarketCheckBoxState) this.mapOfCheckBox.get(this.extraBorsa);
        state.setValue(1);
        // The request must have been stored by subscribeExternalMarket, since getRequest is called
        // on the result directly.
        final String requestID = this.buildSubscriptionKey("Subscribe.DS.ExternalMarketOTCPrices", this.extraBorsa);
        final UnitDeliveryKey request = ((TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID)).getRequest();
        if (AppLogger.isLoggable(this.logName, Level.INFO)) {
            String logMessage = null;
            logMessage = new StringBuffer().append("ticker unsubscribe <").append(request).append(">").toString();
            this.logMessage(Level.INFO, logMessage);
        }
        this.toolFrameRequest.onUnitSelected(request);
    }

    /**
     * Sends one unsubscribe per subscription this market uses, reusing the keys stored when it was
     * subscribed.
     */
    @Override
    protected void unsubscribeMarket(final String market) {
        final MarketCheckBoxState state = (MarketCheckBoxState) this.mapOfCheckBox.get(market);
        final int[] indexes = this.getSubscriptionIndexes(market);
        final int length = indexes.length;
        // The value set is the number of requests sent below, each of which is later answered by
        // onUnsubscribeNotify.
        state.setValue(length);
        for (int i = 0; i < length; ++i) {
            final String requestID = this.buildSubscriptionKey(TickerToolFrame.SUBSCRIPTION[indexes[i]], market);
            final UnitDeliveryKey request = ((TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID)).getRequest();
            if (AppLogger.isLoggable(this.logName, Level.INFO)) {
                String logMessage = null;
                logMessage = new StringBuffer().append("ticker unsubscribe <").append(request).append(">").toString();
                this.logMessage(Level.INFO, logMessage);
            }
            this.toolFrameRequest.onUnitSelected(request);
        }
    }

    /**
     * Picks which SUBSCRIPTION entries a market uses, given as indexes. MOT, MTA and SEDEX get {0,
     * 1} (market prices and OTC prices), an MtaTe market gets {0, 2} (market prices and cancelled
     * prices), and any other market gets {0}.
     */
    private int[] getSubscriptionIndexes(final String market) {
        if (market.equals("MOT") || market.equals("MTA") || market.equals("SEDEX")) {
            // The length is SUBSCRIPTION.length - 1, so with three entries the indexes are 0 and 1
            // and the cancelled-price entry is left out.
            final int[] allSubscriptions = new int[TickerToolFrame.SUBSCRIPTION.length - 1];
            for (int i = 0; i < allSubscriptions.length; ++i) {
                allSubscriptions[i] = i;
            }
            return allSubscriptions;
        }
        if (TradeConstants.isMtaTe(market)) {
            final int[] twoSubscriptions = { 0, TickerToolFrame.SUBSCRIPTION.length - 1 };
            return twoSubscriptions;
        }
        final int[] oneSubscriptions = { 0 };
        return oneSubscriptions;
    }

    /**
     * Subscribes the extraBorsa market with one ExternalMarketOTCPrices request. The delivery's
     * market id is the checkbox's display name, while the request state, its key and the checkbox
     * state all use extraBorsa.
     */
    private void subscribeExternalMarket(final String market) {
        // Same request data format as subscribeMarket: MessageID=*, then the market and the user
        // name of toolFrameListener.
        final String data = new StringBuffer().append("MessageID=*;").append("GKDisseminator").append("=").append(market).append(";").append("GMOperator").append("=").append(toolFrameListener.getUserName()).toString();
        final MarketCheckBoxState state = (MarketCheckBoxState) this.mapOfCheckBox.get(this.extraBorsa);
        state.setValue(1);
        final String name = "Subscribe.DS.ExternalMarketOTCPrices";
        final String requestID = this.buildSubscriptionKey(name, this.extraBorsa);
        TickerHistoryRequestState request = (TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID);
        // An existing request state is reused, so subscribing again replaces its request key
        // instead of adding a second entry.
        if (request == null) {
            request = new TickerHistoryRequestState(this);
            this.mapOfSubscriptionData.put(requestID, request);
        }
        request.setMarket(this.extraBorsa);
        // Trade type label for rows that arrive without a TradeType field.
        request.setDisplayName(TickerToolFrame.TRADE_TYPE_VALUES[1]);
        request.setSortKey(requestID);
        final Delivery identifier = new Delivery();
        final ToolIdentifier unit = super.getToolContext().createUnit();
        unit.setProperty("OBJ_ID", requestID);
        // Service id "20" is the one used by both subscribe paths.
        identifier.setServiceID("20");
        identifier.setMarketID(market);
        final UnitDeliveryKey key = new UnitDeliveryKey(unit, identifier);
        request.setRequest(key);
        if (AppLogger.isLoggable(this.logName, Level.INFO)) {
            String logMessage = null;
            logMessage = new StringBuffer().append("ticker subscribe <").append(name).append("> on <").append(market).append("> <").append(data).append(">").toString();
            this.logMessage(Level.INFO, logMessage);
        }
        this.toolFrameRequest.onUnitUpdated(key, name, data, Constants.metaClass);
    }

    /**
     * Sends one request per index from getSubscriptionIndexes. Each gets a request state under
     * name_market, a unit whose OBJ_ID is that key, and a delivery for service "20" and the
     * market.
     */
    @Override
    protected void subscribeMarket(final String market) {
        // For example market "MTA" gives "MessageID=*;GKDisseminator=MTA;GMOperator=" followed by
        // the user name.
        final String subscriptionData = new StringBuffer().append("MessageID=*;").append("GKDisseminator").append("=").append(market).append(";").append("GMOperator").append("=").append(toolFrameListener.getUserName()).toString();
        final MarketCheckBoxState state = (MarketCheckBoxState) this.mapOfCheckBox.get(market);
        final int[] indexes = this.getSubscriptionIndexes(market);
        final int length = indexes.length;
        // Records how many requests are about to be sent; onSubscribeNotify then calls
        // decrementMarketCount once for each.
        state.setValue(length);
        for (int i = 0; i < length; ++i) {
            final String name = TickerToolFrame.SUBSCRIPTION[indexes[i]];
            final String requestID = this.buildSubscriptionKey(name, market);
            // Reusing an existing state keeps the same entry and row-key links across
            // resubscription.
            TickerHistoryRequestState request = (TickerHistoryRequestState) this.mapOfSubscriptionData.get(requestID);
            if (request == null) {
                request = new TickerHistoryRequestState(this);
                this.mapOfSubscriptionData.put(requestID, request);
            }
            request.setMarket(market);
            // The display name is taken by the subscription index indexes[i]. For an MtaTe market
            // the cancelled-price request, which is SUBSCRIPTION[2], is named with
            // TRADE_TYPE_VALUES[2].
            request.setDisplayName(TickerToolFrame.TRADE_TYPE_VALUES[indexes[i]]);
            request.setSortKey(requestID);
            final Delivery identifier = new Delivery();
            final ToolIdentifier unit = super.getToolContext().createUnit();
            unit.setProperty("OBJ_ID", requestID);
            // The OBJ_ID set here is how every callback finds this request again.
            identifier.setServiceID("20");
            identifier.setMarketID(market);
            final UnitDeliveryKey key = new UnitDeliveryKey(unit, identifier);
            request.setRequest(key);
            if (AppLogger.isLoggable(this.logName, Level.INFO)) {
                String logMessage = null;
                logMessage = new StringBuffer().append("ticker subscribe <").append(name).append("> on <").append(market).append("> <").append(subscriptionData).append(">").toString();
                this.logMessage(Level.INFO, logMessage);
            }
            // Constants.metaClass is passed as the class for every subscription sent here.
            this.toolFrameRequest.onUnitUpdated(key, name, subscriptionData, Constants.metaClass);
        }
    }

    /**
     * True for a fixed set of market codes plus any market TradeConstants.isMtaTe accepts.
     * setInstrumentFilter uses it to pick the markets whose instruments are loaded.
     */
    @Override
    protected boolean isSupportedMarket(final String market) {
        return "MOT".equals(market) || "MTA".equals(market) || "MAC".equals(market) || "SEDEX".equals(market) || "IDEM".equals(market) || "MTF".equals(market) || "EBM".equals(market) || TradeConstants.isMtaTe(market) || "EURONEXT".equals(market);
    }

    /**
     * Filters are given to both the table and the model, so both apply the same set.
     */
    @Override
    protected void applyRowFilters(final TableFilter[] filters) {
        super.gTable.applyFilters(filters);
        this.model.setFilters(filters);
    }

    /**
     * For example "Subscribe.DS.MarketPrices" and "MTA" give "Subscribe.DS.MarketPrices_MTA".
     */
    private String buildSubscriptionKey(final String name, final String market) {
        return name + "_" + market;
    }

    /**
     * Both buy and sell go through sendProposal.
     */
    @Override
    public void newProposalPerformed(final boolean buyClicked) {
        this.sendProposal(buyClicked);
    }

    @Override
    public void newOrderPerformed(final boolean buyClicked) {}

    /**
     * Reads the market and InstrumentID of the selected row and posts a proposal for it. Side "0"
     * means buy and "1" means sell.
     */
    private void sendProposal(final boolean buyClicked) {
        String side = null;
        if (buyClicked) {
            side = "0";
        } else {
            side = "1";
        }
        System.out.println("new proposal buy <" + buyClicked + ">");
        final Object o = null;
        final int selectedRow = super.gTable.getSelectedRow();
        // Nothing happens unless the table has rows and one is selected.
        if (super.gTable.getRowCount() > 0 && selectedRow != -1) {
            // The selected index is a view index; the row controller turns it into the row key
            // that the keyed model uses.
            final String rowKey = (String) super.gTable.getRowController().getRowKey(selectedRow);
            final String market = (String) ((KeyedTableModel) super.gTable.getModel()).getValue(rowKey, "Market");
            final String instrumentID = (String) ((KeyedTableModel) super.gTable.getModel()).getValue(rowKey, "InstrumentID");
            if (AppLogger.isLoggable(this.logName, Level.INFO)) {
                this.logMessage(Level.INFO, "new proposal order button performed <" + (buyClicked ? "buy" : "sell") + "> [" + market + "," + instrumentID + "]");
            }
            // The model key of the selected column, converted from its view index.
            final String sortKey = super.gTable.getColumnController().getColumnKey(super.gTable.convertColumnIndexToModel(super.gTable.getSelectedColumn()));
            this.sendNewProposal(rowKey, instrumentID, sortKey, market, side);
        }
    }

    /**
     * Posts a NEW_PROPOSAL message with instrument, side and market when a side is given. Market
     * may be an empty string for MOT rows whose instrument was not found.
     */
    private boolean sendNewProposal(final String rowKey, final String instrumentID, final String sortKey, final String market, final String side) {
        String propertyValue = side;
        if (propertyValue != null) {
            final BrokerMessage order = new BrokerMessage("NEW_PROPOSAL");
            order.put("InstrumentID", instrumentID);
            order.put("Side", propertyValue);
            order.put("Market", market);
            MessageBroker.post(order);
        }
        // The result is true whether or not a message was posted.
        return true;
    }
}
