/*
 * Shows a live trade ticker in a Swing frame. For each market the user selects, it subscribes to
 * one or more price feeds through toolFrameRequest. Each data callback is parsed into a column
 * map, matched to an instrument and turned into a row key, then added to or updated in a keyed
 * table on the event thread. Subscriptions are stored in mapOfSubscriptionData under a key that is
 * also set as the OBJ_ID property of the subscription's ToolIdentifier, which is how callbacks
 * find their TickerEntry again. attach must run before any data arrives, because it builds the
 * table, model and filter manager. Layout, selected markets and filters are saved through
 * getFrameData and restored through setFrameData followed by setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.TypedCheckBoxMenuItem;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketNewsTickerCommonFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketCheckBoxState;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.DateComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import unnamed.BorderOwner;
import unnamed.BrokerMessage;
import unnamed.CollapsiblePanel;
import unnamed.Constants;
import unnamed.DataRefreshListener;
import unnamed.FilterManager;
import unnamed.FixFieldDecoder;
import unnamed.InstructionTransferable;
import unnamed.InstrumentRegistry;
import unnamed.ResourceBundleRegistry;
import unnamed.EventBus;
import unnamed.NumberParser;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.LinkEvent;
import unnamed.ListFilterPanel;
import unnamed.MarketMapTable;
import unnamed.TextSettings;
import unnamed.TickerTransferHandler;
import unnamed.ToolBarButton;
import unnamed.TableDescriptor;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.ToolFrameRequest;
import unnamed.NumberFilter;
import unnamed.DateFilter;
import unnamed.FilterPanelFactory;

/**************************************************************************************************
 *
 * Class: TickerToolFrame
 *
 **************************************************************************************************/
public class TickerToolFrame extends MarketNewsTickerCommonFrame implements DataRefreshListener {
    private static final boolean debug = false;

    private FrameResizeListener toolBarBookComponentListener;
    ToolFrameRequest toolFrameRequest;

    private static final String ROW_KEY = "RowKey";
    private static final String COLUMN_OPTION_TAB_NAME = "columns";
    private static final String FONT_OPTION_TAB_NAME = "font";

    private static final String MARKET_PRICE = "Subscribe.DS.MarketPrices";
    private static final String MARKET_OTC_PRICE = "Subscribe.DS.MarketOTCPrices";
    private static final String CANCELLED_MARKET_PRICE = "Subscribe.DS.CancelledMarketPrices";
    private static final String EXTERNAL_MARKET_OTC_PRICE = "Subscribe.DS.ExternalMarketOTCPrices";
    private static final String EXTRA_BORSAIT = "OTC";

    /**
     * Order matters here: getSubscriptionIndexes returns indexes into this array, and it treats
     * index 0 as market prices and the last index (2) as cancelled prices. The external OTC feed
     * is not in this array; only subscribeOtc uses it.
     */
    private static final String[] SUBSCRIPTION = {
        MARKET_PRICE, MARKET_OTC_PRICE, CANCELLED_MARKET_PRICE };
    private static final String TRADE_TYPE = "TradeType";
    private static final String FILTER_COLUMN_MESSAGE_TIME = "MessageTime";

    /**
     * Maps a subscription key from buildSubscriptionKey to its TickerEntry. Subscribe, notify,
     * status, unsubscribe and close all look entries up here, always by that key.
     */
    private Map mapOfSubscriptionData;
    /**
     * Maps each table row key to the TickerEntry that produced the row. The same map object is
     * handed to the model and to the cell renderer in createTable, and updateRow fills it before
     * the row reaches the model.
     */
    private Map mapOfSubscriptionDataByRowKey;

    JScrollPane tableScroolPane;
    /**
     * Scroll position parsed from saved "general" data. It is held here until setFrameDataSetting
     * applies it once and then resets it to null.
     */
    private Point scrollPosition;

    public static final String INSTR_COLUMN = "InstrColumn";
    private FilterManager fdc;
    /**
     * The DEAL_*, INSTRUMENT_CODE and MESSAGE_TIME values are column keys in the row data map,
     * while the FILTER_* values are filter panel ids and also the property names in saved filter
     * records. TRADE_TYPE and FILTER_TRADE_TYPE share the value "TradeType".
     */
    private static final String DEAL_PRICE = "DealPrice";
    private static final String DEAL_SIZE = "DealSize";
    private static final String DEAL_AMOUNT = "DealAmount";
    private static final String INSTRUMENT_CODE = "InstrumentCode";
    private static final String MESSAGE_TIME = "MessageTime";
    private static final String FILTER_INSTRUMENT = "Instrument";
    private static final String FILTER_TRADE_TYPE = "TradeType";
    private static final String FILTER_PRICE = "TradePrice";
    private static final String FILTER_SIZE = "TradeSize";
    private static final String FILTER_AMOUNT = "TradeAmount";
    private static final String FILTER_TRADE_TIME = "TradeTime";

    /**
     * The fields from here to boolFilter hold filter values staged by setFrameData through
     * applyFilterSetting. They reach fdc only in setFrameDataSetting, which then replaces them
     * with fresh defaults through initFilterData.
     */
    private ArrayList categoryList;
    private List instrumentFilterData;
    private List tradeTypeFilterData;
    private Object[] dateFilter;
    private Set activeTab;
    private Double[] prices;
    private Double[] sizes;
    private Double[] amounts;
    /**
     * Last deal price per "market_InstrumentID[_type]" key. processData uses it to fill the two
     * difference columns of the next trade with the same key.
     */
    private Map mapOfLatestTradePrice;
    private Runnable runnableSetScrollPosToZero;
    /**
     * True only when the saved FilterStatus value was exactly "OFF". setFrameDataSetting passes it
     * to fdc.setActiveSelected.
     */
    private boolean boolFilter;

    public final static String TICKER_TABLE_ID = "8";
    public static TableDescriptor tickerTableDescriptor;
    private String logName;
    public final static String gif_TICKER = "gif_TICKER";
    protected TimeSortedTableModel rowController;
    protected RowLimitedTableModel model;
    /**
     * Suffix for row keys of sequenced markets, so that messages repeating the same ID still
     * produce distinct rows. It starts at 0 and goes up by one for each such key.
     */
    private long counter;

    /**
     * Renderer built over the same row-key map as the model. updateRow toggles its striping when a
     * new row is inserted while a row is selected.
     */
    private TickerCellColors customDefaultAlternateRowGTableRenderer;

    protected String OTC;
    FilterTextField textField;
    private TickerTransferHandler trnsHandler;
    private static final String TICKER_SETTINGS = "TICKER_SETTINGS";
    private CollapsiblePanel collapsiblePane;
    private JButton clearFilter;
    private ActionListener clearFilterActionListener;
    /**
     * Current visibility of the toolbar. It starts false in TP mode and true otherwise, and it is
     * written back as "toggle" in getFrameData.
     */
    boolean toggleView = !Constants.isTpMode();
    static {
        resetStaticField();
    }

    public static void resetStaticField() {
    }
    /**************************************************************************************************
     *
     * TickerToolFrame Constructor
     *
     **************************************************************************************************/
    public TickerToolFrame() {
        // Only the status bar, size, maps and default filter values are set up here; the table and
        // filter manager are built later, in attach.
        createStatusBar();
        setSize(640, 480);
        setResizable(false);
        setAlwaysOnTop(true);
        mapOfSubscriptionData = new HashMap();
        mapOfSubscriptionDataByRowKey = new HashMap();
        mapOfLatestTradePrice = new HashMap();
        initFilterData();
        // Default filter values: empty lists, price, size and amount ranges with both bounds null,
        // a date range of now to now, and no active tabs.
        addComponentListener(new FrameComponentListener(this));
        counter = 0;

    }

    /**
     * Releases the maps, listeners, model, table and text field. Each step is guarded by a null
     * check and nulls its field, so a second call does nothing more. Afterwards processData
     * returns early because model is null, and updateRow returns early because the row-key map is
     * null.
     */
    final void destroy() {

        if (mapOfSubscriptionData != null) {
            mapOfSubscriptionData.clear();
            mapOfSubscriptionData = null;
        }
        if (mapOfSubscriptionDataByRowKey != null) {
            mapOfSubscriptionDataByRowKey.clear();
            mapOfSubscriptionDataByRowKey = null;
        }
        if (clearFilter != null) {
            clearFilter.removeActionListener(clearFilterActionListener);
            clearFilterActionListener = null;
        }
        if (trnsHandler != null) {
            trnsHandler.destroy();
            trnsHandler = null;
        }
        if (model != null) {
            model.removeInternalStruct();
            model = null;
        }
        if (gTable != null) {
            // The transfer handler is detached after the table is destroyed, so the table no
            // longer points at trnsHandler, which was already destroyed above.
            gTable.destroy();
            gTable.setTransferHandler(null);

            gTable = null;
        }
        if (textField != null) {
            textField.destroy();
            textField = null;
        }

    }

