/*
 * Gathers market and instrument data for a set of market-data windows and routes server traffic
 * between those windows and the server. At startup, initialize builds the shared lookup lists,
 * expiry tables, colours and descriptors, adds menu items and a toolbar that open price watchers,
 * books, tickers, intraday history, market messages and charts, and asks the server which viewing
 * classes the user has. The init methods register each window they build in mapOfToolFrame under
 * its WND_ID. Data components are kept in maps under their DTCMP id. Every server callback first
 * tries dispatchToFrame, and only then handles the message by class name. The viewing-classes
 * reply fills mapOfFields and mapOfClassOfSubscription through registerField, adds status and
 * derived fields, and then trims the price-info descriptors to the fields found; a counter of
 * pending steps decides when startupExecuted runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookEventHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTab;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookViewerListener;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookViewerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.ChartViewerDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.DataSourceTable;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker.HorizontalTickerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker.TickerLogger;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions.TradingConditionsListener;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions.TradingConditionsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook.PagedBookToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.PriceInfoWatcher;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.WatcherHost;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.InstrumentId;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.KeyValuePair;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary.InstrSummaryListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary.InstrSummaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages.MarketMessagesToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.RequestQuoteToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.ToolFrameRequest;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.AbstractTickerHistoryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerHistoryListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerHistoryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.FieldMap;
import it.brilevik.gatemarket.gui.util.FormatUtils;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.Timer;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.BrokerMessage;
import unnamed.ClassSubscription;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.SessionChannel;
import unnamed.DataRefreshListener;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DisseminatorInfo;
import unnamed.FieldEntry;
import unnamed.KeyedComponentGroup;
import unnamed.MarketDataKeys;
import unnamed.MarketKey;
import unnamed.MarketMessagesDataComponent;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.EventBus;
import unnamed.MessageFilter;
import unnamed.OrderEntryController2;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.SortableNamedDate;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.TableDescriptor;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.CheckableItems;
import unnamed.MarketService;
import unnamed.OperationResult;
import unnamed.ToolDescriptor;
import unnamed.DataSubscription;

/**
 * The windows built below get this object as their listener, data source, host or request target,
 * and the requests they pass back go out through sendMessageToServer.
 */
