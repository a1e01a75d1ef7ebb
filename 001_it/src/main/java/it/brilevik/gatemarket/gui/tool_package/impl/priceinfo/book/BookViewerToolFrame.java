package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.WatcherHost;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.StringViewMap;
import unnamed.ColorPropertyBroadcaster;
import unnamed.InstrumentFieldFormatter;
import unnamed.BookTabMap;
import unnamed.FormatUserSettingsListener;
import unnamed.ConfigurableTable;
import unnamed.OrderDepth;
import unnamed.Persistable;
import unnamed.BrokerListener2;
import unnamed.MessageBus;
import unnamed.TickerTransferHandler;
import unnamed.BsbTableData;
import unnamed.BrokerMessage;
import unnamed.DefinitionSink;
import unnamed.SubscriptionHelper;
import unnamed.OrderEntryController2;
import unnamed.LastExecsScrollPane;
import unnamed.CheckableItems;
import unnamed.OrderListener;
import unnamed.BsbListener;
import unnamed.InstrumentRegistry;
import unnamed.ViewContext;

public class BookViewerToolFrame
        extends OptionListenerToolFrame
        implements Persistable, BrokerListener2, BsbTableData, DefinitionSink, ItemChangeListener, PricePreviewListener, BookViewerListener, ItemListener, OrderListener, BsbListener, ViewContext {

    // -------------------------------------------------------------------------
    // Static fields
    // -------------------------------------------------------------------------

    private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;
    private static String PRCNFO_WARNING;
    private static String PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
    private static String PRCNFO_INSTR;
    private static boolean showTabForSingleBook;
    private static boolean removeSavedExpiredInstrument;
    private static final Dimension DEFAULT_SIZE = new Dimension(345, 300);

    static {
        resetStaticField();
    }

    // -------------------------------------------------------------------------
    // Instance fields
    // -------------------------------------------------------------------------

    private boolean oneClickOrder = false;

    private final boolean debug = false;
    private final boolean debug1 = false;

    private boolean sizeSet;
    private Dimension bigSize;
    private Dimension smallSize;
    boolean dimensionAlreadySet;
    private boolean instrumentNotAvailableExpired;
    private boolean tradeReportingAvailable;
    private boolean tradingWindowAvailable;

    Map tableColors;
    private Font localFont;

    String instrumentID;
    String market;
    private String subMarket;
    private String tabMarket;
    String subMarketEx;
    private Map extraInfo;
    private String extraInfoValue;
    Instrument selectedInstrument;

    private int clientCount;
    Runnable unsubscribeThingsToDo;
    private boolean totResult;
    DataSourceTable bookToolFramesListener;

    // -------------------------------------------------------------------------
    // GUI components
    // -------------------------------------------------------------------------

    private TabWindow bookWindowTab;
    RootWindow rootWindow;
    StringViewMap vm;
    View tabOrderPanelView;
    SortedSet vmRemoved;
    SortedSet vmAdded;
    JSplitPane splitVer;
    JSplitPane splitHor;
    SubscriptionMonitorInfoPanel subscriptionMonitorInfoPanel;
    private ImageIcon ICON_LISTENER_OFF;
    private ImageIcon ICON_LISTENER_ON;

    // -------------------------------------------------------------------------
    // Containers and lists
    // -------------------------------------------------------------------------

    Map mapOfBooksTab;              // values are BookTab
    Map mapOfTabMarket;
    Map mapOfSubscribeStatus;
    it.brilevik.gatemarket.util.Lock bookDataLock;
    List listOfUnsubscribe;
    List dockingListeners;
    List listOfTabListeners;
    private List listOfRootWindowSavedData = null;
    Map mapOfDataComponent;
    Map mapOfWidths;

    // -------------------------------------------------------------------------
    // Listeners and repositories
    // -------------------------------------------------------------------------

    ColorPropertyBroadcaster foregroundColorUserSettingsListener;
    ColorPropertyBroadcaster backgroundColorUserSettingsListener;
    FontTableRegistry fontUserSettingsListener;
    FontSettingsListener dialogBookUserSettingsListener;
    SubscribeDataListenerContainer subscribeDataListenerContainer;

    private static final String LEXECS_KEY = "LEXECS_KEY";
    HashMap mapOfTableInfo;
    private WatcherHost priceInfoWatcherListener;

    private String _instID;
    private String _mkt;
    private String _extra;

    private static final String INFO_PRICE_INFO = "Subscribe.DS.PriceInfo";
    private static final String INFO_PRICE_INFO_NOTIFY = "Notify.DS.PriceInfo";
    private static final String INFO_OPENING_MARKET_DATA = "Subscribe.DS.OpeningMarketData";
    private static final String INFO_OPENING_MARKET_DATA_NOTIFY = "Notify.DS.OpeningMarketData";
    private static final String INSTRUMENT_TIME_PARAMS = "Subscribe.DS.InstrumentTimeParams";
    private static final String INSTRUMENT_TIME_PARAMS_NOTIFY = "Notify.DS.InstrumentTimeParams";
    private static final String FullNotAggregatedBook = "Notify.DS.FullNotAggregatedBook";

    private static final String[] INFO_CLASS_NAMES =
            new String[]{INFO_PRICE_INFO, INFO_OPENING_MARKET_DATA, INSTRUMENT_TIME_PARAMS,
                    "Subscribe.DS.ClosureMarketPrice"};

    // -------------------------------------------------------------------------
    // Data repositories
    // -------------------------------------------------------------------------

    CheckableItems dataRepository;
    private CheckableItems currentDataRepository;
    Map mapOfBookSubscriptions;
    Map mapOfCrossMarketPanel;
    public OrderEntryController2 gOrderPanelController;

    private Runnable subscribeCrossMarket;
    private Runnable addViewLater;

    // -------------------------------------------------------------------------
    // Menu items and popup state
    // -------------------------------------------------------------------------

    protected JCheckBoxMenuItem menuItemListener;
    private JCheckBoxMenuItem menuItemClassicView;
    private JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
    protected BrokerMessage lastBroadcastMessage;
    protected MessageDialog dialog;
    public JMenuItem menuTMC;
    public JMenuItem menuCrossOrder;
    public JMenuItem menuTradeReport;
    public JMenuItem menuChart;
    JMenuItem menuPricePreview;
    JMenuItem menuItemReqForQuote;
    private JMenuItem menuSetTemplate;
    private JMenuItem menuStgyWizard;

    protected int infoCounter;
    private boolean classicViewEnable;
    private boolean ownSizeColumnEnable;

    // -------------------------------------------------------------------------
    // Formatting, font, and color state
    // -------------------------------------------------------------------------

    protected Map namesForeground;
    protected Map namesBackground;

    ColumnPackingListener autoFitUserSettingsListener;
    FormatUserSettingsListener formatUserSettingsListener;
    BookSettingsListener bsSettingsListener;

    private Font ordersFont;

    private String tradingPhase = null;

    private static final String INFO_KEY = "InfoKey";
    private static final String INFO_KEY_VALUE = "InfoKeyValue";
    private static final String ONE_CLICK_ORDER = "oneClickOrder";
    private static final String NOT_AGGREGATED = "Not aggregated";
    private static final String AGGREGATED = "Aggregated";
    private static final int COL_ID_PREF_SIZE = 80;

    // -------------------------------------------------------------------------
    // Book view components
    // -------------------------------------------------------------------------

    private BookTab priceDepthBookTab;

    ConfigurableTable dialogBook;
    GTable tableBookInfo;
    GTable lastSelectedBookTable = null;
    String lastSelectedSubMarket = null;

    LastExecsScrollPane tableLastExecsScrollPane;
    GTable tableLastExecs;

    private static final String BOOK_INFO_KEY = "BOOK_INFO_KEY";
    private static final String COMPACT = "compact";

    private static int subCounter = 0;

    // -------------------------------------------------------------------------
    // Services and sinks
    // -------------------------------------------------------------------------

    OrderDepth fullOrderDepth;
    public it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument lastInstrument;

    int toolID;
    private static final String CROSS_MARKET_PROPERTY = "CrossMarket";
    private static final String CROSS_MARKET_UPDATE = "CrossMarketUpdate";

    private TreeMap bidPriceVsWrkSize;
    private TreeMap askPriceVsWrkSize;

    private JCheckBoxMenuItem menuItemGraphicEnhancemenet;
    private static final TreeSet EMPTY_TREE_SET = new TreeSet();
    private static Map cachedSettings = new HashMap();
    private Map bookGlobalSetting;
    boolean showResumeOrderDialog = false;

    // -------------------------------------------------------------------------
    // Colors and rendering helpers
    // -------------------------------------------------------------------------

    public static void resetStaticField() {
    }

    /**
     * Initialize the table colors map from configuration properties.
     */
    private void initTableColors() {
        Map colorProperties = PriceInfoTool.bookTableDescriptor.getColorProperties();
        tableColors = new HashMap();
        tableColors.put("Table.SelectedCellBackground", colorProperties.get("Table.SelectedCellBackground"));
        tableColors.put("Table.SelectedCellForeground", colorProperties.get("Table.SelectedCellForeground"));
        tableColors.put("Table.BackgroundEven", colorProperties.get("Table.BackgroundEven"));
        tableColors.put("Table.BackgroundOdd", colorProperties.get("Table.BackgroundOdd"));
        tableColors.put("Table.ForegroundOdd", colorProperties.get("Table.ForegroundOdd"));
        // The primary and secondary info colors each add a background key and a foreground key, so
        // this loop adds four entries.
        int[] colorIds = {InfoUtilities.PRIMARY_COLOR_ID, InfoUtilities.SECONDARY_COLOR_ID};
        for (int i = 0; i < colorIds.length; i++) {
            String ck = InfoUtilities.colorBackgroundKey(colorIds[i]);
            tableColors.put(ck, InfoUtilities.getColor(ck));
            String ck2 = InfoUtilities.colorForegroundKey(colorIds[i]);
            tableColors.put(ck2, InfoUtilities.getColor(ck2));
        }
        String inactiveBkg = "Table.InactiveStatusCellBackground";
        tableColors.put(inactiveBkg, InfoUtilities.getColor(inactiveBkg));
        String inactiveFg = "Table.InactiveStatusCellForeground";
        tableColors.put(inactiveFg, InfoUtilities.getColor(inactiveFg));
        tableColors.put("Table.AskButtonBackground", GuiConstants.ASK_BUTTON_BACKGROUND);
        tableColors.put("Table.BidButtonBackground", GuiConstants.BID_BUTTON_BACKGROUND);
        tableColors.put("Table.AskCellForeground", GuiConstants.ASK_CELL_FOREGROUND);
        tableColors.put("Table.AskButtonForeground", GuiConstants.ASK_BUTTON_FOREGROUND);
        tableColors.put("Table.BidCellForeground", GuiConstants.BID_CELL_FOREGROUND);
        tableColors.put("Table.BidButtonForeground", GuiConstants.BID_BUTTON_FOREGROUND);
        tableColors.put("Table.DirtyPriceBackground", Color.CYAN);
        tableColors.put("Table.DirtyPriceForeground", Color.BLACK);
        tableColors.put("Table.BidSizeBackground", GuiConstants.BID_CELL_FOREGROUND);
        tableColors.put("Table.BidSizeForeground", Color.BLACK);
        tableColors.put("Table.AskSizeBackground", GuiConstants.ASK_CELL_FOREGROUND);
        tableColors.put("Table.AskSizeForeground", Color.BLACK);
    }

    /**
     * The frame starts at DEFAULT_SIZE (345 x 300) for both the big and small sizes, and is
     * excluded from frame saving until changed.
     */
    public BookViewerToolFrame() {
        this.setAlwaysOnTop(true);
        mapOfDataComponent = new HashMap();
        // tableColors must be filled before the two color broadcasters are built, because both
        // receive this same map.
        if (tableColors == null) {
            initTableColors();
        }
        foregroundColorUserSettingsListener = new ColorPropertyBroadcaster(tableColors);
        backgroundColorUserSettingsListener = new ColorPropertyBroadcaster(tableColors);
        autoFitUserSettingsListener = new ColumnPackingListener();
        fontUserSettingsListener = new FontTableRegistry();
        dialogBookUserSettingsListener = new FontSettingsListener();
        formatUserSettingsListener = new FormatUserSettingsListener();
        bsSettingsListener = new BookSettingsListener(this);
        createStatusBar();
        mapOfSubscribeStatus = new HashMap();
        mapOfTableInfo = new HashMap();
        dockingListeners = new ArrayList();
        listOfTabListeners = new ArrayList();
        mapOfBooksTab = new BookTabMap();
        mapOfTabMarket = new HashMap();
        bookDataLock = new it.brilevik.gatemarket.util.Lock();
        listOfUnsubscribe = new ArrayList();
        // The book subscriptions map is built with a reference to this frame.
        mapOfBookSubscriptions = new NullifyingHashMap(this);
        mapOfCrossMarketPanel = new HashMap();
        setSaveToolFrame(false);
        sizeSet = false;
        bigSize = DEFAULT_SIZE;
        smallSize = DEFAULT_SIZE;
        this.setSize(smallSize);
        this.setResizable(true);
        dimensionAlreadySet = false;
        clientCount = 0;
        totResult = true;
        BookFrameVisibilityListener bookFrameVisibilityListener = new BookFrameVisibilityListener(this);
        this.addComponentListener(bookFrameVisibilityListener);
        // The visibility listener is both registered on the frame and kept as a binding in
        // dockingListeners, so it can be released together with the other docking listeners.
        dockingListeners.add(ListenerBinding.bind(this, bookFrameVisibilityListener));
        this.setTransferHandler(new TickerTransferHandler(this));
        this.addWindowListener(new BookWindowCloseHandler(this));
        mapOfWidths = new HashMap();
    }

    /**
     * Set whether one-click order mode is active.
     *
     * @param oneClickOrder true to enable one-click ordering
     */
    public void setOneClickOrder(boolean oneClickOrder) {
        this.oneClickOrder = oneClickOrder;
        if (this.tabOrderPanelView != null) {
            it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.applyTabVisibility(tabOrderPanelView, !oneClickOrder);
        }
    }

    final void changeOrderPanelController(boolean b) {
        System.out.println("changeOrderPanelController " + b);
        getOrderPanelController().setDialogVisible(b);
    }

    /**
     * Returns true if one-click order mode is active.
     *
     * @return whether one-click order is enabled
     */
    public boolean isOneClickOrder() {
        return this.oneClickOrder;
    }

    public void setDimensionAlreadySet(boolean dimensionAlreadySet) {
        this.dimensionAlreadySet = dimensionAlreadySet;
    }

    /**
     * Log a Price Info related message.
     *
     * @param level   logging level
     * @param message message to log
     */
    private void logPriceInfo(Level level, String message) {
        AppLogger.log("Price Info", level, message + '\n');
    }

    /**
     * Set the instrument to display in this book viewer.
     *
     * @param instrumentID instrument identifier
     * @param market       market identifier
     * @param extraInfo    extra instrument information
     */
    public void setInstrument(String instrumentID, String market, Map extraInfo) {
        // Any failure while unsubscribing the old instrument is only printed. The new instrument
        // is still assigned, so a failed unsubscribe never blocks switching.
        try {
            // When an instrument is already shown, its subscription is torn down with mode "0" and
            // then "1" before the fields change, so the old market and id are still used. Each
            // send is followed by its own notifySubscription call (true after "0", false after
            // "1"), so the two pairs must stay in that order.
            if ((getInstrumentID() != null) && (this.market != null)) {
                SubscriptionHelper.sendSubscription(this.market, getInstrumentID(), "0", this);
                notifySubscription(true, null);
                SubscriptionHelper.sendSubscription(this.market, getInstrumentID(), "1", this);
                notifySubscription(false, null);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        this.instrumentID = instrumentID;
        this.market = market;
        this.tabMarket = market;
        if (this.instrumentID != null)
            selectedInstrument = InstrumentRegistry.findInstrument(getMarket(), getInstrumentID());
        else
            selectedInstrument = null;
        subMarketEx = (selectedInstrument == null)
                ? null
                : selectedInstrument.getProperty("SubMarketEx");

        // The instrument is accepted only if it resolves in the registry and the service allows
        // this tool for its instrument class. Otherwise every instrument field is cleared, while
        // market and tabMarket keep the new value.
        if ((selectedInstrument != null) && (service.isToolAllowed(toolFrameListener.getToolID(), selectedInstrument.getInstrumentClass()))) {
            StringBuffer s = new StringBuffer();
            InstrumentFieldFormatter.appendFields(selectedInstrument, extraInfo, s);
            extraInfoValue = s.toString();
            this.extraInfo = extraInfo;
            getOrderPanelController().applyInstrumentInfo(selectedInstrument, extraInfo);
            updateTitles(selectedInstrument);
            onCloseHook();
        } else {
            this.instrumentID = null;
            selectedInstrument = null;
            extraInfoValue = null;
            this.extraInfo = null;
        }
    }

    /**
     * Initialize the book viewer layout and load initial data.
     *
     * @param pr                     data source table
     * @param currentDataRepository  data repository
     * @param restoredFrameDimension passed on to the layout setup
     */
    public void init(DataSourceTable pr, CheckableItems currentDataRepository, boolean restoredFrameDimension) {
        this.currentDataRepository = currentDataRepository;
        setDataSource(pr);
        localFont = new Font("Dialog", Font.PLAIN, 12);
        setTitleForInstrument(selectedInstrument);
        // Capability ids 300 and 50 are queried for trade reporting and the trading window
        // respectively.
        tradeReportingAvailable = service.hasCapability(300);
        tradingWindowAvailable = service.hasCapability(50);
        showTabForSingleBook = readBooleanProperty(getToolIdentifier(), "BOOK_SHOW_TABS_FOR_SINGLE_BOOK");
        removeSavedExpiredInstrument = readBooleanProperty(getToolIdentifier(), "BOOK_REMOVE_SAVED_EXPIRED_INSTR");
        classicViewEnable = readBooleanProperty(getToolIdentifier(), "CLASSIC_VIEW_ENABLE");
        ownSizeColumnEnable = readBooleanProperty(getToolIdentifier(), "OWN_SIZE_COLUMN_CHECKBOX");
        BookRenderingOptions.graphicEnhancement = readBooleanProperty(getToolIdentifier(), "GRAPHIC_ENHANCEMENT");
        PRCNFO_WARNING_DATA_INST_INCONSISTENT = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_WARNING_DATA_INST_INCONSISTENT");
        PRCNFO_WARNING = ToolInstance.getI18NString(getToolIdentifier(), "WARNING");
        PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE");
        PRCNFO_INSTR = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_INSTR");
        initLayout(restoredFrameDimension);
        refreshBooks(pr);
    }

    /**
     * Read a boolean tool property; false if it cannot be read.
     */
    private static boolean readBooleanProperty(ToolIdentifier toolID, String key) {
        boolean value = false;
        try {
            value = Boolean.valueOf(ToolInstance.getToolProperty(toolID, key).toString()).booleanValue();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return value;
    }

    /**
     * Reset the size state and hide all books.
     */
    public void resetAndRefresh() {
        sizeSet = false;
        hideAllBooks();
    }

    /**
     * Hide all book views and clear their content.
     */
    final void hideAllBooks() {
        Collection bookTabs = mapOfBooksTab.values();
        for (Iterator iter = bookTabs.iterator(); iter.hasNext(); ) {
            BookTab tabEl = (BookTab) iter.next();
            String viewName = tabEl.getViewName();
            View view = vm.getView(viewName);
            DockingUtils.setViewComponent(view, null);
            DockingUtils.setViewTitle(view, "");
            view.setVisible(false);
            vmRemoved.add(viewName);
        }
    }

    public void refreshBooks(DataSourceTable pr) {
        lastSelectedBookTable = null;
        setDataSource(pr);
        // The instrument counts as not available only when a market was given but no instrument
        // resolved. With both null the frame is simply empty and takes neither branch's side
        // effects beyond the menu update.
        instrumentNotAvailableExpired = (selectedInstrument == null) && (market != null);
        if (!instrumentNotAvailableExpired) {
            Properties properties = new Properties();
            fillInstrumentProperties(properties);
            // Working-size maps are reset from Tick, MinimumOrderLot and ReferencePrice. An
            // instrument-less frame passes an empty Properties object.
            resetPriceVsWrkSize(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
            if (selectedInstrument != null) {
                setWaitState(false);
                this.menuSetTemplate.setEnabled(false);
                if (AppLogger.isLoggable("Price Info", Level.INFO))
                    logPriceInfo(Level.INFO, "get book classes for [inst=<" + instrumentID + ">]");
                setStatusBarText("get book classes");
                // The property key is "book_" followed by the market; for market "MTA" the key is
                // "book_MTA". Its value is a comma-separated list of further property names, each
                // naming a book class.
                StringBuilder key = new StringBuilder();
                key.append("book").append('_').append(market);
                boolean requestBookClass = true;
                List bookClasses = new ArrayList();
                String bookPropertyValue = (String) ToolInstance.getToolProperty(getToolIdentifier(), key.toString());
                if (bookPropertyValue != null) {
                    // The loop stops at the first entry whose property is missing or empty. That
                    // null or empty value is still added to bookClasses, but requestBookClass
                    // turns false, so the whole list is discarded below.
                    for (Iterator iter = PropertyParser.split(bookPropertyValue, ',').iterator(); requestBookClass && iter.hasNext(); ) {
                        key = new StringBuilder((String) iter.next());
                        String bookClass = (String) ToolInstance.getToolProperty(getToolIdentifier(), key.toString().trim());
                        requestBookClass = ((bookClass != null) && (bookClass.length() > 0));
                        bookClasses.add(bookClass);
                    }
                }
                // Explicit book classes are used only if every configured entry resolved to a
                // non-empty class. Otherwise the data source is asked for the instrument's book
                // classes instead.
                if (requestBookClass && !bookClasses.isEmpty()) {
                    for (Iterator iter = bookClasses.iterator(); iter.hasNext(); ) {
                        String eachClass = (String) iter.next();
                        // Only the final inquiry is flagged as last, so the receiver can tell when
                        // the whole set has been requested. For a list of three classes only the
                        // third gets isLast true.
                        boolean isLast = !iter.hasNext();
                        bookToolFramesListener.inquire(new BookClassesInquiry(this, eachClass, isLast));
                    }
                } else {
                    bookToolFramesListener.requestBookClasses(getToolIdentifier(), instrumentID);
                }
            }
        } else {
            if (AppLogger.isLoggable("Price Info", Level.INFO))
                logPriceInfo(Level.INFO, "can't get book classes for [inst=<" + instrumentID + ">] <instrument not avaialable>");
            setStatusBarText(new StringBuffer().append(PRCNFO_WARNING).append(": ").append(PRCNFO_INSTR).append(" '").append(getSuffixTitle()).append("' ").append(PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE).toString(), Color.RED, 1);
            setTitlePrefix("");
            setWaitState(true);
        }
        // Menus are enabled when the instrument is available and not expired, or when no market is
        // set at all.
        updateMenuStates(!instrumentNotAvailableExpired && ((selectedInstrument != null && !selectedInstrument.isExpired()) || (market == null)), market);
    }

    /**
     * Set the data source table.
     *
     * @param pr data source table
     */
    public void setDataSource(DataSourceTable pr) {
        this.bookToolFramesListener = pr;
    }

    @Override
    public void callDispose() {
        // With removeSavedExpiredInstrument on, a frame whose instrument was not available is
        // excluded from saving before disposal. Its stored settings are removed only after
        // super.callDispose has run.
        if (removeSavedExpiredInstrument) {
            if (this.instrumentNotAvailableExpired)
                this.setSaveToolFrame(false);
            super.callDispose();
            if (this.instrumentNotAvailableExpired)
                removeFrameSetting();
        } else {
            super.callDispose();
        }
    }

    @Override
    public void setWaitState(boolean flag) {
        super.setWaitState(flag);
        // Entering the wait state re-publishes the last broadcast message if there is one. Failing
        // that, it reselects the last instrument in the order panel, and the message takes
        // priority.
        if (flag) {
            if (lastBroadcastMessage != null)
                MessageBus.publish(lastBroadcastMessage);
            else if (lastInstrument != null)
                getOrderPanelController().selectInstruments(new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[]{lastInstrument}, null);
        }
    }

    /**
     * Populate instrument properties into the given Properties map.
     */
    private void fillInstrumentProperties(Properties p) {
        if (selectedInstrument != null) {
            p.put("Tick", selectedInstrument.getProperty("Tick"));
            p.put("MinimumOrderLot", selectedInstrument.getProperty("MinimumOrderLot"));
            p.put("ReferencePrice", selectedInstrument.getProperty("ReferencePrice"));
        }
    }

    @Override
    public void setSize(int x, int y) {
        super.setSize(x, y);
    }

    @Override
    public void setSize(Dimension size) {
        super.setSize(size);
    }

}