    /**************************************************************************************************
     *
     * initFilterData
     *
     **************************************************************************************************/
    private void initFilterData() {
        // initFilterData replaces each field with a new object rather than clearing it. Lists and
        // arrays already handed to fdc therefore keep the values they had.
        instrumentFilterData = new ArrayList();

        prices = new Double[2];
        sizes = new Double[2];
        amounts = new Double[2];
        tradeTypeFilterData = new ArrayList();
        dateFilter = new Date[]{
            new Date(), new Date()
        };
        activeTab = new HashSet();
    }

    private void logMessage(Level logPriority, String message) {
        // A newline is appended to every message before it goes to the named logger.
        AppLogger.log(logName, logPriority, message + '\n');
    }

    /**************************************************************************************************
     *
     * initialize
     *
     **************************************************************************************************/
    public void attach(ToolFrameRequest toolFrameRequest, String logName, boolean loadFromDisk) {
        // Records the log name and request object, then resolves the translated OTC label, which
        // serves as the market name of OTC entries and of their menu item.
        this.logName = logName;
        this.toolFrameRequest = toolFrameRequest;
        OTC = ToolInstance.getI18NString(getToolIdentifier(), EXTRA_BORSAIT);
        // tickerTableDescriptor is static, so every attach overwrites it for all instances. It
        // must be set before initComponents, because both initFilters and createTable read it.
        tickerTableDescriptor = service.getTableDescriptor(toolFrameListener.getToolID(), TICKER_TABLE_ID);

        initComponents();
        // Stored settings are applied only when loadFromDisk is false. A stored market name with
        // no matching checkbox is skipped.
        if (!loadFromDisk) {
            // The keys "table", "mkts" and "collapsed" are the ones saveSettings writes.
            Map stored = (Map) SettingsStore.get(TICKER_SETTINGS);
            if (stored != null) {
                String table = (String) stored.get("table");
                gTable.setGTableSettings(table);
                List mkts = (List) stored.get("mkts");
                if (mkts != null) {
                    for (String marketName : (List<String>) mkts) {
                        MarketCheckBoxState state = (MarketCheckBoxState) mapOfCheckBox.get(marketName);
                        if (state != null) {
                            state.getMenuItem().setSelected(true);
                        }
                    }
                }

                Boolean collapsed = (Boolean) stored.get("collapsed");
                if (collapsed != null) {
                    collapsiblePane.setCollapsed(collapsed);
                }

            }
        }

    }