public class PriceInfoTool extends ToolInstance implements DataSourceTable, BookEventHandler, TickerLogger, TradingConditionsListener,
        WatcherHost, InstrSummaryListener, ToolFrameRequest, TickerHistoryListener {

    /**
     * Table ids used only as lookup keys for service.getTableDescriptor in initTool; each selects
     * one descriptor.
     */
    private static String BOOK_TABLE_ID = "7";
    private static String BOOK_PAGING_TABLE_ID = "19";
    private static final String PRICE_INFO_TABLE_ID = "2";
    public static final String BOOK_INFO_TABLE_ID = "15";
    public static final String TABLE_ID_LAST_EXECUTIONS = "13";
    public static final String TABLE_ID_PRICE_INFO_RESUME = "16";
    public static final String TABLE_ID = "4";
    /**
     * Count of pending startup steps, changed only under startupLock by incrementStartup and
     * decrementStartup; checkStartupComplete runs startupExecuted when a decrement leaves it at
     * zero.
     */
    private int startupSeq;
    private Lock startupLock;
    public static final String PRICE_INFO = "Price Info";
    private static final String TYPE_PRICE_INFO = "PriceInfo";
    private static final String TYPE_BOOK = "Book";
    private static final String TYPE_PAGED_BOOK = "PagedBook";
    private static final String TYPE_TRADING_CONDITIONS = "Trading Conditions";
    /**
     * Server fields that also have a price-info column, keyed by FormatUtils.toFieldKey of the
     * field name; each FieldEntry records, per market and class type, the classes that carry it.
     * Filled by registerField, read by filterColumns and getInstrumentData.
     */
    private FieldMap mapOfFields;
    /**
     * Shared descriptors loaded in initTool. The scrollable and fixed price-info ones are replaced
     * by trimmed copies when the viewing classes finish loading, so code that reads them earlier
     * sees every column.
     */
    public static TableDescriptor priceInfoResumeTableDescriptor;
    public static TableDescriptor priceInfoScrollableTableDescriptor;
    public static TableDescriptor bookTableDescriptor;
    public static TableDescriptor bookPagingTableDescriptor;
    public static TableDescriptor bookInfoTableDescriptor;
    public static TableDescriptor bookLast5PriceTableDescriptor;
    /**
     * Disseminator name to DisseminatorInfo, one put per viewing-class record in
     * loadSubscriptionClasses; a later record for the same market replaces the earlier info.
     */
    private Map mapOfMarketProperties;
    /**
     * Open windows by WND_ID. Callbacks not taken by dispatchToFrame look windows up here, so a
     * window never put or already released only gets a severe log line for messages sent to it.
     */
    private Map mapOfToolFrame;
    private static final String INQUIRE_BOOK_CLASSES = "Inquire.TPWorkingboard.InstrumentBook";
    private static final String NOTIFY_BOOK_CLASSES = "Notify.TPWorkingboard.InstrumentBook";
    public static final char CHAR_SEPARATOR = ',';
    /**
     * Subscriptions keyed by market and class name; an entry is stored only once it holds at least
     * one field.
     */
    private CompositeKeyMap mapOfClassOfSubscription;
    /**
     * Toolbars handed out by getToolBar; initToolBar adds the single main toolbar.
     */
    private List listOfToolBar;
    private static final String gif_PRICE_INFO = "gif_PriceInfo";
    /**
     * Constant switches for the menu items and toolbar buttons; as all are true, every guarded
     * item is built.
     */
    private static final boolean priceInfo = true;
    private static final boolean ticker = true;
    private static final boolean mktmsg = true;
    private static final boolean book = true;
    public static final String SUBSCRIBE_CLOSING_MARKET_DATA = "Subscribe.DS.ClosingMarketData";
    public static final String NOTIFY_CLOSING_MARKET_DATA = "Notify.DS.ClosingMarketData";
    private static final String GIF_BOOK = "gif_BOOK";
    /**
     * Latest transport event, set by _onTrspEvent so sendLastTrspEvent can replay it to a listener
     * attached later; null until the first event.
     */
    private TrspEvent lastTrspEvent;
    public static final String STATUS_SUBSCRIPTION = "STATUS";
    /**
     * Guards the removal in releaseWindow.
     */
    private Lock lockMapToolFrame;
    public static final String TITLE_ORDER_PANEL = "orders";
    public static TableDescriptor priceInfoFixedTableDescriptor;
    /**
     * Selector flag given to the ticker history, trading conditions and instrument summary
     * windows; initTool overwrites it only when the SHOW_INSTRUMENT_SELECTOR property is set.
     */
    public static boolean SHOW_INSTRUMENT_SELECTOR = true;
    public static ImageIcon treeOpen;
    public static ImageIcon treeClose;
    public static ImageIcon treeLeaf;
    /**
     * Column keys that filterColumns keeps even when no subscribed field maps to them; split from
     * the PRICE_INFO_COLUMN property in initTool.
     */
    private List listOfMandatoryColumn;
    public static MarketMessagesDataComponent subscriberMarketMessagesDataComponent;
    /**
     * Data components by id; dispatchToFrame looks up a reply's DTCMP property here when no window
     * accepts the reply.
     */
    private Map maps;

    /**
     * Built in initialize from tool resources with Locale.UK. In init, IN parses an instrument's
     * ExpireDate, OUT gives the upper-cased display name, and SVR gives the third text stored in
     * each SortableNamedDate.
     */
    public static SimpleDateFormat EXPIRE_DATE_FORMAT_IN;
    public static SimpleDateFormat EXPIRE_DATE_FORMAT_OUT;
    public static SimpleDateFormat EXPIRE_DATE_FORMAT_SVR;

    static {
        // Loads these classes when the tool class is initialised, so their static initialisers run
        // then rather than at first use; a missing class only prints a stack trace and the tool
        // class still loads.
        try {
            Class.forName(it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.WatcherTableModel.class.getName());
            Class.forName(it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable.class.getName());
            Class.forName(PriceInfoWatcher.class.getName());
            Class.forName(OrderEntryController2.class.getName());
            Class.forName(net.infonode.docking.RootWindow.class.getName());
            Class.forName(net.infonode.docking.View.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the field and subscription maps and drops three descriptors. These fields are static
     * even though they are written through this, so the change affects every instance.
     */
    public void resetStaticField() {
        super.resetStaticField();
        this.mapOfFields.clear();
        this.mapOfClassOfSubscription.clear();
        this.priceInfoScrollableTableDescriptor = null;
        this.priceInfoResumeTableDescriptor = null;
        this.bookTableDescriptor = null;
    }

    public void initialized() {
        super.initialized();
        // Every value in mapOfToolFrame must be a DataRefreshListener, or the cast in the loop
        // below throws.
        Collection collection = this.mapOfToolFrame.values();

        DataRefreshListener temp = null;
        // Calls onRefresh on each registered frame. The update clause runs after the body,
        // so temp is never null at that point.
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); temp.onRefresh()) {
            temp = (DataRefreshListener) iterator.next();
        }
    }

    /**
     * Inizializza ogni componente (TableModel, Properties, ecc.) e prepara
     * l'interfaccia utente per l'uso.
     */
    public void initialize() {

        // Patterns come from the tool resources. The fixed UK locale makes month names parse and
        // print the same whatever the default locale is.
        this.EXPIRE_DATE_FORMAT_IN = new SimpleDateFormat((String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_IN", getToolUnit()), Locale.UK);
        this.EXPIRE_DATE_FORMAT_OUT = new SimpleDateFormat((String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_OUT", getToolUnit()), Locale.UK);
        this.EXPIRE_DATE_FORMAT_SVR = new SimpleDateFormat((String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_SVR", getToolUnit()), Locale.UK);

        // Locks and collections are created first, because later steps such as registerField and
        // the startup counter use them.
        this.lockMapToolFrame = new Lock();
        this.startupLock = new Lock();
        this.listOfToolBar = new ArrayList();
        this.mapOfFields = new FieldMap();
        this.mapOfClassOfSubscription = new CompositeKeyMap();
        // Registers the tool id with IdRegistry; _onSubmitNotify later releases quote-request
        // object ids through the same registry.
        IdRegistry.register(getToolUnit().getToolId(), 10);
        // The market messages component gets a PriceInfoLogger on this tool as its channel. Below,
        // it is put in maps under its own id so that replies carrying that id reach it.
        subscriberMarketMessagesDataComponent = new MarketMessagesDataComponent("SubscriberMarketMessagesDataComponent", new PriceInfoLogger(this), getToolUnit().getToolId());
        // Markets for this tool id. Those in category MIFID are skipped for the group names and
        // instrument indexes below, although init later reads every market.
        List groupList = service.getMarkets(getToolID());

        Set setOfInstruments = new HashSet();
        Map mapOfGroup_ = new HashMap();

        /*
         * populate list of instrument groups
         */

        InfoUtilities.instrumentGroups = new ArrayList();
        Iterator iterator = groupList.iterator();
        while (iterator.hasNext()) {
            Market market = (Market) iterator.next();
            if ("MIFID".equals(market.category)) {
                continue;
            }
            // instrumentGroups gets each market's toString text once, in the order the service
            // returns the markets.
            String tmpGroup = market.toString();
            if (InfoUtilities.instrumentGroups.contains(tmpGroup) == false)
                InfoUtilities.instrumentGroups.add(tmpGroup);

            List listOfInstrument = service.getInstruments(market);

            // The instrument list is read while holding its monitor, so code that synchronises on
            // the same list cannot run during the loop.
            synchronized (listOfInstrument) {
                /*
                 * collect instruments by visible code, ISIN, description and symbol
                 */

                for (Iterator iterator2 = listOfInstrument.iterator(); iterator2.hasNext();) {
                    Instrument i = (Instrument) iterator2.next();

                    // Each non-empty VisibleCode, ISIN, Description and Symbol becomes its own
                    // search entry paired with the market id, so one instrument yields up to four
                    // entries. The HashSet drops entries that are equal under the watcher
                    // Instrument's equals.
                    String tmpInst = i.getMarket().getId();
                    String tmpField = i.getProperty("VisibleCode");

                    if (tmpField != null && tmpField.length() > 0) {
                        setOfInstruments.add(new it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument(tmpField, tmpInst));
                    }

                    tmpField = i.getProperty("ISIN");
                    if (tmpField != null && tmpField.length() > 0) {
                        setOfInstruments.add(new it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument(tmpField, tmpInst));
                    }
                    tmpField = i.getProperty("Description");
                    if (tmpField != null && tmpField.length() > 0) {
                        setOfInstruments.add(new it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument(tmpField, tmpInst));
                    }
                    tmpField = i.getProperty("Symbol");
                    if (tmpField != null && tmpField.length() > 0) {
                        setOfInstruments.add(new it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument(tmpField, tmpInst));
                    }

                    /*
                     * index instruments by ISIN, symbol and description
                     */
                    indexInstrument(i, "ISIN", mapOfGroup_);
                    indexInstrument(i, "Symbol", mapOfGroup_);
                    indexInstrument(i, "Description", mapOfGroup_);
                }
            }
        }

        // Sorts the search entries by their natural order. The first entry for each id is the one
        // kept in the id loop below.
        List instrumentList = new ArrayList(setOfInstruments);
        Collections.sort(instrumentList);

        List groups_ = null;
        // The sorted groups back the group list model and are passed by reference to the
        // sort-and-refresh action and the updateInstrument listener, so all three work on one
        // list.
        groups_ = new ArrayList(mapOfGroup_.values());
        Collections.sort(groups_);

        InfoUtilities.groupListModel = new ItemsListModel(groups_);

        SortAndRefreshAction sortAndRefresh = new SortAndRefreshAction(this, groups_);

        // One-shot 150 ms Swing timer that runs SortAndRefreshAction on the event thread; it is
        // handed to the updateInstrument listener together with the groups list.
        Timer timer = new Timer(150, sortAndRefresh);
        timer.setRepeats(false);
        EventBus.subscribe("updateInstrument", new BrokerInstrumentListener(this, groups_, timer));

        // Entries that give the same InstrumentId id are kept once, the first in sorted order
        // winning. For example, two entries with one id leave one map entry and one list item.
        List values = new ArrayList();
        InfoUtilities.instrumentIds = new HashMap();
        for (int i = 0; i < instrumentList.size(); i++) {
            it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument instr = (it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument) instrumentList.get(i);
            InstrumentId instrId = new InstrumentId(instr);

            String id = instrId.getId();

            if (InfoUtilities.instrumentIds.containsKey(id) == false) {
                InfoUtilities.instrumentIds.put(id, instrId);
                values.add(instrId);
            }
        }

        InfoUtilities.instrumentIdListModel = new ListBackedListModel(this, values);

        maps = new HashMap();
        maps.put(this.subscriberMarketMessagesDataComponent.getDataComponentID(), subscriberMarketMessagesDataComponent);

        // Each window init method puts into this map; the ChangeNotifyingMap is given the tool
        // itself.
        mapOfToolFrame = new ChangeNotifyingMap(this);
        mapOfMarketProperties = new HashMap();

        setSaveFrameAvaiable(true);
        startupMessage("Setting menu items...");
        JMenuItem menuitem;

        // Each item gets an icon from the tool resources and a listener built on this tool. The
        // path pairs the watching menu key with the item key.
        if (this.priceInfo) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_NEW_WATCHER_TPL"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), gif_PRICE_INFO));
            menuitem.addActionListener(new PriceInfoWatcherActionListener(this));
            menuitem.setEnabled(true);
        }

        if (this.book) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_BOOK_TPL"});

            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), GIF_BOOK));
            menuitem.addActionListener(new BookActionListener(this));
            menuitem.setEnabled(true);
        }

        // The paged book item shares the book switch and icon with the book item.
        if (this.book) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_PAGED_BOOK_TPL"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), GIF_BOOK));
            menuitem.addActionListener(new PagedBookActionListener(this));
            menuitem.setEnabled(true);
        }

        if (this.ticker) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_TICKER_TPL"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TICKER"));
            menuitem.addActionListener(new TickerActionListener(this));
            menuitem.setEnabled(true);
        }

        if (true) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_INTRADAY"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_HISTORY_TICKER"));
            menuitem.addActionListener(new TickerHistoryActionListener(this));
            menuitem.setEnabled(true);
        }

        if (this.mktmsg) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_MARKET_MESSAGES_TPL"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_MARKET_MESSAGES"));
            menuitem.addActionListener(new MarketMessagesActionListener(this));
            menuitem.setEnabled(true);
        }

        if (true) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_HTICKER_TPL"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), HorizontalTickerToolFrame.gif_HTICKER));
            menuitem.addActionListener(new HorizontalTickerActionListener(this));
            menuitem.setEnabled(true);
        }

        // The chart item is enabled only when service.isToolAvailable(4000) returns true; the
        // toolbar's chart button uses the same test.
        if (true) {
            menuitem = getMenuItem(new String[]{"WATCHING_TPL", "WATCHING_CHARTER"});
            GuiConstants.setIcon(menuitem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CHART"));
            menuitem.addActionListener(new ChartActionListener(this));
            menuitem.setEnabled(service.isToolAvailable(4000));
        }

        // Each numeric setting falls back to a fixed default on NumberFormatException. This also
        // covers a missing property, because parsing a null string throws that exception: no
        // TICKER_MAX_ROW_NUMBER gives maxRows -1, and no HIGHLIGHT_MAX_VALUE gives 5000.
        try {
            InfoUtilities.maxRows = Integer.parseInt((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "TICKER_MAX_ROW_NUMBER"));
        } catch (NumberFormatException e) {
            InfoUtilities.maxRows = -1;
        }
        try {
            InfoUtilities.highlightTimeout = Long.parseLong((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "HIGHLIGHT_TIMEOUT"));
        } catch (NumberFormatException e) {
            InfoUtilities.highlightTimeout = 500;
        }
        try {
            InfoUtilities.highlightMinValue = Long.parseLong((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "HIGHLIGHT_MIN_VALUE"));
        } catch (NumberFormatException e) {
            InfoUtilities.highlightMinValue = 500;
        }
        try {
            InfoUtilities.highlightMaxValue = Long.parseLong((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "HIGHLIGHT_MAX_VALUE"));
        } catch (NumberFormatException e) {
            InfoUtilities.highlightMaxValue = 5000;
        }
        try {
            InfoUtilities.highlightStepSize = Long.parseLong((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "HIGHLIGHT_STEP_SIZE"));
        } catch (NumberFormatException e) {
            InfoUtilities.highlightStepSize = 5;
        }
        // A missing or non-numeric MAXIMUM_FRACTION_DIGITS leaves five fraction digits.
        try {
            InfoUtilities.setMaximumFractionDigits(Integer.parseInt((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "MAXIMUM_FRACTION_DIGITS")));
        } catch (NumberFormatException e) {
            InfoUtilities.setMaximumFractionDigits(5);
        }

        // initTool must run before sendViewingClassesInquiry, because registerField and
        // filterColumns read the descriptors and the mandatory column list that it loads.
        initToolBar();

        initTool();

        // Log file and level come from tool properties; Level.parse takes a level name or its
        // number.
        this._initLogger((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE"),
                PRICE_INFO, Level.parse((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL")));

        // init builds the expiry and underlying tables in MarketDataKeys from all markets,
        // including the MIFID ones skipped above.
        this.init();

        // Two pending steps, 0 → 2. registerRequestListeners settles one (2 → 1), and the end or
        // failure of the viewing-classes reply settles the other (1 → 0), which runs
        // startupExecuted.
        incrementStartup();
        incrementStartup();
        // The request listeners are subscribed before the inquiry is sent; the inquiry is the last
        // step of initialize.
        registerRequestListeners();
        sendViewingClassesInquiry();
    }

    /**
     * Adds the instrument to the group keyed by one of its property values, and creates the group
     * with that field name the first time the value is seen; empty or missing values are skipped.
     * The key is the value alone, so if an ISIN equals another instrument's Symbol, both land in
     * one group, which keeps the field name it was created with.
     */
    static void indexInstrument(Instrument i, String fieldname, Map map) {
        String s = i.getProperty(fieldname);
        if (s != null && s.length() > 0) {
            KeyedComponentGroup group = (KeyedComponentGroup) map.get(s);
            if (group == null) {
                group = new KeyedComponentGroup(fieldname, s);
                map.put(s, group);
            }

            group.addComponent(i);
        }
    }

    /**
     * Builds, for each product label, the sorted expiry dates on offer, and collects the
     * underlying groups of every market. Both are published in MarketDataKeys as unmodifiable
     * collections.
     */
    private void init() {
        Map nameToSetOfExpire = new HashMap();
        List groups = new ArrayList();
        List markets = service.getMarkets(getToolID());

        Iterator iter = markets.iterator();
        while (iter.hasNext()) {
            Market market = (Market) iter.next();
            // Groups from all markets are appended, duplicates included, and sorted once at the
            // end.
            groups.addAll(ActionFactory.getGroups(market));
            List instruments = service.getInstruments(market);
            synchronized (instruments) {
                Instrument instrument;
                for (Iterator iterator = instruments.iterator(); iterator.hasNext();) {
                    instrument = (Instrument) iterator.next();

                    // A CFI code that is missing or not six characters long is only printed; the
                    // instrument is still tested with ActionFactory.isMarketProduct.
                    String cfi = instrument.getProperty("CFICode");
                    if (cfi == null || cfi.length() != 6) {
                        System.out.println("iCode <" + instrument.getProperty("InstrumentCode") + "> cfi <" + cfi + "> iGroup <" + instrument.getProperty("InstrumentGroup") + ">");
                    }

                    if (ActionFactory.isMarketProduct(cfi)) {
                        String prod = instrument.getProperty("Prod");
                        // A missing or blank Prod skips the instrument; the trimmed value is the
                        // product key given to the expiry lookup and the label.
                        String key_ = prod == null ? null : prod.trim();
                        if (key_ != null && key_.length() > 0) {
                            List list = ActionFactory.getExpiryInstruments(key_, instrument.getMarket());
                            // With no expiry instruments, one null is added so the loop still runs
                            // once and the product gets a label built with a null instrument.
                            if (list.isEmpty()) {
                                list.add(null);
                            }
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                try {
                                    Instrument i_market = (Instrument) it.next();
                                    // Every label gets the outer instrument's expiry date, not
                                    // i_market's. For example, an instrument whose product has two
                                    // expiry instruments adds its one date under both labels.
                                    String key = MarketEntry.formatLabel(key_, i_market);
                                    Date expireDate = this.EXPIRE_DATE_FORMAT_IN.parse(instrument.getProperty("ExpireDate"));
                                    String name = this.EXPIRE_DATE_FORMAT_OUT.format(expireDate).toUpperCase();
                                    String nameSvr = this.EXPIRE_DATE_FORMAT_SVR.format(expireDate);

                                    // The first date for a label also seeds its set with the
                                    // translated ALL_EXPIRE_DATES entry, so each published list
                                    // holds that entry besides its dates. The HashSet drops dates
                                    // equal under SortableNamedDate.
                                    Set set = (Set) nameToSetOfExpire.get(key);
                                    if (set == null) {
                                        set = new HashSet();
                                        nameToSetOfExpire.put(key, set);
                                        set.add(new SortableNamedDate(ActionFactory.translate("ALL_EXPIRE_DATES", getToolUnit())));
                                    }
                                    set.add(new SortableNamedDate(name, expireDate, nameSvr));
                                } catch (ParseException e) {
                                    log(Level.SEVERE, "cannot format expire date field for " + instrument + ";");
                                }
                            }
                        }
                    }
                }
            }
        }
        Collections.sort(groups);
        MarketDataKeys.underLyings = Collections.unmodifiableList(groups);
        Map tmp = new HashMap();
        // Each set becomes a sorted unmodifiable list before the map is wrapped, so readers can
        // change neither level.
        for (Iterator iterator = nameToSetOfExpire.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            List l = new ArrayList((Set) entry.getValue());
            Collections.sort(l);
            tmp.put(entry.getKey(), Collections.unmodifiableList(l));
        }
        MarketDataKeys.instrumentsByKey = Collections.unmodifiableMap(tmp);
    }

    /**
     * Subscribes the tool to the three request types that brokerMessage handles, then settles the
     * first of the two startup steps.
     */
    private void registerRequestListeners() {
        EventBus.subscribe("BOOK_REQUEST", this);
        EventBus.subscribe("INSTRUMENT_SUMMARY_REQUEST", this);
        EventBus.subscribe("TRADING_CONDITIONS_REQUEST", this);
        checkStartupComplete();
    }

    /**
     * Each handler is queued with invokeLater, so it runs on the event dispatch thread whatever
     * thread the bus calls from; other message types are ignored.
     */
    public void brokerMessage(BrokerMessage message) {
        String type = message.getType();
        if (type.equals("BOOK_REQUEST")) {
            EventQueue.invokeLater(new BookRequestHandler(this, message));
        } else if (type.equals("INSTRUMENT_SUMMARY_REQUEST")) {
            EventQueue.invokeLater(new InstrSummaryHandler(this, message));
        } else if (type.equals("TRADING_CONDITIONS_REQUEST")) {
            EventQueue.invokeLater(new TradingConditionsHandler(this, message));
        }
    }

    final void openHorizontalTickerFrame() {
        System.out.println("ticker frame clicked");
        HorizontalTickerToolFrame frame = new HorizontalTickerToolFrame();
        initHorizontalTickerFrame(frame, true);
        frame.setVisible(true);
    }

    /**
     * Like the other init methods, this runs init(frame), reads WND_ID from the frame's tool
     * identifier and puts the frame in mapOfToolFrame; here that happens before attach.
     */
    private void initHorizontalTickerFrame(HorizontalTickerToolFrame frame, boolean onLoading) {
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), HorizontalTickerToolFrame.gif_HTICKER));
        frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_HTICKER_FRAME_TITLE"));
        init(frame);
        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        frame.attach(this, onLoading);
    }

    /**
     * Replays the latest transport event to a listener, which must be a DataRefreshListener.
     * Before any event has arrived it does nothing.
     */
    final void sendLastTrspEvent(Object listener) {
        if (this.lastTrspEvent != null) {
            ((DataRefreshListener) listener).onTrspEvent(this.lastTrspEvent);
        }
    }

    /**
     * Builds the quote request window through initRequestQuoteFrame and returns it registered but
     * not shown.
     */
    private RequestQuoteToolFrame buildRequestQuoteFrame(final Instrument bean) {
        System.out.println("request quote performed");
        RequestQuoteToolFrame frame = new RequestQuoteToolFrame();
        initRequestQuoteFrame(frame);
        return frame;
    }

    /**
     * The window is registered under its WND_ID and then given this tool as its ToolFrameRequest.
     */
    private void initRequestQuoteFrame(RequestQuoteToolFrame frame) {
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_QUOTE_REQUEST"));
        frame.setTitle(getI18NString(this.getToolUnit(), "QUOTE_REQUEST"));
        frame.setToolID(getToolID());
        init(frame);
        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        frame.setToolFrameRequest((ToolFrameRequest) this);
    }

    final void openMarketMessagesFrame() {
        System.out.println("messages info frame clicked");
        MarketMessagesToolFrame frame = new MarketMessagesToolFrame();
        initMarketMessagesFrame(frame);
        frame.setVisible(true);
    }

    /**
     * Menu and toolbar tickers attach with onLoading false; the saved-window branch of
     * _onInquireData passes true.
     */
    final void openTickerFrame() {
        System.out.println("ticker frame clicked");
        TickerToolFrame frame = new TickerToolFrame();
        initTickerFrame(frame, false);
        frame.setVisible(true);
    }

    /**
     * The TICKER_KEY type set here is the text the FRAME_OPEN branch tests for windowType to
     * restore a ticker; the window is sized to 500 by 400 and centred.
     */
    private void initTickerFrame(TickerToolFrame frame, boolean onLoading) {
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TICKER"));
        frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_TICKER_FRAME_TITLE"));
        init(frame);
        System.out.println("ticker: " + frame.getToolIdentifier());
        frame.attach(this, PRICE_INFO, onLoading);

        frame.setType(InfoUtilities.TICKER_KEY);

        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);

        frame.setSize(500, 400);
        frame.setInCenterOfScreen();
    }

    final void openPriceInfoWatcher() {
        // Times the build and show of the watcher and prints the elapsed milliseconds.
        long time = System.currentTimeMillis();

        System.out.println("price info frame clicked");
        PriceInfoWatcher frame = new PriceInfoWatcher();
        initPriceInfoWatcher(frame, false);

        frame.setVisible(true);

        System.out.println("elapsed <" + (System.currentTimeMillis() - time) + '>');
    }

    /** Opens the paged book window: an instrument's order and price depth, page after page. */
    final void openPagedBookFrame() {
        // The paged book window is not put in mapOfToolFrame; its listener is a PriceInfoLogger on
        // this tool, and it is shown at once.
        PagedBookToolFrame frame = new PagedBookToolFrame();
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), GIF_BOOK));
        init(frame);
        frame.setType(TYPE_PAGED_BOOK);
        frame.setToolID(getToolID());
        frame.setPagedBookListener(new PriceInfoLogger(this));
        frame.setToolTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_PAGED_BOOK_FRAME_TITLE"));
        frame.setInCenterOfScreen();
        frame.setVisible(true);
    }

    /** The channel of a window's data components: their messages go through the tool, which hands them their replies. */
    public SessionChannel getSessionChannel() {
        // Each call makes a new PriceInfoLogger on this tool.
        return new PriceInfoLogger(this);
    }

    /** A data component of a window whose replies the tool hands on by the component's id (DTCMP). */
    void registerDataComponent(DataComponent component) {
        maps.put(component.getDataComponentID(), component);
    }

    /**
     * Opens an empty book window: every instrument argument is null.
     */
    final void openBookFrame() {
        System.out.println("book frame clicked");
        BookViewerToolFrame frame = createBookFrame(null, null, null, null, null, null);
        frame.setInCenterOfScreen();
        frame.setVisible(true);
    }

    private void initToolBar() {
        JToolBar toolbar;
        HoverActionButton button;
        // Builds one toolbar offering the same windows as the menu. Each button gets an icon, a
        // tooltip and an Alt listener on this tool, and the chart button uses the same
        // availability test as the chart menu item.
        toolbar = new JToolBar(0);
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolbar.setName(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_TOOLBAR_MAIN"));

        if (priceInfo) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), gif_PRICE_INFO));
            button.addActionListener(new PriceInfoWatcherActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_PRICE_INFO"));
            toolbar.add(button);
            button.setEnabled(true);
        }

        if (book) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), GIF_BOOK));
            button.addActionListener(new BookActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_BOOK"));
            toolbar.add(button);
            button.setEnabled(true);
        }

        if (ticker) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TICKER"));
            button.addActionListener(new TickerActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_TICKER"));
            toolbar.add(button);
            button.setEnabled(true);
        }

        if (true) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_HISTORY_TICKER"));
            button.addActionListener(new TickerHistoryActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MENUITEM_INTRADAY"));
            toolbar.add(button);
            button.setEnabled(true);
        }

        if (mktmsg) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_MARKET_MESSAGES"));
            button.addActionListener(new MarketMessagesActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_MARKET_MESSAGES"));
            toolbar.add(button);
            button.setEnabled(true);
        }

        if (true) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), HorizontalTickerToolFrame.gif_HTICKER));
            button.addActionListener(new HorizontalTickerActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_HTICKER"));
            toolbar.add(button);
            button.setEnabled(true);
        }

        if (true) {
            button = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CHART"));
            button.addActionListener(new ChartActionListenerAlt(this));
            button.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_HChart"));
            toolbar.add(button);
            button.setEnabled(service.isToolAvailable(4000));
        }
        this.listOfToolBar.add(toolbar);
    }

    final void openTickerHistoryFrame() {
        TickerHistoryToolFrame frame = createTickerHistoryFrame(null);
        frame.setInCenterOfScreen();
        frame.setVisible(true);
    }

    final void openChartFrame() {
        ChartViewerDialog dialog = createChartViewer(null);
        dialog.setVisible(true);
    }

    public List getToolBar() {
        return this.listOfToolBar;
    }

    /**
     *
     * questo metodo fa richiesta al server dei classes sottoscritti da questo
     * tool nella sessione.
     */
    public void sendViewingClassesInquiry() {
        ToolIdentifier unit = getToolUnit();

        // The spec is the class name followed by Username=<user>. Replies come back as
        // Notify.Watcher.ViewingClasses data in _onInquireData, or as a failed notify in
        // _onInquireNotify.
        InquireMessage row = new InquireMessage(unit, new String[]{"Inquire.Watcher.ViewingClasses", "Username=" + getUserName()});
        sendMessageToServer(row);
    }

    // ----- ToolLogger: the tickers' log of the instruments they select, kept in the tool's log

    private boolean logEnabled = true;
    /**
     * verbose decides whether logMessage appends the input fields.
     */
    private boolean verbose;
    /**
     * Numbers the selection log entries; reset sets it and clear zeroes it.
     */
    private int operationCount;

    public void logEntry(String instrument, String operation, int count) {
        log(Level.INFO, "entry [instrument=<" + instrument + "> operation=<" + operation + "> count=<" + count + ">]");
    }

    public void logError(String error, String inputFields, String instrument) {
        log(Level.WARNING, "error <" + error + "> [fields=<" + inputFields + "> instrument=<" + instrument + ">]");
    }

    public void logMessage(String message, String inputFields) {
        log(Level.INFO, message + (verbose ? " [fields=<" + inputFields + ">]" : ""));
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void reset(int operationCounter) {
        this.operationCount = operationCounter;
    }

    public void addSelection(Instrument instrument) {
        // The counter is pre-incremented, so after reset(0) the first selection is logged with
        // count 1 and the next with 2; a null instrument is logged as null.
        logEntry(instrument == null ? null : instrument.toString(), "add_selection", ++operationCount);
    }

    public void removeSelection(Instrument instrument) {
        logEntry(instrument == null ? null : instrument.toString(), "remove_selection", ++operationCount);
    }

    public String getTitle() {
        return PRICE_INFO;
    }

    public MarketService getModel() {
        return service;
    }

    /** A ticker's filter and watch list are free text: every value is accepted. */
    public boolean validate(String toolName, String filterValue, String watchListName, OperationResult errorMessageBuffer) {
        return true;
    }

    public void clear() {
        operationCount = 0;
    }

    public ToolDescriptor getDictionarySettings() {
        return new ToolDescriptor(service, null, getToolID(), true, null, null, false, false, false, null);
    }

    /**
     *
     * log utilizzando il il nome del tool come identificatore del log
     */
    public void log(Level level, String msg) {
        // Every message gets a trailing newline and is written under the PRICE_INFO name.
        AppLogger.log(PRICE_INFO, level, msg + '\n');
    }

    /**
     * ogni inquire notify di questo tool specifica da quale tipo di inquire
     * proviene.
     * <p>
     * Il compito dei questo metodo è estrarre l'identificativo del tipo per
     * inoltrare al tool o frame proprietario la richiesta SYNC.
     * <p>
     * E' importante stabilire un valido protocollo SYNC/ASYNC.
     */
    public void _onInquireNotify(ToolIdentifier unit, Delivery delivery, boolean success, String spec, String className, long serial, long seq, ReceiveMessage listener) {
        // Failures reach the log panel before dispatch, whether or not a window then takes the
        // message.
        if (LogFrameUtils.isLoggingEnabled() && !success)
            LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append("On Inquire Notify ").append(className).append(" FAILED ").append(spec).toString(), false);

        /**
         * i messaggi rivolti ad un tool non vengono dirottati ma gestiti
         * localmente
         */
        if (!dispatchToFrame(unit, listener)) {
            // A failed viewing-classes inquiry raises the logon critical error and settles the
            // pending startup step, so startup still completes. A success waits for its data in
            // _onInquireData.
            if (className.equals("Inquire.Watcher.ViewingClasses")) {
                if (!success) {
                    if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE))
                        this.log(Level.SEVERE, "FAILED <Inquire.Watcher.ViewingClasses> <" + spec + '>');

                    sendLogonCriticalError(spec);
                    checkStartupComplete();
                }
            } else if (className.equals(INQUIRE_BOOK_CLASSES)) {
                // The book inquiry outcome goes to the window named by WND_ID, which must be a
                // BookViewerListener; a window that is gone is logged as severe.
                String wndID = unit.getProperty("WND_ID");
                Object frame = this.mapOfToolFrame.get(wndID);
                if (frame != null) {
                    ((BookViewerListener) frame).setBookVisible(success, spec);
                } else {
                    if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE))
                        this.log(Level.SEVERE, "FAILED <Inquire.TPWorkingboard.InstrumentBook> <book frame doesn't exist>");
                }
            } else if (className.equals("Inquire.CS.IntradayData") || className.equals("Inquire.CS.IntradayDataEx")) {
                // A failed intraday inquiry reaches the history window with null data and fine set
                // to true. A success is left to the data callback.
                if (!success) {
                    String wndID = unit.getProperty("WND_ID");
                    AbstractTickerHistoryToolFrame frame = (AbstractTickerHistoryToolFrame) mapOfToolFrame.get(wndID);
                    if (frame != null) {
                        frame.onTickerUpdate(unit, success, null, true, spec, false);
                    }
                }
            }
        }
    }

    /**
     * ogni inquire data di questo tool specifica da quale tipo di inquire
     * proviene.
     * <p>
     * Il compito dei questo metodo è estrarre l'identificativo del tipo per
     * inoltrare al tool o frame proprietario la richiesta SYNC.
     * <p>
     * E' importante stabilire un valido protocollo SYNC/ASYNC.
     */
    public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean success, String spec, String className, String data, boolean fine, long serial, long seq, ReceiveMessage listener) {
        // As in the notify callback, failures reach the log panel before dispatch.
        if (LogFrameUtils.isLoggingEnabled() && !success)
            LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append("On Inquire Data ").append(className).append(" FAILED ").append(spec).toString(), false);

        if (!dispatchToFrame(unit, listener)) {
            // Viewing classes may come in more than one data message. Each one is parsed by
            // loadSubscriptionClasses, and only the message with fine set runs the completion
            // steps below.
            if (className.equals("Notify.Watcher.ViewingClasses")) {
                if (success) {
                    loadSubscriptionClasses(data);

                    if (fine) {
                        try {

                            // For each market whose type is not 3, a STATUS subscription is built
                            // from Status and PeriodName. Each field is added only if
                            // registerField accepts it, and the subscription is stored only if it
                            // got one.
                            List list = service.getMarkets(getToolID());
                            for (int i = 0; i < list.size(); i++) {
                                Market market = (Market) list.get(i);
                                if (market.type != 3) {
                                    String market_ = market.marketName;
                                    ClassSubscription classSubscr = new ClassSubscription(market_, STATUS_SUBSCRIPTION);

                                    if (registerField(market_, 1, 0, STATUS_SUBSCRIPTION, "Status", 1))
                                        classSubscr.addField("Status");

                                    if (registerField(market_, 1, 0, STATUS_SUBSCRIPTION, "PeriodName", 1))
                                        classSubscr.addField("PeriodName");

                                    if (classSubscr.isEmpty() == false) {
                                        mapOfClassOfSubscription.putByKeys(market_, STATUS_SUBSCRIPTION, classSubscr);
                                    }
                                }
                            }

                            // Derived fields: when a base field was recorded, each class carrying
                            // it under a market key also gets the derived fields that have a
                            // matching column. For example, LastTradePrice held by class C in
                            // market M adds LastTradePriceDiff to C's subscription if a price-info
                            // column has that key. The same pattern repeats for each base field
                            // below.
                            FieldEntry fieldEntry = getInstrumentData("LastTradePrice");

                            if (fieldEntry != null) {
                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    List fields = fieldEntry.getValues(key.getMarket(), key.getType());

                                    // The HashSet visits each class name once even if the field
                                    // was recorded for it more than once.
                                    Set values = new HashSet(fields);
                                    for (Iterator it = values.iterator(); it.hasNext();) {
                                        String c = (String) it.next();

                                        // This is the subscription already stored under this
                                        // market and class name, so the derived fields are added
                                        // to the same object the map holds.
                                        ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LastTradePricePercDiff", -1))
                                            classSubscr.addField("LastTradePricePercDiff");
                                        
                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LastTradePriceDiff", -1))
                                            classSubscr.addField("LastTradePriceDiff");
                                            
                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LstTrdPrcVsRefPrcPercDiff", -1))
                                            classSubscr.addField("LstTrdPrcVsRefPrcPercDiff");

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LstTrdPrcVsCtrlPrcPercDiff", -1))
                                            classSubscr.addField("LstTrdPrcVsCtrlPrcPercDiff");

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LastTrdVsOpngPricePercDiff", -1))
                                            classSubscr.addField("LastTrdVsOpngPricePercDiff");

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LastTrdVsOpngPriceDiff", -1))
                                            classSubscr.addField("LastTrdVsOpngPriceDiff");
                                    }
                                }
                            }

                            fieldEntry = getInstrumentData("TheorOpnPrc");

                            if (fieldEntry != null) {
                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    List fields = fieldEntry.getValues(key.getMarket(), key.getType());

                                    Set values = new HashSet(fields);
                                    for (Iterator it = values.iterator(); it.hasNext();) {
                                        String c = (String) it.next();
                                        ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LastTrdVsOpngPricePercDiff", -1))
                                            classSubscr.addField("LastTrdVsOpngPricePercDiff");

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "LastTrdVsOpngPriceDiff", -1))
                                            classSubscr.addField("LastTrdVsOpngPriceDiff");

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "TheorOpnPrcVsRefPrcPercDiff", -1))
                                            classSubscr.addField("TheorOpnPrcVsRefPrcPercDiff");
                                    }
                                }
                            }

                            fieldEntry = getInstrumentData("TheorClsPrc");

                            if (fieldEntry != null) {
                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    List fields = fieldEntry.getValues(key.getMarket(), key.getType());

                                    Set values = new HashSet(fields);
                                    for (Iterator it = values.iterator(); it.hasNext();) {
                                        String c = (String) it.next();
                                        ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "TheorClsPrcVsRefPrcPercDiff", -1))
                                            classSubscr.addField("TheorClsPrcVsRefPrcPercDiff");
                                    }
                                }
                            }

                            fieldEntry = getInstrumentData("Countervalue");

                            if (fieldEntry != null) {
                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    List fields = fieldEntry.getValues(key.getMarket(), key.getType());

                                    Set values = new HashSet(fields);
                                    for (Iterator it = values.iterator(); it.hasNext();) {
                                        String c = (String) it.next();
                                        ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "AvgPrc", -1))
                                            classSubscr.addField("AvgPrc");
                                    }
                                }
                            }

                            fieldEntry = getInstrumentData("Volume");

                            if (fieldEntry != null) {
                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    List fields = fieldEntry.getValues(key.getMarket(), key.getType());

                                    Set values = new HashSet(fields);
                                    for (Iterator it = values.iterator(); it.hasNext();) {
                                        String c = (String) it.next();
                                        ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "AvgPrc", -1))
                                            classSubscr.addField("AvgPrc");
                                    }
                                }
                            }

                            fieldEntry = getInstrumentData("ControlPrice");

                            if (fieldEntry != null) {
                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    String marketName = key.getMarket();
                                    // ControlPrice adds the tradable price bounds for every market
                                    // except SEDEX.
                                    if (!marketName.equals("SEDEX")) {
                                        List fields = fieldEntry.getValues(key.getMarket(), key.getType());
                                        Set values = new HashSet(fields);
                                        for (Iterator it = values.iterator(); it.hasNext();) {
                                            String c = (String) it.next();
                                            ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                            if (registerField(marketName, key.getType(), 0, c, "MaxTradablePrc", -1))
                                                classSubscr.addField("MaxTradablePrc");

                                            if (registerField(marketName, key.getType(), 0, c, "MinTradablePrc", -1))
                                                classSubscr.addField("MinTradablePrc");
                                        }
                                    }
                                }
                            }
                            fieldEntry = getInstrumentData("MaxTrdVsRefPricePercDiff");
                            if (fieldEntry != null) {

                                for (Iterator iter = fieldEntry.getMarketKeys(); iter.hasNext();) {
                                    MarketKey key = (MarketKey) iter.next();
                                    List fields = fieldEntry.getValues(key.getMarket(), key.getType());

                                    Set values = new HashSet(fields);
                                    for (Iterator it = values.iterator(); it.hasNext();) {
                                        String c = (String) it.next();
                                        ClassSubscription classSubscr = getDataByKeys(key.getMarket(), c);

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "MaxTradablePrc", -1))
                                            classSubscr.addField("MaxTradablePrc");

                                        if (registerField(key.getMarket(), key.getType(), 0, c, "MinTradablePrc", -1))
                                            classSubscr.addField("MinTradablePrc");
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Trimming must follow every registerField call. filterColumns keeps only
                        // keys in mapOfFields or in the mandatory list, and registerField tests
                        // keys against the untrimmed descriptors.
                        priceInfoScrollableTableDescriptor = filterColumns(priceInfoScrollableTableDescriptor);

                        priceInfoFixedTableDescriptor = filterColumns(priceInfoFixedTableDescriptor);

                        String msg = "Subscription Classes successfully loaded";
                        startupMessage(msg);
                        log(Level.INFO, msg);

                        // At INFO level every subscription and every field entry is logged, one
                        // per line.
                        if (AppLogger.isLoggable(PRICE_INFO, Level.INFO)) {
                            for (Iterator iterator = mapOfClassOfSubscription.values().iterator(); iterator.hasNext(); log(Level.INFO, iterator.next().toString()));

                            for (Iterator iterator = mapOfFields.values().iterator(); iterator.hasNext(); log(Level.INFO, iterator.next().toString()));
                        }

                        // Per market, builds text that starts with the market name and then has
                        // one tab-indented line per field key, written as the key, " -> " and its
                        // classes joined by ", ".
                        String marketName = null;
                        Map c_map = new HashMap();
                        for (Iterator iterator = mapOfFields.entrySet().iterator(); iterator.hasNext();) {
                            Map.Entry entryField = (Map.Entry) iterator.next();
                            Object key = entryField.getKey();
                            FieldEntry fieldEntry = (FieldEntry) entryField.getValue();

                            Iterator mkt_itr = fieldEntry.getMarketKeys();
                            while (mkt_itr.hasNext()) {
                                MarketKey marketKey = (MarketKey) mkt_itr.next();
                                marketName = marketKey.getMarket();
                                List types = fieldEntry.getValues(marketName, marketKey.getType());
                                StringBuilder marketClasses = (StringBuilder) c_map.get(marketName);
                                if (marketClasses == null) {
                                    marketClasses = new StringBuilder();
                                    c_map.put(marketName, marketClasses);
                                    marketClasses.append(marketName);
                                    marketClasses.append('\n');
                                }

                                marketClasses.append('\t');
                                marketClasses.append(key);
                                marketClasses.append(" -> ");

                                Iterator typeIterator = types.iterator();
                                boolean hasNext = typeIterator.hasNext();
                                while (hasNext) {
                                    marketClasses.append((String) typeIterator.next());
                                    hasNext = typeIterator.hasNext();
                                    if (hasNext) {
                                        marketClasses.append(", ");
                                    } else {
                                        marketClasses.append('\n');
                                    }
                                }
                            }
                        }

                        // Builds the same kind of per-market text for the subscriptions: each
                        // class name, " -> " and its fields joined by ", ".
                        Map ret_c_map = new HashMap();
                        for (Iterator iterator = mapOfClassOfSubscription.values().iterator(); iterator.hasNext();) {
                            ClassSubscription classSubscr = (ClassSubscription) iterator.next();
                            marketName = classSubscr.getMarket();
                            StringBuilder classes = (StringBuilder) ret_c_map.get(marketName);
                            if (classes == null) {
                                classes = new StringBuilder();
                                ret_c_map.put(marketName, classes);
                                classes.append(marketName);
                                classes.append('\n');
                            }
                            classes.append(classSubscr.getClassName());
                            classes.append(" -> ");

                            Iterator fieldIterator = classSubscr.getFields();
                            boolean hasNext = fieldIterator.hasNext();
                            while (hasNext) {
                                classes.append(fieldIterator.next());
                                hasNext = fieldIterator.hasNext();
                                if (hasNext) {
                                    classes.append(", ");
                                } else {
                                    classes.append('\n');
                                }
                            }
                        }
                        checkStartupComplete();
                    }
                } else {
                    // A failed reply still settles the startup step, so it does not hold startup
                    // open.
                    String errorsg = "Error while loading Subscription Classes";
                    startupMessage(errorsg);
                    if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                        log(Level.SEVERE, errorsg);
                    }
                    checkStartupComplete();
                }
            } else if (className.equals("Notify.CS.IntradayData") || className.equals("Notify.CS.IntradayDataEx")) {
                // Intraday data goes to the history window by WND_ID; the listener must be an
                // InquireMessageData. The last argument is true only for a failed reply whose
                // chain value is 2.
                String wndID = unit.getProperty("WND_ID");
                AbstractTickerHistoryToolFrame frame = (AbstractTickerHistoryToolFrame) mapOfToolFrame.get(wndID);
                if (frame != null) {
                    InquireMessageData msg = (InquireMessageData) listener;
                    frame.onTickerUpdate(unit, success, data, fine, spec, !success && msg.getChain() == 2L);
                } else {
                    if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                        StringBuilder str = new StringBuilder();
                        str.append("inquire data classname <").append(className);
                        str.append("> unit <").append(unit);
                        str.append("> delivery <").append(delivery);
                        str.append("> result <").append(success);
                        str.append("> spec <").append(spec).append("> ");
                        str.append("tool frame does't exist!!!");
                        System.out.println(str.toString());
                        log(Level.SEVERE, str.toString());
                    }
                }
            } else if (className.equals(GuiConstants.FRAME_OPEN)) {
                if (success) {
                    // Restores a saved window. The data is parsed into properties, windowType
                    // picks the window class and its init method, and wndID gives the serial.
                    Properties properties = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);

                    String windowType = properties.getProperty("windowType");
                    ToolFrame frame = null;
                    long serial_;
                    // A missing or non-numeric wndID gets a new serial from
                    // ToolFrame.generateSerialNumber, so for example wndID=abc restores the window
                    // under a fresh number.
                    if (properties.getProperty("wndID") != null) {
                        try {
                            serial_ = Long.parseLong(properties.getProperty("wndID"));
                        } catch (NumberFormatException e) {
                            serial_ = ToolFrame.generateSerialNumber();
                        }

                    } else {
                        serial_ = ToolFrame.generateSerialNumber();
                    }

                    // Each branch makes the window with ToolFrame.ToolFrameInstance and the
                    // serial, then runs that window's init method; onLoading is true except for
                    // the horizontal ticker, and a restored book is marked as already sized.
                    if (windowType.equals("PriceInfo")) {
                        frame = ToolFrame.ToolFrameInstance(PriceInfoWatcher.class.getName(), serial_);

                        initPriceInfoWatcher((PriceInfoWatcher) frame, true);
                    } else if (windowType.equals("Book")) {
                        frame = ToolFrame.ToolFrameInstance(BookViewerToolFrame.class.getName(), serial_);
                        initBookFrame((BookViewerToolFrame) frame, null, null, null, null, null, null, true);
                        ((BookViewerToolFrame) frame).setDimensionAlreadySet(true);
                    } else if (windowType.equals("Trading Conditions")) {
                        frame = ToolFrame.ToolFrameInstance(TradingConditionsToolFrame.class.getName(), serial_);
                        initTradingConditionsFrame((TradingConditionsToolFrame) frame, null, true);
                    } else if (windowType.equals("Instrument Summary")) {
                        frame = ToolFrame.ToolFrameInstance(InstrSummaryToolFrame.class.getName(), serial_);
                        initInstrSummaryFrame((InstrSummaryToolFrame) frame, null, true);
                    } else if (windowType.equals(InfoUtilities.MARKET_MESSAGES_KEY)) {
                        frame = ToolFrame.ToolFrameInstance(MarketMessagesToolFrame.class.getName(), serial_);
                        initMarketMessagesFrame((MarketMessagesToolFrame) frame);
                    } else if (windowType.equals(InfoUtilities.TICKER_KEY)) {
                        frame = ToolFrame.ToolFrameInstance(TickerToolFrame.class.getName(), serial_);
                        initTickerFrame((TickerToolFrame) frame, true);
                    } else if (windowType.equals("HTicker")) {
                        frame = ToolFrame.ToolFrameInstance(HorizontalTickerToolFrame.class.getName(), serial_);
                        initHorizontalTickerFrame((HorizontalTickerToolFrame) frame, false);
                    } else if (windowType.equals("Charter")) {
                        frame = ToolFrame.ToolFrameInstance(ChartViewerDialog.class.getName(), serial_);
                        initChartDialog((ChartViewerDialog) frame, null);
                    }

                    // After init, the saved settings are applied and the window's user settings
                    // are requested with the user name and serial. An unknown windowType leaves
                    // frame null, which is logged.
                    if (frame != null) {
                        frame.applySettings(data);
                        loadUserSettings(GuiConstants.FRAME_SETTINGS, "user=" + getUserName() + ";wndID=" + frame.getToolFrameSerialNumber() + Constants.PROPERTY_SEPARATOR);
                    } else {
                        if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                            log(Level.SEVERE, "error while loading price info tool frame");
                        }
                    }
                }
            } else if (className.equals(GuiConstants.FRAME_DATA)) {
                if (success) {
                    Properties props = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);

                    // Window data arrives as WndID, Item and Data. The window is found by its
                    // serial through the tool frame listener and gets the item;
                    // setFrameDataSetting runs once fine is set.
                    String windowID = props.getProperty("WndID");
                    String frameData = props.getProperty("Data");
                    String frameItem = props.getProperty("Item");
                    ToolFrame frame = this.toolFrameListener.getFrame(Long.parseLong(windowID));
                    if (frame != null) {
                        frame.setFrameData(frameItem, frameData);
                        if (fine) {
                            frame.setFrameDataSetting();
                        }
                    }
                }
            } else {
                // Any other class goes to the window by WND_ID; only NOTIFY_BOOK_CLASSES is acted
                // on, through showBook.
                String wndID = unit.getProperty("WND_ID");
                Object object = this.mapOfToolFrame.get(wndID);
                if (object != null) {
                    if (className.equals(NOTIFY_BOOK_CLASSES)) {
                        ((BookViewerListener) object).showBook(data, success, fine);
                    }
                }
            }
        }
    }

    /**
     *
     * cerca le colonne nel descrittore e le confronta con quelle che noi
     * recuperiamo dal server. Creare un nuovo descrittore di tabella.
     */
    private TableDescriptor filterColumns(TableDescriptor td) {
        // Returns a new descriptor holding only the kept columns, in their original order, and
        // leaves the input unchanged. A column is kept when its key is in mapOfFields or in the
        // mandatory list. For example, of columns A, B and C, where only B has a field and C is
        // mandatory, the copy holds B then C.
        List list = new ArrayList();
        TableDescriptor clonedTD = new TableDescriptor();
        List columns = td.getColumns();
        ColumnInfo ci;
        for (int i = 0; i < columns.size(); i++) {
            ci = (ColumnInfo) columns.get(i);
            String category = ci.getKey();
            StringBuilder sb = new StringBuilder();
            sb.append("=--------> ");
            sb.append(ci.getEntry());
            sb.append(" <- ");
            sb.append(ci.getKey());
            if (mapOfFields.containsKey(category) || listOfMandatoryColumn.contains(category)) {
                sb.append(" ok");
                ColumnInfo clonedCi = new ColumnInfo();
                clonedCi.setWidth(ci.getWidth());
                clonedCi.setKey(category);
                clonedCi.setEntry(ci.getEntry());
                clonedTD.addColumn(clonedCi);
                clonedTD.addColumnName(clonedCi.getKey());
                // Alignment and width are read by the column's index in the original, so the
                // original's alignment and width lists must run parallel to its columns.
                clonedTD.addAlignment(td.getAlignments().get(i));
                clonedTD.setFormat(category, td.getFormat(category));
                clonedTD.setColumnWidth(td.getColumnWidths().get(i));
                clonedTD.setComparator(clonedCi.getKey(), td.getComparator(clonedCi.getKey()));
                clonedTD.setRenderer(clonedCi.getKey(), td.getRenderer(clonedCi.getKey()));
                // The settings providers, renderer and colors are set again for each kept column;
                // if no column is kept, the copy has none of them.
                clonedTD.setContainerSettings(new FontAndLocaleProvider());
                clonedTD.setTextSettings(new MessageBundleStrings());
                clonedTD.setCellRenderer(new BaseCellRenderer());
                clonedTD.setColors(td.getColors());
            } else {
                System.out.println("removed column <" + category + '>');
            }

            // Every column gets a line, marked ok when kept, and all lines are printed sorted
            // after the loop.
            list.add(sb.toString());
            sb = null;
        }
        Collections.sort(list);
        String s = null;
        for (int i = 0; i < list.size(); i++) {
            s = (String) list.get(i);
            System.out.println(s);
        }
        return clonedTD;
    }

    /**
     * The subscription callbacks share one pattern. dispatchToFrame gets the first chance, then
     * the window under WND_ID receives the message as a DataRefreshListener, and a missing window
     * is logged as severe.
     */
    public void _onSubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean success, String spec, String className, long serial, long seq, ReceiveMessage listener) {
        if (!dispatchToFrame(unit, listener)) {
            String wndID = unit.getProperty("WND_ID");
            DataRefreshListener frame = (DataRefreshListener) mapOfToolFrame.get(wndID);
            if (frame != null) {
                frame.onSubscribeNotify(unit, success, spec, className);
            } else {
                if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                    String msg = new StringBuffer().append("frame with wndID <").append(wndID).append("> doesn't exist anymore.").toString();
                    log(Level.SEVERE, msg);
                }
            }
        }
    }

    public void _onSubscribeStatus(ToolIdentifier unit, Delivery delivery, boolean success, String spec, String className, String data, long serial, long seq, ReceiveMessage listener) {
        // Status replies are only offered to dispatchToFrame; one that no window or component
        // takes is dropped.
        dispatchToFrame(unit, listener);
    }

    public void _onSubscribeData(ToolIdentifier unit, Delivery delivery, boolean success, String spec, String className, String data, long serial, long seq, ReceiveMessage listener) {
        if (!dispatchToFrame(unit, listener)) {
            String wndID = unit.getProperty("WND_ID");
            DataRefreshListener frame = (DataRefreshListener) mapOfToolFrame.get(wndID);
            if (frame != null) {
                frame.onDataReceived(unit, success, data, spec, className);

            } else {

                if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                    String msg = new StringBuffer().append("frame with wndID <").append(wndID).append("> doesn't exist anymore.").toString();
                    log(Level.SEVERE, msg);
                }
            }
        }
    }

    public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean success, String spec, long serial, long seq, ReceiveMessage listener) {
        if (!dispatchToFrame(unit, listener)) {
            String wndID = unit.getProperty("WND_ID");
            DataRefreshListener frame = (DataRefreshListener) mapOfToolFrame.get(wndID);
            if (frame != null) {
                frame.onUnsubscribeNotify(unit, success, spec);
            } else {
                if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                    String msg = new StringBuffer().append("frame with wndID <").append(wndID).append("> doesn't exist anymore.").toString();
                    log(Level.SEVERE, msg);
                }
            }
        }
    }

    public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean success, String spec, String className, long serial, long seq, ReceiveMessage listener) {
        if (!dispatchToFrame(unit, listener)) {
            // The quote request's OBJ_ID is released from IdRegistry before success is checked. A
            // failure shows an error pane with the server's spec text over the window named by
            // WND_ID.
            if (className.equals("RequestForQuote")) {
                int oid = Integer.parseInt(unit.getProperty("OBJ_ID"));
                IdRegistry.release(getToolUnit().getToolId(), oid);

                if (!success) {
                    String wndID = unit.getProperty("WND_ID");
                    DataRefreshListener _frame = (DataRefreshListener) mapOfToolFrame.get(wndID);
                    String title = getI18NString(unit, "QUOTE_REQUEST_FAILED");
                    int errorType = 2;
                    StringBuilder sb = new StringBuilder();
                    sb.append(spec);
                    ToolFrame.getMessagePane((ToolFrame) _frame, false, title, sb.toString(), errorType, -1).setVisible(true);
                }
            }
        }
    }

    public void _onTrspEvent(TrspEvent event) {
        DataRefreshListener frame;
        // Broadcasts to every registered window, which must be a DataRefreshListener, and then
        // keeps the event for sendLastTrspEvent.
        for (Iterator iterator = this.mapOfToolFrame.values().iterator(); iterator.hasNext(); frame.onTrspEvent(event))
            frame = (DataRefreshListener) iterator.next();
        lastTrspEvent = event;
    }

    public void _onUnitStatusData(ToolIdentifier unit, Delivery delivery, String status, long serial, ReceiveMessage listener) {
        // Status text goes to the window by WND_ID when dispatchToFrame does not take it.
        if (!dispatchToFrame(unit, listener)) {
            String wndID = unit.getProperty("WND_ID");
            DataRefreshListener frame = (DataRefreshListener) this.mapOfToolFrame.get(wndID);
            if (frame != null) {
                frame.onSubscriptionStatus(unit, status);
            } else {
                if (AppLogger.isLoggable(PRICE_INFO, Level.SEVERE)) {
                    String msg = new StringBuffer().append("frame with wndID <").append(wndID).append("> doesn't exist anymore.").toString();
                    log(Level.SEVERE, msg);
                }
            }
        }
    }

    /**
     *
     * carica i dati di tutte le classi che vengono sottoscritte dal tool nella
     * sessione
     */
    private void loadSubscriptionClasses(String data) {
        // Parses one viewing-class record. GKDisseminatorType must be numeric; InstrumentClassType
        // defaults to 1 and ViewingClassOperationType to 0 when absent.
        Properties properties = PropertyParser.parse(data, Constants.KEY_VALUE_SEPARATOR, Constants.PROPERTY_SEPARATOR);
        String market = properties.getProperty("GKDisseminator");
        String desc = properties.getProperty("GKDisseminatorDescription");
        int marketType = Integer.parseInt(properties.getProperty("GKDisseminatorType"));
        DisseminatorInfo info = new DisseminatorInfo(market, desc, marketType);
        mapOfMarketProperties.put(market, info);
        String viewingClass = properties.getProperty("ViewingClass");
        List fieldList = PropertyParser.split(properties.getProperty("FieldList"), Constants.LIST_SEPARATOR);
        String instrumentClassType = properties.getProperty("InstrumentClassType");
        int c_type = 1;
        if (instrumentClassType != null) {
            c_type = Integer.parseInt(instrumentClassType);
        }
        String operationType = properties.getProperty("ViewingClassOperationType");
        int type_ = 0;
        if (operationType != null) {
            type_ = Integer.parseInt(operationType);
        }
        int dataType;
        ClassSubscription classSubscr = new ClassSubscription(market, viewingClass);
        for (int i = 0; i < fieldList.size(); i++) {
            String field = (String) fieldList.get(i);
            // A FieldList entry must contain FIELD_MARKER. Its name is the text before the first
            // FIELD_START, and its data type is the number after the second FIELD_END, or 1 when
            // that text is not a number. Entries without the marker are logged and skipped.
            if (field.indexOf(Constants.FIELD_MARKER) != -1) {
                int start = field.indexOf(Constants.FIELD_START);
                int end = field.indexOf(Constants.FIELD_END);
                String name = field.substring(0, start);
                String oldField = field.substring(end + 1);
                end = oldField.indexOf(Constants.FIELD_END);
                try {
                    dataType = Integer.parseInt(oldField.substring(end + 1));
                } catch (NumberFormatException nfe) {
                    dataType = 1;
                }
                try {
                    // Fields that registerField refuses are left out, and a class left with no
                    // field is not stored.
                    if (registerField(market, c_type, type_, viewingClass, name, dataType)) {
                        classSubscr.addField(name);
                    }
                } catch (IndexOutOfBoundsException ioobe) {
                    log(Level.SEVERE, "Error reading fieldList properties <" + ioobe.getMessage() + "> <" + data + '>');
                } catch (NumberFormatException nfe) {
                    log(Level.SEVERE, "Error reading fieldList properties <" + nfe.getMessage() + "> <" + data + '>');
                }
            } else {
                log(Level.SEVERE, "Error reading fieldList properties <fieldName not found> <" + data + '>');
            }
        }

        if (classSubscr.isEmpty() == false) {
            mapOfClassOfSubscription.putByKeys(market, viewingClass, classSubscr);
        }
    }

    /**
     *
     * questo metodo registra un field a partire da un disseminator tipo ogni
     * field puo' provenire dal server con diversi tipi di class. La struttura
     * dati <code>mapOfFields</code> è in grado di essere utilizzata per
     * indicare quali tipi di classi inviamo come sottoscrizioni per i fields
     * che vogliamo ricevere.
     * <p>
     * Dato un disseminatore ed un tipo di mercato possiamo avere una mappe di
     * fields a cui associare la lista dei tipi di classe.
     * <p>
     * La lista della sottoscrizione non deve duplicarsi
     */
    private boolean registerField(String market, int type, int sid, String name, String field, int size) {
        // Returns true when the field is recorded. The class Subscribe.DS.EBMMarketSuperBest is
        // always refused. Otherwise the field's key must be a column name of the scrollable or
        // fixed price-info descriptor, so both must be loaded first.
        if ("Subscribe.DS.EBMMarketSuperBest".equals(name) == false) {
            String key = FormatUtils.toFieldKey(field);
            StringBuilder str = new StringBuilder();
            str.append("--------------------------- [");
            str.append(market);
            str.append(", ");
            str.append(name);
            str.append(", ");
            str.append(FormatUtils.operationTypeName(sid));
            str.append("] -> ");
            str.append(key);
            System.out.println(str.toString());
            /*
             * fileds that we need are included in the table descriptor
             * everything else is filtered out
             */
            if ((priceInfoScrollableTableDescriptor.getColumnNames().contains(key) ||
                    (priceInfoFixedTableDescriptor.getColumnNames().contains(key)))) {
                // The first registration of a key fixes the FieldEntry's size; later ones only add
                // the market key, class and operation type. For example, Status recorded for two
                // markets makes one entry that holds both.
                FieldEntry fieldEntry = (FieldEntry) mapOfFields.get(key);
                if (fieldEntry == null) {
                    fieldEntry = new FieldEntry(key, size);
                    mapOfFields.put(key, fieldEntry);
                }
                fieldEntry.addValue(MarketKey.of(market, type), name, sid);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * fordisce il frame con i dati necessari
     */
    private void initPriceInfoWatcher(PriceInfoWatcher frame, boolean onLoading) {
        // Sets type PriceInfo, the windowType that FRAME_OPEN restores. It attaches before
        // registering, then sizes the window to 1200 by 780 and centres it.
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_PriceInfo"));
        frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_PRICE_INFO_FRAME_TITLE"));
        init(frame);
        frame.setType(TYPE_PRICE_INFO);
        frame.setToolID(getToolID());
        frame.attach(this, onLoading);
        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        frame.setSize(1200, 780);
        frame.setInCenterOfScreen();
    }

    private void initMarketMessagesFrame(MarketMessagesToolFrame frame) {
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_MARKET_MESSAGES"));
        frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_MARKET_MESSAGES"));
        init(frame);
        // Gets this tool as listener and the MARKET_MESSAGES_KEY type that the saved-window branch
        // matches.
        frame.setListener(this);
        frame.setType(InfoUtilities.MARKET_MESSAGES_KEY);

        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        frame.setSize(500, 400);
        frame.setInCenterOfScreen();
    }

    /**
     * decrementa il contatore delle mandatory request
     */
    private void checkStartupComplete() {
        // Runs startupExecuted only when the count is exactly 0 after this decrement: 2 → 1 does
        // nothing, 1 → 0 runs it.
        decrementStartup();
        if (startupSeq == 0) {
            startupExecuted();
        }
    }

    /**
     * incrementa il contatore delle mandatory request
     */
    private void incrementStartup() {
        synchronized (startupLock) {
            startupSeq++;
        }
    }

    /**
     * decrementa il contatore delle mandatory request
     */
    public void decrementStartup() {
        synchronized (startupLock) {
            startupSeq--;
        }
    }

    /**
     * @return mapOfFields fields id come chiave
     */
    public FieldEntry getInstrumentData(String name) {
        // Returns null for a key no registration recorded; the completion steps in _onInquireData
        // use that null to skip a base field.
        return (FieldEntry) mapOfFields.get(name);
    }

    public DisseminatorInfo getQuoteData(String market) {
        // Null until a viewing-class record for that market has been parsed.
        return (DisseminatorInfo) mapOfMarketProperties.get(market);
    }

    /**
     * @return mapOfClassOfSubscription restituisce la lista dei classnames per
     * una specifica chiave composita costituita da disseminatore e tipo di
     * mercato.
     */
    public ClassSubscription getDataByKeys(String market, String key) {
        // Null when no subscription with at least one field was stored for this market and class.
        return (ClassSubscription) mapOfClassOfSubscription.get(market, key);
    }

    public void releaseWindow(String wndID) {
        // Removes the entry under lockMapToolFrame; callers pass the WND_ID the window was
        // registered with.
        synchronized (lockMapToolFrame) {
            this.mapOfToolFrame.remove(wndID);
        }
    }

    /** Runs a task that a window of the tool hands over, on the event thread. */
    public void execute(Runnable task) {
        EventQueue.invokeLater(task);
    }

    public void subscribe(UnitDelivery2 bean, String inquire, String disseminatorID, int filter, boolean arg4, boolean snapshot) {
        // The spec is the class, the disseminator id and the filter as text; arg4 goes to the
        // constructor unchanged, and snapshot and the bean's delivery are set before sending.
        SubscribeMessage sm = new SubscribeMessage(bean.toolIdentifier, new String[]{inquire, disseminatorID, String.valueOf(filter)}, true, false, arg4);

        sm.setSnapshot(snapshot);
        sm.setDelivery(bean.delivery);
        sendMessageToServer(sm);
    }

    /** Subscribes a book tab's book class with its request data under the tab's unit. */
    public void onBookRequested(UnitDelivery2 messageInfo, BookTab tab, Instrument instrument, int type, boolean subscribe, boolean snapshot) {
        subscribe(messageInfo, tab.getBookClass(), tab.getClassData(), type, subscribe, snapshot);
    }

    /** The tool keeps no subscription of a market's data of its own: the book windows ask the status themselves. */
    public DataSubscription getDataSubscription(String market) {
        return null;
    }

    /** Subscribes the window's unit to the class again (the market messages' new market) through the server named. */
    public void resubscribe(String className, String subscribeName, UnitDelivery2 bean, Delivery serverKey) {
        // Uses Constants.DEFAULT_QUALIFIER as the filter and always asks for a snapshot.
        subscribe(new UnitDelivery2(bean.toolIdentifier, serverKey), className, subscribeName, Constants.DEFAULT_QUALIFIER, true, true);
    }

    /** Sends a chart's inquiry for its data component. */
    public void forwardRow(DataComponent dataComponent, InquireMessage row) {
        sendMessageToServer(row);
    }

    /** A trading conditions window closes: the tool forgets it. */
    public void removeWindow(String wndId) {
        releaseWindow(wndId);
    }

    public void unsubscribe(UnitDelivery2 bean) {
        // Unsubscribes the bean's unit through the delivery the bean carries.
        UnsubscribeMessage um = new UnsubscribeMessage(bean.toolIdentifier);
        um.setDelivery(bean.delivery);
        sendMessageToServer(um);
    }

    public void submitQuote(SubmitMessage request) {
        sendMessageToServer(request);
    }

    public void sendInquireMessage(String inquireClass, String market, UnitDelivery2 bean, Delivery delivery) {
        // The spec is the class and the market; the message goes to the delivery argument, not the
        // bean's own.
        InquireMessage row = new InquireMessage(bean.toolIdentifier, new String[]{inquireClass, market}, false, false);
        row.setDelivery(delivery);
        sendMessageToServer(row);
    }

    public void sendInstrumentBookInquire(ToolIdentifier unit, String instrumentID) {
        // The spec is GMOperator, key-value separator, user name, property separator,
        // InstrumentID, key-value separator, id. The notify for INQUIRE_BOOK_CLASSES is routed to
        // the window of this unit in _onInquireNotify.
        StringBuilder spec = new StringBuilder();
        spec.append("GMOperator");
        spec.append(Constants.KEY_VALUE_SEPARATOR).append(getUserName());
        spec.append(Constants.PROPERTY_SEPARATOR).append("InstrumentID");
        spec.append(Constants.KEY_VALUE_SEPARATOR).append(instrumentID);
        InquireMessage row = new InquireMessage(unit, new String[]{INQUIRE_BOOK_CLASSES, spec.toString()});
        sendMessageToServer(row);
    }

    /**
     * questo metodo è costruito appositamente per presentare i dati relativi
     * alla market depth.
     */
    public void sendMarketDepthInquire(ToolIdentifier unit, String type, String market, int page, boolean management) {
        // The spec is the type prefix, PageNumber=page, the operator and
        // ;GKMarket=market;Member=;, so page 3 of market M ends in PageNumber=3, the operator,
        // ;GKMarket=M;Member=;. management picks the full page inquiry over the aggregated one.
        StringBuffer sb = new StringBuffer();
        sb.append(type);
        sb.append("PageNumber=").append(page).append(Constants.PROPERTY_SEPARATOR);
        sb.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getToolFrameListener().getUserName());
        sb.append(";GKMarket=").append(market);
        sb.append(";Member=;");
        String inquire = (management) ? "Inquire.MM.MarketDepthPage" : "Inquire.MM.AggregatedMarketDepthPage";
        InquireMessage row = new InquireMessage(unit, new String[]{inquire, sb.toString()}, false);
        this.sendMessageToServer(row);
    }

    public void onDataMessage(ReceiveMessage listener) {
        // Queues the received message for the base tool's server-message handling.
        this.addMessageFromServerToQueue(listener);
    }

    public void initTool() {
        String unitName = getToolUnit().getToolId();
        // Loads the working-board status colours. Each name in WRK_BRD_STATUS names a property
        // holding two more property names split at its first comma, each holding a colour. For
        // example, status S whose property is A,B stores colours A and B and the pair (A, B) under
        // S, but only if both parse.
        List status = PropertyParser.split((String) ResourceLoader.getProperty(unitName, "WRK_BRD_STATUS"), ',');
        String[] arr = new String[status.size()];
        for (int i = 0; i < status.size(); i++) {
            String s = (String) status.get(i);
            arr[i] = s;
            String str = (String) ResourceLoader.getProperty(unitName, s);
            int j = str.indexOf(',');
            if (j != -1) {
                String key = str.substring(0, j);
                String value = str.substring(j + 1);
                String value0 = (String) ResourceLoader.getProperty(unitName, key);
                String value1 = (String) ResourceLoader.getProperty(unitName, value);
                Color c0 = InfoUtilities.parseColor(value0, ',');
                Color c1 = InfoUtilities.parseColor(value1, ',');
                if (c0 != null && c1 != null) {
                    InfoUtilities.putColor(key, c0);
                    InfoUtilities.putColor(value, c1);
                    InfoUtilities.putPair(s, new KeyValuePair(key, value));
                }
            }
        }
        // Every status name goes into the argument array, whether or not its colours were stored.
        InfoUtilities.setArguments(arr);

        // The four bid and ask backgrounds are stored as parsed, including a null when parsing
        // fails.
        arr = new String[]{"Table.BidUpBackground", "Table.BidDownBackground", "Table.AskUpBackground", "Table.AskDownBackground"};
        for (int i = 0; i < arr.length; i++) {
            String s = (String) ResourceLoader.getProperty(unitName, arr[i]);
            Color c = InfoUtilities.parseColor(s, ',');
            InfoUtilities.putColor(arr[i], c);
        }
        int tool_id = getToolID();
        // These loads must finish before the viewing-classes reply is handled, since registerField
        // and filterColumns read them.
        priceInfoResumeTableDescriptor = service.getTableDescriptor(tool_id, TABLE_ID_PRICE_INFO_RESUME);
        priceInfoScrollableTableDescriptor = service.getTableDescriptor(tool_id, PRICE_INFO_TABLE_ID);
        priceInfoFixedTableDescriptor = service.getTableDescriptor(tool_id, "100");
        bookTableDescriptor = service.getTableDescriptor(tool_id, BOOK_TABLE_ID);
        bookPagingTableDescriptor = service.getTableDescriptor(tool_id, BOOK_PAGING_TABLE_ID);
        String value = (String) ToolInstance.getToolProperty(getToolUnit(), "PRICE_INFO_COLUMN");
        listOfMandatoryColumn = PropertyParser.split(value, ',');
        bookInfoTableDescriptor = service.getTableDescriptor(tool_id, BOOK_INFO_TABLE_ID);
        bookLast5PriceTableDescriptor = service.getTableDescriptor(tool_id, TABLE_ID_LAST_EXECUTIONS);
        // The flag keeps its default unless the property is present; any text other than true,
        // ignoring case, turns it off.
        value = (String) ResourceLoader.getProperty(unitName, "SHOW_INSTRUMENT_SELECTOR");
        if (value != null) {
            SHOW_INSTRUMENT_SELECTOR = Boolean.parseBoolean(value);
        }
        treeOpen = (ImageIcon) getToolProperty(getToolUnit(), "gif_TREE_OPEN");
        treeClose = (ImageIcon) getToolProperty(getToolUnit(), "gif_TREE_CLOSE");
        treeLeaf = (ImageIcon) getToolProperty(getToolUnit(), "gif_TREE_LEAF");
    }

    public BookViewerToolFrame createBookFrame(String instrument, String description, String market, String submarket, Map maps_, CheckableItems items) {
        // Sets this tool as data source before init and returns the window registered but not
        // shown; callers centre and show it.
        BookViewerToolFrame frame = new BookViewerToolFrame();
        frame.setDataSource(this);
        initBookFrame(frame, instrument, description, market, submarket, maps_, items, false);
        return frame;
    }

    /**
     * fornisce il frame con i dati necessari
     */
    private void initBookFrame(BookViewerToolFrame frame, String instrument, String description, String market, String submarket, Map maps, CheckableItems items, boolean onLoading) {
        // The frame's init runs twice: first with the listener and unit, then, after instrument,
        // sub-market and watcher host are set and the window is registered under WND_ID, with this
        // tool, the items and onLoading.
        frame.init(getToolFrameListener(), getToolUnit(), null);

        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), GIF_BOOK));

        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
            this.log(Level.INFO, "initialize book [inst=<" + instrument + "> desc=<" + description + "> market=<" + market + "> submarket=<" + submarket + ">]");
        }
        frame.setType(TYPE_BOOK);
        frame.setToolID(getToolID());
        frame.setInstrument(instrument, market, maps);
        frame.setSubMarket(submarket);
        frame.setPriceInfoWatcherListener((WatcherHost) this);

        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        frame.init(this, items, onLoading);
    }

    public TickerHistoryToolFrame createTickerHistoryFrame(Instrument instrument) {
        TickerHistoryToolFrame frame = new TickerHistoryToolFrame();
        initTickerHistoryFrame(frame, instrument);
        return frame;
    }
    
    public RequestQuoteToolFrame createRequestQuoteFrame(Instrument instrument) {
        return this.buildRequestQuoteFrame(instrument);
    }

    public ChartViewerDialog createChartViewer(Instrument instrument) {
        ChartViewerDialog dialog = new ChartViewerDialog();
        initChartDialog(dialog, instrument);
        return dialog;
    }

    private void initChartDialog(ChartViewerDialog dialog, Instrument instrument) {
        // The dialog is registered before a plain new thread runs ChartLoaderTask, so the load
        // runs off the event thread.
        init(dialog);
        dialog.setType("Charter");
        String wndID = dialog.getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, dialog);
        ChartLoaderTask task = new ChartLoaderTask(this, dialog);
        Thread thread = new Thread(task);
        thread.start();
    }

    public void addListener(ReceiveMessage listener) {
        addMessageFromServerToQueue(listener);
    }

    public void send(SendMessage message) {
        sendMessageToServer(message);
    }

    private void initTickerHistoryFrame(TickerHistoryToolFrame frame, Instrument instrument) {
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_HISTORY_TICKER"));
        frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PRCNFO_TICKER_HISTORY_FRAME_TITLE"));
        // Here the type is set before init and saving is disabled; selectInstrument runs last and
        // gets null when opened from the toolbar.
        frame.setType("TickerHistory");
        init(frame);
        System.out.println("ticker history: " + frame.getToolIdentifier());
        frame.attach(this, getToolID(), SHOW_INSTRUMENT_SELECTOR);
        frame.setSaveEnabled(false);

        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);

        frame.setSize(600, 470);
        frame.setInCenterOfScreen();

        frame.selectInstrument(instrument);
    }

    public InstrSummaryToolFrame createInstrSummaryFrame(Instrument instrument) {
        InstrSummaryToolFrame frame = new InstrSummaryToolFrame();
        initInstrSummaryFrame(frame, instrument, false);
        return frame;
    }

    /**
     * fornisce il frame con i dati necessari
     */
    private void initInstrSummaryFrame(InstrSummaryToolFrame frame, Instrument instrument, boolean onLoading) {
        // With a null instrument, as when a window is restored, no instrument is set and nothing
        // is logged.
        frame.setupFrame(getToolFrameListener(), getToolUnit(), null, getToolID(), this, SHOW_INSTRUMENT_SELECTOR, onLoading);
        frame.setType("Instrument Summary");
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_INSTRUMENT_SUMMARY"));
        frame.setType("Instrument Summary");
        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        if (instrument != null) {
            frame.changeInstrument(instrument);
            if (AppLogger.isLoggable(PRICE_INFO, Level.INFO)) {
                String inst = instrument.getProperty("InstrumentID");
                String market = instrument.getProperty("Market");
                this.log(Level.INFO, "initialize instrument summary [inst=<" + inst + "> desc=<" + instrument.getProperty("InstrumentDS") + "> market=<" + market + ">]");
            }
        }
    }

    public TradingConditionsToolFrame createTradingConditionsFrame(Instrument instrument) {
        TradingConditionsToolFrame frame = new TradingConditionsToolFrame();
        initTradingConditionsFrame(frame, instrument, false);
        return frame;
    }

    private void initTradingConditionsFrame(TradingConditionsToolFrame frame, Instrument instrument, boolean onLoading) {
        // Same steps as the instrument summary: a null instrument sets and logs nothing.
        frame.init(getToolFrameListener(), getToolUnit(), null, getToolID(), this, SHOW_INSTRUMENT_SELECTOR, onLoading);
        frame.setType(TYPE_TRADING_CONDITIONS);
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TRADING_CONDITIONS"));
        frame.setType(TYPE_TRADING_CONDITIONS);
        String wndID = ((ToolFrame) frame).getToolIdentifier().getProperty("WND_ID");
        this.mapOfToolFrame.put(wndID, frame);
        if (instrument != null) {
            frame.setCurrentInstrument(instrument);
            String inst = instrument.getProperty("InstrumentID");
            String market = instrument.getProperty("Market");
            if (AppLogger.isLoggable(PRICE_INFO, Level.INFO)) {
                this.log(Level.INFO, "initialize trading conditions [inst=<" + inst + "> desc=<" + instrument.getProperty("InstrumentDS") + "> market=<" + market + ">]");
            }
        }
    }

    public void onFrameReady(TickerHistoryToolFrame frame) {
    }

    public void onSelectionChanged(InquireMessage bean) {
        // Sends the history window's selection inquiry as it stands.
        sendMessageToServer(bean);
    }

    public void handleUpdate(DataComponent component, SendMessage message) {
        // Records the component under the DTCMP of the message's unit before sending, so
        // dispatchToFrame can route the reply to it; a later component with the same id replaces
        // the earlier one.
        String k = message.getUnit().getProperty("DTCMP");
        maps.put(k, component);
        sendMessageToServer(message);
    }

    private boolean dispatchToFrame(ToolIdentifier unit, ReceiveMessage data) {
        // Returns true when the message was handled. The window named by the WND_ID of unit gets
        // the first chance and must be a MessageFilter; if it is absent or declines, the DTCMP of
        // the message's own unit picks a data component, which performs the message.
        String k = unit.getProperty("WND_ID");
        MessageFilter filter = (MessageFilter) mapOfToolFrame.get(k);
        boolean ret = false;
        ReceiveMessage listener = data;
        if (filter != null) {
            ret = filter.accept(listener);
        }
        if (!ret) {
            k = listener.getUnit().getProperty("DTCMP");
            DataComponent dataComponent = (DataComponent) maps.get(k);
            ret = dataComponent != null;
            if (ret) {
                listener.perform(dataComponent);
            }
        }
        return ret;
    }
}