    /**
     * Builds the frame content. The menu bar is created before the toolbar, and both enable their
     * market controls only when mktPopup holds at least one component. Filters are set up before
     * the table and its scroll pane, and the filter text field and collapsible header sit above
     * them.
     */
    private void initComponents() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(0, 0));
        // Swing does not close the frame on its own; closing is handled by the WindowCloseHandler
        // added on the next line.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));
        JPanel toolBarBookPanel = new JPanel(new BorderLayout());
        setJMenuBar(createMenuBar());
        contentPane.add(createToolBar(), BorderLayout.NORTH);
        toolBarBookComponentListener = new FrameResizeListener(this);
        // The resize listener is attached to toolBarBookPanel, but that panel is never added to
        // the content pane in this method.
        toolBarBookPanel.addComponentListener(toolBarBookComponentListener);

        initFilters();

        gTable = createTable();
        gTable.addGTableListener(this);

        tableScroolPane = new JScrollPane(gTable);
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        textField = new FilterTextField();
        textField.setFont(gTable.getFont().deriveFont(Font.BOLD, 12f));
        textField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        // The filter text field draws its entries from the shared instrument id list model, and
        // its changes reach the frame only through the "filter" property listener below.
        textField.setModel(InfoUtilities.instrumentIdListModel);
        textField.setDelimiters(";:");

        textField.setPreferredSize(new Dimension(450, 24));

        textField.addPropertyChangeListener("filter", new FilterChangeListener(this));
        p.add(tableScroolPane, BorderLayout.CENTER);

        JPanel filterPanel = new JPanel(new BorderLayout());
        filterPanel.add(new JLabel(ActionFactory.translate("FILTER", getToolIdentifier())), BorderLayout.WEST);
        filterPanel.add(textField, BorderLayout.CENTER);
        // The clear button's listener is kept in a field so that destroy can remove it.
        clearFilter = new JButton((ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_FILTER_DELETE"));
        clearFilter.setToolTipText("Remove Filter");
        this.clearFilterActionListener = new ClearTextActionListener(this);
        clearFilter.addActionListener(clearFilterActionListener);
        filterPanel.add(clearFilter, BorderLayout.EAST);

        JPanel northPanel = new JPanel(new BorderLayout());
        collapsiblePane = new CollapsiblePanel();

        collapsiblePane.add(filterPanel);
        northPanel.add(collapsiblePane, BorderLayout.CENTER);
        northPanel.add(createCollapsibleHeader(collapsiblePane), BorderLayout.NORTH);
        p.add(northPanel, BorderLayout.NORTH);
        contentPane.add(p, BorderLayout.CENTER);

        runnableSetScrollPosToZero = new ScrollToTopTask(this);
    }

    /**
     * Wires both directions between header and panel: the header's hide button drives the collapse
     * through CollapseMouseListener, and changes to the panel's "collapsed" property update the
     * header through CollapsedPropertyListener.
     */
    private JPanel createCollapsibleHeader(CollapsiblePanel collapse) {
        final BorderOwner pnl = new BorderOwner();
        pnl.bttHide.addMouseListener(new CollapseMouseListener(this, collapse));
        collapse.addPropertyChangeListener("collapsed", new CollapsedPropertyListener(this, pnl));
        return pnl;
    }

    /**
     * The toolbar starts hidden in TP mode because toggleView starts as the opposite of isTpMode.
     */
    private JToolBar createToolBar() {
        toolBar = new JToolBar(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_TOOLBAR_TICKER"), JToolBar.HORIZONTAL);
        toolBar.setVisible(toggleView);
        ToolBarButton markets = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_MARKETS"));
        markets.setToolTipText(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_MARKETS"));
        markets.addActionListener(new TickerCommandListener(this));
        toolBar.add(markets);
        // Enabled only when the market popup has entries, just as the Markets menu is in
        // createMenuBar.
        markets.setEnabled(mktPopup.getComponentCount() > 0);
        ToolBarButton filter = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_FILTER"));
        // filterTitle is assigned inline here and later used by updateFilterTitle as the filter
        // dialog's title.
        filter.setToolTipText(filterTitle = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_FILTER"));
        filter.addActionListener(new ResetActionListener(this));
        toolBar.add(filter);
        ToolBarButton toggle = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_TOGGLE_VIEW"));
        toggle.setToolTipText(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_TOGGLE_VIEW"));
        toggle.addActionListener(new ToggleViewListener(this));
        toolBar.add(toggle);
        return toolBar;
    }

    /**
     * Flips the toolbar visibility. setFrameData relies on this flip when it restores the saved
     * toggle.
     */
    final void switchToolBarView() {
        toggleView = !toggleView;
        toolBar.setVisible(toggleView);
    }

    /**
     * Builds a single Configuration menu with, in order: Markets submenu, Filter, Toggle View,
     * Save Layout and Remove Layout, with separators after Filter and after Toggle View.
     */
    private JMenuBar createMenuBar() {

        JMenuBar menuBar = new JMenuBar();
        JMenu configurationMenu = new JMenu(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_MENU_CONFIGURATION"));
        menuBar.add(configurationMenu);

        JMenu menu = new JMenu(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_MARKETS"));
        GuiConstants.setMenuIcon(menu, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_MARKETS"));
        // This calls the override below, which adds the OTC entry after the base market items.
        populateMarketMenu(menu);
        menu.addMouseMotionListener(new MouseMotionHandler(this));
        configurationMenu.add(menu);
        menu.setEnabled(mktPopup.getComponentCount() > 0);

        JMenuItem item = getJMenuItem("Filter", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_FILTER"));
        GuiConstants.setMenuIcon(item, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_FILTER"));
        item.addActionListener(new ResetActionListener(this));

        configurationMenu.add(item);
        configurationMenu.addSeparator();

        item = getJMenuItem("Toggle View", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_TOGGLE_VIEW"));
        item.addActionListener(new ToggleViewListener(this));
        configurationMenu.add(item);
        configurationMenu.addSeparator();

        item = getJMenuItem("Save Layout", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "SET_AS_TEMPLATE"));

        GuiConstants.setMenuIcon(item, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_SAVE_LAYOUT"));
        // Save Layout is wired to ReloadActionListener and Remove Layout to RefreshActionListener;
        // what each does is defined in those listener classes.
        item.addActionListener(new ReloadActionListener(this));

        configurationMenu.add(item);

        item = getJMenuItem("Remove Layout", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "REMOVE_TEMPLATE"));
        GuiConstants.setMenuIcon(item, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_REMOVE_LAYOUT"));
        item.addActionListener(new RefreshActionListener(this));
        configurationMenu.add(item);

        return menuBar;
    }

    final void clearSettings() {
        SettingsStore.remove(TICKER_SETTINGS);
    }

    /**
     * Stores three entries under TICKER_SETTINGS: the table settings string, the names of the
     * markets whose checkbox is selected (the checkbox map keys), and the collapsed flag. attach
     * reads back the same three keys.
     */
    final void saveSettings() {

        String file = gTable.getGTableSettings();
        // Save table settings
        Map data = new HashMap();
        data.put("table", file);
        // Store markets
        List selected = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) mapOfCheckBox.entrySet()) {
            if (((MarketCheckBoxState) entry.getValue()).getMenuItem().isSelected()) {
                selected.add(entry.getKey());
            }
        }
        data.put("mkts", selected);

        // Save collapsed state
        data.put("collapsed", collapsiblePane.isCollapsed());

        SettingsStore.put(TICKER_SETTINGS, data);
    }

    /**
     *
     * @param menu
     */
    @Override
    protected void populateMarketMenu(JMenu menu) {
        // The OTC item is added with type 1 only when findMtaMarket returns a market.
        // onItemStateChanged sends type 1 items to the OTC subscribe and unsubscribe path instead
        // of the base handling.
        super.populateMarketMenu(menu);
        String borsaItName = findMtaMarket();
        if (borsaItName != null) {
            addMarketMenuItem(menu, OTC, borsaItName, 1);
        }
    }

    /**
     *
     * @param e
     */
    @Override
    protected void onItemStateChanged(ItemEvent e) {
        // Events from disabled items are ignored. Selection subscribes and deselection
        // unsubscribes, and every item type other than 1 is handled by the base class.
        boolean bool = e.getStateChange() == ItemEvent.SELECTED;
        if (((JCheckBoxMenuItem) e.getSource()).isEnabled()) {
            TypedCheckBoxMenuItem item = (TypedCheckBoxMenuItem) e.getItem();
            if (item.getType() == 1) {
                if (bool) {
                    subscribeOtc(item.getDisplayName());
                } else {
                    unsubscribeOtc(item.getDisplayName());
                }
            } else {
                super.onItemStateChanged(e);
            }
        }
    }

    private String findMtaMarket() {
        String marketName = null;
        // The OTC entry is added only when some market is MOT, MTA, SEDEX or an MTA market. It
        // subscribes on MOT if the user has it, then MTA, then SEDEX (an MTA market alone: "MTA").
        for (Market market : (List<Market>) service.getMarkets(toolFrameListener.getToolID())) {
            if (market.marketName.equals("MOT")) {
                marketName = "MOT";
            } else if (market.marketName.equals("MTA") || TradeConstants.isMtaTe(market.marketName)) {
                // MOT is never replaced once seen. For example, markets [SEDEX, MTA] give "SEDEX"
                // then "MTA"; [MOT, MTA] stay at "MOT"; [MTA, SEDEX] stay at "MTA" because the
                // SEDEX branch needs a null name; and a list with none of these gives null.
                marketName = "MOT".equals(marketName) ? marketName : "MTA";
            } else if (market.marketName.equals("SEDEX") && marketName == null) {
                marketName = "SEDEX";
            }
        }
        return marketName;
    }

    /**
     * Adds the adapter to the container and then, depth first, to every descendant that is a
     * Container.
     */
    private void addKeyListenerRecursively(Container container, KeyAdapter adapter) {
        container.addKeyListener(adapter);
        for (int i = 0; i < container.getComponents().length; i++) {
            Component component = container.getComponents()[i];
            if (component instanceof Container) {
                addKeyListenerRecursively((Container) component, adapter);
            }
        }
    }

    /**************************************************************************************************
     *
     * createTable
     *
     **************************************************************************************************/
    private GTable createTable() {

        // The model and the renderer share the row-key map. setTable runs after the table is built
        // because TableFactory needs the model first.
        model = new RowLimitedTableModel(mapOfSubscriptionDataByRowKey);
        GTable table = TableFactory.createTable(tickerTableDescriptor, model, true, null, null, true);
        model.setTable(table);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        customDefaultAlternateRowGTableRenderer = new TickerCellColors(mapOfSubscriptionDataByRowKey);
        table.setDefaultCellRenderer(customDefaultAlternateRowGTableRenderer);

        rowController = new TimeSortedTableModel(table);
        table.setRowController(rowController);

        // These three columns are filled by processData for rows with a known instrument.
        // INSTR_COLUMN holds the Instrument object itself, which createTransferable reads.
        model.addColumn("Category");
        model.addColumn(INSTR_COLUMN);

        model.addColumn("InstrumentID");

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setupTableColors(table);
        NumberParser.registerKey(table, 27);
        // Every column the column controller lists is made filterable, with no extra filter
        // object.
        for (final Object t : table.getColumnController().getColumnNames()) {
            String name = (String) t;
            table.setFilterable(name, true, null);
        }
        // Dragging uses this frame's createTransferable and getSourceActions through the transfer
        // handler.
        trnsHandler = new TickerTransferHandler(this);
        table.setDragEnabled(true);
        table.setFillsViewportHeight(true);
        table.setTransferHandler(trnsHandler);
        
        return table;

    }

    /**
     * Collects one saved entry per filter from fdc, in this order: instrument, price, size; then
     * amount, trade time and trade type only when trade filters are enabled; then active tab and
     * filter status. getFrameData writes them as filter_settings_0, 1 and so on. setFrameData
     * reads them back by property name, not by index.
     */
    private List buildFilterData() {
        List filterDatas = new ArrayList();

        TableFactory.appendListFromProps(filterDatas, fdc, FILTER_INSTRUMENT);
        TableFactory.appendNumberRangeFromProps(filterDatas, fdc, FILTER_PRICE);
        TableFactory.appendNumberRangeFromProps(filterDatas, fdc, FILTER_SIZE);

        if (Constants.isTradeFilterEnabled()) {
            TableFactory.appendNumberRangeFromProps(filterDatas, fdc, FILTER_AMOUNT);
            TableFactory.appendDateRangeFromProps(filterDatas, fdc, FILTER_TRADE_TIME);
            TableFactory.appendListFromProps(filterDatas, fdc, FILTER_TRADE_TYPE);
        }
        TableFactory.appendActiveTab(filterDatas, fdc);
        TableFactory.appendFilterStatus(filterDatas, fdc);
        return filterDatas;
    }

    /**
     * Instrument values are appended to the existing list, so several records that carry
     * Instrument add up until initFilterData resets them. Every other id replaces its staged
     * value, and unknown ids are ignored.
     */
    private void applyFilterSetting(String id, String values) {
        if (id.equals(FILTER_INSTRUMENT)) {

            List<String> dataList = new ArrayList();
            dataList = TableFactory.parseList(values);

            instrumentFilterData.addAll(dataList);
        } else if (id.equals(FILTER_TRADE_TYPE)) {
            tradeTypeFilterData = TableFactory.parseList(values);
        } else if (id.equals(FILTER_TRADE_TIME)) {
            dateFilter = TableFactory.parseDateRange(values);
        } else if (id.equals(FILTER_PRICE)) {
            prices = TableFactory.parseRange(values);
        } else if (id.equals(FILTER_SIZE)) {
            sizes = TableFactory.parseRange(values);
        } else if (id.equals(FILTER_AMOUNT)) {
            amounts = TableFactory.parseRange(values);
        } else if (id.equals("FilterStatus")) {
            // Any FilterStatus value other than exactly "OFF" leaves boolFilter false.
            boolFilter = values.equals("OFF");
        } else if (id.equals("activeTab")) {
            activeTab = TableFactory.parseSet(values);
        }
    }

    /**************************************************************************************************
     *
     * initFilters
     *
     **************************************************************************************************/
    public void initFilters() {
        // Creates fdc from the descriptor's settings and registers this frame as its listener. It
        // then builds two index-aligned lists of filter ids and panel class names, and finally
        // gives each panel its empty starting values.
        ContainerSettings toolSettings = tickerTableDescriptor.getContainerSettings();
        TextSettings textSettings = tickerTableDescriptor.getTextSettings();
        fdc = new FilterManager(this, toolSettings, textSettings);
        fdc.addListener(this);
        List<String> columnsFilters = new ArrayList();
        columnsFilters.add(FILTER_INSTRUMENT);
        columnsFilters.add(FILTER_PRICE);
        columnsFilters.add(FILTER_SIZE);

        if (Constants.isTradeFilterEnabled()) {
            columnsFilters.add(FILTER_AMOUNT);
            columnsFilters.add(FILTER_TRADE_TIME);
            columnsFilters.add(FILTER_TRADE_TYPE);
        }

        // Must line up with columnsFilters entry for entry: Instrument with MarketMapTable, price
        // and size with NumberFilter, then amount with NumberFilter, trade time with DateFilter
        // and trade type with FilterPanelFactory. Both lists grow under the same flag, so they
        // hold 3 or 6 entries together.
        List<String> columnDataList = new ArrayList();
        columnDataList.add(MarketMapTable.class.getName());
        columnDataList.add(NumberFilter.class.getName());
        columnDataList.add(NumberFilter.class.getName());
        if (Constants.isTradeFilterEnabled()) {
            columnDataList.add(NumberFilter.class.getName());
            columnDataList.add(DateFilter.class.getName());
            columnDataList.add(FilterPanelFactory.class.getName());
        }

        fdc.createPanels(columnsFilters, columnDataList);

        addInstrumentFilter(new ArrayList(), fdc);
        addPriceFilter(null, null, DEAL_PRICE, FILTER_PRICE, fdc);
        addPriceFilter(null, null, DEAL_SIZE, FILTER_SIZE, fdc);
        if (Constants.isTradeFilterEnabled()) {
            addPriceFilter(null, null, DEAL_AMOUNT, FILTER_AMOUNT, fdc);
            // The first setup uses a fixed "HH:mm:ss" comparator; setFrameDataSetting uses the
            // descriptor's MessageTime comparator instead.
            Comparator comparator = new DateComparator("HH:mm:ss");
            // The date filter takes three slots: start date, end date and a flag, which is false
            // here.
            Object[] parameters = new Object[3];
            parameters[0] = new Date();
            parameters[1] = new Date();
            parameters[2] = false;

            addDateFilter(parameters, comparator, FILTER_COLUMN_MESSAGE_TIME, FILTER_TRADE_TIME, fdc);
            List comparatorList = GuiConstants.TRADE_TYPE_COMPARATOR;
            addTypeFilter(new ArrayList(), comparatorList, TRADE_TYPE, TRADE_TYPE, fdc);
        }
    }

    private void addDateFilter(Object[] parameters, Comparator comparator, String columnName, String filterName, FilterManager dataCollection) {

        TableFactory.writeSortedValue(
                parameters,
                comparator,
                columnName,
                dataCollection,
                filterName);
    }

    /**
     * Packs [min, max, column name] into the panel object array. Null bounds are passed on as they
     * are, and the same layout is used for price, size and amount.
     */
    private void addPriceFilter(java.lang.Double minPrice, java.lang.Double maxPrice, String columnName, String filterName, FilterManager dataCollection) {

        Object[] parameters = new Object[3];
        parameters[0] = minPrice;
        parameters[1] = maxPrice;
        parameters[2] = columnName;

        dataCollection.setPanelObjects(filterName, parameters);
    }

    /**
     * The trade type panel takes a different slot order from the price filter: [selected types,
     * comparator name, comparator list].
     */
    private void addTypeFilter(List tradeTypeFilter, List comparatorList, String comparatorName, String filterName, FilterManager dataCollection) {

        Object[] parameters = new Object[3];
        parameters[0] = tradeTypeFilter;
        parameters[1] = comparatorName;
        parameters[2] = comparatorList;

        dataCollection.setPanelObjects(filterName, parameters);
    }

    /**
     * The parameter shadows the field of the same name, so callers decide whether the empty list
     * or the staged list is used. The service's market list is copied, with each element cast to
     * Market, before being handed to ListFilterPanel.
     */
    private void addInstrumentFilter(List instrumentFilterData, FilterManager dataCollection) {
        List markets = service.getMarkets(toolFrameListener.getToolID());
        List marketsList = new ArrayList(markets.size());
        for (int i = 0; i < markets.size(); i++) {
            marketsList.add((Market) markets.get(i));
        }

        ListFilterPanel.setupInstrumentColumn(dataCollection, marketsList, instrumentFilterData, service, INSTR_COLUMN, FILTER_INSTRUMENT, toolFrameListener.getToolID());
    }

    @Override
    protected void onAction(ActionEvent e) {
        Component comp = (Component) e.getSource();
        // The market popup opens just below the source component, at its left edge.
        mktPopup.show(comp, 0, comp.getSize().height);
    }

    /**************************************************************************************************
     *
     * onMenuItemEntered
     *
     **************************************************************************************************/
    @Override
    protected void showPopup(MouseEvent mouseEvent) {

        JMenuItem comp = (JMenuItem) mouseEvent.getComponent();
        // Only records the hovered menu item as the popup's invoker; the popup is not shown here.
        mktPopup.setInvoker(comp);
    }

    /**************************************************************************************************
     *
     * updateFilterTitle
     *
     **************************************************************************************************/
    protected void updateFilterTitle() {
        fdc.showDialog(filterTitle);
    }

    /**************************************************************************************************
     *
     * onPropertyChange
     *
     **************************************************************************************************/
    @Override
    protected void onPropertyChange(PropertyChangeEvent event) {
    }

    /**************************************************************************************************
     *
     * onSubscribeFailed
     *
     **************************************************************************************************/
    public void onSubscribeFailed(ToolIdentifier toolIdentifier, boolean weight, String specification, String status) {
    }

    /**************************************************************************************************
     *
     * onUnsubscribeFailed
     *
     **************************************************************************************************/
    public void onUnsubscribeFailed(ToolIdentifier toolIdentifier, boolean weight, String specification) {
    }

    /**************************************************************************************************
     *
     * onSubscribeDataNotify
     *
     **************************************************************************************************/
    @Override
    public void onDataReceived(ToolIdentifier toolIdentifier, boolean weight, String data, String specification, String status) {

        // The log text is built only when INFO is loggable for this log name.
        if (AppLogger.isLoggable(logName, Level.INFO)) {
            String text = new StringBuffer().append("ticker subscribe data").append(" <").append(data).append('>').append(" result").append(" <").append(weight).append('>').append(" specification").append(" <").append(specification).append('>').append(" unit ").append("[").append(toolIdentifier).append("] classname").append(" <").append(status).append('>').toString();
            logMessage(Level.INFO, text);
        }

        // OBJ_ID carries the subscription key set in subscribeMarket or subscribeOtc, which finds
        // the matching TickerEntry.
        String objectId = toolIdentifier.getProperty("OBJ_ID");
        TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(objectId);

        // Parsing and table work are handed to DataUpdateTask through GuiConstants.runOnEdt,
        // together with the raw data, the entry and the key.
        GuiConstants.runOnEdt(new DataUpdateTask(this, data, entry, objectId));
    }

    /**
     * Turns one raw record into a column map and schedules it for the table. It looks for the
     * instrument first in the record's own market, then in each of the user's markets except for
     * OTC rows. New rows with a known instrument also get descriptive columns, price differences
     * and a deal amount. Unknown instruments on MOT get a single update with a blank Market; on
     * other markets the InstrumentCode is used as the symbol.
     */
    final void processData( String stringData, TickerEntry unitWrapper,String objectId) {
        if (model == null) {
            return;
        }
        String type = null;
        String market = unitWrapper.getMarket();
        String subMarket = unitWrapper.getSubMarket();
        Properties cellData = PropertyParser.parse(stringData, Constants.RECORD_SEPARATOR);

        String messageId = cellData.getProperty("MessageID");

        String marketName = Market.formatName(market, subMarket);
        Market foundMarket = service.getMarketInfo(market, subMarket);
        // Uses the market object's toString when the service knows the market, and otherwise the
        // formatted market and sub-market name.
        String marketInfo = foundMarket != null ? foundMarket.toString() : marketName;

        type = cellData.getProperty(TRADE_TYPE);
        type = FixFieldDecoder.decodeFieldMapping(type);

        // The key has to be built before cellData is cleared, because buildRowKey reads the
        // instrument code, size, price, time and market from it.
        String rovKey = buildRowKey(objectId, messageId, cellData, type);

        // Only localeData is used from here on, so the parsed Properties object is emptied and
        // dropped.
        Map localeData = new HashMap(cellData);
        cellData.clear();
        cellData = null;

        localeData.put(TRADE_TYPE, type);
        localeData.put(ROW_KEY, rovKey);
        localeData.put("SubMarketEx", subMarket);
        localeData.put("MarketInfo", marketInfo);

        Instrument instInfo = InstrumentRegistry.find(foundMarket, localeData);

        // Despite its name, mercatoNotFound is true once an instrument has been found.
        boolean mercatoNotFound = instInfo != null;

        // The fallback search stops at the first market whose InstrumentRegistry lookup succeeds,
        // and OTC rows skip it entirely.
        if (!mercatoNotFound && !market.equals(OTC)) {
            Iterator i = service.getMarkets(toolFrameListener.getToolID()).iterator();
            while (!mercatoNotFound && i.hasNext()) {
                Market mercato = (Market) i.next();

                String marketRaw = mercato.marketName;
                String subMarketRaw = mercato.subMarketName;
                Market subMarketInfo = service.getMarketInfo(marketRaw, subMarketRaw);
                instInfo = InstrumentRegistry.find(subMarketInfo, localeData);
                mercatoNotFound = instInfo != null;
            }

            // For MOT with no instrument in any market, the row is scheduled here with Market set
            // to "". The else branch further down then returns for MOT, so this is the only update
            // such a record gets.
            if (!mercatoNotFound && market.equals("MOT")) {
                localeData.put("Market", "");

                // to be done asynchronously and in the EDT
                scheduleRowUpdate(rovKey, unitWrapper, localeData);
            }
        }

        if (instInfo != null) {
            // Descriptive columns are added only when the key is not yet in the model. Later
            // updates to an existing row carry only the message's own fields.
            if (model.getRowByKey(rovKey) == -1) {

                localeData.put("Description", instInfo.getProperty("Description"));
                localeData.put("Symbol", instInfo.getProperty("Symbol"));
                localeData.put("Market", market);
                localeData.put("InstrumentID", instInfo.getProperty("InstrumentID"));

                Double dealPrice = NumberParser.parseDouble((String) localeData.get(DEAL_PRICE));

                // For example, market "M", InstrumentID "I1" and type "T" give "M_I1_T"; a null
                // type gives "M_I1".
                StringBuilder builder = new StringBuilder();
                builder.append(market).append('_');
                builder.append(instInfo.getProperty("InstrumentID"));
                builder.append(type != null ? '_' + type : "");
                String loggedKey = builder.toString();
                Double lastTradePrice = (Double) mapOfLatestTradePrice.get(loggedKey);
                // The first trade for a key has no previous price, so no difference columns are
                // added. If formatting throws, the new price is not stored and the older one stays
                // as the reference.
                try {
                    if (lastTradePrice != null) {

                        localeData.put("PrcVsLstTrdPrcPercDiff",
                                InfoUtilities.formatSignedDifference(dealPrice, lastTradePrice, true));
                        localeData.put("PrcVsLstTrdPrcDiff", InfoUtilities.formatSignedDifference(dealPrice, lastTradePrice, false));

                    }
                    mapOfLatestTradePrice.put(loggedKey, dealPrice);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }

                double dealSize = NumberParser.parseDouble((String) localeData.get(DEAL_SIZE));
                double pricePK = NumberParser.parseDouble(instInfo.getProperty("PKPriceMultiplier"));
                double qtyPK = NumberParser.parseDouble(instInfo.getProperty("PKQtyMultiplier"));

                // For example, price 10.5, size 200 and both multipliers 1 give "2100.0", since
                // String.valueOf(double) always writes a decimal part.
                localeData.put(DEAL_AMOUNT, String.valueOf(dealPrice
                        * dealSize
                        * pricePK
                        * qtyPK));
                localeData.put("Category", instInfo.getProperty("Category"));
                localeData.put(INSTR_COLUMN, instInfo);
            }
            scheduleRowUpdate(rovKey, unitWrapper, localeData);

        } else {
            if (market.equals("MOT")) {
                return;
            }
            localeData.put("Symbol", localeData.get(INSTRUMENT_CODE));
            localeData.put("Market", market);
            scheduleRowUpdate(rovKey, unitWrapper, localeData);
        }
    }

    private void scheduleRowUpdate(final String rovKey, final TickerEntry unitWrapper, final Map localeData) {
        // invokeLater always queues the task, even on the event thread, so UpdateTickerTask runs
        // after the current event has finished.
        SwingUtilities.invokeLater(new UpdateTickerTask(this, rovKey, unitWrapper, localeData));
    }

    /**
     * Applies one scheduled row on the event thread. The entry is stored under the row key first,
     * then the row is either added or, if the key exists, updated. The data map is cleared only
     * after the model accepts it; when addRowChecked returns null or a TableException is thrown,
     * the map keeps its contents.
     */
    final void updateRow(String key, TickerEntry wrapper, Map data) {
        if (mapOfSubscriptionDataByRowKey == null) {
            return;
        }
        mapOfSubscriptionDataByRowKey.put(key, wrapper);
        if (model.getRowByKey(key) == -1) {
            try {
                int pos = gTable.getSelectedRow();
                // oldRow is 0 when a row is selected and 1 when none is, so the viewport shift
                // below happens only with a selection.
                int oldRow = pos == -1 ? 1 : 0;
                if (model.addRowChecked(key, data) != null) {
                    if (oldRow == 0) {
                        // shift the viewport by one row so the selection stays in view
                        customDefaultAlternateRowGTableRenderer.toggleStriping();
                        // The view moves down by the selected row's height. For example, a view at
                        // y=160 with 16-pixel rows moves to y=176.
                        Rectangle r = gTable.getCellRect(pos, 0, true);
                        Rectangle vis = tableScroolPane.getViewport().getViewRect();
                        vis.translate(0, r.height);
                        tableScroolPane.getViewport().setViewPosition(vis.getLocation());

                    }
                    if (AppLogger.isLoggable(logName, Level.INFO)) {
                        logMessage(Level.INFO, '<' + key + '>' + " add row" + " [" + data + ']');
                    }
                    // The map is emptied only after the model has taken the row and it is logged.
                    data.clear();
                }
            } catch (TableException e) {
                e.printStackTrace();
            }
        } else {
            try {
                model.update(key, data);
                data.clear();
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
    }

    /**************************************************************************************************
     * buildRowKey
     **************************************************************************************************/
    private String buildRowKey(String specification, String messageID, Properties cellData, String tradeType) {
        String rowKey = null;
        String instrumentCode = cellData.getProperty(INSTRUMENT_CODE);
        if (messageID == null || messageID.length() == 0) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append(instrumentCode).append('-');
            builder2.append(cellData.getProperty(DEAL_SIZE)).append('@');
            builder2.append(cellData.getProperty(DEAL_PRICE)).append('-');
            builder2.append(cellData.getProperty(MESSAGE_TIME));

            rowKey = builder2.toString();
        } else {
            // The sequencing check uses the Market property of the record, not the market of the
            // subscription.
            String market = cellData.getProperty("Market");
            StringBuffer buffer = new StringBuffer().append(specification).append('_').append(instrumentCode).append('_').append(messageID).append('_').append(tradeType);

            if (GuiConstants.isSequenced(market)) {
                buffer.append("_").append(counter++);
            }

            rowKey = buffer.toString();

        }
        return rowKey;
    }

    /**************************************************************************************************
     * onSubscribeNotify
     **************************************************************************************************/
    @Override
    public void onSubscribeNotify(ToolIdentifier toolIdentifier, boolean weight, String specification, String data) {

        if (AppLogger.isLoggable(logName, Level.INFO)) {
            String text = new StringBuffer().append("ticker subscribe notify").append(" result").append(" <").append(weight).append('>').append(" specification").append(" <").append(specification).append('>').append(" unit ").append("[").append(toolIdentifier).append("] classname").append(" <").append(data).append('>').toString();
            logMessage(Level.INFO, text);
        }

        // subscribeMarket and unsubscribeMarket set the checkbox state's value to the number of
        // requests sent, and each subscribe or unsubscribe notify calls decrementMarketCount with
        // the same formatted market name.
        TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(toolIdentifier.getProperty("OBJ_ID"));

        decrementMarketCount(Market.formatName(entry.getMarket(), entry.getSubMarket()));

    }

    /**************************************************************************************************
     *
     * onSubscriptionStatus
     *
     **************************************************************************************************/
    @Override
    public void onSubscriptionStatus(ToolIdentifier toolIdentifier, String status) {

        if (AppLogger.isLoggable(logName, Level.INFO)) {
            String text = new StringBuffer().append("ticker subscription status").append(" <").append(status).append('>').append(" unit ").append('[').append(toolIdentifier).append(']').toString();
            logMessage(Level.INFO, text);
        }

        // Unknown keys are ignored. CONNECTION_UP clears the colour key to null,
        // CONNECTION_WARNING uses the warning colour, and every other status counts as down. The
        // colour is set under the subscription key.
        TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(toolIdentifier.getProperty("OBJ_ID"));

        String temp = null;
        if (entry != null) {
            if (status.equals("CONNECTION_UP")) {
                entry.setStatus(InfoUtilities.STATE_CONNECTION_UP);
            } else if (status.equals("CONNECTION_WARNING")) {
                entry.setStatus(InfoUtilities.STATE_CONNECTION_WARNING);
                temp = "Table.ConnectionWarningCellBackground";
            } else {
                entry.setStatus(InfoUtilities.STATE_CONNECTION_DOWN);
                temp = "Table.ConnectionDownCellBackground";
            }
            gTable.setColorProperty(toolIdentifier.getProperty("OBJ_ID"), InfoUtilities.getColor(temp));
        }
    }

    /**
     *
     * @param transportEvent
     */
    @Override
    public void onTrspEvent(TrspEvent transportEvent) {

        // Only "LNK_DOWN" locks the status bar; every other event unlocks it, and the description
        // is passed either way.
        if ("LNK_DOWN".equals(transportEvent.getEventId())) {
            setStatusBarLocked(true, transportEvent.getDescription());
        } else {
            setStatusBarLocked(false, transportEvent.getDescription());
        }
    }

    /**************************************************************************************************
     *
     * onUnsubscribeNotify
     *
     **************************************************************************************************/
    @Override
    public void onUnsubscribeNotify(ToolIdentifier toolIdentifier, boolean weight, String specification) {

        if (AppLogger.isLoggable(logName, Level.INFO)) {
            String text = new StringBuffer().append("ticker unsubscribe notify").append(" result").append(" <").append(weight).append('>').append(" specification").append(" <").append(specification).append('>').append(" unit ").append('[').append(toolIdentifier).append(']').toString();
            logMessage(Level.INFO, text);
        }

        TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(toolIdentifier.getProperty("OBJ_ID"));

        decrementMarketCount(Market.formatName(entry.getMarket(), entry.getSubMarket()));

    }

    /**************************************************************************************************
     * getFrameData Override
     **************************************************************************************************/
    @Override
    public java.lang.String[] getFrameData() {
        // Builds the saved records in this order: "general", "table_0", then one
        // "filter_settings_i" per buildFilterData entry. Each record holds userName, wndID, item
        // and data, and the loop at the end appends a chain marker to each.
        java.util.List s = new ArrayList();

        mktPopup.getSubElements();
        StringBuffer mkts = new java.lang.StringBuffer();
        // The general data is "mkt" followed by the selected names, each ending in ITEM_SEPARATOR,
        // then "scrollPos" as x and y, then "collapsed" and "toggle". Groups are separated by
        // GROUP_SEPARATOR, and setFrameData's general branch reads the same keys.
        mkts.append("mkt").append(Constants.KEY_VALUE_SEPARATOR);

        for (java.util.Map.Entry entry : (Set<Map.Entry>) mapOfCheckBox.entrySet()) {
            if (((MarketCheckBoxState) entry.getValue()).getMenuItem().isSelected()) {
                mkts.append((String) entry.getKey()).append(Constants.ITEM_SEPARATOR);
            }
        }
        mkts.append(Constants.GROUP_SEPARATOR);

        Point scrollPos = tableScroolPane.getViewport().getViewPosition();
        mkts.append("scrollPos").append(Constants.KEY_VALUE_SEPARATOR).append(scrollPos.x).append(Constants.ITEM_SEPARATOR).append(scrollPos.y).append(Constants.GROUP_SEPARATOR);

        mkts.append("collapsed").append(Constants.KEY_VALUE_SEPARATOR).append(collapsiblePane.isCollapsed()).append(Constants.GROUP_SEPARATOR);
        mkts.append("toggle").append(Constants.KEY_VALUE_SEPARATOR).append(toggleView).append(Constants.GROUP_SEPARATOR);

        StringBuffer buffer = new StringBuffer();
        buffer.append("userName=")
                .append(getToolFrameListener().getUserName()).append(Constants.RECORD_SEPARATOR)
                .append("wndID=")
                .append(getToolFrameSerialNumber()).append(Constants.RECORD_SEPARATOR)
                .append("item=").append("general").append(Constants.RECORD_SEPARATOR)
                .append("data=").append(mkts).append(Constants.RECORD_SEPARATOR);
        s.add(buffer);

        String tableSettings = gTable.getGTableSettings();

        buffer = new StringBuffer();
        buffer.append("userName=")
                .append(getToolFrameListener().getUserName()).append(Constants.RECORD_SEPARATOR)
                .append("wndID=")
                .append(getToolFrameSerialNumber()).append(Constants.RECORD_SEPARATOR)
                .append("item=").append("table_0").append(Constants.RECORD_SEPARATOR)
                .append("data=");

        buffer.append(tableSettings);
        buffer.append(Constants.RECORD_SEPARATOR);
        s.add(buffer);

        List filters = buildFilterData();
        for (int i = 0; i < filters.size(); ++i) {
            buffer = new StringBuffer();
            buffer.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.RECORD_SEPARATOR);
            buffer.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.RECORD_SEPARATOR);
            buffer.append("item=").append("filter_settings_").append(i).append(Constants.RECORD_SEPARATOR);
            buffer.append("data=").append((String) filters.get(i)).append(Constants.RECORD_SEPARATOR);
            s.add(buffer);
        }
        String[] frameArray = new String[s.size()];
        for (int i = 0; i < s.size(); ++i) {
            StringBuffer stringBuffer = (StringBuffer) s.get(i);
            // Chain markers are -1 when only one record exists, 1 for the first, 0 for the last
            // and 2 for the middle ones. For example, four records get 1, 2, 2, 0.
            if (i == 0) {
                if (s.size() == 1) {
                    stringBuffer.append("chain=-1;");
                } else {
                    stringBuffer.append("chain=1;");
                }
            } else if (i == s.size() - 1) {
                stringBuffer.append("chain=0;");
            } else {
                stringBuffer.append("chain=2;");
            }
            frameArray[i] = stringBuffer.toString();

        }
        return frameArray;
    }

    /**************************************************************************************************
     *
     * setFrameData
     *
     **************************************************************************************************/
    @Override
    public void setFrameData(String key, String data) {

        // Dispatches on the record key's prefix. General data selects markets and restores layout
        // flags; table data restores columns and colours; filter data is only staged for
        // setFrameDataSetting.
        if (key.startsWith("general")) {
            Properties stored = PropertyParser.parse(data,
                    Constants.KEY_VALUE_SEPARATOR,
                    Constants.GROUP_SEPARATOR);

            List ls = PropertyParser.split(stored.getProperty("mkt"), Constants.ITEM_SEPARATOR);
            for (int i = 0; i < ls.size(); ++i) {
                String value = (String) ls.get(i);
                // Names with no matching checkbox are skipped, and items already selected are left
                // untouched.
                MarketCheckBoxState gmi = (MarketCheckBoxState) mapOfCheckBox.get(value);
                if (gmi != null) {
                    JCheckBoxMenuItem item = gmi.getMenuItem();
                    if (!item.isSelected()) {
                        item.setState(true);
                    }
                }

            }
            String scrollText = stored.getProperty("scrollPos");
            if (scrollText != null) {
                // The value is "x<ITEM_SEPARATOR>y"; a pair that is missing the separator or fails
                // to parse leaves scrollPosition unchanged.
                int ix = scrollText.indexOf(Constants.ITEM_SEPARATOR);
                if (ix != -1) {
                    try {
                        int x = Integer.parseInt(scrollText.substring(0, ix));
                        int y = Integer.parseInt(scrollText.substring(ix + 1));
                        scrollPosition = new Point(x, y);
                    } catch (NumberFormatException nfe) {
                        int x = 0;
                        int y = 0;
                    }
                }
            }
            String collapsedText = stored.getProperty("collapsed");
            if (collapsedText != null) {
                boolean collapsed = Boolean.parseBoolean(collapsedText);
                collapsiblePane.setCollapsed(collapsed);
            }
            String viewKey = stored.getProperty("toggle");
            if (viewKey != null) {
                // inverted here because switchToolBarView() flips it back
                toggleView = !Boolean.valueOf(viewKey);
                switchToolBarView();
            }
        } else if (key.startsWith("table_")) {
            gTable.setGTableSettings(data);
            // After the table settings are applied, the foreground and background setting objects
            // are rebuilt from the base name lists and the table's current colour properties.
            gTable.setSettingObjects("Foreground", new Object[]{
                namesForeground, gTable.getViewSettings().getColorProperties()});
            gTable.setSettingObjects("Background", new Object[]{
                namesBackground, gTable.getViewSettings().getColorProperties()});
        } else if (key.startsWith("filter_settings_")) {
            // Each known filter property is staged in the fields through applyFilterSetting; fdc
            // itself is not touched until setFrameDataSetting.
            Properties stored = PropertyParser.parse(data,
                    Constants.KEY_VALUE_SEPARATOR,
                    Constants.GROUP_SEPARATOR);

            String valueList = stored.getProperty("Instrument");
            if (valueList != null) {
                applyFilterSetting("Instrument", valueList);
            }
            valueList = stored.getProperty(TRADE_TYPE);
            if (valueList != null) {
                applyFilterSetting(TRADE_TYPE, valueList);
            }
            valueList = stored.getProperty("TradeTime");
            if (valueList != null) {
                applyFilterSetting("TradeTime", valueList);
            }
            valueList = stored.getProperty("TradePrice");
            if (valueList != null) {
                applyFilterSetting("TradePrice", valueList);
            }
            valueList = stored.getProperty("TradeSize");
            if (valueList != null) {
                applyFilterSetting("TradeSize", valueList);
            }
            valueList = stored.getProperty("TradeAmount");
            if (valueList != null) {
                applyFilterSetting("TradeAmount", valueList);
            }
            valueList = stored.getProperty("activeTab");
            if (valueList != null) {
                applyFilterSetting("activeTab", valueList);
            }
            valueList = stored.getProperty("FilterStatus");
            if (valueList != null) {
                applyFilterSetting("FilterStatus", valueList);
            }
        }
    }

    /**************************************************************************************************
     *
     * setFrameDataSetting
     *
     **************************************************************************************************/
    @Override
    public void setFrameDataSetting() {
        // Runs after all setFrameData records. It restores the scroll position once and pushes
        // every staged filter into fdc, using the descriptor's comparator for trade time. The
        // active tabs are set only if some were saved. The staged fields are then reset, and the
        // filters are applied last.
        super.setFrameDataSetting();

        if (scrollPosition != null) {
            tableScroolPane.getViewport().setViewPosition(scrollPosition);
            scrollPosition = null;
        }
        addInstrumentFilter(instrumentFilterData, fdc);

        addPriceFilter(prices[0], prices[1], DEAL_PRICE, FILTER_PRICE, fdc);

        addPriceFilter(sizes[0], sizes[1], DEAL_SIZE, FILTER_SIZE, fdc);

        if (Constants.isTradeFilterEnabled()) {
            addPriceFilter(amounts[0], amounts[1], DEAL_AMOUNT, FILTER_AMOUNT, fdc);

            Comparator comparator = tickerTableDescriptor.getComparator(MESSAGE_TIME);

            addDateFilter(dateFilter, comparator, FILTER_COLUMN_MESSAGE_TIME, FILTER_TRADE_TIME, fdc);
            List comparatorList = GuiConstants.TRADE_TYPE_COMPARATOR;
            addTypeFilter(tradeTypeFilterData, comparatorList, TRADE_TYPE, TRADE_TYPE, fdc);

        }

        if (!activeTab.isEmpty()) {
            fdc.setActiveKeys(activeTab);
        }

        fdc.setActiveSelected(boolFilter);

        initFilterData();
        fdc.onApply();
    }

    /**************************************************************************************************
     *
     * unsubscribeOtc
     *
     **************************************************************************************************/
    protected void unsubscribeOtc(String externalMarketId) {
        ((MarketCheckBoxState) mapOfCheckBox.get(Market.formatName(OTC, ""))).setValue(1);
        // Uses the same fixed OTC key that subscribeOtc built, so the entry exists only if
        // subscribeOtc ran first.
        String key = buildSubscriptionKey(EXTERNAL_MARKET_OTC_PRICE, OTC, "");
        TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(key);
        UnitDelivery2 unitInfo = entry.getMessageInfo();

        if (AppLogger.isLoggable(logName, Level.INFO)) {
            String text = new StringBuffer().append("ticker unsubscribe").append(" <").append(unitInfo).append('>').toString();
            logMessage(Level.INFO, text);
        }
        toolFrameRequest.unsubscribe(unitInfo);
    } // unsubscribeOtc

    /**************************************************************************************************
     *
     * unsubscribeMarket
     *
     **************************************************************************************************/
    protected void unsubscribeMarket(String markets, String subMarkets) {
        // Sets the checkbox value to the number of feeds, then unsubscribes each entry stored
        // under the same keys subscribeMarket used. The entries stay in mapOfSubscriptionData, so
        // a later subscribe reuses them, and onClose still sees them but skips markets whose
        // checkbox is not selected.
        MarketCheckBoxState gmi = (MarketCheckBoxState) mapOfCheckBox.get(Market.formatName(markets, subMarkets));
        int codes[] = getSubscriptionIndexes(markets);
        gmi.setValue(codes.length);

        for (int i = 0; i < codes.length; i++) {
            String key = buildSubscriptionKey(SUBSCRIPTION[codes[i]], markets, subMarkets);
            TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(key);
            UnitDelivery2 unitInfo = entry.getMessageInfo();
            String text = new StringBuffer().append("ticker unsubscribe").append(" <").append(unitInfo).append('>').toString();
            logMessage(Level.INFO, text);
            System.out.println(text);
            toolFrameRequest.unsubscribe(unitInfo);
        }
    }

    /**************************************************************************************************
     *
     * getSubscriptionIndexes
     *
     **************************************************************************************************/
    private int[] getSubscriptionIndexes(String markets) {

        // With SUBSCRIPTION holding 3 names: MOT, MTA or SEDEX without a converter engine give [0,
        // 1], and with one give [0]. Another MTA market without a converter gives [0, 2];
        // everything else gives [0].
        int[] codes = null;
        if (markets.equals("MOT") || markets.equals("MTA") || markets.equals("SEDEX")) {
            // With no converter engine these markets take every subscription except the last one,
            // market prices and OTC prices; with a converter engine only index 0 is used.
            codes = new int[ToolInstance.converterEnginer == null ? SUBSCRIPTION.length - 1 : 1];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = i;
            }
        } else if (TradeConstants.isMtaTe(markets) && ToolInstance.converterEnginer == null) {
            // MTA markets with no converter engine take market prices and the cancelled prices feed.
            codes = new int[] { 0, SUBSCRIPTION.length - 1 };
        } else {
            codes = new int[] { 0 };
        }
        return codes;
    }

    /**************************************************************************************************
     *  subscribeOtc
     **************************************************************************************************/
    private void subscribeOtc(String externalMarketId) {
        // The filter is "MessageID=*;" followed by GKDisseminator=<market> and GMOperator=<user>,
        // using the class's name and record separators.
        StringBuffer buffer = new StringBuffer();
        buffer.append("MessageID=*;");
        buffer.append("GKDisseminator").append(Constants.NAME_SEPARATOR).append(externalMarketId);
        buffer.append(Constants.RECORD_SEPARATOR);
        buffer.append("GMOperator").append(Constants.NAME_SEPARATOR).append(toolFrameListener.getUserName());
        String filter = buffer.toString();
        ((MarketCheckBoxState) mapOfCheckBox.get(Market.formatName(OTC, ""))).setValue(1);
        final String name = EXTERNAL_MARKET_OTC_PRICE;
        String key = buildSubscriptionKey(name, OTC, "");
        // An existing entry for the key is reused and overwritten, so subscribing again does not
        // add another entry.
        TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(key);
        if (entry == null) {
            entry = new TickerEntry();
            mapOfSubscriptionData.put(key, entry);

        }
        entry.setMarket(OTC);
        entry.setSubMarket("");
        entry.setExtraInfo(key);
        Delivery serverInfo = new Delivery();

        ToolIdentifier toolIdentifier = getToolIdentifier().copy();
        // OBJ_ID is set to the subscription key on a copy of the identifier; this is how
        // onDataReceived and the notify methods find this entry.
        toolIdentifier.setProperty("OBJ_ID", key);

        serverInfo.setServiceID("20");

        serverInfo.setMarketID(externalMarketId);

        UnitDelivery2 unitInfo = new UnitDelivery2(toolIdentifier, serverInfo);
        entry.setMessageInfo(unitInfo);

        if (AppLogger.isLoggable(logName, Level.INFO)) {
            String text = new StringBuffer().append("ticker subscribe").append(" <").append(name)
                    .append("> on <").append(externalMarketId).append("> <").append(filter).append('>').toString();
            logMessage(Level.INFO, text);
        }
        // Subscribes to the external OTC feed with the filter above, and the resulting callbacks
        // come back through onDataReceived.
        toolFrameRequest.subscribe(unitInfo, name, filter, Constants.SUBSCRIBE_FLAG, false, false);
    }

    /**************************************************************************************************
     *
     * subscribeMarket
     *
     **************************************************************************************************/
    protected void subscribeMarket(String externalMarketId, String subMarket) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("MessageID=*;");
        buffer.append("GKDisseminator").append(Constants.NAME_SEPARATOR).append(externalMarketId);
        buffer.append(Constants.RECORD_SEPARATOR);
        // Market subscriptions also filter on SubMarketEx, which OTC subscriptions do not.
        buffer.append("SubMarketEx").append(Constants.NAME_SEPARATOR).append(subMarket).append(Constants.RECORD_SEPARATOR);

        buffer.append("GMOperator").append(Constants.NAME_SEPARATOR).append(toolFrameListener.getUserName());
        String filter = buffer.toString();

        MarketCheckBoxState gmi = (MarketCheckBoxState) mapOfCheckBox.get(Market.formatName(externalMarketId, subMarket));
        int codes[] = getSubscriptionIndexes(externalMarketId);
        String name2;
        gmi.setValue(codes.length);
        // One subscription per feed index, each with its own key, entry and identifier copy. For
        // example, "Subscribe.DS.MarketPrices\MOT\" for MOT with an empty sub-market.
        for (int i = 0; i < codes.length; i++) {
            name2 = SUBSCRIPTION[codes[i]];
            String key = buildSubscriptionKey(name2, externalMarketId, subMarket);
            TickerEntry entry = (TickerEntry) mapOfSubscriptionData.get(key);
            if (entry == null) {
                entry = new TickerEntry();
                mapOfSubscriptionData.put(key, entry);

            }
            entry.setMarket(externalMarketId);
            entry.setSubMarket(subMarket);
            entry.setExtraInfo(key);
            Delivery serverInfo = new Delivery();

            ToolIdentifier toolIdentifier = getToolIdentifier().copy();
            toolIdentifier.setProperty("OBJ_ID", key);

            serverInfo.setServiceID("20");

            serverInfo.setMarketID(externalMarketId);

            UnitDelivery2 unitInfo = new UnitDelivery2(toolIdentifier, serverInfo);
            entry.setMessageInfo(unitInfo);

            String text = new StringBuffer().append("ticker subscribe").append(" <").append(name2)
                    .append("> on <").append(externalMarketId).append("> <").append(filter).append('>').toString();
            logMessage(Level.INFO, text);
            System.out.println(text);
            toolFrameRequest.subscribe(unitInfo, name2, filter, Constants.SUBSCRIBE_FLAG, false, false);
        } // for
    }

    /** A market's menu item is named by the market and its sub-market (Market.formatName). */
    @Override
    protected void selectMarket(String item) {
        // splitMarket gives the market at index 0 and the sub-market at index 1.
        String[] market = GuiConstants.splitMarket(item);
        subscribeMarket(market[0], market[1]);
    }

    @Override
    protected void deselectMarket(String item) {
        String[] market = GuiConstants.splitMarket(item);
        unsubscribeMarket(market[0], market[1]);
    }

    /** The tool is initialised again: the table shows its rows again. */
    @Override
    public void onRefresh() {
        refreshTable();
    }

    @Override
    protected void refreshTable() {
        // Reloads the rows through the table's row controller.
        gTable.getRowController().reload();
    }

    @Override
    protected void clearFilters() {
        // A null filter array is passed to the table to drop all filters.
        gTable.applyFilter(null);
    }

    @Override
    protected void updateView() {
        gTable.repaint();
    }

    /* The base's OrderListener callbacks are the DataRefreshListener ones under their other names. */
    @Override
    public void onOrderInserted(ToolIdentifier unit, boolean success, String data, String specification, String className) {
        onDataReceived(unit, success, data, specification, className);
    }

    @Override
    public void onOrderModified(ToolIdentifier unit, boolean success, String specification, String className) {
        onSubscribeNotify(unit, success, specification, className);
    }

    @Override
    public void onOrderCancelled(ToolIdentifier unit, boolean success, String specification) {
        onUnsubscribeNotify(unit, success, specification);
    }

    @Override
    public void onOrderRejected(ToolIdentifier unit, String status) {
        onSubscriptionStatus(unit, status);
    }

    @Override
    public boolean accept(ReceiveMessage message) {
        // Message acceptance is decided by the inherited accepts method.
        return accepts(message);
    }

    @Override
    public void onStatusUpdate(LinkEvent event) {
        // Link events are wrapped in a TrspEvent so the same status bar logic in onTrspEvent
        // applies.
        onTrspEvent(new TrspEvent(event.getEvent(), event.getDetail()));
    }

    /** Cancels every subscription the ticker holds; the window is closing. */
    final void onClose() {
        for (Iterator it = mapOfSubscriptionData.values().iterator(); it.hasNext();) {
            TickerEntry entry = (TickerEntry) it.next();
            // Checkboxes are looked up by the formatted market name, and OTC entries match the
            // checkbox key formatName(OTC, ""). Only entries whose market is still selected are
            // unsubscribed.
            MarketCheckBoxState state = (MarketCheckBoxState) mapOfCheckBox.get(Market.formatName(entry.getMarket(), entry.getSubMarket()));
            if (state != null && state.getMenuItem().isSelected()) {
                toolFrameRequest.unsubscribe(entry.getMessageInfo());
            }
        }
    }

    @Override
    protected boolean shouldShowMarket(String marketName) {
        // Every market is shown; no market is filtered out of the menu.
        return true;
    }

    /**************************************************************************************************
     *
     * buildSubscriptionKey
     *
     **************************************************************************************************/
    private String buildSubscriptionKey(String register, String extra, String sub) {
        // Joins the feed name, market and sub-market with backslashes, for example
        // "Subscribe.DS.MarketPrices\MTA\X".
        return register + '\\' + extra + '\\' + sub;
    }

    @Override
    protected void onFiltersChanged(TableFilter[] filters) {
        // Filters from the filter manager are applied directly to the table.
        gTable.applyFilter(filters);
    }

    @Override
    public void newProposal(Boolean side, String type) {
        // A true side maps to "0", false to "1", and null stays null.
        String sendSide = null;
        if (side != null) {
            if (side.booleanValue()) {
                sendSide = "0";
            } else {
                sendSide = "1";
            }
        }

        String data = null;
        String markets = null;
        String subMarket = null;
        String instrumentID = null;

        int row = gTable.getSelectedRow();
        // A proposal is built from a row only when one is selected. Market, SubMarketEx and
        // InstrumentID are read from the model by the row's key, and otherwise the base class
        // handles the request.
        if (gTable.getRowCount() > 0 && row != -1) {
            String rowKey = (String) gTable.getRowController().convertRowViewToRowKey(row);

            markets = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, "Market");

            subMarket = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, "SubMarketEx");
            instrumentID = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, "InstrumentID");
            if (AppLogger.isLoggable(logName, Level.INFO)) {
                logMessage(Level.INFO, "new proposal order button performed <" + (side == null ? "null" : side.booleanValue() ? "buy" : "sell") + "> [" + markets + ',' + instrumentID + ']');
            }

            // The internal name of the selected column is looked up through the model index and
            // passed on as the column argument.
            data = gTable.getColumnController().getColumnInternalName(gTable.convertColumnIndexToModel(gTable.getSelectedColumn()));

            sendProposal(rowKey, instrumentID, data, markets, sendSide, subMarket, type);

        } else {
            super.newProposal(side, type);
        }
    }

    @Override
    public void newCareOrder(boolean side) {
        String toi = null;
        int row = gTable.getSelectedRow();
        if (gTable.getRowCount() > 0 && row != -1) {
            // A care order takes Side, InstrumentID and Market from the selected row and is posted
            // on the EventBus; without a selection the base class handles it.
            BrokerMessage mBody = new BrokerMessage("NEW_CAREORDER");
            mBody.put("Side", side ? "0" : "1");
            String rowKey = (String) gTable.getRowController().convertRowViewToRowKey(row);

            String marketId = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, "Market");

            toi = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, "InstrumentID");

            mBody.put("InstrumentID", toi);
            mBody.put("Market", marketId);
            if (AppLogger.isLoggable(logName, Level.INFO)) {
                logMessage(Level.INFO, "new care order button performed <" + (side ? "buy" : "sell") + "> [" + marketId + ',' + toi + ']');
            }
            EventBus.post(mBody);
        } else {
            super.newCareOrder(side);
        }
    }

    /**
     * Posts a NEW_PROPOSAL message carrying the action command, instrument, side, market and
     * sub-market (passed in as nickName), and returns true once it is posted.
     */
    private boolean sendProposal(String rowKey, String instrumentId, String column, String market, String side, String nickName, String actionCommand) {

        String actionCommandRemapped = actionCommand;

        BrokerMessage m = new BrokerMessage("NEW_PROPOSAL");

        m.put("ActionCommand", actionCommandRemapped);

        m.put("InstrumentID", instrumentId);
        m.put("Side", side);
        m.put("Market", market);
        m.put("SubMarketEx", nickName);

        EventBus.post(m);

        return true;
    }

    @Override
    public Transferable createTransferable(JComponent jc, boolean onlyData) {
        // Collects the Instrument objects from INSTR_COLUMN of every selected row, skipping rows
        // without one, such as rows for unknown instruments. No instruments means null, so nothing
        // is dragged. Otherwise the list goes under "Instrs" together with the table's clipboard
        // data.
        List data = null;
        if (jc instanceof GTable) {
            GTable table = (GTable) jc;
            RowController3 rowController = table.getRowController();
            KeyedTableModel tm2 = (KeyedTableModel) table.getModel();
            int[] r = table.getSelectedRows();
            if (r != null) {
                data = new ArrayList();
                for (int i = 0; i < r.length; i++) {
                    Object o = tm2.getValueAt(rowController.convertRowViewToRowKey(r[i]), INSTR_COLUMN);
                    if (o instanceof Instrument) {
                        data.add((Instrument) o);
                    }
                }
            }
        }
        if (data != null && data.size() != 0) {
            Map map = new HashMap();
            map.put("Instrs", data);
            return new InstructionTransferable(map, ((GTable) jc).geClipBoardData(), jc);
        }
        return null;
    }

    @Override
    public int getSourceActions(JComponent jc) {
        // Drags from the table offer both copy and move.
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }

}
