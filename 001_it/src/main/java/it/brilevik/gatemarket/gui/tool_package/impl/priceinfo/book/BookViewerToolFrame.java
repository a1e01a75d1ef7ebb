/*
 * Shows the market order books of one instrument in a dockable Swing frame, next to a one-row info
 * table, a last-executions table and a one-click order panel. Selecting an instrument runs
 * setInstrument and refreshBooks, which ask the data source for book classes. Each answer reaches
 * showBook, which builds a BookTab and a view for that book and, when called with show set,
 * subscribes every tab built so far. onSubscribeNotify counts the book replies in clientCount;
 * once all have answered, it subscribes the status, info and last-five-prices data, and
 * onDataReceived routes each notification to the info table, the executions table or
 * updateBookTab. A new instrument goes through resubscribe: unsubscribeAll sends the unsubscribes,
 * and onUnsubscribeNotify runs the stored follow-up task when the last one is acknowledged, while
 * book rows and working sizes are guarded by bookDataLock and layouts and table settings persist
 * through getFrameData, setFrameData and SettingsStore.
 */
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
import unnamed.EventBus;
import unnamed.TickerTransferHandler;
import unnamed.BsbTableData;
import unnamed.BrokerMessage;
import unnamed.DefinitionSink;
import unnamed.MarketListenerRegistry;
import unnamed.OrderEntryController2;
import unnamed.LastExecsScrollPane;
import unnamed.CheckableItems;
import unnamed.WorkingSizeListener;
import unnamed.BsbListener;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.SettingsStore;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import net.infonode.docking.DockingWindow;
import net.infonode.docking.SplitWindow;
import unnamed.DataComponent;
import unnamed.DndTransferData;
import unnamed.FontDialogView;
import unnamed.InstructionTransferable;
import unnamed.OrderEntryPanel2;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.TableSettings;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ActionMenuItem;
import java.awt.Image;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import unnamed.ResourceBundleRegistry;
import unnamed.Constants;
import unnamed.PriceValue;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PositionData;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.ClassSubscription;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.LevelBookTable;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import java.text.Format;
import java.util.Collections;
import java.util.NavigableMap;
import java.util.Set;
import unnamed.AveragePriceInfo;
import unnamed.LastTradeInfo;
import unnamed.TradablePriceInfo;
import unnamed.NumberParser;
import unnamed.TableDescriptor;
import unnamed.VarValue;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.ToggleCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import javax.swing.table.TableColumn;
import unnamed.ColumnViewSettingListener;
import unnamed.DataSubscription;
import unnamed.FieldMapBuilder;
import unnamed.OrderMessage;
import unnamed.OrderPanelListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import java.util.SortedMap;
import unnamed.MarketDataCell;
import unnamed.Proposal;
import unnamed.ReactivationInfo;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CrossMarketItem;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import javax.swing.JCheckBox;
import net.infonode.util.Direction;
import unnamed.CrossMarketTable;
import unnamed.DisseminatorInfo;
import unnamed.ClipboardTableTransferHandler;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.EmptyOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.SelectPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SortPopupController;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.MarketKeys;
import unnamed.SettingsEditor;
import unnamed.UiConstants;
import javax.swing.WindowConstants;
/**
 * The frame is the callback target for broker messages, subscription and data replies,
 * cross-market checkboxes, working-size changes and book-table events, so many of its public
 * methods are entry points called by the data source or by Swing rather than by code in this
 * class.
 */
public class BookViewerToolFrame
        extends OptionListenerToolFrame
        implements Persistable, BrokerListener2, BsbTableData, DefinitionSink, ItemChangeListener, PricePreviewListener, BookViewerListener, ItemListener, WorkingSizeListener, BsbListener, SessionChannel {

    // -------------------------------------------------------------------------
    // Static fields
    // -------------------------------------------------------------------------

    private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;
    /**
     * These messages and the two flags below are static: every init() of any book frame reloads
     * them, so all frames share the values from the most recent init.
     */
    private static String PRCNFO_WARNING;
    private static String PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
    private static String PRCNFO_INSTR;
    private static boolean showTabForSingleBook;
    private static boolean removeSavedExpiredInstrument;
    /**
     * bigSize and smallSize both start as this value, so whichever one showBook picks, the first
     * book sizes the frame to 345x300; setFrameDataSetting also falls back to it for a frame that
     * is not resizable.
     */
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

    /**
     * showBook resizes the frame only for its first book after a reset: it sets this flag then,
     * and resetAndRefresh clears it again. dimensionAlreadySet, when true, stops that resize
     * altogether.
     */
    private boolean sizeSet;
    private Dimension bigSize;
    private Dimension smallSize;
    boolean dimensionAlreadySet;
    /**
     * True after refreshBooks found a market but no usable instrument. If
     * removeSavedExpiredInstrument is set, callDispose then keeps the frame from being saved and
     * deletes its stored setting.
     */
    private boolean instrumentNotAvailableExpired;
    private boolean tradeReportingAvailable;
    private boolean tradingWindowAvailable;

    /**
     * Maps each colour key to its Color. It is built once by initTableColors in the constructor,
     * and the colour broadcasters and applyColorSettings all read from this one map.
     */
    Map tableColors;
    private Font localFont;

    /**
     * instrumentID and market name the instrument shown. When the instrument cannot be used,
     * setInstrument clears instrumentID but keeps market, and refreshBooks uses that pair to
     * detect an unavailable instrument.
     */
    String instrumentID;
    String market;
    private String subMarket;
    private String tabMarket;
    /**
     * The instrument's SubMarketEx property, read in setInstrument. getFrameData stores it
     * combined with market, and openTradeReport, sendCrossOrder and actionPerformed send it along.
     */
    String subMarketEx;
    private Map extraInfo;
    /**
     * Text built by InstrumentFieldFormatter from extraInfo. It is appended to the class data of
     * book and info subscriptions, and onInstrumentsSelected compares against it to decide whether
     * a resubscribe is needed.
     */
    private String extraInfoValue;
    Instrument selectedInstrument;

    /**
     * Book subscriptions sent but not yet answered in the current round. showBook adds one per tab
     * and onSubscribeNotify subtracts one per book reply, except for cross-market updates.
     * Reaching zero starts either the status and info subscriptions or, after a failure,
     * unsubscribeAll.
     */
    private int clientCount;
    /**
     * Follow-up task run once every pending unsubscribe is acknowledged (onUnsubscribeNotify), or
     * run at once by unsubscribeAll when there is no book to unsubscribe. It is set to null after
     * running.
     */
    Runnable unsubscribeThingsToDo;
    /**
     * Logical AND of the results of the book subscribe replies in the current round; it is reset
     * to true when a failed round is unwound.
     */
    private boolean totResult;
    /**
     * Data source through which every subscribe, unsubscribe, send and inquiry call goes; it is
     * set by init, refreshBooks and setDataSource.
     */
    DataSourceTable bookToolFramesListener;

    // -------------------------------------------------------------------------
    // GUI components
    // -------------------------------------------------------------------------

    private TabWindow bookWindowTab;
    /**
     * Root of the docking layout. It holds the views of vm and the book tab window, and
     * saveSettings and getFrameData save its layout.
     */
    RootWindow rootWindow;
    /**
     * View map keyed by string id: "1" to "4" are the info, orders, instrument selector and
     * last-executions views, and "Book-n" (from bookTitle) are book views, so the two groups never
     * share an id.
     */
    StringViewMap vm;
    View tabOrderPanelView;
    /**
     * Ids of book views hidden by hideAllBooks. showBook takes an id out when it reuses that view,
     * and empties the set when it subscribes.
     */
    SortedSet vmRemoved;
    /**
     * Ids of docked book views. As a TreeSet, its last() is the greatest id in string order, which
     * showBook uses as the view to split beside.
     */
    SortedSet vmAdded;
    JSplitPane splitVer;
    JSplitPane splitHor;
    /**
     * Status tracker of the info table. It is also the status monitor of every status and info
     * subscription entry, so their connection states colour the info rows.
     */
    RowStatusTracker subscriptionMonitorInfoPanel;
    private ImageIcon ICON_LISTENER_OFF;
    private ImageIcon ICON_LISTENER_ON;

    // -------------------------------------------------------------------------
    // Containers and lists
    // -------------------------------------------------------------------------

    Map mapOfBooksTab;              // values are BookTab
    /**
     * Maps a tab key (the market, or market.submarket) to its ChartBookSettings, so a second book
     * class for the same market or submarket adds to the existing settings instead of creating new
     * ones.
     */
    Map mapOfTabMarket;
    /**
     * Holds two kinds of entries. showBook maps a book OBJ_ID to {market, instrumentID}; once all
     * book replies are in, onSubscribeNotify removes those and maps each status OBJ_ID to the list
     * of BookTabs that status monitors.
     */
    Map mapOfSubscribeStatus;
    /**
     * Monitor guarding the book rows, the working-size maps and the tab map; every method that
     * aggregates, rebuilds or unsubscribes books synchronizes on it.
     */
    it.brilevik.gatemarket.util.Lock bookDataLock;
    /**
     * OBJ_IDs whose unsubscribe has been sent but not yet answered. onUnsubscribeNotify removes
     * each one and does its final cleanup when the list becomes empty.
     */
    List listOfUnsubscribe;
    /**
     * Bindings of listeners attached for the frame's whole life: menu actions, visibility handling
     * and docking tasks.
     */
    List dockingListeners;
    /**
     * Runnables that undo what was attached for the current books and dialogs. resubscribe runs
     * them all and clears the list before the books are rebuilt.
     */
    List listOfTabListeners;
    /**
     * Layout strings collected from "layout" records by setFrameData; setFrameDataSetting restores
     * them and then drops the list.
     */
    private List listOfRootWindowSavedData = null;
    /**
     * Maps a DataComponent id to its component. accept looks replies up here by their "DTCMP"
     * property, so a component that is not registered receives no replies.
     */
    Map mapOfDataComponent;
    /**
     * Preferred column widths keyed by book prefix plus column name. They are filled when a book
     * takes saved settings and applied to books created later.
     */
    Map mapOfWidths;

    // -------------------------------------------------------------------------
    // Listeners and repositories
    // -------------------------------------------------------------------------

    ColorPropertyBroadcaster foregroundColorUserSettingsListener;
    /**
     * These listeners receive settings changes made on dialogBook and pass them on to every book
     * table registered with them in showBook; unsubscribeAll unregisters the tables.
     */
    ColorPropertyBroadcaster backgroundColorUserSettingsListener;
    FontTableRegistry fontUserSettingsListener;
    FontSettingsListener dialogBookUserSettingsListener;
    DataListenerContainer subscribeDataListenerContainer;

    private static final String LEXECS_KEY = "LEXECS_KEY";
    /**
     * Book-table settings strings from "table_" records of setFrameData that name none of the
     * fixed tables. updateBookColumns removes the entry it applies, so each one is used only once.
     */
    HashMap mapOfTableInfo;
    private WatcherHost priceInfoWatcherListener;

    /**
     * Instrument id, market and extra info read from the "general" record by setFrameData;
     * setFrameDataSetting subscribes the book from them when both id and market are set.
     */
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

    /**
     * Info classes subscribed by subscribeInfoClasses. Together with the last-five-prices
     * subscription they make up the count that infoCounter starts from.
     */
    private static final String[] INFO_CLASS_NAMES =
            new String[]{INFO_PRICE_INFO, INFO_OPENING_MARKET_DATA, INSTRUMENT_TIME_PARAMS,
                    "Subscribe.DS.ClosureMarketPrice"};

    // -------------------------------------------------------------------------
    // Data repositories
    // -------------------------------------------------------------------------

    CheckableItems dataRepository;
    /**
     * Cross-market selection of the previous book, which showBook uses to preselect markets.
     * dataRepository holds the current selection; showBook sets it to null before each book and
     * rebuilds it for a CrossMarket book.
     */
    private CheckableItems currentDataRepository;
    /**
     * Maps OBJ_ID to SubscriptionEntry for the status, info and last-five-prices subscriptions.
     * unsubscribeAll unsubscribes them together with the books, and onUnsubscribeNotify clears the
     * map.
     */
    Map mapOfBookSubscriptions;
    /**
     * Maps each cross-market checkbox table to the BookTab it belongs to, so itemStateChanged can
     * find the book to resubscribe.
     */
    Map mapOfCrossMarketPanel;
    /**
     * Created on first use by getOrderPanelController. refreshOrderPanel and handlePriceUpdate use
     * the field directly, so they need it to exist already.
     */
    public OrderEntryController2 gOrderPanelController;

    /**
     * Set by itemStateChanged. The next onUnsubscribeNotify runs it in place of its normal
     * handling and then clears it.
     */
    private Runnable subscribeCrossMarket;
    /**
     * Deferred docking of a new book view that had no view to split beside; showBook runs it when
     * a later book reuses an existing view.
     */
    private Runnable addViewLater;

    // -------------------------------------------------------------------------
    // Menu items and popup state
    // -------------------------------------------------------------------------

    protected JCheckBoxMenuItem menuItemListener;
    private JCheckBoxMenuItem menuItemClassicView;
    private JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
    /**
     * A broadcast whose instrument was available while the frame was busy, that is, not in its
     * wait state; setWaitState(true) posts it again.
     */
    protected BrokerMessage lastBroadcastMessage;
    /**
     * The single message dialog; showMessage and the selection code dispose it before replacing or
     * dismissing it.
     */
    protected MessageDialog dialog;
    public JMenuItem menuTMC;
    public JMenuItem menuCrossOrder;
    public JMenuItem menuTradeReport;
    public JMenuItem menuChart;
    JMenuItem menuPricePreview;
    /**
     * Created together with its replies component on the first openBookPaging, and reused
     * afterwards.
     */
    BookPagingDialog bookPagingDialog;
    private BookPagingReplies bookPagingReplies;
    JMenuItem menuItemReqForQuote;
    private JMenuItem menuSetTemplate;
    private JMenuItem menuStgyWizard;

    /**
     * Countdown of info subscriptions not yet answered. onSubscribeNotify sets it, and
     * onInfoSubscribed enters the wait state when it reaches zero.
     */
    protected int infoCounter;
    /**
     * Read from tool properties in init before buildMenuBar runs, because they decide whether the
     * classic-view and own-size menu items exist at all. When an item is absent, its is...Selected
     * method returns false.
     */
    private boolean classicViewEnable;
    private boolean ownSizeColumnEnable;

    // -------------------------------------------------------------------------
    // Formatting, font, and color state
    // -------------------------------------------------------------------------

    protected Map namesForeground;
    /**
     * Each map goes from the label shown in the settings dialog to the colour key.
     * setupColorSettings rebuilds them, and applyTableSettings passes them to each book table.
     */
    protected Map namesBackground;

    /**
     * Like the colour and font listeners, these forward dialogBook's column packing, format and BS
     * settings to the registered book tables; bsSettingsListener also carries the one-click order
     * listeners.
     */
    ColumnPackingListener autoFitUserSettingsListener;
    FormatUserSettingsListener formatUserSettingsListener;
    BookSettingsListener bsSettingsListener;

    /**
     * Orders-panel font read by setFrameData and applied once by setFrameDataSetting.
     */
    private Font ordersFont;

    /**
     * Last TradingPhase received by onInstrumentStatus. "POP" changes how aggregated sizes are
     * summed; subscribeBook and clearCachedState reset it.
     */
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

    /**
     * Template table rather than a live book. Its column, colour, font and BS settings are copied
     * into every book table and saved as "tableDialog".
     */
    ConfigurableTable dialogBook;
    /**
     * Info table with a single row keyed "InfoKeyValue"; every info update goes into that row
     * through updateInfoTable.
     */
    GTable tableBookInfo;
    /**
     * Book table and submarket last chosen by the user. refreshBooks clears the table, and the
     * price preview, request-for-quote and proposal actions read from these fields.
     */
    GTable lastSelectedBookTable = null;
    String lastSelectedSubMarket = null;

    /**
     * Last-executions pane; it also serves as the status monitor of the last-five-prices
     * subscription.
     */
    LastExecsScrollPane tableLastExecsScrollPane;
    GTable tableLastExecs;

    private static final String BOOK_INFO_KEY = "BOOK_INFO_KEY";
    private static final String COMPACT = "compact";

    /**
     * Static counter appended to every OBJ_ID, so ids stay distinct across frames and across
     * resubscriptions of the same instrument.
     */
    private static int subCounter = 0;

    // -------------------------------------------------------------------------
    // Services and sinks
    // -------------------------------------------------------------------------

    OrderDepth fullOrderDepth;
    /**
     * Instrument selected while the frame was not in its wait state. setWaitState(true) passes it
     * to the order panel when there is no broadcast to replay.
     */
    public it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument lastInstrument;

    int toolID;
    private static final String CROSS_MARKET_PROPERTY = "CrossMarket";
    private static final String CROSS_MARKET_UPDATE = "CrossMarketUpdate";

    /**
     * Own working size per price for each side, keyed by Double price. resetPriceVsWrkSize
     * replaces the map instead of clearing it, and computeAggregatedSizes reads it.
     */
    private TreeMap bidPriceVsWrkSize;
    private TreeMap askPriceVsWrkSize;

    private JCheckBoxMenuItem menuItemGraphicEnhancemenet;
    /**
     * Shared marker for a book group that has no column setting; showBook compares against it by
     * identity.
     */
    private static final TreeSet EMPTY_TREE_SET = new TreeSet();
    /**
     * Static cache of group column settings by group key, shared by all book frames. An empty
     * setting is cached as EMPTY_TREE_SET so the tool property is read only once.
     */
    private static Map cachedSettings = new HashMap();
    /**
     * Working copy of the saved global settings. Entries such as size, oneClickOrder and the
     * per-type table settings are removed as they are applied, so each one takes effect once.
     */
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
        // Copies five table colours from the book descriptor, then adds the warning, down and
        // inactive status colours from InfoUtilities and fixed button, cell, dirty-price and size
        // colours. The bid and ask size backgrounds reuse the cell foreground colours, with a
        // black foreground.
        Map colorProperties = PriceInfoTool.bookTableDescriptor.getColors();
        tableColors = new HashMap();
        tableColors.put("Table.SelectedCellBackground", colorProperties.get("Table.SelectedCellBackground"));
        tableColors.put("Table.SelectedCellForeground", colorProperties.get("Table.SelectedCellForeground"));
        tableColors.put("Table.BackgroundEven", colorProperties.get("Table.BackgroundEven"));
        tableColors.put("Table.BackgroundOdd", colorProperties.get("Table.BackgroundOdd"));
        tableColors.put("Table.ForegroundOdd", colorProperties.get("Table.ForegroundOdd"));
        int[] colorIds = {InfoUtilities.STATE_CONNECTION_WARNING, InfoUtilities.STATE_CONNECTION_DOWN};
        for (int i = 0; i < colorIds.length; i++) {
            String ck = InfoUtilities.getBackgroundKey(colorIds[i]);
            tableColors.put(ck, InfoUtilities.getColor(ck));
            String ck2 = InfoUtilities.getForegroundKey(colorIds[i]);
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

    public BookViewerToolFrame() {
        // Only state is set up here. The layout needs init(), which reads the tool properties and
        // i18n strings that initLayout depends on.
        this.setAlwaysOnTop(true);
        mapOfDataComponent = new HashMap();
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
        mapOfBookSubscriptions = new NullifyingHashMap(this);
        mapOfCrossMarketPanel = new HashMap();
        setSaveToolFrame(false);
        sizeSet = false;
        // bigSize and smallSize are both DEFAULT_SIZE here, so until something changes them,
        // showBook's size choice gives the same 345x300.
        bigSize = DEFAULT_SIZE;
        smallSize = DEFAULT_SIZE;
        this.setSize(smallSize);
        this.setResizable(true);
        dimensionAlreadySet = false;
        clientCount = 0;
        totResult = true;
        // The visibility listener is attached directly, and its binding is kept in
        // dockingListeners, the list for frame-lifetime listeners.
        BookFrameVisibilityListener bookFrameVisibilityListener = new BookFrameVisibilityListener(this);
        this.addComponentListener(bookFrameVisibilityListener);
        dockingListeners.add(ListenerBinding.bind(this, bookFrameVisibilityListener));
        // The ticker transfer handler lets instrument lists be dropped or pasted onto the frame;
        // canImport and importData decide what is accepted.
        this.setTransferHandler(new TickerTransferHandler(this));
        // initLayout sets DO_NOTHING_ON_CLOSE, so closing the window is left entirely to this
        // handler.
        this.addWindowListener(new BookWindowCloseHandler(this));
        mapOfWidths = new HashMap();
    }

    /**
     * Set whether one-click order mode is active.
     *
     * @param oneClickOrder true to enable one-click ordering
     */
    public void setOneClickOrder(boolean oneClickOrder) {
        // Before initLayout has created the orders view, only the flag changes; initLayout then
        // applies it with setViewVisible.
        this.oneClickOrder = oneClickOrder;
        if (this.tabOrderPanelView != null) {
            it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.setViewVisible(tabOrderPanelView, oneClickOrder);
        }
    }

    /** The orders view is shown (restored, or docked by a layout) or closed: one-click order follows it. */
    final void setOrdersTabVisible(boolean visible) {
        // Only the flag changes: the docking layout has already shown or closed the view, and
        // setOneClickOrder would set the view's visibility again.
        this.oneClickOrder = visible;
    }

    final void changeOrderPanelController(boolean b) {
        System.out.println("changeOrderPanelController " + b);
        // Goes through getOrderPanelController, so the controller is created here if it does not
        // exist yet.
        getOrderPanelController().setPanelVisible(b);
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
        // Every entry goes to the "Price Info" logger with a trailing newline appended.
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
        // The own-order listeners of the previous instrument are removed for side "0" (bid) and
        // side "1" (ask), and each side's working-size map is emptied. An exception here is
        // printed and the switch goes on.
        try {
            if ((getInstrumentID() != null) && (this.market != null)) {
                MarketListenerRegistry.removeListener(this.market, getInstrumentID(), "0", this);
                resetPriceVsWrkSize(true, null);
                MarketListenerRegistry.removeListener(this.market, getInstrumentID(), "1", this);
                resetPriceVsWrkSize(false, null);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        this.instrumentID = instrumentID;
        this.market = market;
        // tabMarket starts as the instrument's market; showBook sets it to null once it has
        // created the ChartBookSettings for that market.
        this.tabMarket = market;
        if (this.instrumentID != null)
            selectedInstrument = InstrumentRegistry.getInstrument(getMarket(), getInstrumentID());
        else
            selectedInstrument = null;
        // subMarketEx is read before the availability check below and is not reset when that check
        // fails.
        subMarketEx = (selectedInstrument == null)
                ? null
                : selectedInstrument.getProperty("SubMarketEx");

        // The instrument is kept only if the data source reports its market available for this
        // tool. Otherwise instrumentID, selectedInstrument and the extra info are cleared but
        // market is kept, and refreshBooks reads that pair (null instrument, non-null market) as
        // an unavailable or expired instrument.
        if ((selectedInstrument != null) && (service.isMarketAvailable(toolFrameListener.getToolID(), selectedInstrument.getMarket()))) {
            StringBuffer s = new StringBuffer();
            // appendFields renders the extra info as text. That text is appended to subscription
            // class data and compared by onInstrumentsSelected.
            InstrumentFieldFormatter.appendFields(selectedInstrument, extraInfo, s);
            extraInfoValue = s.toString();
            this.extraInfo = extraInfo;
            // The order panel follows the book's instrument, so an order started from a book cell
            // refers to the same instrument.
            getOrderPanelController().setInstrument(selectedInstrument, extraInfo);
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
        // Order matters here. The flags and strings must be read before initLayout, because
        // buildMenuBar creates the classic-view, own-size and graphic-enhancement items only when
        // their flag is set, and refreshBooks needs the info table that the layout creates.
        this.currentDataRepository = currentDataRepository;
        setDataSource(pr);
        localFont = new Font("Dialog", Font.PLAIN, 12);
        setTitleForInstrument(selectedInstrument);
        // Tool ids 300 and 50 are checked only once here; updateMenuStates uses the results to
        // enable the trade report and order items.
        tradeReportingAvailable = service.isToolAvailable(300);
        tradingWindowAvailable = service.isToolAvailable(50);
        showTabForSingleBook = readBooleanProperty(getToolIdentifier(), "BOOK_SHOW_TABS_FOR_SINGLE_BOOK");
        removeSavedExpiredInstrument = readBooleanProperty(getToolIdentifier(), "BOOK_REMOVE_SAVED_EXPIRED_INSTR");
        classicViewEnable = readBooleanProperty(getToolIdentifier(), "CLASSIC_VIEW_ENABLE");
        ownSizeColumnEnable = readBooleanProperty(getToolIdentifier(), "OWN_SIZE_COLUMN_CHECKBOX");
        // This flag is static on BookTableFormatter and is rewritten by every frame's init.
        BookTableFormatter.graphicEnhancementAvailable = readBooleanProperty(getToolIdentifier(), "GRAPHIC_ENHANCEMENT");
        PRCNFO_WARNING_DATA_INST_INCONSISTENT = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_WARNING_DATA_INST_INCONSISTENT");
        PRCNFO_WARNING = ToolInstance.getI18NString(getToolIdentifier(), "WARNING");
        PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE");
        PRCNFO_INSTR = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_INSTR");
        // restoredFrameDimension is passed as initLayout's skipGlobalSettings: when it is true,
        // the saved global book settings are not applied.
        initLayout(restoredFrameDimension);
        refreshBooks(pr);
    }

    /**
     * Read a boolean tool property; false if it cannot be read.
     */
    private static boolean readBooleanProperty(ToolIdentifier toolID, String key) {
        // Boolean.valueOf accepts only "true", in any case, so "yes" or "1" read as false. Any
        // exception, such as a null property whose toString fails, is printed and also gives
        // false.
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
        // Clearing sizeSet lets the next showBook size the frame again.
        sizeSet = false;
        hideAllBooks();
    }

    /** Lets go of every book tab (their tables are destroyed by the caller). */
    final void releaseBookTabs() {
        // Only releases the tabs; they stay in mapOfBooksTab.
        for (Iterator iter = mapOfBooksTab.values().iterator(); iter.hasNext(); ) {
            ((BookTab) iter.next()).release();
        }
    }

    /**
     * Hide all book views and clear their content.
     */
    final void hideAllBooks() {
        // Each book view loses its content and title and is hidden, but stays in vm. Its id goes
        // to vmRemoved so showBook can reuse the same view for the next book with that id.
        Collection bookTabs = mapOfBooksTab.values();
        for (Iterator iter = bookTabs.iterator(); iter.hasNext(); ) {
            BookTab tabEl = (BookTab) iter.next();
            String viewName = tabEl.getViewName();
            View view = vm.getView(viewName);
            DockingUtils.setViewComponent(view, null);
            DockingUtils.setTitle(view, "");
            view.setVisible(false);
            vmRemoved.add(viewName);
        }
    }

    public void refreshBooks(DataSourceTable pr) {
        // A new load forgets the selected book table, which also disables price preview in
        // updateMenuStates below.
        lastSelectedBookTable = null;
        setDataSource(pr);
        // setInstrument leaves market set but selectedInstrument null when the instrument is
        // unknown or its market is unavailable; that case is reported here as not available.
        instrumentNotAvailableExpired = (selectedInstrument == null) && (market != null);
        if (!instrumentNotAvailableExpired) {
            Properties properties = new Properties();
            fillInstrumentProperties(properties);
            // The instrument's Tick, MinimumOrderLot and ReferencePrice go into the info row
            // before any book data arrives.
            updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
            if (selectedInstrument != null) {
                // Leaving the wait state marks the frame as busy: instruments selected from now on
                // are queued in lastInstrument or lastBroadcastMessage instead of being applied.
                setWaitState(false);
                // Saving the layout stays disabled until every book tab has received its first
                // data; updateBookTab and showBook enable it again.
                this.menuSetTemplate.setEnabled(false);
                if (AppLogger.isLoggable("Price Info", Level.INFO))
                    logPriceInfo(Level.INFO, "get book classes for [inst=<" + instrumentID + ">]");
                setStatusBarText("get book classes");
                // Book classes can be configured per market. Property "book_<market>" lists keys,
                // and each key names a property holding one class: book_M = "a, b" with a = C1 and
                // b = C2 gives two inquiries, the second flagged as last. Keys are trimmed, and
                // the first key with no class or an empty one stops the scan and sends the generic
                // inquiry instead.
                StringBuilder key = new StringBuilder();
                key.append("book").append('_').append(market);
                boolean requestBookClass = true;
                List bookClasses = new ArrayList();
                String bookPropertyValue = (String) ToolInstance.getToolProperty(getToolIdentifier(), key.toString());
                if (bookPropertyValue != null) {
                    for (Iterator iter = PropertyParser.split(bookPropertyValue, ',').iterator(); requestBookClass && iter.hasNext(); ) {
                        key = new StringBuilder((String) iter.next());
                        String bookClass = (String) ToolInstance.getToolProperty(getToolIdentifier(), key.toString().trim());
                        requestBookClass = ((bookClass != null) && (bookClass.length() > 0));
                        bookClasses.add(bookClass);
                    }
                }
                // An empty list, as when there is no book_<market> property, also falls back to
                // sendInstrumentBookInquire.
                if (requestBookClass && !bookClasses.isEmpty()) {
                    for (Iterator iter = bookClasses.iterator(); iter.hasNext(); ) {
                        String eachClass = (String) iter.next();
                        boolean isLast = !iter.hasNext();
                        // Each inquiry is queued on the data source, and only the final one gets
                        // isLast true.
                        bookToolFramesListener.addListener(new BookClassesInquiry(this, eachClass, isLast));
                    }
                } else {
                    bookToolFramesListener.sendInstrumentBookInquire(getToolIdentifier(), instrumentID);
                }
            }
        } else {
            if (AppLogger.isLoggable("Price Info", Level.INFO))
                logPriceInfo(Level.INFO, "can't get book classes for [inst=<" + instrumentID + ">] <instrument not avaialable>");
            // The status bar shows, in red, a warning that the instrument named by the suffix
            // title is not available; the frame returns to its wait state so a new instrument can
            // be chosen.
            setStatusBarText(new StringBuffer().append(PRCNFO_WARNING).append(": ").append(PRCNFO_INSTR).append(" '").append(getSuffixTitle()).append("' ").append(PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE).toString(), Color.RED, 1);
            setTitlePrefix("");
            setWaitState(true);
        }
        // Menus are enabled for an available, unexpired instrument, or when no market is set at
        // all. The market passed in decides the market-specific items.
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
        // Order matters when the flag is set and the instrument was unavailable: saving is
        // switched off before the superclass disposes the frame, and the stored setting is removed
        // only after disposal.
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
    public void setWaitState(boolean waiting) {
        // Entering the wait state replays a selection queued while the frame was busy. A stored
        // broadcast is posted to the EventBus again; otherwise lastInstrument is handed to the
        // order panel. Neither field is cleared here.
        super.setWaitState(waiting);
        if (waiting) {
            if (lastBroadcastMessage != null)
                EventBus.post(lastBroadcastMessage);
            else if (lastInstrument != null)
                getOrderPanelController().itemsCommitted(new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[]{lastInstrument}, null);
        }
    }

    /**
     * Populate instrument properties into the given Properties map.
     */
    private void fillInstrumentProperties(Properties p) {
        // With no selected instrument nothing is added. Properties is a Hashtable, so each of the
        // three instrument properties must be non-null.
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


	private void initLayout(boolean skipGlobalSettings) {
		// Builds the docked layout in a fixed order: menu bar, tables, order panel, the fixed
		// views and the book tab window. Unless skipGlobalSettings is set, it then applies the
		// saved global settings one by one.
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));
		this.bookWindowTab = DockingUtils.createTabWindow();
		this.bookWindowTab.setFont(this.localFont);
		// Closing is handled by the BookWindowCloseHandler added in the constructor.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// buildMenuBar must run before updateMenuStates, which dereferences the menu items that
		// buildMenuBar creates.
		setJMenuBar(buildMenuBar());
		// Graphic enhancement and the working-size column start selected; saved settings below may
		// switch them off.
		if (this.menuItemGraphicEnhancemenet != null)
			this.menuItemGraphicEnhancemenet.setSelected(true);
		if (this.menuItemShowWorkingSizeColumn != null)
			this.menuItemShowWorkingSizeColumn.setSelected(true);

		// With no market, the cross order, trade report, chart and price preview items start
		// disabled.
		updateMenuStates(true, null);

		// These split panes are not added to the content pane; setFrameData only restores their
		// divider positions.
		this.splitVer = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		this.splitHor = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		JScrollPane infoPane = createBookInfoPane();
		JScrollPane lastExecsPane = createLastExecsPane();

		// dialogBook must exist before the colour setup and listener registration that follow,
		// since setupColorSettings reads its 'oc' setting.
		createDialogBook();
		setupColorSettings(this.dialogBook);
		registerSettingsListeners(this.dialogBook);

		// The order panel's instrument selector is detached so it can live in its own docked view.
		OrderEntryPanel2 orderEntryPanel = (OrderEntryPanel2) getOrderPanelComponent();
		JPanel instrumentPanel = orderEntryPanel.detachInstrumentPanel();

		// the orders tab has to be built on the event dispatch thread
		Runnable ordersTabCreator = new OrdersTabCreator(this, orderEntryPanel);
		// The orders view is used right after this block, so its creation runs synchronously:
		// through invokeAndWait when called off the event thread, and directly otherwise. A
		// failure is only printed and the layout goes on.
		if (!SwingUtilities.isEventDispatchThread())
			try {
				SwingUtilities.invokeAndWait(ordersTabCreator);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		else {
			ordersTabCreator.run();
		}
		// OrdersTabDestroyer is kept with the frame-lifetime listeners.
		this.dockingListeners.add(new OrdersTabDestroyer(this));
		DockingUtils.setViewVisible(this.tabOrderPanelView, this.oneClickOrder);
		View instrumentSelectorView = DockingUtils.createView("InstrumentSelector", null,
				new InstrumentScrollPane(this, instrumentPanel, 21, 31, instrumentPanel));
		View infoView = DockingUtils.createView("Info", null, infoPane);
		View lastExecsView = DockingUtils.createView(ToolInstance.getI18NString(getToolIdentifier(), "LAST_EXECUTIONS"), null,
				lastExecsPane);
		// The instrument selector view cannot be closed by the user.
		DockingUtils.setCloseEnabled(instrumentSelectorView, false);
		this.vmAdded = new TreeSet();
		this.vmRemoved = new TreeSet();
		// ClearTask for this view map is registered with the frame-lifetime listeners.
		this.vm = new DockViewMap();
		this.dockingListeners.add(new ClearTask((DockViewMap) this.vm));
		// The fixed views get ids "1" to "4"; book views are added later as "Book-n".
		this.vm.addView(String.valueOf(1), infoView);
		this.vm.addView(String.valueOf(2), this.tabOrderPanelView);
		this.vm.addView(String.valueOf(3), instrumentSelectorView);
		this.vm.addView(String.valueOf(4), lastExecsView);
		this.rootWindow = DockingUtils.createRootWindow(this.vm, true);
		contentPane.add(this.rootWindow, "Center");
		DockingUtils.configureRootWindow(this.rootWindow);
		// The nesting, from the inside out: instrument selector with info, then that with the book
		// tab window, then that with last executions, and finally all of it with the orders view.
		SplitWindow layout = DockingUtils.createSplitWindow(false, 1.0f, DockingUtils.createSplitWindow(true, 0.7f,
				DockingUtils.createSplitWindow(false, 0.0f,
						DockingUtils.createSplitWindow(false, 0.0f, instrumentSelectorView, infoView), this.bookWindowTab),
				lastExecsView), this.tabOrderPanelView);
		DockingUtils.setWindow(this.rootWindow, layout);
		// Last executions starts hidden; a saved layout restored below can bring it back.
		DockingUtils.hideWindow(lastExecsView);
		// A stored 'oc' setting in dialogBook shows or hides the orders view to match it.
		Boolean storedOneClick = (Boolean) ((TableSettings) this.dialogBook.getViewSettings()).getSetting("oc");
		if (storedOneClick != null) {
			setOneClickOrder(storedOneClick.booleanValue());
			if (isOneClickOrder())
				DockingUtils.showWindow((DockingWindow) this.tabOrderPanelView);
			else {
				DockingUtils.hideWindow(this.tabOrderPanelView);
			}
		}
		if (!skipGlobalSettings) {
			// The saved settings are copied, so removing entries as they are applied does not
			// touch the stored map.
			Map savedSettings = (Map) SettingsStore.get("BOOK_INFO_KEY");
			if (savedSettings != null) {
				this.bookGlobalSetting = new HashMap(savedSettings);
			} else {
				this.bookGlobalSetting = new HashMap();
			}
			if (this.bookGlobalSetting != null) {
				// After a saved layout is restored, the one-click flag is synced with whether the
				// orders view ended up docked.
				List rootWindowLayout = (List) this.bookGlobalSetting.get("rootWindow");
				if (rootWindowLayout != null) {
					DockingUtils.restoreLayout(this.rootWindow, rootWindowLayout);
				}

				setOrdersTabVisible(this.tabOrderPanelView.getRootWindow() != null);

				Boolean compactValue = (Boolean) this.bookGlobalSetting.get("compact");
				compact((compactValue != null) && (compactValue.booleanValue()));
				Boolean booleanClassicObj = (Boolean) this.bookGlobalSetting.get("classic");

				// When no value is stored, classic view defaults to on and the own-size column to
				// off. doClick is used only when the stored and current states differ, so the
				// item's listeners run just as they would on a user click.
				if (booleanClassicObj == null)
					booleanClassicObj = Boolean.TRUE;
				if ((booleanClassicObj != null) && (this.menuItemClassicView != null))
					if ((booleanClassicObj.booleanValue() && !isClassicViewSelected())
							|| (!booleanClassicObj.booleanValue() && isClassicViewSelected()))
						this.menuItemClassicView.doClick();
				Boolean ownSizeValue = (Boolean) this.bookGlobalSetting.get("ownSize");
				if (ownSizeValue == null)
					ownSizeValue = Boolean.FALSE;
				if ((ownSizeValue != null) && (this.menuItemShowWorkingSizeColumn != null))
					if ((ownSizeValue.booleanValue() && !isWorkingSizeColumnSelected())
							|| (!ownSizeValue.booleanValue() && isWorkingSizeColumnSelected()))
						this.menuItemShowWorkingSizeColumn.doClick();
				// Graphic enhancement changes only when a value is stored, and again only through
				// doClick when it differs from the current state.
				Boolean graphicEnhancementValue = (Boolean) this.bookGlobalSetting.get("graphicEnhancement");
				if ((graphicEnhancementValue != null) && (this.menuItemGraphicEnhancemenet != null))
					if ((graphicEnhancementValue.booleanValue() && !isGraphicEnhancementSelected())
							|| (!graphicEnhancementValue.booleanValue() && isGraphicEnhancementSelected())) {
						this.menuItemGraphicEnhancemenet.doClick();
					}
				// The stored size is read here without being removed; onSubscribeNotify removes it
				// and applies it again after the first successful round of book subscriptions.
				Dimension size = (Dimension) this.bookGlobalSetting.get("size");
				if (size != null) {
					setSize(size);
				}
				// saveSettings stores these table settings strings under tableDialog,
				// tableBookInfo and tableLastExecs.
				restoreTableSettings("tableDialog", this.dialogBook);
				restoreTableSettings("tableBookInfo", this.tableBookInfo);
				restoreTableSettings("tableLastExecs", this.tableLastExecs);

				// oneClickOrder is written into dialogBook's 'oc' setting and pushed to every
				// order-panel listener. It is read with get here, so updateBookColumns can still
				// remove it and apply it to the first new book.
				Boolean oneClickValue = (Boolean) this.bookGlobalSetting.get("oneClickOrder");
				if (oneClickValue != null) {
					((TableSettings) this.dialogBook.getViewSettings()).setSetting("oc", oneClickValue);
					Iterator listeners = this.bsSettingsListener.listenerIterator();
					setOneClickOrder(oneClickValue.booleanValue());
					while (listeners.hasNext()) {
						OrderPanelListener listener = (OrderPanelListener) listeners.next();
						listener.orderPanelVisibilityChanged(oneClickValue.booleanValue());
					}
				}
				Font orderFont = (Font) this.bookGlobalSetting.get("orders.font");
				if (orderFont != null) {
					((FontDialogView) this.tabOrderPanelView).changeFont(orderFont);
				}
				// setupColorSettings runs again after the settings are restored. It also resets
				// one-click order from dialogBook's 'oc' setting, turning it off when none is
				// stored.
				setupColorSettings(this.dialogBook);
			}
		}
	}


	private void applyToLeafWindows(DockingWindow window, boolean value) {
		// Recurses through the docking tree; only windows without children get the minimize flag.
		for (int i = 0; i < window.getChildWindowCount(); i++) {
			DockingWindow childWindow = window.getChildWindow(i);
			if (childWindow.getChildWindowCount() == 0)
				DockingUtils.setMinimizeEnabled(childWindow, value);
			else
				applyToLeafWindows(childWindow, value);
		}
	}


	private void restoreTableSettings(String key, GTable table) {
		// A missing key leaves the table's settings unchanged.
		String settings = (String) this.bookGlobalSetting.get(key);
		if (settings != null)
			table.setGTableSettings(settings);
	}


	private JComponent getOrderPanelComponent() {
		OrderEntryController2 controller = getOrderPanelController();
		// The owner is set on every call, not only when the controller is created.
		controller.setOwner(this);
		return controller.getComponent();
	}


	/**
	 * Synchronized so that concurrent first calls create a single controller. The controller is
	 * registered in mapOfDataComponent so accept can route its replies, and it starts visible only
	 * if one-click order is on.
	 */
	final synchronized OrderEntryController2 getOrderPanelController() {
		if (this.gOrderPanelController == null) {
			ToolIdentifier toolIdentifier = getToolIdentifier().copy();
			this.gOrderPanelController = new BookDockingWindow(this, "orderPanel", this, toolIdentifier, null, 0,
					null, null, null, getToolFrameListener().getUserName(), getToolFrameListener().getMemberName(),
					true, InfoUtilities.EMPTY_INSTRUMENT);
			this.gOrderPanelController.refreshOrderPanel(this.toolID, false, null, true, true, false);
			this.mapOfDataComponent.put(this.gOrderPanelController.getDataComponentName(), this.gOrderPanelController);
			this.gOrderPanelController.setPanelVisible(isOneClickOrder());
		}
		return this.gOrderPanelController;
	}


	@Override
	public boolean isLog(Level level) {
		return AppLogger.isLoggable("Price Info", level);
	}


	@Override
	public void lock(DataComponent component) {
	}


	@Override
	public void log(Level level, String message) {
		logPriceInfo(level, message);
	}


	@Override
	public void send(DataComponent component, SendMessage message) {
		// The component is registered before sending, so accept can route the reply to it. Without
		// a data source the message is dropped, but the component stays registered.
		this.mapOfDataComponent.put(component.getDataComponentID(), component);
		if (this.bookToolFramesListener != null) {
			this.bookToolFramesListener.send(message);
		}
	}


	@Override
	public void unlock(DataComponent component) {
	}


	private JScrollPane createBookInfoPane() {
		// The info table is keyed by the "InfoKey" column; the single row added below has key
		// "InfoKeyValue", the row that every updateInfoTable call writes into.
		this.tableBookInfo = TableFactory.createTable(KeyedTableModel.class, BookTable.class, PriceInfoTool.bookInfoTableDescriptor,
				"InfoKey", true, null, null, true);
		applyColorSettings(this.tableBookInfo);
		this.tableBookInfo.setColorProperty("Table.BackgroundOdd", (Color) this.tableColors.get("Table.BackgroundOdd"));
		this.tableBookInfo.setColorProperty("Table.BackgroundEven", (Color) this.tableColors.get("Table.BackgroundEven"));
		this.tableBookInfo.setColorProperty("Table.ForegroundOdd", (Color) this.tableColors.get("Table.ForegroundOdd"));
		this.tableBookInfo.setDefaultForeground("Table.ForegroundOdd");
		BookTableScrollPane bookTableScrollPane = new BookTableScrollPane(this, this.tableBookInfo);
		// The tracker becomes the renderer's status source, so subscription states colour the info
		// cells.
		this.subscriptionMonitorInfoPanel = new RowStatusTracker(this.tableBookInfo);
		this.tableBookInfo.setDefaultCellRenderer(BookTableFormatter.createRenderer(this.subscriptionMonitorInfoPanel));
		applyTableColors(this.tableBookInfo);
		// The sort settings tab is removed, so the info table cannot be sorted from its settings
		// dialog; the last-executions table is set up the same way.
		this.tableBookInfo.removeSettingsTab("Sort", "Sort", null);

		try {
			if (false) {
				throw (TableException) null;
			}
			HashMap row = new HashMap();
			row.put("InfoKey", "InfoKeyValue");
			((KeyedTableModel) this.tableBookInfo.getModel()).addRow(row);
		} catch (TableException e) {
			e.printStackTrace();
		}
		return bookTableScrollPane;
	}


	private JScrollPane createLastExecsPane() {
		// Rows are keyed by LEXECS_KEY. Sorting on header clicks is off, so executions stay in the
		// order restoreLastExecs stores them.
		this.tableLastExecs = TableFactory.createTable(KeyedTableModel.class, BookTable2.class,
				PriceInfoTool.bookLast5PriceTableDescriptor, "LEXECS_KEY", false, null, null, true);
		this.tableLastExecs.setSortOnClickEnabled(false);
		applyColorSettings(this.tableLastExecs);
		this.tableLastExecs.setColorProperty("Table.BackgroundOdd", (Color) this.tableColors.get("Table.BackgroundOdd"));
		this.tableLastExecs.setColorProperty("Table.BackgroundEven", (Color) this.tableColors.get("Table.BackgroundEven"));
		this.tableLastExecs.setColorProperty("Table.ForegroundOdd", (Color) this.tableColors.get("Table.ForegroundOdd"));
		this.tableLastExecs.setDefaultForeground("Table.ForegroundOdd");
		this.tableLastExecsScrollPane = new LastExecsScrollPane(this.tableLastExecs);
		this.tableLastExecs.setDefaultCellRenderer(BookTableFormatter.createRenderer(this.tableLastExecsScrollPane));
		applyTableColors(this.tableLastExecs);

		this.tableLastExecs.removeSettingsTab("Sort", "Sort", null);
		return this.tableLastExecsScrollPane;
	}


	final void showChartDialog() {
		// Without an instrument nothing opens; the dialog itself comes from
		// priceInfoWatcherListener, which setPriceInfoWatcherListener must have set.
		if (this.selectedInstrument != null) {
			ChartViewerDialog chartDialog = createChartDialog();
			chartDialog.getAtcGraphics().setInstrument(this.selectedInstrument);
			chartDialog.setVisible(true);
		}
	}


	private ChartViewerDialog createChartDialog() {
		ChartViewerDialog chartDialog = this.priceInfoWatcherListener.createChartViewer(this.selectedInstrument);
		chartDialog.setLocationRelativeTo(this);
		return chartDialog;
	}


	void onListenerToggled(ActionEvent event) {
		// While the item is checked, the frame is subscribed to "BookListener" broker messages,
		// which brokerMessage turns into instrument selections; unchecking it stops that.
		boolean selected = ((AbstractButton) event.getSource()).isSelected();
		if (selected)
			EventBus.subscribe("BookListener", this);
		else {
			EventBus.unsubscribe("BookListener", this);
		}
		this.menuItemListener.setIcon(selected ? this.ICON_LISTENER_ON : this.ICON_LISTENER_OFF);
	}


	@Override
	public void brokerMessage(BrokerMessage message) {
		// Messages of any other type are ignored.
		if (message.getType().equals("BookListener"))
			handleBookBroadcast(message);
	}


	private void handleBookBroadcast(BrokerMessage message) {
		String instrumentId = (String) message.get("InstrumentID");
		String market = (String) message.get("Market");
		String description = (String) message.get("Description");
		Map extraInfo = (Map) message.get("EXTRA_INFO");
		// -1 keeps the stored broadcast. 0 (the frame was in its wait state and handled the
		// selection) clears it. 1 (the frame is busy and the instrument is available) stores this
		// message so setWaitState(true) can post it again.
		int result = processInstrumentSelection(InstrumentRegistry.getInstrument(market, instrumentId), extraInfo);
		if (result != -1)
			this.lastBroadcastMessage = result == 0 ? null : message;
	}


	private int processInstrumentSelection(Instrument instrument, Map extraInfo) {
		// An instrument counts as available only when it is non-null, its market is available for
		// this tool, and compareTo with InfoUtilities.EMPTY_INSTRUMENT returns 0.
		boolean available = (instrument != null)
				&& (service.isMarketAvailable(this.toolFrameListener.getToolID(), instrument.getMarket()))
				&& (InfoUtilities.EMPTY_INSTRUMENT.compareTo(instrument) == 0);
		String market = instrument != null ? instrument.getProperty("Market") : null;
		String description = instrument != null ? instrument.getProperty("Description") : null;
		int result = -1;
		// In the wait state the selection is applied at once through the order panel, or a
		// not-available message is shown, and the result is 0. Otherwise an available instrument
		// returns 1 and closes any open dialog, re-entering the wait state, while an unavailable
		// one returns -1 and only refreshes the text of an open dialog.
		if (isWaitStateActive()) {
			result = 0;
			if (available) {
				if (this.dialog != null) {
					this.dialog.setVisible(false);
					this.dialog.dispose();
					this.dialog = null;
				}
				getOrderPanelController().itemsCommitted(new Instrument[] { instrument }, extraInfo);
			} else {
				String message = PRCNFO_INSTR
						+ " '"
						+ market
						+ " - "
						+ description
						+ "' "
						+ PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
				showMessage(message, 2);
			}
		} else {
			if (available) {
				result = 1;
				if (this.dialog != null) {
					this.dialog.setVisible(false);
					this.dialog.dispose();
					this.dialog = null;
					setWaitState(true);
				}
			}
			if (this.dialog != null) {
				String message = PRCNFO_INSTR + " '" + market + " - " + description + "' "
						+ PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
				this.dialog.getOptionPane().setMessage(message);
				this.dialog.pack();
			}
		}
		return result;
	}


	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		// Accepts only what canImport accepts; after that it returns true even if reading the
		// transfer data fails.
		if (!canImport(support)) {
			return false;
		}
		Object targetWindow = null;
		Component component = support.getComponent();
		Transferable transferable = support.getTransferable();
		for (Container parent = component.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof DockingWindow) {
				DockingWindow window = (DockingWindow) parent;
				break;
			}
		}
		try {
			// The instrument list under "Instrs" is handed to onInstrumentsSelected as an array,
			// and that method uses only its first entry.
			DndTransferData transferData = (DndTransferData) transferable
					.getTransferData(InstructionTransferable.dataFlavor);
			List instruments = (List) transferData.getObject("Instrs");
			onInstrumentsSelected((Instrument[]) instruments.toArray(new Instrument[instruments.size()]),
					null);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}


	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// Only the instruction data flavour can be imported.
		if (!support.getTransferable()
				.isDataFlavorSupported(InstructionTransferable.dataFlavor)) {
			return false;
		}
		try {
			DndTransferData transferData = (DndTransferData) support.getTransferable()
					.getTransferData(InstructionTransferable.dataFlavor);
			List instruments = (List) transferData.getObject("Instrs");
			// A null or empty instrument list is refused.
			if ((instruments == null) || (instruments.isEmpty())) {
				return false;
			}

			// A paste is accepted as soon as the list is non-empty; a drop is checked further.
			if (!support.isDrop()) {
				return true;
			}
			// A drop needs its first instrument to be available, by the same test as
			// processInstrumentSelection, and must come from a different component than the one it
			// lands on.
			Instrument instrument = (Instrument) instruments.get(0);
			boolean available = (instrument != null)
					&& (service.isMarketAvailable(this.toolFrameListener.getToolID(), instrument.getMarket()))
					&& (InfoUtilities.EMPTY_INSTRUMENT.compareTo(instrument) == 0);
			return (!transferData.getSourceComponent().equals(support.getComponent())) && (available);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	private void showMessage(String message, int messageType) {
		// At most one message dialog exists: the previous one is hidden and disposed first.
		if (this.dialog != null) {
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
		this.dialog = ToolFrame.getMessagePane(this, false, PRCNFO_WARNING, message, messageType, -1);

		// The listener's binding is kept in listOfTabListeners, so resubscribe detaches it
		// together with the other per-instrument listeners.
		MessagePaneListener listener = new MessagePaneListener(this);
		this.dialog.getOptionPane().addPropertyChangeListener(listener);
		this.listOfTabListeners.add(ListenerBinding.bind(this.dialog.getOptionPane(),
				listener));

		// The dialog is shown only while the frame is visible, but the message is always written
		// to the log frame.
		if (isVisible()) {
			this.dialog.setVisible(true);
		}
		LogFrameUtils.log("Book", LogPanel.INFO, message, false);
	}


    /**
     * Builds the menu bar.
     *
     * @return the menu bar.
     */
    private javax.swing.JMenuBar buildMenuBar() {
        // Builds three menus: configuration (dictionary, listener switch, optional view toggles,
        // layout save and remove), orders, and tools. Each action listener's binding is also kept
        // in dockingListeners.
        JMenuBar menuBar = new JMenuBar();
        JMenu menuConfiguration = new JMenu(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_MENU_CONFIGURATION"));
        menuBar.add(menuConfiguration);
        // dictionary
        JMenuItem menuItemDictionary = getJMenuItem("Dictionary", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_DICTIONARY"));
        GuiConstants.setMenuIcon(menuItemDictionary, Constants.ICON_DICTIONARY);
        DictionaryAction dictionaryAction = new DictionaryAction(this);
        menuItemDictionary.addActionListener(dictionaryAction);
        dockingListeners.add(ListenerBinding.bind(menuItemDictionary, dictionaryAction));
        menuConfiguration.add(menuItemDictionary);
        menuConfiguration.addSeparator();
        // listener switch menu item
        menuItemListener = new JCheckBoxMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_LISTENER"));
        // The listener icons are scaled to 16x16. The off icon is also the rollover icon, and the
        // on icon covers the rollover-selected, pressed and selected states.
        ICON_LISTENER_OFF = new ImageIcon(((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_LISTENER_OFF")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        ICON_LISTENER_ON = new ImageIcon(((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_LISTENER_ON")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        menuItemListener.setIcon(ICON_LISTENER_OFF);
        menuItemListener.setRolloverIcon(ICON_LISTENER_OFF);
        menuItemListener.setRolloverSelectedIcon(ICON_LISTENER_ON);
        menuItemListener.setPressedIcon(ICON_LISTENER_ON);
        menuItemListener.setSelectedIcon(ICON_LISTENER_ON);
        ListenerToggleAction toggleAction = new ListenerToggleAction(this);
        menuItemListener.addActionListener(toggleAction);
        dockingListeners.add(ListenerBinding.bind(menuItemListener, toggleAction));
        menuConfiguration.add(menuItemListener);
        menuConfiguration.addSeparator();

        // The classic-view, own-size and graphic-enhancement items exist only when their tool
        // property is set; the is...Selected methods and initLayout treat a missing item as
        // unselected.
        if (classicViewEnable) {

            menuItemClassicView = new JCheckBoxMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "CLASSIC_VIEW"));
            ImageIcon classicOn = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_CLASSIC_VIEW_ON");
            ImageIcon classicOff = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_CLASSIC_VIEW_OFF");
            menuItemClassicView.setIcon(classicOff);
            menuItemClassicView.setRolloverIcon(classicOff);
            menuItemClassicView.setRolloverSelectedIcon(classicOn);
            menuItemClassicView.setPressedIcon(classicOn);
            menuItemClassicView.setSelectedIcon(classicOn);
            ClassicViewToggle classicViewToggle = new ClassicViewToggle(this);
            menuItemClassicView.addItemListener(classicViewToggle);
            dockingListeners.add(ListenerBinding.bind(menuItemClassicView, classicViewToggle));
            menuConfiguration.add(menuItemClassicView);
            menuConfiguration.addSeparator();
        }

        if (ownSizeColumnEnable) {
            menuItemShowWorkingSizeColumn = new JCheckBoxMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "SHOW_OWN_SIZE_COLUMN"));
            ImageIcon sizeColumnOn = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_SHOW_WRK_SIZE_ON");
            ImageIcon sizeColumnOff = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_SHOW_WRK_SIZE_OFF");
            menuItemShowWorkingSizeColumn.setIcon(sizeColumnOff);
            menuItemShowWorkingSizeColumn.setRolloverIcon(sizeColumnOff);
            menuItemShowWorkingSizeColumn.setRolloverSelectedIcon(sizeColumnOn);
            menuItemShowWorkingSizeColumn.setPressedIcon(sizeColumnOn);
            menuItemShowWorkingSizeColumn.setSelectedIcon(sizeColumnOn);
            WorkingSizeToggle sizeToggle = new WorkingSizeToggle(this);
            menuItemShowWorkingSizeColumn.addItemListener(sizeToggle);
            dockingListeners.add(ListenerBinding.bind(menuItemShowWorkingSizeColumn, sizeToggle));
            menuConfiguration.add(menuItemShowWorkingSizeColumn);
            menuConfiguration.addSeparator();
        }

        
        if (BookTableFormatter.graphicEnhancementAvailable) {
	        menuItemGraphicEnhancemenet = new JCheckBoxMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "GRAPHIC_ENHANCEMENT"));
	        ImageIcon imageOn = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_GRAPHIC_ENH_ON");
	        ImageIcon imageOff = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_GRAPHIC_ENH_OFF");
	        menuItemGraphicEnhancemenet.setIcon(imageOff);
	        menuItemGraphicEnhancemenet.setRolloverIcon(imageOff);
	        menuItemGraphicEnhancemenet.setRolloverSelectedIcon(imageOn);
	        menuItemGraphicEnhancemenet.setPressedIcon(imageOn);
	        menuItemGraphicEnhancemenet.setSelectedIcon(imageOn);
	        GraphicEnhancementToggle graphicEnhancementToggle = new GraphicEnhancementToggle(this);
	        menuItemGraphicEnhancemenet.addItemListener(graphicEnhancementToggle);
	        dockingListeners.add(ListenerBinding.bind(menuItemGraphicEnhancemenet, graphicEnhancementToggle));
	        menuConfiguration.add(menuItemGraphicEnhancemenet);
	        menuConfiguration.addSeparator();
        }
        
        // save layout as template
        menuSetTemplate = getJMenuItem("Save Layout", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "SET_AS_TEMPLATE"));
        GuiConstants.setMenuIcon(menuSetTemplate, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_SAVE_LAYOUT"));
        SaveSettingsActionListener menuRootSetTemplate = new SaveSettingsActionListener(this);
        dockingListeners.add(ListenerBinding.bind(menuSetTemplate, menuRootSetTemplate));
        menuSetTemplate.addActionListener(menuRootSetTemplate);
        menuConfiguration.add(menuSetTemplate);
        // remove template
        JMenuItem menuItemRemoveTemplate = getJMenuItem("Remove Layout", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "REMOVE_TEMPLATE"));
        GuiConstants.setMenuIcon(menuItemRemoveTemplate, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_REMOVE_LAYOUT"));
        RemoveTemplateAction removeTemplate = new RemoveTemplateAction(this);
        dockingListeners.add(ListenerBinding.bind(menuItemRemoveTemplate, removeTemplate));
        menuItemRemoveTemplate.addActionListener(removeTemplate);
        menuConfiguration.add(menuItemRemoveTemplate);
        // disabilito...
        menuSetTemplate.setEnabled(false);
        menuConfiguration.addSeparator();

        // orders menu
        JMenu menuAutoOrder = new JMenu(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_ORDERS"));
        menuBar.add(menuAutoOrder);

        // menuItem cross orders
        menuCrossOrder = getJMenuItem("Cross Order", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "MENUITEM_CROSS"));
        GuiConstants.setMenuIcon(menuCrossOrder, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_CROSS"));
        SendCrossOrderActionListener crossOrderAction = new SendCrossOrderActionListener(this);
        menuCrossOrder.addActionListener(crossOrderAction);
        dockingListeners.add(ListenerBinding.bind(menuCrossOrder, crossOrderAction));
        menuAutoOrder.add(menuCrossOrder);

        // Flexco and Strategy Wizard take their actions from the root pane's action map. If any
        // step throws, the error is printed and the item may be missing from the menu or left
        // null, so updateMenuStates checks both fields for null.
        try {
            menuTMC = getJMenuItem("Flexco", getRootPane().getActionMap().get("Flexco"));
            menuTMC.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_TMC"));
            menuTMC.setText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_TMC"));
            GuiConstants.setMenuIcon(menuTMC, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_NEW_TMC_ORDER"));
            menuAutoOrder.add(menuTMC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            menuStgyWizard = getJMenuItem("Strategy Wizard", getRootPane().getActionMap().get("Strategy Wizard"));
            menuStgyWizard.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_STGY_WIZARD"));
            menuStgyWizard.setText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_STGY_WIZARD"));
            GuiConstants.setMenuIcon(menuStgyWizard, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_STRATEGY_WIZARD"));
            menuAutoOrder.add(menuStgyWizard);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // creo e aggiungo la voce menu 'trader report'
        menuTradeReport = getJMenuItem("Trade Report", ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_MENUITEM_TRADEREPORT"));
        GuiConstants.setMenuIcon(menuTradeReport, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT"));
        OpenTradeReportActionListener tradeReportAction = new OpenTradeReportActionListener(this);
        menuTradeReport.addActionListener(tradeReportAction);
        dockingListeners.add(ListenerBinding.bind(menuTradeReport, tradeReportAction));
        menuAutoOrder.add(menuTradeReport);

        // tool menu
        JMenu menuTool = new JMenu(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_TOOL"));
        menuBar.add(menuTool);
        // chart tool
        menuChart = getJMenuItem("Chart", ToolInstance.getI18NString(getToolIdentifier(), "PRCINFO_CHART"));
        GuiConstants.setMenuIcon(menuChart, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_CHART"));
        ChartAction chartAction = new ChartAction(this);
        menuChart.addActionListener(chartAction);
        dockingListeners.add(ListenerBinding.bind(menuChart, chartAction));
        menuTool.add(menuChart);
        // Here the chart item depends only on tool 4000 being available; updateMenuStates adds the
        // market conditions later.
        menuChart.setEnabled(service.isToolAvailable(4000));
        menuTool.addSeparator();
        // price preview
        menuPricePreview = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_PRICE_PREVIEW"));
        GuiConstants.setMenuIcon(menuPricePreview, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_PRICE_PREVIEW"));
        ShowPricePreviewActionListener pricePreviewAction = new ShowPricePreviewActionListener(this);
        menuPricePreview.addActionListener(pricePreviewAction);
        dockingListeners.add(ListenerBinding.bind(menuPricePreview, pricePreviewAction));
        menuTool.add(menuPricePreview);
        menuTool.addSeparator();
        // book paging: the deeper order and price depth of the instrument
        JMenuItem menuBookPaging = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_BOOK_PAGING"));
        GuiConstants.setMenuIcon(menuBookPaging, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_INCREASE_BOOK_PAGING"));
        BookPagingAction bookPagingAction = new BookPagingAction(this);
        menuBookPaging.addActionListener(bookPagingAction);
        dockingListeners.add(ListenerBinding.bind(menuBookPaging, bookPagingAction));
        menuTool.add(menuBookPaging);
        menuTool.addSeparator();
        // Req For Quote
        menuItemReqForQuote = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_REQ_FOR_QUOTE"));
        GuiConstants.setMenuIcon(menuItemReqForQuote, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_REQ_TOOL_FRAME"));
        SendReqForQuoteActionListener reqForQuoteAction = new SendReqForQuoteActionListener(this);
        menuItemReqForQuote.addActionListener(reqForQuoteAction);
        menuTool.add(menuItemReqForQuote);
        dockingListeners.add(ListenerBinding.bind(menuItemReqForQuote, reqForQuoteAction));
        // Request for quote starts disabled.
        menuItemReqForQuote.setEnabled(false);

        return menuBar;
    }


    @Override
    public JMenuItem getJMenuItem(String actionName, Action action) {
        // The action name selects the accelerator key set on the item.
        ActionMenuItem menuItem = new ActionMenuItem(action);
        setMenuItemAccelerator(actionName, menuItem);
        return menuItem;
    }


    final void clearSettings() {
        // Removes the global book settings that initLayout would otherwise restore.
        SettingsStore.remove("BOOK_INFO_KEY");
    }


    final void saveSettings() {
        // Writes the global book settings that initLayout and updateBookColumns read back: the
        // layout, the three fixed tables, the view toggles, each book table under its type number
        // as text (type 2 is stored as "2"), the compact state, size, one-click order and, when
        // set, the orders font.
        Map properties = new HashMap();
        properties.put("rootWindow", DockingUtils.saveLayout(rootWindow));

        properties.put("tableDialog", dialogBook.getGTableSettings());
        properties.put("tableBookInfo", tableBookInfo.getGTableSettings());
        properties.put("tableLastExecs", tableLastExecs.getGTableSettings());

        properties.put("classic", isClassicViewSelected());
        properties.put("ownSize", isWorkingSizeColumnSelected());
        properties.put("graphicEnhancement", isGraphicEnhancementSelected());

        Iterator iter = mapOfBooksTab.values().iterator();

        while (iter.hasNext()) { // salva le impostazioni per tutti i libri

            BookTab bookTab = (BookTab) iter.next();
            String key = String.valueOf(bookTab.getType());
            properties.put(key, bookTab.getBookTable().getGTableSettings());
        }

        properties.put("compact", isCompact());
        properties.put("size", getSize());
        properties.put("oneClickOrder", isOneClickOrder());
        OrderEntryPanel2 oe2p = (OrderEntryPanel2) getOrderPanelController().getComponent();
        if (oe2p.isFontSet()) {
            properties.put("orders.font", oe2p.getPriceFont());
        }
        SettingsStore.put("BOOK_INFO_KEY", properties);
    }


    private BookTab findBookTabByTable(JTable table) {
        // Returns the tab whose table is the very same object, or null if there is none;
        // priceDepthBookTab is left pointing at the last tab examined.
        boolean found = false;
        Iterator i = mapOfBooksTab.values().iterator();
        while (i.hasNext() && !found) {
            priceDepthBookTab = (BookTab) i.next();
            if (priceDepthBookTab.getBookTable() == table) {
                found = true;
            }
        }
        return found ? priceDepthBookTab : null;
    }


    final void sendReqForQuote() {
        // Works only on exactly one selected cell. A side column gives that side's price; the
        // single Price column gives the row's price with no side.
        if (lastSelectedBookTable != null) {
            BookTab selectedBookTab = findBookTabByTable(lastSelectedBookTable);
            int[] cols = lastSelectedBookTable.getSelectedColumns();
            int[] rows = lastSelectedBookTable.getSelectedRows();
            if (cols.length == 1 && rows.length == 1) {
                String columnName = lastSelectedBookTable.getColumnInternalName(cols[0]);
                Boolean isBuySide = BookTableFormatter.getColumnSide(columnName);
                String selectedPriceStr = null;
                Object activeRowKey = lastSelectedBookTable.getRowController().convertRowViewToRowKey(rows[0]);

                if (isBuySide != null) {
                    selectedPriceStr = BookTableFormatter.getPrice(lastSelectedBookTable, activeRowKey, isBuySide);
                } else if (columnName.equals("Price")) {
                    selectedPriceStr = BookTableFormatter.formatPrice((PriceValue) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "Price"));
                }
                if (selectedPriceStr != null) {
                    String broker;
                    String size;
                    String propID;
                    String spread;
                    // Only a bid column reads the bid fields: a null side (the Price column) takes
                    // broker, size, proposal id and yield from the ask fields.
                    if (Boolean.TRUE.equals(isBuySide)) {
                        broker = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidBrokerCode");
                        size = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidSize");
                        propID = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidPropMsgId");
                        spread = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidYield");
                    } else {
                        broker = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskBrokerCode");
                        size = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskSize");
                        propID = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskPropMsgId");
                        spread = (String) ((KeyedTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskYield");
                    }
                    // The request goes to the EventBus with the instrument, the extra info, this
                    // frame as parent, and the cell's side, price, size, yield, submarket and
                    // proposal id; the tab of the selected table must be found for getSubMarket.
                    BrokerMessage reqQuote = new BrokerMessage("ReqForQuote");
                    reqQuote.put("instrument", selectedInstrument);
                    reqQuote.put("extrainfo", extraInfo);
                    reqQuote.put("parent", this);
                    reqQuote.put("broker", broker);
                    reqQuote.put("buySide", isBuySide);
                    reqQuote.put("price", selectedPriceStr);
                    reqQuote.put("size", size);
                    reqQuote.put("yield", spread);
                    reqQuote.put("subMarket", selectedBookTab.getSubMarket());
                    reqQuote.put("proposalMsgID", propID);

                    EventBus.post(reqQuote);
                }
            }
        }
    }

	
  final void showPricePreview() {
    if (lastSelectedBookTable != null) {
	int[] cols = lastSelectedBookTable.getSelectedColumns();
	int[] rows = lastSelectedBookTable.getSelectedRows();
	// Needs exactly one selected column and uses the first selected row. Size is filled only for
	// side columns, so the Price column gives a price with no size.
	if (cols.length == 1) {
	  int col = cols[0];
	  String colName = lastSelectedBookTable.getColumnInternalName(col);
	  int row = rows[0];
	  Object id = lastSelectedBookTable.getRowController().convertRowViewToRowKey(row);
	  String price = null;
	  java.lang.Boolean isBid = BookTableFormatter.getColumnSide(colName);
	  if (isBid != null) {
	    price = BookTableFormatter.getPrice(lastSelectedBookTable, id, isBid);
	  }
	  else {
	    if (colName.equals("Price")) {
	      price = BookTableFormatter.formatPrice(
	      ((PriceValue)((KeyedTableModel)lastSelectedBookTable.getModel()).getValueAt(id,"Price")));
	    }
	  }
	  String size = null;
	  if (isBid != null) {
	    if (isBid.booleanValue()) {
		size = (String)((KeyedTableModel)lastSelectedBookTable.getModel()).getValueAt(id, "BidSize");
	    }
	    else {
		size = (String)((KeyedTableModel)lastSelectedBookTable.getModel()).getValueAt(id, "AskSize");
	    }
	  }

	  PositionData pricePreviewInfo = new PositionData(selectedInstrument, extraInfo, price, size);
	  PricePreviewDataComponent comp = PricePreviewDataComponent.create("PricePreview", this, this.getToolIdentifier(), toolID, pricePreviewInfo);
	  // The component is registered under its id so that accept can find it
	  // later. removeDataComponent drops it again.
	  mapOfDataComponent.put(comp.getDataComponentID(), comp);

	}
    }
  }

	
  void onGraphicEnhancementChanged(java.awt.event.ItemEvent itemEvent) {
    // firePropertyChange sends nothing when the old and new values are equal, so old is passed as
    // !visible; that way every BookTab listening on "graphicEnhancementVisible" receives the
    // change.
    boolean visible = itemEvent.getStateChange() == itemEvent.SELECTED;
    menuItemGraphicEnhancemenet.setIcon(visible? 
	  (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_GRAPHIC_ENH_ON")
	  : (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_GRAPHIC_ENH_OFF"));
      this.firePropertyChange("graphicEnhancementVisible", !visible, visible);
  }


  final void onWorkingSizeColumnChanged(java.awt.event.ItemEvent itemEvent) {
    // Under bookDataLock, the working-size columns of every active tab are shown or hidden
    // together.
    synchronized(bookDataLock) {
	boolean toshow = itemEvent.getStateChange() == itemEvent.SELECTED;
	menuItemShowWorkingSizeColumn.setIcon(toshow? 
	  (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_SHOW_WRK_SIZE_ON")
	  : (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_SHOW_WRK_SIZE_OFF"));
	//working size visible or not
	Iterator i = mapOfBooksTab.values().iterator();
	while (i.hasNext()) {
	  BookTab bookTab = (BookTab)i.next();		
	  this.showSizeColumns(bookTab, toshow);
	}
    }
  }


  final void onClassicViewChanged(java.awt.event.ItemEvent itemEvent) {
    // Switching views rebuilds each tab. The price columns are swapped, the working-size columns
    // reapplied, the columns reordered by the descriptor, and the table reset and refilled from
    // the tab's stored values, then scrolled to the top in classic view or centred otherwise.
    synchronized(bookDataLock) {
	boolean toshow = itemEvent.getStateChange() == itemEvent.SELECTED;
	menuItemClassicView.setIcon(toshow? 
	  (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_CLASSIC_VIEW_ON")
	  : (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_CLASSIC_VIEW_OFF"));
	Iterator i = mapOfBooksTab.values().iterator();
	while (i.hasNext()) {
	  BookTab bookTab = (BookTab)i.next();		
	  final GTable gt = bookTab.getBookTable();
	  setPriceColumnsVisible(gt, toshow);
	  this.showSizeColumns(bookTab, isWorkingSizeColumnSelected());
	  sortColumnsByDescriptor(gt);
	  ((LevelBookTable)gt).reset();
	  List bookValues = bookTab.getBookValues();
	  BookTableFormatter.fillBook((LevelBookTable)gt, bookValues, bookTab.getLevels(), toshow, bookTab.getType(), BookTableFormatter.getPriceFormat(selectedInstrument), false, isAggregatedMode());
	  this.scheduleTableRefresh(gt, toshow);
	}
    }
  }


  // classic view shows separate bid and ask price columns instead of a single price column
  private static void setPriceColumnsVisible(GTable gt, boolean toshow) {
    gt.show("Price", !toshow);
    gt.show("BidPrice", toshow);
    gt.show("AskPrice", toshow);
  }


  private void updateMenuStates(boolean showPanel, String fixedMarket) {
    // isTWCapability needs a selected instrument whose market is available to tool 50, with tool
    // property ToolCapability equal to 0. tmcAllowed adds that the instrument's market is "MTA", a
    // strategy market or a cross-order market.
    boolean isTWCapability = selectedInstrument != null && service.isMarketAvailable(
    50, selectedInstrument.getMarket()) && ((java.lang.Integer)service.getToolProperty("ToolCapability",
    50)).intValue() == 0;
    boolean tmcAllowed = (tradingWindowAvailable
    && isTWCapability
    && selectedInstrument != null 
    && (selectedInstrument.getProperty("Market").equals("MTA") || 
    GuiConstants.isStrategyMarket(selectedInstrument.getProperty("Market")) || 
    GuiConstants.isCrossOrderMarket(selectedInstrument.getProperty("Market"))));
    // Cross order, trade report and chart need a market other than "MMF". Price preview needs
    // exactly "MMF", that market available to this tool, and a book table already selected, so it
    // reflects the selection at the time of this call.
    menuCrossOrder.setEnabled(showPanel
	  && tradingWindowAvailable
	  &&  (fixedMarket != null && !fixedMarket.equals("MMF"))
	  && tmcAllowed);

    boolean  tradeReportAllowed = (selectedInstrument != null && service.isMarketAvailable(300, selectedInstrument.getMarket()));

    menuTradeReport.setEnabled(showPanel && tradeReportingAvailable && (fixedMarket != null && !fixedMarket.equals("MMF"))
    && tradeReportAllowed);
    menuChart.setEnabled(showPanel && (fixedMarket != null && !fixedMarket.equals("MMF")) && service.isToolAvailable(4000));
    menuPricePreview.setEnabled(showPanel && service.isMarketAvailable(toolFrameListener.getToolID(), service.getSuperMarketByName("MMF")) && fixedMarket != null && fixedMarket.equals("MMF") && this.lastSelectedBookTable != null);
	
    // TMC and Strategy Wizard follow the strategy-market test on fixedMarket; either item may be
    // null if buildMenuBar could not create it.
    boolean stgyEnabled = tradingWindowAvailable && isTWCapability && GuiConstants.isStrategyMarket(fixedMarket);
    if (menuTMC != null) {
	menuTMC.setEnabled(stgyEnabled);
    }
    if (menuStgyWizard != null) {
	menuStgyWizard.setEnabled(stgyEnabled);
    }
  }


  final void refreshOrderPanel() {
    // Uses the field directly, so the controller must already exist.
    this.gOrderPanelController.reset();
  }


  final void openTradeReport() {
    BrokerMessage tradeReport = new BrokerMessage("Trade Report");
    tradeReport.put("InstrumentID", getInstrumentID());
    // Without an instrument, the market is sent as market and subMarketEx joined by " | ".
    if (selectedInstrument != null) {
	tradeReport.put("Market", selectedInstrument.getMarket().toString());
    }
    else {
	tradeReport.put("Market", getMarket()+" | "+ getSubMarketEx());
    }
    EventBus.post(tradeReport);
  }

	
  void onCloseHook() {
  }

  private void onFocusHook() {
  }

	
  /** Shows or hides the view of the book of that name. */
  public void setBookVisible(boolean visible, String book) {
    // Every tab whose prefix equals the given name has its view shown or hidden; tabs whose view
    // is not in vm are skipped.
    for (Iterator it = mapOfBooksTab.values().iterator(); it.hasNext();) {
      BookTab tab = (BookTab) it.next();
      View view = book.equals(tab.getPrefix()) ? vm.getView(tab.getViewName()) : null;
      if (view != null) {
        view.setVisible(visible);
      }
    }
  }

  /** The book keeps no default values of its own. */
  public void removeDefaultValues(String marketName, String instrumentID, String subMarket) {
  }

  public void sendUpdateMessage(String text) {
    setStatusBarText(text);
  }

  /** An own order is dragged to another price only while the one-click order panel shows. */
  final boolean isOrderDragAllowed() {
    return isOneClickOrder();
  }

  public void instrumentChanged(Instrument instrument) {		
  }


  private void checkInstrumentConsistency(Instrument instr) {
    // With no selected instrument nothing is shown. Otherwise a mismatch puts the inconsistency
    // warning in red and a match clears the status bar.
    if (selectedInstrument != null) {
	if (!selectedInstrument.equals(instr)) {
	  setStatusBarText(PRCNFO_WARNING_DATA_INST_INCONSISTENT, java.awt.Color.RED, 1);
	}
	else {
	  setStatusBarText("");
	}
    }
  }

  @Override
  public void instrumentDataUpdated(Instrument instrument, Map m) {
  }

  /** Instruments chosen in the order panel's selector are shown as a drop's are. */
  public void handleComponents(Instrument[] instruments, Map properties) {
    onInstrumentsSelected(instruments, properties);
  }

  public void handleComponent(Instrument instrument, Map properties) {
    instrumentDataUpdated(instrument, properties);
  }

	
  @Override
  public void onInstrumentsSelected(Instrument[] instrument, Map pricePreviewData) {
    int idx = 0;
    // Only the first instrument is used, and a null first entry ends the call.
    Instrument instr = instrument[idx];
    if(instr == null)
	return;
    // Outside the wait state the selection is only stored in lastInstrument, and
    // setWaitState(true) replays it later.
    if (isWaitStateActive()) {
	// Leaving the wait state marks the frame busy while the selection is processed, and any
	// pending dialog is closed.
	this.lastInstrument = null;
	setWaitState(false);
	if (dialog != null){
	  dialog.setVisible(false);
	  dialog.dispose();
	  dialog = null;				
	}
	String newMarket = instr.getProperty("Market");
	String newVisibleCode = instr.getProperty("VisibleCode");
	String extraInfoEx = null;
	// With extra data, appendFields must resolve it to a single instrument. If it cannot, a
	// message is shown and the method returns, so the frame stays out of its wait state.
	boolean extraInfoExists = pricePreviewData != null;
	if (extraInfoExists) {
	  StringBuffer errBuff = new StringBuffer();
	  boolean resolved = InstrumentFieldFormatter.appendFields(instr, pricePreviewData, errBuff);
	  extraInfoEx = errBuff.toString();
	  if (!resolved) {
	    showMessage(PRCNFO_INSTR+" '"
	    +newMarket + " - " + newVisibleCode+"' cannot be subscribed. " + "Ambiguous instrument selected", 2);
	    // showMessage has attached the dialog's listener and kept its binding in listOfTabListeners,
	    // so it is released with the frame's other listeners.
	    return;
	  }
	}

	String newInstrId = instr.getProperty("InstrumentID");
	String newISIN = instr.getProperty("ISIN");
	// selectedInstrument is replaced before deciding whether to resubscribe, so it changes even
	// when the same instrument is selected again.
	selectedInstrument = instr;

	String currInstrId = getInstrumentID();	
	// Ids are compared as longs: a null or non-numeric current id becomes -1, and "0123" and "123"
	// count as the same instrument. The new id must parse, otherwise a NumberFormatException
	// leaves this method.
	long currInstrIdValue;
	if (currInstrId != null) {
	  try {
	    currInstrIdValue = java.lang.Long.valueOf(currInstrId).longValue();
	  }
	  catch (NumberFormatException nfe) {
	    currInstrIdValue = (long)-1;
	  }
	}
	else {
	  currInstrIdValue = (long)-1;
	}
	long newInstrIdValue = java.lang.Long.valueOf(newInstrId).longValue();
	String currMarket = getMarket();
	String currExtraInfo = getExtraInfoValue();
	
	if (AppLogger.isLoggable("Price Info", java.util.logging.Level.INFO)) {
	  log(java.util.logging.Level.INFO, "book instrument selected "
	  + "[currentInstrId=<"+newInstrId
	  +"> newVisibleCode=<"+newVisibleCode
	  +"> newISIN=<"+newISIN
	  +"> newMarket=<"+newMarket
	  +">]");
	}

	// For example, current id "123" on market M selected again as "123" on M with no extra data
	// gives false, so the frame just returns to the wait state. A cash instrument with an
	// available dataRepository is resubscribed anyway.
	final boolean mustBeSubscribed = (currInstrIdValue != newInstrIdValue)
                                      || !newMarket.equals(currMarket)
                                      || (extraInfoExists && !extraInfoEx.equals(currExtraInfo));
        boolean isCash = instr.isCash() && dataRepository != null && dataRepository.isAvailable();
        if (!mustBeSubscribed && !isCash) {
	      setWaitState(true);
	}
	else {
	      setStatusBarText("new instrument selected");
	      this.resubscribe(newInstrId, newMarket, pricePreviewData);
	}
	
    }
    else {
	this.lastInstrument = instr;	
    }
	
  }


  private void updateOwnOrderSizes() {
    try {
	KeyedTableModel ktm = (KeyedTableModel)this.tableBookInfo.getModel();
	Map values = new java.util.HashMap();
	// For each side ("0" bid, "1" ask), query returns the price-to-working-size map, the remaining
	// size and the executed size. The map replaces that side's working sizes, and the two sizes go
	// to the info row as text, "0.0" when absent.
	Object[] actualBidSeller = MarketListenerRegistry.query(market, getInstrumentID(), "0", this);
	double ownRemainingSize = 0.0;
	double ownExecutedSize = 0.0;
	resetPriceVsWrkSize(true, (Map)actualBidSeller[0]);
	if (actualBidSeller[1] != null) {
	  ownRemainingSize = ((Double)actualBidSeller[1]).doubleValue();
	}
	if (actualBidSeller[2] != null) {
	  ownExecutedSize = ((Double)actualBidSeller[2]).doubleValue();
	}
	values.put("OwnBidRemSize", String.valueOf(ownRemainingSize));
	values.put("OwnBidExeSize", String.valueOf(ownExecutedSize));

	Object[] actualAskSeller = MarketListenerRegistry.query(market, getInstrumentID(), "1", this);
	ownRemainingSize = 0.0;
	ownExecutedSize = 0.0;
	resetPriceVsWrkSize(false, (Map)actualAskSeller[0]);
	if (actualAskSeller[1] != null) {
	  ownRemainingSize = ((Double)actualAskSeller[1]).doubleValue();
	}
	if (actualAskSeller[2] != null) {
	  ownExecutedSize = ((Double)actualAskSeller[2]).doubleValue();
	}
	values.put("OwnAskRemSize", String.valueOf(ownRemainingSize));
	values.put("OwnAskExeSize", String.valueOf(ownExecutedSize));
	updateInfoTable(values, (KeyedTableModel)this.tableBookInfo.getModel(), true);
    }
    catch (Exception ex) {
	ex.printStackTrace();
    }
  }


  private void updateTitles(Instrument instr) {
    if (instr != null) {
	setTitleForInstrument(instr);
	String prefix = instr.getTitlePrefix(null);
	this.setTitlePrefix(prefix);
	this.setTitleSuffix("");
    }
  }


  private void setTitleForInstrument(Instrument instr) {
    // Indicative instruments get the indicative books title; all others get the plain books title.
    if (instr != null && instr.isIndicative()) {
	setTitle(ToolInstance.getI18NString(this.getToolIdentifier(), "INDICATIVE_BOOKS_TITLE"));
    }
    else {
	setTitle(ToolInstance.getI18NString(this.getToolIdentifier(), "BOOKS_TITLE"));
    }
  }


  public String getInstrumentID() {
    return instrumentID;
  }


  public String getSubMarketEx() {
    return subMarketEx;
  }

	
  public String getMarket() {
    return market;
  }

  public String getExtraInfoValue() {
    return extraInfoValue;
  }

  public Map getExtraInfo() {
    return extraInfo;
  }


  public void unsubscribeAll() {
    // Under bookDataLock, every tab is released, unregistered from the six settings listeners and
    // queued for unsubscription, and its status list entry is dropped. The status, info and
    // last-prices subscriptions are queued too, then all of them are sent. Tabs leave
    // mapOfBooksTab only in onUnsubscribeNotify.
    synchronized(bookDataLock) {
	if (!mapOfBooksTab.isEmpty()) {
	  Iterator i = mapOfBooksTab.values().iterator();
	  List vectorToSend = new ArrayList();
	  while (i.hasNext()) {	
	    BookTab bookTab = (BookTab)i.next();
	    bookTab.release();	
	    this.autoFitUserSettingsListener.removeTable(bookTab.getBookTable());
	    this.fontUserSettingsListener.removeTable(bookTab.getBookTable());
	    this.foregroundColorUserSettingsListener.unregister(bookTab.getBookTable());
	    this.backgroundColorUserSettingsListener.unregister(bookTab.getBookTable());
	    this.bsSettingsListener.unregister(bookTab.getBookTable());
	    this.formatUserSettingsListener.removeTable(bookTab.getBookTable());
			
	    UnitDelivery2 uss = bookTab.getMessageInfo();
	    ToolIdentifier ww = uss.toolIdentifier;
	    // Each OBJ_ID is recorded so onUnsubscribeNotify knows when the last answer has arrived.
	    listOfUnsubscribe.add(ww.getProperty("OBJ_ID"));
	    if (AppLogger.isLoggable("Price Info", java.util.logging.Level.INFO)) {
		log(java.util.logging.Level.INFO, "book unsubscribe <"+uss+'>');
	    }
	    vectorToSend.add(uss);
	    ToolIdentifier to = ww.copy();
	    Delivery ss = bookTab.getMessageInfo().delivery;
	    String objID = bookTab.getId();
	    to.setProperty("OBJ_ID", objID);			
	    // bookTab.getId() is the status OBJ_ID assigned in onSubscribeNotify. The tab is removed
	    // from that status list, and a list left empty removes its entry.
	    List infoOfUnsubscribe = (List)mapOfSubscribeStatus.get(objID);
	    if (infoOfUnsubscribe != null) {
		infoOfUnsubscribe.remove(bookTab);
		if (infoOfUnsubscribe.size() == 0) {
		  mapOfSubscribeStatus.remove(objID);
		  infoOfUnsubscribe = null;
		}
	    }
	  }
	  i = mapOfBookSubscriptions.values().iterator();
	  while (i.hasNext()) {	
	    SubscriptionEntry sy = (SubscriptionEntry)i.next();
	    UnitDelivery2 m = sy.messageInfo;
	    vectorToSend.add(m);
	    listOfUnsubscribe.add(m.toolIdentifier.getProperty("OBJ_ID"));
	  }
	  i = vectorToSend.iterator();
	  while (i.hasNext()) {	
	    UnitDelivery2 uss = (UnitDelivery2)i.next();
	    if (AppLogger.isLoggable("Price Info", java.util.logging.Level.INFO)) {
		log(java.util.logging.Level.INFO, "book unsubscribe <"+uss+'>');
	    }
	    bookToolFramesListener.unsubscribe(uss);
	  }
	  vectorToSend.clear();
	  vectorToSend = null;
	}
	else if (unsubscribeThingsToDo != null) {
	  // With no book tab, no unsubscribe answer will come, so the pending follow-up runs here.
	  unsubscribeThingsToDo.run();
	  unsubscribeThingsToDo = null;
	}
    }
  }


  @Override
  public void onSubscriptionStatus(ToolIdentifier ss, java.lang.String subStatus){
    // The OBJ_ID names either a book tab or, failing that, a status, info or last-prices
    // subscription; either one provides the monitor to update.
    BookTab whichTab = (BookTab)mapOfBooksTab.get(ss.getProperty("OBJ_ID"));
    RowStatusListener statusListener = null;
    if (whichTab == null) {
	SubscriptionEntry sy = (SubscriptionEntry)mapOfBookSubscriptions.get(ss.getProperty("OBJ_ID"));
	if (sy != null) {
	  statusListener = sy.subscriptionStatusMonitor;
	}
    }
    else {
	statusListener = whichTab.getSubscriptionStatusMonitor();
    }

    if (statusListener != null){
	String subclass = ss.getProperty("SubscriptionClass");
	ClassSubscription classesSubs = null;
	Iterator subclsIt = null;
	// When the data source knows the unit's subscription class for this market, its fields go to
	// the monitor together with the new status; otherwise null is passed.
	if (subclass != null) {
	  classesSubs = bookToolFramesListener.getDataByKeys(getMarket(), subclass);
	}
	if (classesSubs != null) {
	  subclsIt = classesSubs.getFields();
	}

	// On CONNECTION_UP, the reset runs before the status changes. The reset only acts while the
	// monitor still reports DOWN or STALE, so calling it after setStatus would skip it. A book that is
	// up has no status: its renderers draw their own colours only then.
	if (subStatus.equals("CONNECTION_UP")) {
	  resetBookValues(whichTab, statusListener, ss);
	  statusListener.setStatus(InfoUtilities.STATE_NO_STATE, subclsIt);
	}
	else if (subStatus.equals("CONNECTION_WARNING")){
	  statusListener.setStatus(InfoUtilities.STATE_CONNECTION_WARNING, subclsIt);
	}
	else {
	  // Any status other than CONNECTION_UP or CONNECTION_WARNING is treated as down.
	  statusListener.setStatus(InfoUtilities.STATE_CONNECTION_DOWN, subclsIt);			
	}
    }		
	
  }


  private void resetBookValues(BookTab whichTab, RowStatusListener statusListener, ToolIdentifier ss) {
    try {
	if (whichTab != null) {
	  // Only a monitor still reporting DOWN or CRASH triggers the reset. Every stored value is
	  // blanked, updateBookTab draws the empty rows, and then the list is emptied.
	  int status = statusListener.getStatus(null, null);
	  if (status == InfoUtilities.STATE_CONNECTION_DOWN
	        || status == InfoUtilities.STATE_CONNECTION_CRASH) {
	    List bookValues = whichTab.getBookValues();
	    if (!bookValues.isEmpty()) {
		//reset rows values
		for (Iterator it = bookValues.iterator(); it.hasNext();) {
		  BookLevel curr = (BookLevel)it.next();
		  for (Iterator it2 = curr.getData().entrySet().iterator(); it2.hasNext();) {
		    Map.Entry entry = (Map.Entry)it2.next();
		    entry.setValue("");
		  }
		}	
		//draw an empty book
		updateBookTab(ss, bookValues, false);	
		bookValues.clear();
		bookValues = null;
	    }
	  }
	}
    }
    catch (Exception ex) {
	ex.printStackTrace();
    }
  }

	
	
  @Override
  public void onTrspEvent(TrspEvent transportEvent) {
    // LNK_DOWN locks the status bar with the event's description; every other transport event
    // unlocks it.
    if ("LNK_DOWN".equals(transportEvent.getEventId())) {
	this.setStatusBarLocked(true,transportEvent.getDescription());
    }
    else {
	this.setStatusBarLocked(false, transportEvent.getDescription());
    }
  }


  @Override
  public void onRefresh() {
  }

	
  @Override
  public boolean accept(ReceiveMessage dataListener) {
    // Replies carry the target component's id in their "DTCMP" property; an unknown id is not
    // performed and returns false.
    java.lang.String uniqueDataComponentID = dataListener.getUnit().getProperty("DTCMP");
    DataComponent dataComponent = (DataComponent)mapOfDataComponent.get(uniqueDataComponentID);
    if (dataComponent != null) {
	dataListener.perform(dataComponent);
    }
    return dataComponent != null;
  }

	
  @Override
  public void removeDataComponent(DataComponent dataComponent) {
    // After this, replies for the component are no longer accepted.
    mapOfDataComponent.remove(dataComponent.getDataComponentID());
  }


  public void onSubscriptionChange(ToolIdentifier toolIdentifier, boolean b, java.lang.String tableName) {
  }


    @Override
    public void onDataReceived(ToolIdentifier unit, boolean result, String data, String specification, String notifyType) {
        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
            log(Level.INFO, "book subscribe data [result=<" + result + "> data <" + data + "> specification=<" + specification + "> unit=<" + unit + ">]");
        }
        
        KeyedTableModel model = (KeyedTableModel) tableBookInfo.getModel();

        // Dispatch by notification type. Instrument status, price info, opening, closure and
        // closing data, last five prices, time parameters and the full not-aggregated book are
        // handled by name; anything else is book data for the tab named by the unit's OBJ_ID.
        if (notifyType.equals("Notify.DS.InstrumentStatus")) {
            onInstrumentStatus(unit, result, data, specification);
        } else if (notifyType.equals("Notify.DS.PriceInfo")) {
        	Properties properties = InfoUtilities.normalizeProperties(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR));

        	// LastTradeRate is mapped to LastTradePrice
            String value = (String) properties.remove("LastTradeRate");
            // LastTradeRate is removed in every case, and copied to LastTradePrice only when it is
            // non-empty.
            if (value != null && value.length() != 0)
            	properties.put("LastTradePrice", value);

            // create object from sent data
            if (properties.containsKey("LastTradePrice") || properties.containsKey("LastTradeTime")) {
                String lastTradeTime = properties.getProperty("LastTradeTime");
                String lastTradePrice = properties.getProperty("LastTradePrice");
                String lastTradeSize = properties.getProperty("LastTradeSize");
                String marketCode = properties.getProperty("MarketCode");
                LastTradeInfo lastTradeInfo = null;
                
				// try to reuse the existent object, allocate new one only if needed
				try {
					// The Last cell object is reused, so an update carrying only LastTradeTime
					// keeps the price and size from earlier updates; a new object is made only
					// when the cell is empty.
					lastTradeInfo = (LastTradeInfo)model.getValueAt("InfoKeyValue","Last");
				} catch (Exception e) {
					
					e.printStackTrace();
				}
                
                if(lastTradeInfo==null)
                	lastTradeInfo = new LastTradeInfo();
                
                if (lastTradePrice!=null)
                	lastTradeInfo.setPrice(lastTradePrice,TypeRegistry.getInstance().getType(2, 19).getFormatter());
                
                if (lastTradeSize!=null)
                	lastTradeInfo.setSize(lastTradeSize,TypeRegistry.getInstance().getType(2, 20).getFormatter());
                
                if (lastTradeTime!=null) {
                	// set event time
                	lastTradeInfo.setTime(lastTradeTime);
                }

                if(marketCode != null)
                	lastTradeInfo.setMarketCode(marketCode);

                properties.put("Last", lastTradeInfo);

                // The percentage-difference value is created once, with the instrument's
                // ReferencePrice, or NaN when that is missing; a parse failure is logged and
                // leaves the reference unset. Later updates only set the value, which is NaN for
                // an empty LastTradePrice. selectedInstrument must be set.
                VarValue value2 = (VarValue) model.getValueAt("InfoKeyValue", "LstTrdPrcVsRefPrcPercDiff");
                if(value2 == null) {
                	value2 = new VarValue(true);

   					String refPrice = this.selectedInstrument.getProperty("ReferencePrice");
   					try {
   						value2.setReferencePrice(refPrice != null && refPrice.length() != 0 ? NumberParser.parseDouble(refPrice) : Double.NaN);
   					} catch (Exception nfe) {
   						log(Level.SEVERE, "Can't get reference price");
   						new Exception(nfe);
   					}
    			}

        		String aux = (String) properties.get("LastTradePrice");
        		if(aux != null)
        			value2.setValue(aux != null && aux.length() != 0 ? NumberParser.parseDouble(aux) : Double.NaN);

        		properties.put("LstTrdPrcVsRefPrcPercDiff", value2);
            }
            

            // l'oggetto AveragePriceInfo non viene creato per i mercati esclusi
	        // e quando non e' stata ricevuta informazione su Countervalue o Volume
            String market = this.selectedInstrument.getProperty("Market");
	        // AvgPrc is skipped on restricted and special markets and needs Countervalue or Volume
	        // in this update. The cell object is reused, so either field can update on its own.
	        if (!GuiConstants.isRestrictedMarket(market) && !GuiConstants.isSpecialMarket(market)) {	        		                		
	            if (properties.containsKey("Countervalue") || properties.containsKey("Volume")) {
	                try {
	                    // tenta di riutilizzare l'oggetto gia' presente, se e' gia' stato allocato
	                    AveragePriceInfo avgPriceInfo = (AveragePriceInfo)model.getValueAt("InfoKeyValue", "AvgPrc");
	                    if (avgPriceInfo == null) {
	                        avgPriceInfo = new AveragePriceInfo();
	                    }
	                    
	                    if((String)properties.get("Countervalue") != null){
	                    	//moltiplicatori 
	                        String strIPKPriceMultiplier = this.selectedInstrument.getProperty("PKPriceMultiplier");
	                        String strIPKQtyMultiplier = this.selectedInstrument.getProperty("PKQtyMultiplier");
	                        double driPKPriceMultiplier = NumberParser.parseDouble(strIPKPriceMultiplier);
	                        double driPKQtyMultiplier = NumberParser.parseDouble(strIPKQtyMultiplier);
	
	                        double dAvgPrice = NumberParser.parseDouble((String) properties.get("Countervalue"));
	                        
	                        if (driPKPriceMultiplier == 0) log(Level.SEVERE, "PKPriceMultiplier not valid for " + this.selectedInstrument);
	                        if (driPKQtyMultiplier   == 0) log(Level.SEVERE, "PKQtyMultiplier not valid for " + this.selectedInstrument);
	
	                        // Average price is Countervalue / (PKPriceMultiplier *
	                        // PKQtyMultiplier); for example, 1000 with multipliers 1 and 10 gives
	                        // 100. A zero multiplier is logged, and the double division then gives
	                        // Infinity or NaN. A NumberFormatException leaves AvgPrc out of this
	                        // update.
	                        avgPriceInfo.setAveragePrice(dAvgPrice / (driPKPriceMultiplier * driPKQtyMultiplier));                          
	                    }
	                    
	                    String strGailyTotalQty = (String) properties.get("Volume");
	                    if(strGailyTotalQty != null)
	                    	avgPriceInfo.setVolume(NumberParser.parseDouble(strGailyTotalQty));
	                    
	                    properties.put("AvgPrc", avgPriceInfo);		                    
	                } catch (NumberFormatException e) {
	                    e.printStackTrace();
	                }
	            }
           }
	        
            // the volume is shown prefixed by the market code
            if (properties.containsKey("Volume")) {
                // With a MarketCode, Volume is replaced by the code, a space and the volume
                // formatted by the type formatter; for example, code X and 1500 give "X " followed
                // by the formatted 1500. Without a code, Volume stays as received.
                String AGG_VOLUME = "Volume";
                Format doubleFormat = TypeRegistry.getInstance().getType(2, 20).getFormatter();
                String marketCode = properties.getProperty("MarketCode");
                if (marketCode != null) {
                    String volume = (String) properties.remove(AGG_VOLUME);
                    if (doubleFormat != null && volume != null && volume.length() > 0) {
                        volume = doubleFormat.format(NumberParser.parseDouble(volume));
                    }
                    properties
                            .put(AGG_VOLUME, (marketCode == null ? " " : marketCode) + ' ' + (volume == null ? " " : volume));
                }
            }
            // Everything parsed above goes into the single "InfoKeyValue" row through update.
            updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
        } else if (notifyType.equals("Notify.DS.OpeningMarketData")) {
            Properties properties = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);    
            
            if(properties.containsKey("PricePhase")) {
            	properties.put("PricePhase", properties.getProperty("PricePhase"));
            }
            
            updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
            
        } else if (notifyType.equals("Notify.DS.ClosureMarketPrice")) {
            updateInfoTable(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR), (KeyedTableModel) tableBookInfo.getModel(), true);
        } else if (notifyType.equals("Notify.DS.ClosingMarketData")) {
            updateInfoTable(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR), (KeyedTableModel) tableBookInfo.getModel(), true);
        } else if (notifyType.equals("Notify.DS.Last5MarketPrices")) {
            restoreLastExecs(data);
        } else if (notifyType.equals("Notify.DS.InstrumentTimeParams")) {
            Properties properties = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
            // Time parameters update the table only when MaxTrdVsRefPricePercDiff is present; a
            // missing or unparsable Tick gives a tick size of 0.
            if (properties.containsKey("MaxTrdVsRefPricePercDiff")) {
                Map parameters = new HashMap();
                parameters.put("MaxTrdVsRefPricePercDiff", properties.getProperty("MaxTrdVsRefPricePercDiff"));

                Instrument instrument = this.selectedInstrument;
                double tickSize = 0D;
				try {
					if(instrument != null)
						tickSize = NumberParser.parseDouble(instrument.getProperty("Tick"));
				} catch (NumberFormatException nfe) {
					tickSize = 0D;
				}
                // The same percentage is applied with sign +1 for the maximum and -1 for the
                // minimum tradable price.
                properties.put("MaxTradablePrc", calculateTradablePrice("MaxTradablePrc", parameters, 1, tickSize));
                properties.put("MinTradablePrc", calculateTradablePrice("MinTradablePrc", parameters, -1, tickSize));

                // The computed tradable prices go to the table together with the parsed
                // properties.
                updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
            }
        } else if (notifyType.equals("Notify.DS.FullNotAggregatedBook")) {
        	// The full not-aggregated book is parsed by FullOrderDepthLoader on the "service" tool
        	// dispatcher thread, not on this callback's thread.
        	FullOrderDepthLoader depthLoader = new FullOrderDepthLoader(this, unit, data);
        	ToolIdentifier toolId = new ToolIdentifier();
        	toolId.setToolId("service");
        	ToolInstance.invokeToolDispatcherThread(toolId, depthLoader);
        } 
        // all other notification are handled as book table info
        else {
        	// Unrecognised types are parsed into book rows and applied to the tab whose OBJ_ID the
        	// unit carries.
        	updateBookTab(unit, BookTableFormatter.toRows(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR)), false);
        	
        	Object tool = null;
        }
    }


    private TradablePriceInfo calculateTradablePrice(String key, Map parameters, int sign, double tickSize) {
        // tenta di riutilizzare l'oggetto gia' presente, se e' stato gia' allocato
        TradablePriceInfo tradablePriceInfo = (TradablePriceInfo) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", key);
        // The cell's object is reused when present. A new one takes the tick size and becomes a
        // minimum when sign is negative; on market "SEDEX" it also takes the instrument's non-zero
        // ReferencePrice. With percDiff "5", the maximum gets +5 and the minimum -5. market must
        // be set.
        if (tradablePriceInfo == null) {
            tradablePriceInfo = new TradablePriceInfo(tickSize, sign < 0);
            
            String market = getMarket();
            if (market.equals("SEDEX")) {
                double refPrice = NumberParser.parseDouble(selectedInstrument.getProperty("ReferencePrice"));
                if(refPrice!=0d)
                	tradablePriceInfo.setReferencePrice(refPrice);
            }
        }

        String percDiff = (String) parameters.get("MaxTrdVsRefPricePercDiff");
        if (percDiff != null) {
        	tradablePriceInfo.setMaxTrdDiff(sign * NumberParser.parseDouble(percDiff));
        }

        return tradablePriceInfo;
    }


    /**
     * Computes for every entry the working size aggregated on its price
     * @param table
     * @param dataSourceInfos
     */
    private void computeAggregatedSizes(GTable table, List dataSourceInfos) {

    	synchronized (bookDataLock) {
        	// For each level, fills WBidSize or WAskSize with the own working size at the level's
        	// price. The levels are first sorted by their natural order. An event without size or
        	// price takes it from the table row of its level, or is skipped when that row does not
        	// exist.
        	Collections.sort(dataSourceInfos);

            Double bestAskPerc = null;
            Double bestBidPerc = null;
            boolean aggregatedMode = isAggregatedMode();
            boolean pop = isPopPhase();
            for (int i = 0; i < dataSourceInfos.size(); i++) {
                BookLevel dataSourceInfo = (BookLevel) dataSourceInfos.get(i);
                String sEventPrice = (String) dataSourceInfo.getData().get("Price");
                boolean bPriceOkey = dataSourceInfo.getData().containsKey("Price");
                boolean bisBid = dataSourceInfo.isBidSide();
                String eventSize = bisBid ? (String) dataSourceInfo.getData().get("BidSize") : (String) dataSourceInfo.getData().get("AskSize");
                String residualSize = bisBid ? "WBidSize" : "WAskSize";

                // the event brings no size, so it is taken from the table
                if(eventSize == null) {        
                	Object rowKey = ((LevelBookTable)table).getRowKeyForLevel(dataSourceInfo.getLevel(), bisBid);
                	int rowIndex = table.getRowController().convertRowKeyToRowView(rowKey);
                	if(rowIndex != -1) {
                		// fix event size
                		eventSize = BookTableFormatter.sizeOf(table, rowKey, bisBid);
                	} else {
            			// this condition is ignored
            			continue;
            		}	
                }
                	
                // Price fill-in: with no Price key, the table row's price is used, turned into
                // "NaN" when it is empty, or when it is null while a size exists. With a Price key
                // present but empty, an empty size leaves no price and any other size gives "NaN",
                // so that size is looked up under the NaN key.
                if(sEventPrice==null || sEventPrice.length()==0){
                	if(!bPriceOkey){
                		// the price is taken from the table
                    	Object rowKey = ((LevelBookTable)table).getRowKeyForLevel(dataSourceInfo.getLevel(), bisBid);
                    	int rowIndex = table.getRowController().convertRowKeyToRowView(rowKey);
                    	if(rowIndex != -1) {
                    		// fix event price
                    		sEventPrice = BookTableFormatter.priceOf(table, rowKey, bisBid);
                    		// if the size in table is not empty, put price to NaN ( Not a number)
                    		if(sEventPrice != null && sEventPrice.length()==0){
                    			sEventPrice="NaN";
                    		}else if(sEventPrice == null && eventSize.length()!=0){
                    			sEventPrice="NaN";
                    		}
                    		
                    	}else {   			
                			continue;
                		}	
                	}else{
                		if(eventSize.length()==0){
                			sEventPrice=null;
                		}else{
                			sEventPrice="NaN";
                		}
                	}
                }	                
                
                double price;
                String aggregatedSize="0";

                // A NumberFormatException while parsing price or size is printed, and the level
                // gets no working-size value from this pass.
                try {
					price = NumberParser.parseDouble(sEventPrice);
					Double dprice=new Double(price);
					double size = NumberParser.parseDouble(eventSize);

					// Only a positive size gets a working size; otherwise the column is set to
					// "0". A price with no entry in the working-size map gives "0.0".
					if((price >= 0.0 || price < 0.0 || Double.isNaN(price)) && size > 0.0) {
						TreeMap eventPriceMap = getPriceVsWrkSize(bisBid);
						if (eventPriceMap != null) {
							Double dresidualSize = (Double) eventPriceMap.get(dprice);
							dresidualSize = (dresidualSize == null) ? new Double(0.0) : dresidualSize;
							
							try {
								// In aggregated mode during the POP phase, the best level also
								// collects own sizes at better prices: for a bid, every key above
								// its price in the ascending map, and for an ask, every key below
								// it plus the size stored under NaN. Double orders NaN above all
								// numbers, so for a bid a NaN entry falls in the tail. Example:
								// bid sizes {10.0: 5, 10.5: 3} and a level-1 bid at 10.0 give 8,
								// written "8.0"; outside POP it is "5.0".
								if(aggregatedMode && pop) {
									if(dataSourceInfo.getLevel()==1) {
										NavigableMap residualPriceMap = null; 
										if(bisBid) {
											bestBidPerc = dprice;
											residualPriceMap = eventPriceMap.tailMap(dprice, false);
										} else {				
											bestAskPerc = dprice;
											residualPriceMap = eventPriceMap.headMap(dprice, false);
											
											// the size stored without price is added to the best ask
											Double nanDouble= (Double) eventPriceMap.get(Double.NaN);
											if(nanDouble!=null)
												dresidualSize = new Double(dresidualSize.doubleValue() + nanDouble.doubleValue());
										}		
										Set entrySet = residualPriceMap.entrySet();
										if(!entrySet.isEmpty()) {
											double accumulated = dresidualSize.doubleValue();
											for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
												Map.Entry entry = (Map.Entry) iterator.next();
												accumulated += ((Double)entry.getValue()).doubleValue();
											}
											dresidualSize = new Double(accumulated);
										}
									} else if(dataSourceInfo.getLevel()==2 || dataSourceInfo.getLevel()==3) {	
										// without a level 1 event the best price is read from the table
										if((bisBid && bestBidPerc==null) || (!bisBid && bestAskPerc==null)) {
											// Levels 2 and 3 take the best price from a level-1
											// event earlier in this batch or, failing that, from
											// the level-1 table row. When their own price equals
											// it, they sum the same better-price sizes, skipping
											// the NaN key.
											Object rowKey = ((LevelBookTable)table).getRowKeyForLevel(1, bisBid);
											int rowIndex = table.getRowController().convertRowKeyToRowView(rowKey);
											if(rowIndex != -1) {
												String oppPrice = BookTableFormatter.priceOf(table, rowKey, bisBid);
												String oppSize = BookTableFormatter.sizeOf(table, rowKey, bisBid);
												// if the size in table is not empty, put price to NaN ( Not a number)
												if(oppPrice != null && oppPrice.length()==0){
													oppPrice="NaN";
												}else if(oppPrice == null && oppSize.length()!=0){
													oppPrice="NaN";
												}
												Double dopp=NumberParser.parseDouble(oppPrice);
												
												if(bisBid)
													bestBidPerc = dopp;
												else
													bestAskPerc = dopp;
											}
										}
										if((bisBid && bestBidPerc!=null && bestBidPerc.equals(dprice)) || !bisBid && bestAskPerc!=null && bestAskPerc.equals(dprice)) { 
											NavigableMap residualPriceMap = null; 
											if(bisBid) {
												residualPriceMap = eventPriceMap.tailMap(dprice, false);
											} else {								
												residualPriceMap = eventPriceMap.headMap(dprice, false);
											}		
											Set entrySet = residualPriceMap.entrySet();
											if(!entrySet.isEmpty()) {
												double accumulated = dresidualSize.doubleValue();
												for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
													Map.Entry entry = (Map.Entry) iterator.next();
													if( ((Double) entry.getKey()).equals(Double.NaN)){
														// skip this case because price is NaN
													}else{
														accumulated += ((Double)entry.getValue()).doubleValue();
													}
												}
												dresidualSize = new Double(accumulated);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// aggregatedSize is the text form of the double, for example "8.0".
							aggregatedSize = String.valueOf(dresidualSize.doubleValue());
						}
					} 

					// now set the residual size of the entry associated to event price
					dataSourceInfo.put(residualSize, aggregatedSize);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
            }
    	}
	}



	private void clearTable(GTable table) {}


    /**
     * Add rows related to market data book in table according to aggregation parameters
     * @param dataSourceInfos
     */
    void updateBookTab(ToolIdentifier tool, List dataSourceInfos, boolean fullLevel2Data) {

    	// A reply for an OBJ_ID no longer in mapOfBooksTab, for example after its unsubscribe
    	// succeeded, is ignored.
    	BookTab bookTab = (BookTab)mapOfBooksTab.get(tool.getProperty("OBJ_ID"));
    	if(bookTab==null){
    		return; 
    	}

    	// A tab's first data decides its columns through prepareBookColumns; once no tab is still
    	// waiting for its first data, saving the layout is enabled.
    	if(bookTab.isFirstTime()) {
    		prepareBookColumns(dataSourceInfos, bookTab);

        	bookTab.setFirstTime(false);

        	// looks if menu item should be enabled
        	boolean oneStillWaiting = false;
        	for (Iterator iterator = mapOfBooksTab.values().iterator(); !oneStillWaiting  && iterator.hasNext();) 
        		oneStillWaiting = ((BookTab)iterator.next()).isFirstTime();
        	
        	if(!oneStillWaiting)
        		menuSetTemplate.setEnabled(true);
        }
        
        GTable bookTable;
        boolean classicView;
        List rows;
    	// Aggregated sizes and rows are computed under bookDataLock; the rows are added to the tab
    	// after the lock is released.
    	synchronized (bookDataLock) {
    		if(bookTab.isAggregated()) {
    			computeAggregatedSizes(bookTab.getBookTable(), dataSourceInfos);
    		}        
        	bookTable=bookTab.getBookTable();        	
        	classicView = isClassicViewSelected();
            rows = BookTableFormatter.buildAggregatedRows((LevelBookTable) bookTable, dataSourceInfos, bookTab.isAggregated(),
                    classicView, bookTab.isTopLevelOnly(), BookTableFormatter.resolveTickSize(selectedInstrument), fullLevel2Data,
                    isAggregatedMode());
    	}
        // Autoscroll is a one-shot flag: the first update scrolls the table and later ones do not.
        if(bookTab.isAutoscroll()) {
        	bookTab.setAutoscroll(false);
            scheduleTableRefresh(bookTable, classicView);
        }
    	for (Iterator iterator = rows.iterator(); iterator.hasNext();) 
    		bookTab.addLevelData((BookLevel) iterator.next());
    	
        if (AppLogger.isLoggable("Price Info", Level.CONFIG)) {
        	StringBuilder sb = new StringBuilder().append(selectedInstrument.toString())
    			.append(" aggregated <").
    			append(bookTab.isAggregated()).
    			append('>').
    			append('\n').
    			append(BookTableFormatter.describe(bookTable));
        	log(Level.CONFIG, sb.toString());
        }
        
        // Both lists are emptied here, including the caller's dataSourceInfos, so callers must not
        // reuse that list afterwards.
        dataSourceInfos.clear();
        rows.clear();
	}

    
    /**
     * Scrolls the book table on the Swing thread according to the view type
     * @param table
     */
    void scheduleTableRefresh(JTable table, boolean classicView) {
		Runnable runnable = null;
        // Classic view scrolls to the top and the single-price view centres the table; either way
        // the scroll runs later on the Swing thread.
        if(!classicView)
        	runnable = new CenterTableRunnable(this, table);
        else
        	runnable = new ScrollTableToTopRunnable(this, table);
			        
        SwingUtilities.invokeLater(runnable);
	}


	final boolean isClassicViewSelected() {
    	return menuItemClassicView!=null && menuItemClassicView.isSelected();
    }

    
    private boolean isGraphicEnhancementSelected() {
		return menuItemGraphicEnhancemenet!=null && menuItemGraphicEnhancemenet.isSelected();
	}

    
    
    private boolean isWorkingSizeColumnSelected() {
		return menuItemShowWorkingSizeColumn!=null && menuItemShowWorkingSizeColumn.isSelected();
	}


    private void prepareBookColumns(List dataSourceInfos, BookTab bookTab) {
    	// The shared InfoUtilities comparator is set to descriptor order, so the TreeSet keeps
    	// column keys in that order. Besides every key seen in the data, BidPrice and AskPrice are
    	// always added, and aggregated books also add WBidSize and WAskSize; the columns are then
    	// updated on the event thread.
    	TableDescriptor tabledesc = PriceInfoTool.bookTableDescriptor;
    	InfoUtilities.shared.setOrder(tabledesc.getColumnNames());
 		
 		// collect the column keys of all the received data
 		TreeSet keys = new TreeSet(InfoUtilities.shared);
 		Iterator it = dataSourceInfos.iterator();
 		while (it.hasNext()) {
 			BookLevel dsi = (BookLevel) it.next();
 			for (String key : (Set<String>) dsi.getData().keySet()) {
 				keys.add(key);
 			}
 		}
 		
 		if(bookTab.isAggregated()) {
 			keys.add("WBidSize");
 			keys.add("WAskSize");
 		}
 		
 		keys.add("BidPrice");
 		keys.add("AskPrice");

 		GuiConstants.runOnEdt(() -> updateBookColumns(bookTab, keys, tabledesc));
	}


    private void updateBookColumns(BookTab bookTab, TreeSet groupKeys, TableDescriptor descriptor) {
        // PriceYieldIndicator "0" removes the yield columns, working on a copy so the caller's set
        // stays intact.
        String yieldIndicator = selectedInstrument.getProperty("PriceYieldIndicator");
        if (yieldIndicator != null && yieldIndicator.equals("0")) {
            groupKeys = new TreeSet(groupKeys);
            groupKeys.remove("BidYield");
            groupKeys.remove("AskYield");
        }

        // Keys are taken from last to first, each headSet dropping the key just handled. A key
        // found in the descriptor gets its column rebuilt with the tab's decimal format; when that
        // yields a new ColumnInfo, dialogBook's column is replaced, keeping the same alignment and
        // format.
        while(!groupKeys.isEmpty()) {
            Object lastKey = groupKeys.last();
            groupKeys = (TreeSet)groupKeys.headSet(lastKey);
            int i_old = descriptor.getColumnNames().indexOf(lastKey);
            if (i_old != -1) {
                ColumnInfo columnInfo_old = descriptor.getColumns().get(i_old);
                int gTableColumnAlign = descriptor.getAlignments().get(i_old).intValue();
                Format fmt_old = descriptor.getFormat(columnInfo_old.getKey());
                ColumnInfo columnInfo = BookTableFormatter.updateColumn(bookTab.getBookTable(), columnInfo_old.getKey(), columnInfo_old, gTableColumnAlign, fmt_old, bookTab.getDecimalFormat());
                if (columnInfo != columnInfo_old) {
                    dialogBook.removeColumn_(columnInfo_old.getKey());
                    dialogBook.addColumn(columnInfo);
                    dialogBook.setColumnAlignment(columnInfo.getKey(), gTableColumnAlign);
                    if (fmt_old != null) {
                        dialogBook.setColumnFormatter(columnInfo.getKey(), fmt_old);
                    }
                }
            }
        }

        GTable table = bookTab.getBookTable();
        List columns = table.getColumnController().getColumns();
        String prefix = bookTab.getPrefix();
        Map tableColumns = table.getColumnController().getColumnMap();
        Runnable showColumnsAction = new ShowColumnsRunnable(this, columns, table);
        showColumnsAction.run();
        // A Price column gets its click listener configured with dialogBook's current 'oc' state.
        if (table.existColumn("Price")) {
            Boolean viewSetting = (Boolean)((TableSettings)dialogBook.getViewSettings()).getSetting("oc");
            this.createColumnListener(table, "Price", BookTableFormatter.buildColumnListener(table, bookTab.getSubscriptionStatusMonitor(), this.isAggregatedMode()), bookTab, viewSetting);
        }

        // Classic view needs the feature both enabled and selected; the own-size columns show when
        // the feature is off or the item is selected.
        boolean classicView = this.classicViewEnable && this.isClassicViewSelected();
        boolean ownerSize = !this.ownSizeColumnEnable || this.isWorkingSizeColumnSelected();
        setPriceColumnsVisible(table, classicView);
        this.showSizeColumns(bookTab, ownerSize);
        String subMarket = bookTab.getSubMarket();
        // Saved settings are looked up by the tab's base key plus submarket and removed, so they
        // apply only once; otherwise dialogBook's current settings apply.
        String key = bookTab.getBaseKey() + (subMarket == null ? "" : subMarket);
        String bookTableSettings = (String)this.mapOfTableInfo.remove(key);
        boolean found = bookTableSettings != null;
        if (bookTableSettings != null) {
            this.applyTableSettings(table, bookTableSettings);
        } else {
            this.applyTableSettings(table, dialogBook.getGTableSettings());
        }

        // Settings that leave the table with no columns are discarded: the default columns are
        // shown again and the tab is treated as having no saved settings.
        if (table.getColumnCount() == 0) {
            showColumnsAction.run();
            found = false;
            setPriceColumnsVisible(table, classicView);
            this.showSizeColumns(bookTab, ownerSize);
        }

        // Without saved settings, the price column widths are computed.
        if (!found) {
            (new PriceColumnWidthRunnable(this, table)).run();
        }

        Map mapOfWidthsNew = new HashMap(this.mapOfWidths);

        for(int i = 0; i < columns.size(); ++i) {
            String columnName = (String)columns.get(i);
            Integer width = (Integer)mapOfWidthsNew.get(prefix + columnName);
            if (width != null) {
                TableColumn column = (TableColumn)tableColumns.get(columnName);
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }

        // The width listener is bound into listOfTabListeners, so resubscribe removes it together
        // with the tab's other listeners.
        ColumnWidthListener widthListener = new ColumnWidthListener(this, prefix);
        table.getColumnModel().addColumnModelListener(widthListener);
        this.listOfTabListeners.add(ListenerBinding.bind(table.getColumnModel(), widthListener));
        Map bookGlobalSetting = this.bookGlobalSetting;
        // A new tab takes one-click order from the frame, then from any saved global per-type
        // settings and oneClickOrder, each removed once used; its font comes from dialogBook.
        if (!found) {
            Iterator listenerIterator = this.bsSettingsListener.listenerIterator();

            while(listenerIterator.hasNext()) {
                ((OrderPanelListener)listenerIterator.next()).orderPanelVisibilityChanged(this.isOneClickOrder());
            }

            ((TableSettings)table.getViewSettings()).setSetting("oc", this.isOneClickOrder());
            if (bookGlobalSetting != null) {
                String showHideSettings = (String)bookGlobalSetting.remove(String.valueOf(bookTab.getType()));
                if (showHideSettings != null) {
                    table.setGTableSettings(showHideSettings);
                }

                Boolean oneClickOrder = (Boolean)bookGlobalSetting.remove("oneClickOrder");
                if (oneClickOrder != null) {
                    ((TableSettings)table.getViewSettings()).setSetting("oc", oneClickOrder);
                    Iterator settingListeners = this.bsSettingsListener.listenerIterator();
                    this.setOneClickOrder(oneClickOrder.booleanValue());

                    while(settingListeners.hasNext()) {
                        ((OrderPanelListener)settingListeners.next()).orderPanelVisibilityChanged(oneClickOrder.booleanValue());
                    }
                }
            }

            table.setFont(dialogBook.getFont());
        } else {
            // A tab with saved settings sets the frame's one-click order from its own 'oc'
            // setting, which must be present, and records its column widths for tabs created
            // later.
            this.setOneClickOrder(((Boolean)((TableSettings)table.getViewSettings()).getSetting("oc")).booleanValue());
            Iterator listenerIterator = this.bsSettingsListener.listenerIterator();

            while(listenerIterator.hasNext()) {
                ((OrderPanelListener)listenerIterator.next()).orderPanelVisibilityChanged(this.isOneClickOrder());
            }

            for(int i = 0; i < columns.size(); ++i) {
                String columnName = (String)columns.get(i);
                String widthKey = prefix + columnName;
                int wd = ((TableColumn)tableColumns.get(columnName)).getPreferredWidth();
                this.mapOfWidths.put(widthKey, wd);
            }
        }

        this.setupColorSettings(dialogBook);
        // savedData is refreshed with the frame data after each book's columns are set.
        this.savedData = this.getFrameData();
    }


    private OrderPanelListener createColumnListener(GTable table, String columnId, ToggleCellRenderer keys, BookTab tab, Boolean viewSetting) {
        Object valueFormatter = null;
        // The Price column is configured for trading unless the instrument is synthetic or the
        // tab's type is 5.
        TableFactory.configure((ConfigurableTable)table, columnId, this, this, keys, !this.selectedInstrument.isSynthetic() && tab.getType() != 5);
        // The column listener follows one-click changes through bsSettingsListener; its removal
        // tasks go to listOfTabListeners so resubscribe detaches them.
        OrderPanelListener columnListener = new ColumnViewSettingListener((ConfigurableTable)table, columnId, keys);
        this.bsSettingsListener.addListener(columnListener);
        if (viewSetting != null) {
            columnListener.orderPanelVisibilityChanged(viewSetting.booleanValue());
        }

        ViewSettingsRemover remover = new ViewSettingsRemover((ConfigurableTable)table, columnId);
        this.listOfTabListeners.add(remover);
        this.listOfTabListeners.add(new SettingsApplyTask(this, this.bsSettingsListener, columnListener));
        return columnListener;
    }


    private void showSizeColumns(BookTab tab, boolean visible) {
        // Inactive tabs are left unchanged. When the columns are shown, each working-size column
        // is moved to just after the visible columns that come before it.
        if (tab.isActive()) {
            tab.getBookTable().show("WBidSize", visible);
            tab.getBookTable().show("WAskSize", visible);
            if (visible) {
                moveColumnAfterVisible("WBidSize", tab);
                moveColumnAfterVisible("WAskSize", tab);
            }
        }
    }


    private static void moveColumnAfterVisible(String columnId, BookTab tab) {
        // Counts the visible columns that come before columnId in the table's column order, and
        // moves the column to that view index. Example: with BidSize visible, BidPrice hidden and
        // then WBidSize, the index is 1.
        List columns = tab.getBookTable().getColumns();
        int columnIndex = tab.getBookTable().getColumnModel().getColumnIndex(columnId);
        tab.getBookTable().getColumnModel().getColumn(columnIndex);
        boolean visible = false;
        int indexAfterVisible = 0;

        for(int i = 0; !visible && i < columns.size(); ++i) {
            String identifier = (String)columns.get(i);
            boolean columnVisible = tab.getBookTable().isColumnVisible(identifier);
            visible = identifier.equals(columnId);
            indexAfterVisible += columnVisible && !visible ? 1 : 0;
        }

        if (visible) {
            tab.getBookTable().moveColumn(columnIndex, indexAfterVisible);
        }

    }


    private void sortColumnsByDescriptor(GTable table) {
        // Sorts the current column identifiers by their index in the descriptor, then moves each
        // one into slot i in turn; slots already filled are not touched again.
        List columns = PriceInfoTool.bookTableDescriptor.getColumnNames();
        List tableColumns = new ArrayList();

        for(int i = 0; i < table.getColumnModel().getColumnCount(); ++i) {
            tableColumns.add(table.getColumnModel().getColumn(i).getIdentifier());
        }

        Collections.sort(tableColumns, new IndexOrderComparator(this, columns));

        for(int i = 0; i < tableColumns.size(); ++i) {
            int columnIndex = table.getColumnModel().getColumnIndex(tableColumns.get(i));
            if (columnIndex != i) {
                table.getColumnModel().moveColumn(columnIndex, i);
            }
        }

    }


    private void applyTableSettings(GTable table, String infoKey) {
        ConfigurableTable tableSettings;
        // A settings string is applied to the table, and the table's own view settings are then
        // used. With null, dialogBook's colour properties, font and BS map are used instead, and
        // the table's settings string is left unchanged.
        if (infoKey != null) {
            table.setGTableSettings(infoKey);
            tableSettings = (ConfigurableTable)table;
        } else {
            tableSettings = dialogBook;
        }

        Object[] keys = new Object[]{this.namesForeground, tableSettings.getViewSettings().getColorProperties()};
        table.setSettingObjects("Foreground", keys);
        Object[] values = new Object[]{this.namesBackground, tableSettings.getViewSettings().getColorProperties()};
        table.setSettingObjects("Background", values);
        table.setFont(tableSettings.getFont());
        table.setSettingObject("BS", tableSettings.getViewSettingsMap());
    }


    @Override
    public Boolean getSide(Object arg0, String arg1) {
        return null;
    }


    @Override
    public Map getLevels(Object arg0, String arg1) {
        HashMap map = new HashMap();
        FieldMapBuilder.populate(selectedInstrument, map);
        return map;
    }

    
    @Override
    public void onCellEditCommit(GTable gTable, Object price, Object yieldValue, String column, boolean selected) {
        // An edit commit is treated as the ask side with AskSize, and an edit open as the bid side
        // with BidSize.
        this.publishPriceUpdate(gTable, price, yieldValue, "AskSize", true);
    }


    @Override
    public void onCellEditShow(GTable gTable, Object price, Object yieldValue, String column, boolean selected) {

    }


    @Override
    public void onCellEditOpen(GTable gTable, Object price, Object yieldValue, String column, boolean selected) {
        this.publishPriceUpdate(gTable, price, yieldValue, "BidSize", false);
    }


    private void publishPriceUpdate(GTable gTable, Object price, Object yieldValue, String column, boolean askSide) {
        // Finds the tab that owns the table; the loop stops as soon as the table matches, and the
        // flag then means found.
        Iterator tabIter = this.mapOfBooksTab.values().iterator();

        BookTab tab = null;
        boolean hasNext;
        for(hasNext = false; tabIter.hasNext() && !hasNext; hasNext = tab.getBookTable() == gTable) {
            tab = (BookTab)tabIter.next();
        }

        String subMarket = null;
        if (hasNext) {
            subMarket = tab.getSubMarket();
        }

        // The order panel is set to the book's instrument and gets the price, the tab's submarket
        // and, when a yield column is visible, the formatted yield. In one-click mode the bid side
        // switches it to buy mode and the ask side to sell mode.
        Instrument instr = InstrumentRegistry.getInstrument(this.getMarket(), this.getInstrumentID());
        OrderEntryController2 ctrl = this.getOrderPanelController();
        ctrl.setInstrument(instr, this.getExtraInfo());
        OrderMessage orderMessage = new OrderMessage();
        orderMessage.setProperty("Price", price.toString());
        String yieldVal = null;
        boolean yieldVisible = gTable.isColumnVisible("BidYield") || gTable.isColumnVisible("AskYield");
        if (yieldVisible) {
            yieldVal = BookTableFormatter.formatYield(gTable, yieldValue, askSide);
        }

        if (subMarket != null) {
            orderMessage.setProperty("SubMarketID", subMarket);
        }

        if (yieldVisible) {
            orderMessage.setProperty("Yield", yieldVal);
        }

        ctrl.applyMessage(orderMessage);
        if (this.isOneClickOrder()) {
            if (!askSide) {
                ctrl.setBuyMode(true);
            } else {
                ctrl.setSellMode(true);
            }
        }

    }


    @Override
    public void onSubscribeNotify(ToolIdentifier toolIdentifier, boolean result, String withDrawphrase, String entity) {
        // The six info classes count down through onInfoSubscribed, while an instrument status
        // reply goes to onSubscriptionChange.
        if (entity.equals("Subscribe.DS.InstrumentStatus")) {
            this.onSubscriptionChange(toolIdentifier, result, withDrawphrase);
        } else if (entity.equals("Subscribe.DS.PriceInfo")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.OpeningMarketData")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.Last5MarketPrices")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.InstrumentTimeParams")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.ClosureMarketPrice")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.ClosingMarketData")) {
            this.onInfoSubscribed();
        } else {
            // Any entity not matched above is treated as a book subscription reply. Its success
            // is taken from the result argument.
            boolean subscribeSuccessful = result;
            if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                this.log(Level.INFO, "book subscribe notify [result=<" + subscribeSuccessful + "> " + "specification=<" + withDrawphrase + "> " + "unit=<" + toolIdentifier + ">]");
            }

            // Replies whose unit has CrossMarketUpdate "true" do not decrement clientCount;
            // showBook's own subscriptions carry "false".
            if (!Boolean.parseBoolean(toolIdentifier.getProperty("CrossMarketUpdate"))) {
                --this.clientCount;
            }

            // Example with two books: clientCount is 2. If the first reply fails, totResult
            // becomes false but the count is 1, so nothing is unwound yet; the second reply brings
            // the count to 0 and every subscription is undone, with UnsubscribeTask as the
            // follow-up. If both replies succeed, the second one starts the status and info
            // subscriptions.
            this.totResult = this.totResult && subscribeSuccessful;
            if (!this.totResult && this.clientCount == 0) {
                this.totResult = true;
                this.unsubscribeThingsToDo = new UnsubscribeTask(this);
                this.unsubscribeAll();
            } else {
                // all book subscriptions answered: subscribe the status, info and last prices
                if (this.clientCount == 0) {
                    List classDataList = new ArrayList();
                    List unitDeliveryList = new ArrayList();
                    // The ids are copied to an array first, so the loop below can change the maps
                    // freely.
                    String[] idsToRemove = (String[])this.mapOfBooksTab.keySet().toArray(new String[this.mapOfBooksTab.size()]);

                    for(int i = 0; i < idsToRemove.length; ++i) {
                        String oldBook = idsToRemove[i];
                        BookTab bookTab = (BookTab)this.mapOfBooksTab.get(oldBook);
                        // Each book's {market, instrument} entry is taken out. When the market has
                        // no data subscription, or one in state 1, a status subscription is
                        // created; its id includes the next subCounter value, so every such book
                        // gets its own id and a one-tab list.
                        String[] names = (String[])this.mapOfSubscribeStatus.remove(oldBook);
                        String market = names[0];
                        String instr = names[1];
                        DataSubscription subscription = this.bookToolFramesListener.getDataSubscription(market);
                        if (subscription == null || subscription.getState() == 1) {
                            ToolIdentifier toolIdentifierStatus = this.getToolIdentifier().copy();
                            Delivery delivery = new Delivery();
                            delivery.setServiceID("20");
                            delivery.setMarketID(market);
                            String OBJ_ID = "bookStatus_" + toolIdentifierStatus.getProperty("WND_ID") + '/' + market + '_' + this.instrumentID + '_' + subCounter++;
                            toolIdentifierStatus.setProperty("OBJ_ID", OBJ_ID);
                            bookTab.setId(OBJ_ID);
                            List statusTabs = (List)this.mapOfSubscribeStatus.get(OBJ_ID);
                            if (statusTabs == null) {
                                statusTabs = new ArrayList();
                                this.mapOfSubscribeStatus.put(OBJ_ID, statusTabs);
                                // The status class data is InstrumentID, GKDisseminator and
                                // GMOperator, joined by the value and pair separators.
                                classDataList.add("InstrumentID" + Constants.VALUE_SEPARATOR + instr + Constants.PAIR_SEPARATOR + "GKDisseminator" + Constants.VALUE_SEPARATOR + market + Constants.PAIR_SEPARATOR + "GMOperator" + Constants.VALUE_SEPARATOR + this.toolFrameListener.getUserName());
                                unitDeliveryList.add(new UnitDelivery2(toolIdentifierStatus, delivery));
                            }

                            statusTabs.add(bookTab);
                        }
                    }

                    for(int i = 0; i < classDataList.size(); ++i) {
                        UnitDelivery2 unitDelivery = (UnitDelivery2)unitDeliveryList.get(i);
                        String classData = (String)classDataList.get(i);
                        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                            this.log(Level.INFO, new StringBuilder().append("book subscribe status [className=<").append("Subscribe.DS.InstrumentStatus").append("> " + "classData=<").append(classData).append("> " + "").append(unitDelivery).append(']').toString());
                        }

                        unitDelivery.toolIdentifier.setProperty("SubscriptionClass", "STATUS");
                        // The status subscription is monitored by the info table's tracker and
                        // kept in mapOfBookSubscriptions so unsubscribeAll finds it.
                        this.mapOfBookSubscriptions.put(unitDelivery.toolIdentifier.getProperty("OBJ_ID"), new SubscriptionEntry(unitDelivery, this.subscriptionMonitorInfoPanel));
                        this.bookToolFramesListener.subscribe(unitDelivery, "Subscribe.DS.InstrumentStatus", classData, Constants.DEFAULT_QUALIFIER, true, true);
                    }

                    // Four info classes plus the last five prices give a countdown of 5; classes
                    // the data source does not know count down at once.
                    this.infoCounter = INFO_CLASS_NAMES.length + 1;
                    this.setStatusBarText("Subscribe info");
                    // The new data listener container subscribes before the previous container's
                    // subscription is released.
                    DataListenerContainer oldContainer = this.subscribeDataListenerContainer;
                    ReactivationTimeListener infoListener = new ReactivationTimeListener((KeyedTableModel)this.tableBookInfo.getModel(), PriceInfoTool.bookInfoTableDescriptor);
                    this.subscribeDataListenerContainer = new DataListenerContainer(this.getMarket(), this.getSubMarketEx(), this.getInstrumentID(), infoListener);
                    Properties properties = PriceInfoTool.subscriberMarketMessagesDataComponent.buildProperties(this.getMarket(), this.getSubMarketEx(), this.getInstrumentID(), infoListener);
                    if (properties != null) {
                        this.subscribeDataListenerContainer.dataSubscriber.subscribe(this.getMarket(), this.getInstrumentID(), true, "", properties);
                    }

                    if (oldContainer != null) {
                        PriceInfoTool.subscriberMarketMessagesDataComponent.releaseSubscription(oldContainer.getMarketCode(), oldContainer.getSubMarketId(), oldContainer.getId(), oldContainer.getExtraData());
                        oldContainer = null;
                    }

                    this.subscribeInfoClasses();
                    this.subscribeLastFivePrices();
                    unitDeliveryList.clear();
                    classDataList.clear();
                    Map bookGlobalSetting = this.bookGlobalSetting;
                    // A stored frame size is applied once, after the first successful round.
                    if (bookGlobalSetting != null) {
                        Dimension size = (Dimension)bookGlobalSetting.remove("size");
                        if (size != null) {
                            this.setSize(size);
                        }
                    }
                }

                String OBJ_ID = toolIdentifier.getProperty("OBJ_ID");
                BookTab tab = (BookTab)this.mapOfBooksTab.get(OBJ_ID);
                // Own order sizes are refreshed on every such reply for an active tab, and on any
                // reply when the instrument is synthetic.
                if (tab != null && tab.isActive() || this.selectedInstrument.isSynthetic()) {
                    this.updateOwnOrderSizes();
                }

            }
        }
    }


    private void onInfoSubscribed() {
        --this.infoCounter;
        // At zero the frame enters its wait state, which replays any selection queued in the
        // meantime, and the status bar is cleared.
        if (this.infoCounter == 0) {
            this.setWaitState(true);
            this.setStatusBarText("");
        }

    }


    private void updateLevels(List dataList, Double d) {
    }


    private void subscribeInfoClasses() {
        for(int i = 0; i < INFO_CLASS_NAMES.length; ++i) {
            String infoClass = INFO_CLASS_NAMES[i];
            // Only classes the data source knows for this market are subscribed; each unknown
            // class counts down at once.
            Object data = this.bookToolFramesListener.getDataByKeys(this.getMarket(), infoClass);
            if (data != null) {
                StringBuilder classData = (new StringBuilder()).append("InstrumentID").append(Constants.VALUE_SEPARATOR).append(this.instrumentID).append(Constants.PAIR_SEPARATOR).append("GKDisseminator").append(Constants.VALUE_SEPARATOR).append(this.market).append(Constants.PAIR_SEPARATOR).append("GMOperator").append(Constants.VALUE_SEPARATOR).append(this.toolFrameListener.getUserName());
                if (this.getExtraInfoValue() != null) {
                    classData.append(this.getExtraInfoValue());
                }

                String classDataString = classData.toString();
                // Ids look like info_<instrument>_<market>_<class>_<n>.
                String obj_id = "info_" + this.buildObjectId(this.instrumentID, this.market, infoClass) + '_' + subCounter++;
                ToolIdentifier toolIdentifier = this.getToolIdentifier().copy();
                toolIdentifier.setProperty("OBJ_ID", obj_id);
                toolIdentifier.setProperty("SubscriptionClass", infoClass);
                Delivery delivery = new Delivery();
                delivery.setServiceID("20");
                delivery.setMarketID(this.market);
                UnitDelivery2 unitDelivery = new UnitDelivery2(toolIdentifier, delivery);
                // The tracker is refreshed before each new info subscription is registered with
                // it.
                this.subscriptionMonitorInfoPanel.refresh();
                this.mapOfBookSubscriptions.put(obj_id, new SubscriptionEntry(unitDelivery, this.subscriptionMonitorInfoPanel));
                if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                    String message = (new StringBuffer()).append("<book> subscribe info <").append(infoClass).append("> <").append(classDataString).append("> " + "").append(unitDelivery).toString();
                    this.log(Level.INFO, message);
                }

                this.bookToolFramesListener.subscribe(unitDelivery, infoClass, classDataString, Constants.DEFAULT_QUALIFIER, true, true);
            } else {
                this.onInfoSubscribed();
            }
        }

    }


    private void subscribeLastFivePrices() {
        // Unlike the info classes, no extra info is appended here.
        String classData = (new StringBuffer()).append("InstrumentID").append(Constants.VALUE_SEPARATOR).append(this.instrumentID).append(Constants.PAIR_SEPARATOR).append("GKDisseminator").append(Constants.VALUE_SEPARATOR).append(this.market).append(Constants.PAIR_SEPARATOR).append("GMOperator").append(Constants.VALUE_SEPARATOR).append(this.toolFrameListener.getUserName()).toString();
        String OBJ_ID = "l5d_" + this.buildObjectId(this.instrumentID, this.market, "Subscribe.DS.Last5MarketPrices") + '_' + subCounter++;
        ToolIdentifier toolIdentifier = this.getToolIdentifier().copy();
        toolIdentifier.setProperty("OBJ_ID", OBJ_ID);
        Delivery delivery = new Delivery();
        delivery.setServiceID("20");
        delivery.setMarketID(this.market);
        UnitDelivery2 unitDelivery = new UnitDelivery2(toolIdentifier, delivery);
        // This subscription is monitored by the last-executions pane.
        this.mapOfBookSubscriptions.put(OBJ_ID, new SubscriptionEntry(unitDelivery, this.tableLastExecsScrollPane));
        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
            StringBuilder tabBuffer = new StringBuilder();
            tabBuffer = tabBuffer.append("<book> subscribe last deals price <").append(unitDelivery).append('>');
            this.log(Level.INFO, tabBuffer.toString());
        }

        this.bookToolFramesListener.subscribe(unitDelivery, "Subscribe.DS.Last5MarketPrices", classData, Constants.DEFAULT_QUALIFIER, true, true);
    }


    private String buildObjectId(String instrumentID, String market, String infoClass) {
        // For example ("123", "M", "Subscribe.DS.PriceInfo") gives "123_M_Subscribe.DS.PriceInfo".
        StringBuilder buffer = new StringBuilder();
        buffer.append(instrumentID).append('_');
        buffer.append(market).append('_');
        buffer.append(infoClass);
        return buffer.toString();
    }


	@Override
	public void onUnsubscribeNotify(ToolIdentifier unit, boolean ok, String res) {
		synchronized (bookDataLock) {
			// A pending cross-market update takes over this reply: it runs and the rest is
			// skipped, so the tab and listOfUnsubscribe stay as they are.
			if (subscribeCrossMarket != null) {
				subscribeCrossMarket.run();
				subscribeCrossMarket = null;
				return;
			}
			if (ok) {
				// On success the tab leaves mapOfBooksTab and its table is destroyed on the event
				// thread; when no tab is left, the full order depth is destroyed as well. A failed
				// unsubscribe keeps its tab but still counts as answered below.
				BookTab tab = (BookTab) mapOfBooksTab.remove(unit.getProperty("OBJ_ID"));
				if (tab != null) {
					GTable table = tab.getBookTable();
					GuiConstants.runOnEdt(table::destroy);
					table = null;
				}
				if (mapOfBooksTab.isEmpty()) {
					sendServiceRequest();
					mapOfBooksTab.clear();
				}
			}
			if (listOfUnsubscribe != null) {
				listOfUnsubscribe.remove(unit.getProperty("OBJ_ID"));
			}
			// After the last answer, every subscription monitor is reset to active and not
			// volatile, the subscriptions are forgotten, the info row is overwritten with just its
			// key, and the executions table is emptied before the follow-up task runs.
			if (listOfUnsubscribe == null || listOfUnsubscribe.isEmpty()) {
				for (SubscriptionEntry entry : (Collection<SubscriptionEntry>) mapOfBookSubscriptions.values()) {
					RowStatusListener monitor = entry.subscriptionStatusMonitor;
					monitor.setActive(true);
					monitor.setVolatility(false);
				}
				mapOfBookSubscriptions.clear();
				updateInfoTable(new HashMap(), (KeyedTableModel) tableBookInfo.getModel(), false);
				KeyedTableModel model = (KeyedTableModel) tableLastExecs.getModel();
				int n = model.getRowCount();
				if (n != 0) {
					model.removeRow(0, n - 1);
				}
				if (unsubscribeThingsToDo != null) {
					unsubscribeThingsToDo.run();
					unsubscribeThingsToDo = null;
				}
			}
		}
	}


	public void onInstrumentStatus(ToolIdentifier identifier, boolean success, String serviceData, String param) {
		if (AppLogger.isLoggable("Price Info", Level.INFO)) {
			log(Level.INFO, "book instrument status [result=<" + success + "> data <" + serviceData + "> specification=<" + param + "> unit=<"
					+ identifier + ">]");
		}
		// Status data uses ITEM_DELIMITER and PAIR_DELIMITER, not the property separator used by
		// the other notifications.
		Properties props = PropertyParser.parse(serviceData,Constants.ITEM_DELIMITER, Constants.PAIR_DELIMITER);
		String phase = props.getProperty("TradingPhase");
		if (phase != null && phase.length() > 0) {
			String oldPhase = tradingPhase;
			tradingPhase = phase;
			// In aggregated mode, only entering or leaving POP re-aggregates the books: "A" to
			// "POP" does, while "POP" to "POP" or "A" to "B" does not.
			if (isAggregatedMode() && !tradingPhase.equals(oldPhase)) {
				boolean curPop = isPopPhase();
				boolean oldPop = oldPhase != null && oldPhase.equals("POP");
				if ((curPop && !oldPop) || (!curPop && oldPop)) {
					aggregateBooks();
				}
			}
		}
		String state = props.getProperty("Status");
		// An Inactive or Y status in phase DEL means the instrument was removed: the frame leaves
		// its wait state and resubscribes with no instrument, which unsubscribes everything.
		if (state != null && (state.equals("Inactive") || state.equals("Y")) && phase != null && phase.equals("DEL")) {
			setWaitState(false);
			setStatusBarText("instrument removed");
			resubscribe(null, getMarket(), null);
			return;
		}
		Map map = new HashMap();
		String periodName = props.getProperty("PeriodName");
		if (periodName != null) {
			map.put("PeriodName", periodName);
		}
		// Active means Status Active or N; a missing status counts as inactive for the
		// reactivation info below. The info table shows "No" for an active instrument and "Yes"
		// otherwise.
		boolean active = state != null && (state.equals("Active") || state.equals("N"));
		if (state != null) {
			List l = (List) mapOfSubscribeStatus.get(identifier.getProperty("OBJ_ID"));
			if (l != null) {
				for (int i = 0; i < l.size(); i++) {
					((BookTab) l.get(i)).getSubscriptionStatusMonitor().setActive(active);
				}
			}
			for (SubscriptionEntry entry : (Collection<SubscriptionEntry>) mapOfBookSubscriptions.values()) {
				entry.subscriptionStatusMonitor.setActive(active);
			}
			map.put("Status", active ? "No" : "Yes");
		}
		String vol = props.getProperty("VolatilityIndicator");
		// Reactivation info is active only when the instrument is active and not in volatility.
		// The time is cleared in that case and replaced by any ReactivationTime received.
		boolean volatilityActive = vol != null && vol.equals("Volatility");
		ReactivationInfo vri = (ReactivationInfo) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", "ReactivationTime");
		if (vri == null) {
			vri = new ReactivationInfo();
		}
		vri.setActive(!volatilityActive && active);
		if (!volatilityActive && active) {
			vri.setReactivationTime("");
		}
		if (props.containsKey("ReactivationTime")) {
			vri.setReactivationTime(props.getProperty("ReactivationTime"));
		}
		map.put("ReactivationTime", vri);

		// Volatility is flagged on the book monitors of the status list and on every subscription
		// monitor.
		List l = (List) mapOfSubscribeStatus.get(identifier.getProperty("OBJ_ID"));
		if (l != null) {
			for (int i = 0; i < l.size(); i++) {
				BookTab tabbedPane = (BookTab) l.get(i);
				tabbedPane.getSubscriptionStatusMonitor().setVolatility(volatilityActive);
			}
		}
		for (SubscriptionEntry entry : (Collection<SubscriptionEntry>) this.mapOfBookSubscriptions.values()) {
			entry.subscriptionStatusMonitor.setVolatility(volatilityActive);
		}
		String cp = props.getProperty("ControlPrice");
		// A control price sets the price of both tradable-price objects, reused from the table
		// when present, with the tick taken from the instrument (0 when it is missing or
		// unparsable).
		if (cp != null && cp.length() > 0) {
			map.put("ControlPrice", cp);
			Instrument i = this.selectedInstrument;
			double tick = 0.0;
			try {
				if (i != null) {
					tick = NumberParser.parseValue(i.getProperty("Tick"));
				}
			} catch (NumberFormatException e) {
				tick = 0.0;
			}
			TradablePriceInfo mxt = (TradablePriceInfo) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", "MaxTradablePrc");
			if (mxt == null) {
				mxt = new TradablePriceInfo(tick, false);
			}
			double v = NumberParser.parseValue(cp);
			mxt.setPrice(v);
			map.put("MaxTradablePrc", mxt);
			mxt = (TradablePriceInfo) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", "MinTradablePrc");
			if (mxt == null) {
				mxt = new TradablePriceInfo(tick, true);
			}
			mxt.setPrice(v);
			map.put("MinTradablePrc", mxt);
		}
		int items = 0;
		if (!map.isEmpty()) {
			updateInfoTable(map, (KeyedTableModel) tableBookInfo.getModel(), true);
		}
	}


	/** Forgets what the books showed of the instrument: the own orders' working sizes and the trading phase. */
	private void clearCachedState() {
		resetPriceVsWrkSize(true, null);
		resetPriceVsWrkSize(false, null);
		tradingPhase = null;
	}

	private void resubscribe(String instrumentID, String market, Map objData) {
		// Each entry is a Runnable that detaches a listener, renderer or dialog binding added for
		// the old books, as queued by showBook, updateBookColumns, createColumnListener and
		// showMessage.
		for (Runnable listener : (List<Runnable>) this.listOfTabListeners) {
			listener.run();
		}
		this.listOfTabListeners.clear();
		clearCachedState();
		// The reinit is stored, not run, and onUnsubscribeNotify starts it once every unsubscribe
		// has answered. The tab listeners and the cached state are cleared before unsubscribeAll
		// so nothing stale is left when that happens.
		this.unsubscribeThingsToDo = new BookReinitTask(this, instrumentID, market, objData);
		unsubscribeAll();
	}


	@Override
	public void onBookClassesResult(boolean success, String result) {
		// Only failure is handled here: an error dialog is shown and the frame returns to its wait
		// state.
		if (!success) {
			if (AppLogger.isLoggable("Price Info", Level.SEVERE)) {
				log(Level.SEVERE, "get book classes for [inst=<" + instrumentID + ">] failed");
			}
			setStatusBarText("get book classes failed");

			dialog = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(this.getToolIdentifier(), "ERROR"), "get book classes failed",
					0, -1);
			dialog.setVisible(true);
			setWaitState(true);
		}
	}


	@Override
	public void onFieldUpdate(Object info, Object data, Object specification, Object value) {
		// Only updates of the Price field are acted on.
		if (value.equals("Price")) {
			handlePriceUpdate(info, data, specification);
		}
	}


	@Override
	public Object[][] copyBookCells(BookTab currentTab, int[] selectedRows, int[] selectedColumns, StringBuffer sbResult) {
		// Builds a grid of the selected cells grouped by level, so bid and ask rows of the same
		// level fall into one output row. The text form goes to sbResult, tab-separated, with a
		// newline between levels.
		GTable tableBook = currentTab.getBookTable();
		SortedMap byLevel = new TreeMap(new DescendingIntegerComparator(this));
		List orderedColNames = new ArrayList();
		for (int r = 0; r < selectedRows.length; r++) {
			int row = selectedRows[r];
			// isBid restarts as true for each row: columns before Price count as bid and columns
			// after it as ask, unless the column name carries its own side.
			boolean isBid = true;
			for (int c = 0; c < selectedColumns.length; c++) {
				int col = selectedColumns[c];

				Object titolorachiave = tableBook.getRowController().convertRowViewToRowKey(row);
				Integer lvlBid = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(titolorachiave, "bidLevel");
				Integer lvlAsk = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(titolorachiave, "askLevel");

				String colName = tableBook.getColumnInternalName(col);
				// The single Price column splits into a BidPrice cell and an AskPrice cell at the
				// row's bid and ask levels.
				if (colName.equals("Price")) {
					if (lvlBid != null) {
						MarketDataCell bcv = createFieldValue(currentTab, titolorachiave, "Price", "BidPrice", lvlBid.intValue());
						Map levelData = (Map) byLevel.get(lvlBid);
						if (levelData == null) {
							byLevel.put(lvlBid, levelData = new HashMap());
						}
						levelData.put("BidPrice", bcv);

						addIfAbsent(orderedColNames, "BidPrice");
					}
					if (lvlAsk != null) {
						MarketDataCell bcv = createFieldValue(currentTab, titolorachiave, "Price", "AskPrice", lvlAsk.intValue());
						Map levelData = (Map) byLevel.get(lvlAsk);
						if (levelData == null) {
							byLevel.put(lvlAsk, levelData = new HashMap());
						}
						levelData.put("AskPrice", bcv);

						addIfAbsent(orderedColNames, "AskPrice");
					}
					// columns after the price column belong to the ask side
					isBid = false;
				} else {
					// a column of a side (BidSize, AskPrice, ...) is of that side wherever it stands
					Boolean side = BookTableFormatter.getColumnSide(colName);
					if (side != null) {
						isBid = side.booleanValue();
					}
					// A column whose side has no level in this row is still listed, so the grid
					// keeps that column, but it gets no cell.
					if ((lvlBid == null && isBid) || (lvlAsk == null && !isBid)) {
						addIfAbsent(orderedColNames, colName);
						continue;
					}
					int lvl = isBid ? lvlBid.intValue() : lvlAsk.intValue();
					MarketDataCell bcv = createFieldValue(currentTab, titolorachiave, colName, colName, lvl);
					Map levelData = (Map) byLevel.get(Integer.valueOf(lvl));
					if (levelData == null) {
						byLevel.put(Integer.valueOf(lvl), levelData = new HashMap());
					}
					levelData.put(colName, bcv);

					addIfAbsent(orderedColNames, colName);
				}
			}
		}

		TableDescriptor td = PriceInfoTool.bookTableDescriptor;
		InfoUtilities.shared.setOrder(td.getColumns());

		// Column order follows the descriptor through the shared comparator, not the order of the
		// selection.
		Collections.sort(orderedColNames, BookTableFormatter.ROW_COMPARATOR);

		int actualDimension = 0;
		int iAggOfColumni = orderedColNames.size();
		// The grid has one row per distinct level and one column per listed column name.
		MarketDataCell bookCellValues[][] = new MarketDataCell[byLevel.size()][iAggOfColumni];
		// Levels come out from the map's last key to its first, each removed with headMap; missing
		// cells are written as empty text.
		for (; !byLevel.isEmpty(); actualDimension++) {
			Integer actualLevel = (Integer) byLevel.lastKey();
			Map levelData = (Map) byLevel.get(actualLevel);
			byLevel = byLevel.headMap(actualLevel);
			for (int col = 0; col < iAggOfColumni; col++) {
				MarketDataCell bcv = (MarketDataCell) levelData.get(orderedColNames.get(col));
				bookCellValues[actualDimension][col] = bcv;
				sbResult.append(bcv != null ? bcv.staticValue : "");
				if (col < iAggOfColumni - 1) {
					sbResult.append('\t');
				}
			}

			if (!byLevel.isEmpty()) {
				sbResult.append('\n');
			}
		}

		return bookCellValues;
	}


	private void addIfAbsent(List orderedColNames, String colName) {
		if (!orderedColNames.contains(colName)) {
			orderedColNames.add(colName);
		}
	}


	private MarketDataCell createFieldValue(BookTab currentTab, Object titolorachiave, String columnName, String columnValue, int level) {
		MarketDataCell bcv = new MarketDataCell();
		Object dataObject = ((KeyedTableModel) currentTab.getBookTable().getModel()).getValueAt(titolorachiave, columnName);
		// The displayed text is always set; the routing fields are filled only when the tab has a
		// book class and the column is not a working-size column.
		String content = dataObject == null ? "" : dataObject.toString();
		String clazzName = currentTab.getBookClass();
		if (clazzName == null || columnName.equals("WBidSize") || columnName.equals("WAskSize")) {
		} else {
			bcv.marketID = currentTab.getDisseminator();
			bcv.subMarketID = currentTab.getSubMarket();
			bcv.clazzName = clazzName;
			bcv.clazzData = currentTab.getClassData();
			bcv.clazzType = selectedInstrument != null && selectedInstrument.hasClassSubscription() ? 16 : 0;
			// fieldName joins the column value, the tab's separator and the level.
			bcv.fieldName = new StringBuffer().append(columnValue).append(currentTab.getSeparator()).append(level).toString();
			bcv.serviceID = currentTab.getServiceId();
			// For instruments with class subscription, extra lists the selected cross-market ids
			// as "mkts=a,b" followed by ITEM_DELIMITER.
			if (selectedInstrument != null && selectedInstrument.hasClassSubscription()) {
				StringBuilder sb = new StringBuilder();
				sb.append("mkts=");
				List selected = dataRepository.getSelectedObjects();
				for (int m = 0; m < selected.size(); m++) {
					sb.append(((CrossMarketItem) selected.get(m)).getMarketId()).append(m != selected.size() - 1 ? "," : "");
				}
				sb.append(Constants.ITEM_DELIMITER);
				bcv.extra = sb.toString();
			}
			// Each side column maps to a type code. The Price column takes the bid or ask price
			// code according to columnValue, and any other column keeps 0.
			int type = 0;
			if (columnName.equals("BidNro") || columnName.equals("AskNro")) {
				type = 1;
			} else if (columnName.equals("BidBroker") || columnName.equals("AskBroker")) {
				type = 1;
			} else if (columnName.equals("BidSize")) {
				type = 9;
			} else if (columnName.equals("BidYield")) {
				type = 15;
			} else if (columnName.equals("BidPrice")) {
				type = 3;
			} else if (columnName.equals("Price") && columnValue.equals("BidPrice")) {
				type = 3;
			} else if (columnName.equals("Price") && columnValue.equals("AskPrice")) {
				type = 5;
			} else if (columnName.equals("AskPrice")) {
				type = 5;
			} else if (columnName.equals("AskYield")) {
				type = 16;
			} else if (columnName.equals("AskSize")) {
				type = 10;
			}
			bcv.type = type;
			bcv.insrumentID = currentTab.getInstrumentId();
		}
		bcv.staticValue = content;
		return bcv;
	}


	/*
	 * Sends the given price to the open proposals of the matching side at the given level.
	 */
	private void handlePriceUpdate(Object info, Object data, Object specification) {
		synchronized (this.bookDataLock) {

			// Nothing happens without a price, and a non-numeric price or level is printed and
			// ends the call.
			if (info == null) {
				return;
			}
			double msgPrice = 0;
			String msgPriceStr = info.toString();
			try {
				msgPrice = NumberParser.parseValue(msgPriceStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			String level = data != null ? data.toString() : null;
			double dlevel = 0;
			try {
				dlevel = Double.parseDouble(level);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			// A null side flag sends nothing.
			Boolean bid = BookTableFormatter.parseFlag((String) specification);
			OrderMessage orderReq = new OrderMessage();
			orderReq.setProperty("Price", msgPriceStr);
			if (bid != null) {
				boolean b = bid.booleanValue();
				// The proposals found for the level value are modified to the new price, except
				// those whose side rule excludes this side and those whose status is RJ, CA, C,
				// DS, CL, EX or HO. gOrderPanelController must already exist.
				List proposalList = AbstractProposalRepository.findByPrice(this.getMarket(), this.getInstrumentID(), dlevel);
				if (proposalList != null && !proposalList.isEmpty()) {
					for (Object offbook : proposalList) {
						Proposal proposal = (Proposal) offbook;
						String rule = proposal.getSide();
						if ((BookTableFormatter.isBuyOnly(rule) && !b) || (BookTableFormatter.isSellOnly(rule) && b)) {
							continue;
						}
						String statusCode = proposal.getStatus();
						if (statusCode.equals("RJ") || statusCode.equals("CA") || statusCode.equals("C") || statusCode.equals("DS")
								|| statusCode.equals("CL") || statusCode.equals("EX") || statusCode.equals("HO")) {
							continue;
						}
						gOrderPanelController.modifyOrderOn(proposal.getOrderKey(), proposal.getPID(), orderReq, true, false, null);
					}
				}
			}
		}
	}


/**
Builds the book views from the book parameters and optionally subscribes the book data.
@param bookParams
<pre>
	key/value pairs such as Market, SubMarketID, GUIInteractionType, BookDS, BookType, BookClass
</pre>
@param success boolean true if success in getting book params
@param show boolean true if subscribeBookData needed
*/
    @Override
    public void showBook(String bookParams, boolean success, boolean show)
    {
		// Each call handles one book class answer; when show is set, it also subscribes every tab
		// built so far.
		if(success)
        {
			Properties htBook = PropertyParser.parse(bookParams, Constants.FIELD_SEPARATOR);
			String tabBook = htBook.getProperty("Market");
			DisseminatorInfo qd = bookToolFramesListener.getQuoteData(tabBook);
			// The book is built only when the disseminator's market equals the frame's market, or
			// its status is 3 and the instrument is subscribable; otherwise the mismatch is
			// logged.
			if(qd != null && (qd.getMarketName().equals(getMarket())
					|| qd.getStatus() == 3 && selectedInstrument.isSubscribable()))
			{
			String submkt = htBook.getProperty("SubMarketID");
			String tt;
			// The tab key is market.submarket when a submarket is given; otherwise it is the
			// book's market for non-subscribable instruments and the frame's market for the rest.
			// The first book after a reset sizes the frame to bigSize or smallSize.
			if(submkt != null && submkt.length() != 0)
            {
            	tt = tabBook +'.' + submkt;
				if(!sizeSet && !dimensionAlreadySet)
				{
					this.setSize(bigSize);
					sizeSet = true;
				}
			}
            else{
            	if (!selectedInstrument.isSubscribable()){
					tt = tabBook;
            	}
            	else{
					tt = getMarket();
            	}
				if(!sizeSet && !dimensionAlreadySet)
	            {
					this.setSize(smallSize);
					sizeSet = true;
				}
            }
            // There is one ChartBookSettings per market, plus a copy per submarket registered
            // under the market.submarket key. A submarket equal to the frame's subMarket clears
            // that field, and its copy is created with overrideColors true.
            ChartBookSettings c1 = (ChartBookSettings)mapOfTabMarket.get(tabBook);
            if(c1 == null)
            {
            	c1 = new ChartBookSettings(getToolIdentifier().getToolId());
            	c1.setBookName(tabBook);
            	c1.setShowTabForSingleBook(showTabForSingleBook);
            	c1.setMarket(tabBook);
            	if(tabBook.equals(this.tabMarket))
					tabMarket = null;
				mapOfTabMarket.put(tabBook, c1);
				if( (submkt != null) && (submkt.length() > 0) )
				{
					boolean same = submkt.equals(subMarket);
					if(same)
						setSubMarket(null);
					c1 = createMarketTab(c1, submkt, submkt, tt, same);
				}
            }
            else
				if( (submkt != null) && (submkt.length() > 0) )// check if tab exist and eventually create
				{
					ChartBookSettings subTab = (ChartBookSettings)mapOfTabMarket.get(tt);
					if(subTab == null)
					{
						boolean same = submkt.equals(subMarket);
						if(same)
							setSubMarket(null);
						subTab = createMarketTab(c1, submkt, submkt, tt, same);
					}
					c1 = subTab;
				}
			if (AppLogger.isLoggable("Price Info", Level.INFO)){
				log(Level.INFO,"get book classes ["+htBook+']');
			}
			int bookTypeClass;
            try {
                // A missing or non-numeric GUIInteractionType falls back to 2 and is logged.
                bookTypeClass = Integer.parseInt(htBook.getProperty("GUIInteractionType"));
            } catch (NumberFormatException e) {
                bookTypeClass = 2;
				if(LogFrameUtils.isLoggingEnabled()){
					LogFrameUtils.log(getToolIdentifier().getToolId(),
							LogPanel.ERROR,"Get Book Classes "+
							"<GUIInteractionType> field "+e.getMessage(),false);
				}
				if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
					log(Level.SEVERE,"get book classes for [inst=<"+instrumentID+ ">]"+" <GUIInteractionType> field not valid <"+e.getLocalizedMessage()+">");
				}
            }		
            // BookDS "Not aggregated" becomes the Order Depth title, and "Aggregated" becomes the
            // Price Depth title and marks the book aggregated; any other value is used as the
            // title.
            String subordinated = htBook.getProperty("BookDS");
            boolean aggregated = false;
            // map the data source names to the book titles
            if(subordinated.equals("Not aggregated"))
				subordinated = "Order Depth";
			if(subordinated.equals("Aggregated"))
            {
				subordinated = "Price Depth";
				aggregated = true;
			}
			// A numeric BookType overrides that: 2 and 4 are aggregated and any other type is not.
			// If it does not parse, the BookDS choice and type 1 remain.
			int bookType = 1;
			String bookTypeStr = htBook.getProperty("BookType");
			try {
				bookType = Integer.valueOf(bookTypeStr);
				aggregated = bookType == 2 || bookType == 4;
			} catch (NumberFormatException e) {
				if(LogFrameUtils.isLoggingEnabled()){
					LogFrameUtils.log(getToolIdentifier().getToolId(),
							LogPanel.ERROR,"Get Book Classes "+
							"<BookType> field "+e.getMessage(),false);
				}
				if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
					log(Level.SEVERE,"get book classes for [inst=<"+instrumentID+ ">]"+" <BookType> field not valid <"+e.getLocalizedMessage()+">");
				}
			}
            String className = htBook.getProperty("BookClass");
            ToolIdentifier sourceToolIdentifier = getToolIdentifier().copy();
            // Book OBJ_ID format: book_<WND_ID>/<tab key>_<instrument>/<title>_<n>, for example
            // book_W/M.S_123/Price Depth_4. It gets an 'x' prefix when show is set.
            StringBuffer identifier = new StringBuffer("book_");
            identifier.append(sourceToolIdentifier.getProperty("WND_ID"));
            identifier.append('/');
            identifier.append(tt);
            identifier.append('_');
            identifier.append(instrumentID);
            identifier.append('/');
            identifier.append(subordinated);
            identifier.append('_');
            identifier.append(subCounter++);
            boolean is_subscribable = selectedInstrument.isSubscribable();
            dataRepository = null;
            StringBuilder sb2 = new StringBuilder();
            // The class data lists instrument, disseminator, operator and submarket, and a null
            // submarket is appended as the text "null". The extra info text follows.
            sb2.append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(instrumentID).append(Constants.FIELD_SEPARATOR);
			//set the actual name of the disseminator
			sb2.append("GKDisseminator").append(Constants.KEY_VALUE_SEPARATOR).append(tabBook).append(Constants.FIELD_SEPARATOR);
			sb2.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(toolFrameListener.getUserName()).append(Constants.FIELD_SEPARATOR);
			sb2.append("SubMarketID=").append(submkt).append(Constants.FIELD_SEPARATOR);
			if(getExtraInfoValue() != null)
				sb2.append(getExtraInfoValue());
			// create the book tab for this data source
            BookTab tab = c1.addBook(subordinated, bookTypeClass, aggregated, (tabBook.equals("MMF") ? 
            		(byte) 2 : (byte) 1), isAggregatedMode());
			// The tab follows the graphic-enhancement property, and removing it is queued in
			// listOfTabListeners. Firing with old set to the negation of new makes sure the tab
			// receives the current state.
			this.addPropertyChangeListener("graphicEnhancementVisible", tab);
			listOfTabListeners.add(new RemovePropertyListenerRunnable(this,this,tab));
			tab.setType(bookType);
			firePropertyChange("graphicEnhancementVisible", !isGraphicEnhancementSelected(), isGraphicEnhancementSelected());
			
			// For a subscribable instrument on the CrossMarket book, the markets come from
			// No_CROSSMARKET_MKT and CROSSMARKET#i. Each is preselected as in the previous
			// repository, or selected when there is none. The summary goes into the identifier and
			// the class data, and the frame listens to the checkbox table.
			if(is_subscribable && tabBook.equals("CrossMarket"))
            {
				String key;
				int nokey = 
					Integer.valueOf(selectedInstrument.getProperty("No_CROSSMARKET_MKT"));
				dataRepository = new CheckableItems();
				for(int i=0; i < nokey; i++)
				{
					key = selectedInstrument.getProperty("CROSSMARKET#"+i);
					CrossMarketItem o1 = new CrossMarketItem(key);
					dataRepository.addEntry(o1,
							(currentDataRepository == null) ? true : currentDataRepository.isSelected(key));
				}
				String markets = buildMarketsSummary(dataRepository.getSelectedObjects());
				sourceToolIdentifier.setProperty("CrossMarket", markets);
				sourceToolIdentifier.setProperty("CrossMarketUpdate", "false");
				sb2.append(Constants.FIELD_SEPARATOR).append(markets);
				
				JPanel pn = new JPanel(new GridLayout(1,2));
				
				JPanel crossPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
				JPanel pnRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				pn.add(crossPn);
				pn.add(pnRight);
				
				CrossMarketTable crossTable = new CrossMarketTable();
				crossTable.setItems(dataRepository);
				crossPn.add(crossTable);
				
				JCheckBox ckShowOrderDialog = new JCheckBox("show order dialog");
				ckShowOrderDialog.setToolTipText("Show a resume dialog to modify size on order");
				ckShowOrderDialog.addItemListener(new ShowResumeOrderListener(this));
				pnRight.add(ckShowOrderDialog);
				ckShowOrderDialog.setSelected(false);

				tab.add(pn, BorderLayout.NORTH);
				
				crossTable.addItemListener(this);
				mapOfCrossMarketPanel.put(crossTable, tab);
			}
            GTable bkTable = tab.getBookTable();
			applyColorSettings(bkTable);
			bkTable.setSaveSettingsSeparators(
                    GuiConstants.SETTINGS_SEPARATOR_1, GuiConstants.SETTINGS_SEPARATOR_2, 
                    GuiConstants.SETTINGS_SEPARATOR_3, GuiConstants.SETTINGS_SEPARATOR_4);
			tab.setSettingsKey(GuiConstants.BOOK_SETTINGS_KEY);
			// a copied cell names its field as the book notice does (BidPrice#1)
			tab.setSeparator(GuiConstants.INDEX_SEPARATOR.charAt(0));
			// The mouse and key handlers share the proposal sender; each listener's binding is
			// queued so resubscribe can remove it.
			ProposalSender proposalSender = new ProposalSender(this, this, tab, tabBook, submkt, bookTypeClass, getExtraInfo());
			BookMouseHandler bookMouseHandler = new BookMouseHandler(this, this, tab, tabBook, submkt, bookTypeClass, getExtraInfo(), proposalSender);
            // When cells are copied, the transfer handler maps the Price column's side to BidPrice
            // (true) or AskPrice (false).
            Map convertMap = new HashMap();
			convertMap.put(Boolean.TRUE,"BidPrice");
			convertMap.put(Boolean.FALSE,"AskPrice");
            ClipboardTableTransferHandler transferHandler = new ClipboardTableTransferHandler(tab, this, "Price",
            		convertMap, new TickerTransferHandler(this));
			bkTable.setTransferHandler(transferHandler);
            listOfTabListeners.add(transferHandler);
            // Column dragging is tracked only on aggregated books.
            if(aggregated)
            {
            	ColumnDragListener m = new ColumnDragListener(this);
				bkTable.addMouseMotionListener(m);
				listOfTabListeners.add(ListenerBinding.bind(bkTable, m));
            }
			bkTable.addMouseListener(bookMouseHandler);
			listOfTabListeners.add(ListenerBinding.bind(bkTable, (java.awt.event.MouseListener) bookMouseHandler));

			BookTableInputListener keyMouseHandler = new BookTableInputListener(this, this, tab, tabBook, submkt, bookTypeClass, getExtraInfo(), proposalSender);
			bkTable.addMouseListener(keyMouseHandler);
            listOfTabListeners.add(ListenerBinding.bind(bkTable, (java.awt.event.MouseListener) keyMouseHandler));
            bkTable.addKeyListener(keyMouseHandler);
            listOfTabListeners.add(ListenerBinding.bind(bkTable, (java.awt.event.KeyListener) keyMouseHandler));
            bkTable.setFont(this.localFont);
			tab.setInstrumentId(instrumentID);
            if(show)
            	identifier = new StringBuffer().append('x').append(identifier);
			// View ids are Book-0 for Order Depth, Book-1 for Price Depth and Book-<clientCount>
			// for the others, so the same kind of book reuses the same view after hideAllBooks.
			String obj_id = bookTitle("Order Depth".equals(subordinated)? 0 : 
				"Price Depth".equals(subordinated)? 1 : clientCount);
			vmRemoved.remove(obj_id);
			View colview = vm.getView(obj_id);
			tab.setViewId(obj_id);
			if(colview == null)
			{
				colview = DockingUtils.createView(null, null, null);
				vm.addView(obj_id, colview);
				// A new view is docked as a tab when the tab window has a selected window, or when
				// it is the first. Otherwise it is split to the right of the last added view. If there is no such
				// view, docking is deferred to addViewLater.
				if(DockingUtils.getSelectedWindow(bookWindowTab) !=null || vmAdded.isEmpty())
				{
					DockingUtils.addTab(bookWindowTab, colview);
					vmAdded.add(obj_id);
				}
				else
				{
					String eff = vmAdded.isEmpty()? null : (String)vmAdded.last();
					View view = vm.getView(eff);
					if(view != null)
					{
						DockingUtils.split(view, colview, Direction.RIGHT, .5f);
						vmAdded.add(obj_id);
					}
					else
						addViewLater = new DockRightRunnable(this, 
								colview);
				}
			}
			else{
		        // A reused view is marked as docked, and any docking deferred earlier runs now.
		        vmAdded.add(obj_id);
		        if(addViewLater != null){
		        	addViewLater.run();
		        }
		        addViewLater = null;
			}
			// The view shows the tab under the title "submarket - title", or just the title when
			// there is no submarket.
			DockingUtils.setViewComponent(colview, tab);
			StringBuilder sb = new StringBuilder();
			if(submkt != null && submkt.length() > 0)
			{
				sb.append(submkt);
				sb.append(" - ");
			}
			sb.append(subordinated);
			DockingUtils.setTitle(colview, sb.toString());
			DockingUtils.setViewVisible(colview, true);
			sourceToolIdentifier.setProperty("OBJ_ID", identifier.toString());
			Delivery serverKey = new Delivery();
			serverKey.setMarketID(tabBook);
			serverKey.setServiceID("20");
			// The unit delivery pairs the tab's OBJ_ID with the book market; the same OBJ_ID is
			// the tab's key in mapOfBooksTab.
			tab.setMessageInfo(new UnitDelivery2(sourceToolIdentifier, serverKey));
			tab.setBookClass(className);
			// The table is registered with the six settings listeners, and unsubscribeAll
			// unregisters it.
			backgroundColorUserSettingsListener.register(bkTable);
			foregroundColorUserSettingsListener.register(bkTable);
			fontUserSettingsListener.addTable(bkTable);
			autoFitUserSettingsListener.addTable(bkTable);
			bsSettingsListener.register(bkTable);
			formatUserSettingsListener.addTable(bkTable);
			mapOfBooksTab.put(identifier.toString(), tab);
			bkTable.setPopupManager(dialogBook.getPopupManager());
			// The group key is market_submarket_group or market_group, for example M_S_3. Its
			// column list comes from the tool property of that name and is cached for all frames;
			// a non-empty list is applied now, so the tab skips prepareBookColumns on its first
			// data.
			StringBuilder bookKey = new StringBuilder();
			bookKey.append(tabBook).append('_');
			if(submkt != null && submkt.length() > 0)
				bookKey.append(submkt).append('_');
			bookKey.append(tab.getGroupNumber());
			String keySettings = bookKey.toString();
			TreeSet set = (TreeSet)cachedSettings.get(keySettings);
			if(set == null)
			{	// load the column settings of this book group
	            String settings = (String)ToolInstance.getToolProperty(getToolIdentifier(),
	            		keySettings);
				if(settings != null && settings.length() > 0)
				{
					List list = PropertyParser.split(settings, ',');
					InfoUtilities.shared.setOrder
                        (PriceInfoTool.bookTableDescriptor.getColumnNames());
					set = new TreeSet(InfoUtilities.shared);
					for(Iterator it = list.iterator(); it.hasNext();)
						set.add(((String)it.next()).trim());
					cachedSettings.put(keySettings, set);
				}
				else
				{
					set = EMPTY_TREE_SET;
					cachedSettings.put(keySettings, EMPTY_TREE_SET);
				}
			}
			if(set != EMPTY_TREE_SET)
			{
				updateBookColumns(tab, set, PriceInfoTool.bookTableDescriptor);
				tab.setFirstTime(false);
				boolean b = false;
				for(Iterator it = mapOfBooksTab.values().iterator();
					!b && it.hasNext();)
					b = ((BookTab)it.next()).isFirstTime();
				if(!b)
					menuSetTemplate.setEnabled(true);
			}
			tab.setClassData(sb2.toString());
			tab.setDisseminator(tabBook);
			tab.setSubMarket(submkt);
			tab.setServiceId(serverKey.getServiceID());
			UnitDelivery2 ud = tab.getMessageInfo();
			// onSubscribeNotify reads this {market, instrument} entry to build the status
			// subscription.
			mapOfSubscribeStatus.put(ud.toolIdentifier.getProperty("OBJ_ID"), new String[] { tabBook, instrumentID });
			// Counts the book as awaiting its subscribe reply.
			clientCount++;
			}
			else if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
				log(Level.SEVERE,"market properties for [inst=<"+ instrumentID +"> mkt=<"+tabBook+ ">] are incompatible with <" + getMarket() +'>');
			}
			// With show set, the hidden view ids are forgotten (the views stay hidden) and every
			// tab in mapOfBooksTab is subscribed, including the tabs built by earlier calls
			// without show.
			if(show)
			{
				currentDataRepository = null;
	            if(!mapOfBooksTab.isEmpty())
	            {
					Iterator it = vmRemoved.iterator(),
							mt = mapOfBooksTab.values().iterator();
					String obj_id;
					View view;
					while(it.hasNext())
					{
						obj_id = (String)it.next();
						view = vm.getView(obj_id);
						if(view != null)
						{
						}
						it.remove();
					}
					BookTab tab;
					setStatusBarText("start subscription");
					while(mt.hasNext())
					{
						tab = (BookTab)mt.next();
						if (AppLogger.isLoggable("Price Info", Level.INFO)){
							log(Level.INFO,"book subscribe [className=<"
									+ tab.getBookClass()+ "> classData=<"
									+ tab.getClassData() +
									"> "+tab.getMessageInfo()+']');
						}
						// The second flag is false only for the full not-aggregated book class.
						bookToolFramesListener.subscribe(tab.getMessageInfo(),
						tab.getBookClass(), tab.getClassData(),
							Constants.DEFAULT_SUBSCRIPTION_TYPE, !"Subscribe.DS.FullNotAggregatedBook".equals(tab.getBookClass()), true
							);
					}
	            }
	            else {
				// No book could be built, so the frame returns to its wait state and shows a
				// message.
				setWaitState(true);
	            String tabBookName = selectedInstrument!=null ?selectedInstrument.getProperty("Market"):"";
	            String description = selectedInstrument!=null ?selectedInstrument.getProperty("Description"):"";
				showMessage(new StringBuffer()
									.append(PRCNFO_INSTR)
									.append(" '")
									.append(tabBookName)
									.append(" - ")
									.append(description)
									.append("' ")
									.append("can't subscribe book data")
									.toString(),
							2);
	            }
	        }
        }
        else{
			if(LogFrameUtils.isLoggingEnabled() && !success){
				LogFrameUtils.log(getToolIdentifier().getToolId(),
						LogPanel.ERROR,"Get Book Classes "+
						" FAILED "+"can't get book data",false);
			}
			if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
				log(Level.SEVERE,"get book classes for [inst=<"+instrumentID+ ">] failed");
			}
			// On failure the frame returns to its wait state, shows an error and goes back to
			// smallSize.
			setStatusBarText("get book classes failed");
            setWaitState(true);
            String tabBook = selectedInstrument!=null ?selectedInstrument.getProperty("Market"):"";
            String description = selectedInstrument!=null ?selectedInstrument.getProperty("Description"):"";
			showMessage(new StringBuffer()
								.append(PRCNFO_INSTR)
								.append(" '")
								.append(tabBook)
								.append(" - ")
								.append(description)
								.append("' ")
								.append("can't get book data")
								.toString(),
						0);
			setSize(smallSize);
		}
    }

    @Override
	public void itemStateChanged(ItemEvent e) {
		// !!!change value and force subscription
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		AbstractButton button = (AbstractButton)e.getSource();
		String actionCommand = button.getActionCommand();
		String action =  selected ? "selected" : "deselected";
		// The checkbox's action command names the market item toggled in dataRepository.
		dataRepository.setChecked(actionCommand, selected);
		// When the repository reports no change, the checkbox is selected again.
		if(!dataRepository.isChanged())
			((AbstractButton)e.getItemSelectable()).setSelected(true);
		else
		{
			BookTab tab = (BookTab)mapOfCrossMarketPanel.get(e.getItem());
			UnitDelivery2 ud = tab.getMessageInfo();
			ToolIdentifier tid = ud.toolIdentifier;
			String markets = buildMarketsSummary(dataRepository.getSelectedObjects());
            // A changed market list unsubscribes the tab; onUnsubscribeNotify then runs the stored
            // update with the new list.
            if(!tid.getProperty("CrossMarket").equals(markets))
            {
            	subscribeCrossMarket = new CrossMarketUpdateRunnable(this, markets, tab);
            	bookToolFramesListener.unsubscribe(ud);
			}
			else
				System.out.println("deve essere selezionato almeno un mercato");
		}
	}

	
	private String buildMarketsSummary(List items) {
		List markets = new ArrayList();
		Map subMarkets = new HashMap();
		Iterator it = items.iterator();
		while (it.hasNext()) {
			CrossMarketItem item = (CrossMarketItem) it.next();
			if (!markets.contains(item.getMarketName())) {
				markets.add(item.getMarketName());
			}
			if (item.isSubMarketSelected()) {
				List subMarketsOfCurrentMarket = (List) subMarkets.get(item
						.getMarketName());
				if(subMarketsOfCurrentMarket==null){
					subMarketsOfCurrentMarket = new ArrayList();
					subMarkets.put(item.getMarketName(), subMarketsOfCurrentMarket);
				}
				subMarketsOfCurrentMarket.add(item.getSubMarketName());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < markets.size(); i++) {
			sb.append("Market#").append(i + 1).append(UiConstants.KEY_VALUE_SEPARATOR).append((String)markets.get(i));
			List subMarketsOfCurrentMarket = (List) subMarkets.remove(markets.get(i));
			if (subMarketsOfCurrentMarket!=null) {
				if(!subMarketsOfCurrentMarket.isEmpty()){
					sb.append(UiConstants.ENTRY_SEPARATOR);
					sb.append("SubMarkets#").append(i + 1).append(
							UiConstants.KEY_VALUE_SEPARATOR);
				}
				for (int j = 0; j < subMarketsOfCurrentMarket.size(); j++) {
					sb.append((String)subMarketsOfCurrentMarket.get(j));
					if (j != subMarketsOfCurrentMarket.size() - 1)
						sb.append('\u001a');
				}
			} 
			sb.append(UiConstants.ENTRY_SEPARATOR);
		}
		sb.append("Level=").append(String.valueOf(5)).append(
				UiConstants.ENTRY_SEPARATOR);
		return sb.toString();
	}


	private String bookTitle(int nTab) {
		// For example, 2 gives "Book-2".
		return new StringBuffer().append("Book").append('-').append(nTab).toString();
	}

	
	/**
	 * Shows the instrument's last executions (the fields X#n of the row n) in tableLastExecs, each
	 * row under its number in the "LEXECS_KEY" column.
	 */
	private void restoreLastExecs(String lastExecsSettings){
		Map execMap=InfoUtilities.splitPropertiesByKey(PropertyParser.parse(lastExecsSettings, UiConstants.KEY_VALUE_SEPARATOR, UiConstants.ENTRY_SEPARATOR));
		BookTableFormatter.storeSettings("LEXECS_KEY", tableLastExecs, execMap);
	}

	
	private void applyColorSettings(GTable gt) {
		// Every colour key held in tableColors is set on the table, and the selection colours are
		// bound to the selected-cell keys.
		gt
				.setColorProperty("Table.BackgroundEven",
						(Color) tableColors.get("Table.BackgroundEven"));
		gt.setColorProperty("Table.BackgroundOdd",
				(Color) tableColors.get("Table.BackgroundOdd"));
		gt.setColorProperty("Table.ForegroundOdd",
				(Color) tableColors.get("Table.ForegroundOdd"));
		gt.setDefaultForeground("Table.ForegroundOdd");
		gt.setColorProperty("Table.SelectedCellBackground",
				(Color) tableColors.get("Table.SelectedCellBackground"));
		gt.setColorSelectionBackground("Table.SelectedCellBackground");
		gt.setColorProperty("Table.SelectedCellForeground",
				(Color) tableColors.get("Table.SelectedCellForeground"));
		gt.setColorSelectionForeground("Table.SelectedCellForeground");

		int[] rowTypes = { InfoUtilities.STATE_CONNECTION_WARNING,
				InfoUtilities.STATE_CONNECTION_DOWN
		};
		for (int i = 0; i < rowTypes.length; i++) {
			String backgroundKey = InfoUtilities.getBackgroundKey(rowTypes[i]);
			gt.setColorProperty(backgroundKey, (Color) tableColors.get(backgroundKey));
			String foregroundKey = InfoUtilities.getForegroundKey(rowTypes[i]);
			gt.setColorProperty(foregroundKey, (Color) tableColors.get(foregroundKey));
		}
		String inactiveBackground="Table.InactiveStatusCellBackground";
		gt.setColorProperty(inactiveBackground, (Color) tableColors.get(inactiveBackground));
		String inactiveForeground="Table.InactiveStatusCellForeground";
		gt.setColorProperty(inactiveForeground, (Color) tableColors.get(inactiveForeground));
		
		String askButtonBackground="Table.AskButtonBackground";
		gt.setColorProperty(askButtonBackground, (Color) tableColors.get(askButtonBackground));
		String askButtonForeground="Table.AskButtonForeground";
		gt.setColorProperty(askButtonForeground, (Color) tableColors.get(askButtonForeground));
		String askCellForeground = "Table.AskCellForeground";
		gt.setColorProperty(askCellForeground, (Color) tableColors.get(askCellForeground));
		
		
		String bidButtonBackground="Table.BidButtonBackground";
		gt.setColorProperty(bidButtonBackground, (Color) tableColors.get(bidButtonBackground));
		String bidButtonForeground="Table.BidButtonForeground";
		gt.setColorProperty(bidButtonForeground, (Color) tableColors.get(bidButtonForeground));
		String bidCellForeground = "Table.BidCellForeground";
		gt.setColorProperty(bidCellForeground, (Color) tableColors.get(bidCellForeground));
		
		String dirtypriceCellBackground = "Table.DirtyPriceBackground";
		gt.setColorProperty(dirtypriceCellBackground,
				(Color) tableColors.get(dirtypriceCellBackground));
		String dirtypriceCellForeground = "Table.DirtyPriceForeground";
		gt.setColorProperty(dirtypriceCellForeground,
				(Color) tableColors.get(dirtypriceCellForeground));
		String bidSizeCellBackground = "Table.BidSizeBackground";
		gt.setColorProperty(bidSizeCellBackground,
				(Color) tableColors.get(bidSizeCellBackground));
		String bidSizeCellForeground = "Table.BidSizeForeground";
		gt.setColorProperty(bidSizeCellForeground,
				(Color) tableColors.get(bidSizeCellForeground));
		String askSizeCellBackground = "Table.AskSizeBackground";
		gt.setColorProperty(askSizeCellBackground,
				(Color) tableColors.get(askSizeCellBackground));
		String askSizeCellForeground = "Table.AskSizeForeground";
		gt.setColorProperty(askSizeCellForeground,
				(Color) tableColors.get(askSizeCellForeground));

	}


	private void createDialogBook() {
		// dialogBook is keyed by "key" and gets the descriptor's columns and its five settings
		// tabs through addSettingsControllers.
		KeyedTableModel ktmd = new KeyedTableModel("key");
		dialogBook = new BookTableModel(this, ktmd,
				PriceInfoTool.bookTableDescriptor.getContainerSettings(), PriceInfoTool.bookTableDescriptor
						.getTextSettings());
		dialogBook.setSaveSettingsSeparators(
				GuiConstants.SETTINGS_SEPARATOR_1,
				GuiConstants.SETTINGS_SEPARATOR_2,
				GuiConstants.SETTINGS_SEPARATOR_3,
				GuiConstants.SETTINGS_SEPARATOR_4);

		applyColorSettings((GTable) dialogBook);
		add(new JScrollPane(dialogBook));
		addSettingsControllers(dialogBook);
	}


	private void registerSettingsListeners(ConfigurableTable table) {
		// Changes made in dialogBook's settings reach these listeners, which pass them on to the
		// book tables; dialogBook itself is also added to the format listener's tables.
		table.addUserSettingsListener("Background",
				backgroundColorUserSettingsListener);
		table.addUserSettingsListener("Foreground",
				foregroundColorUserSettingsListener);
		table.addPropertyChangeListener(autoFitUserSettingsListener);
		table.addUserSettingsListener(
				"Font", fontUserSettingsListener);
		table.addUserSettingsListener(
				"Font",
				dialogBookUserSettingsListener);
		table.addUserSettingsListener("BS", 
				bsSettingsListener);
		table.addUserSettingsListener("Format", 
				formatUserSettingsListener);
		formatUserSettingsListener.addTable(table);
	}


	private void setupColorSettings(ConfigurableTable table) {
		// Publishes the BS settings, then builds label-to-key maps for the foreground and
		// background colour dialogs, with defaults taken from the table's current colours. It also
		// sets one-click order from the 'oc' setting, false when that is absent, and removes the
		// select and sort popups from dialogBook's popup manager.
		table.setSettingObjects("BS", new Object[] { table
				.getViewSettingsMap() }
		);
		TableFactory.initialize(table);
		// fill a map wit key : label displayed in botton and value : key to handled in table
		namesForeground = new HashMap();
		String foregroundForOddRows = ResourceBundleRegistry.getString(getToolIdentifier()
				.getToolId(), "Table.ForegroundOdd");
		namesForeground.put(foregroundForOddRows, "Table.ForegroundOdd");
		String foregroundForSelectedCell = ResourceBundleRegistry.getString(
				getToolIdentifier().getToolId(),
				"Table.SelectedCellForeground");
		namesForeground.put(foregroundForSelectedCell,
				"Table.SelectedCellForeground");
		int[] rowTypes = { InfoUtilities.STATE_CONNECTION_WARNING,
				InfoUtilities.STATE_CONNECTION_DOWN
		};
		for (int i = 0; i < rowTypes.length; i++) {
			String rowTypeKey = InfoUtilities.getForegroundKey(rowTypes[i]);
			String foreground = ResourceBundleRegistry.getString(getToolIdentifier()
					.getToolId(), rowTypeKey);
			namesForeground.put(foreground, rowTypeKey);
		}
		String foregroundForInactiveRows = ResourceBundleRegistry.getString(
				getToolIdentifier().getToolId(),
				"Table.InactiveStatusCellForeground");
		namesForeground.put(foregroundForInactiveRows,
				"Table.InactiveStatusCellForeground");
		namesForeground.put(TableFactory.FORE_ASK_KEY,
				"Table.AskCellForeground");
		namesForeground.put(TableFactory.FORE_BID_KEY,
				"Table.BidCellForeground");
		namesForeground.put(TableFactory.FORE_BUTTON_ASK_KEY,
				"Table.AskButtonForeground");
		namesForeground.put(TableFactory.FORE_BUTTON_BID_KEY,
				"Table.BidButtonForeground");
		namesForeground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"DIRTY_PRICE"),
				"Table.DirtyPriceForeground");
		namesForeground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"BID_SIZE"),
				"Table.BidSizeForeground");
		namesForeground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"ASK_SIZE"),
				"Table.AskSizeForeground");
		// Create the structure containing the default colors
		Object[] def = new Object[2];
		// default label for colors
		def[0] = namesForeground;
		// default colors for columns
		Map d = table.getViewSettings().getColorProperties();
		Map map = new HashMap();
		String key;
		for (Iterator i = namesForeground.values().iterator(); i.hasNext();) {
			key = (String) i.next();
			Object value = d.get(key);
			map.put(key, value);
		}
		def[1] = map;
		table.setSettingObjects("Foreground", def);

		// fill a map wit key : label displayed in botton and value : key to handled in table
		namesBackground = new HashMap();
		String backgroundForOddRows = ResourceBundleRegistry.getString(getToolIdentifier()
				.getToolId(), "Table.BackgroundOdd");
		namesBackground.put(backgroundForOddRows, "Table.BackgroundOdd");
		String backgroundForEvenRow = ResourceBundleRegistry.getString(getToolIdentifier()
				.getToolId(), "Table.BackgroundEven");
		namesBackground.put(backgroundForEvenRow, "Table.BackgroundEven");
		String backgroundForSelectedRow = ResourceBundleRegistry.getString(getToolIdentifier()
				.getToolId(), "Table.SelectedCellBackground");
		namesBackground.put(backgroundForSelectedRow,
				"Table.SelectedCellBackground");
		for (int i = 0; i < rowTypes.length; i++) {
			String rowTypeKey = InfoUtilities.getBackgroundKey(rowTypes[i]);
			String background = ResourceBundleRegistry.getString(getToolIdentifier()
					.getToolId(), rowTypeKey);
			namesBackground.put(background, rowTypeKey);
		}
		String backgroundForInactiveRows = ResourceBundleRegistry.getString(
				getToolIdentifier().getToolId(),
				"Table.InactiveStatusCellBackground");
		namesBackground.put(backgroundForInactiveRows,
				"Table.InactiveStatusCellBackground");
		namesBackground.put(TableFactory.BACK_BUTTON_ASK_KEY,
				"Table.AskButtonBackground");
		namesBackground.put(TableFactory.BACK_BUTTON_BID_KEY,
				"Table.BidButtonBackground");
		namesBackground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"DIRTY_PRICE"),
				"Table.DirtyPriceBackground");
		namesBackground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"BID_SIZE"),
				"Table.BidSizeBackground");
		namesBackground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"ASK_SIZE"),
				"Table.AskSizeBackground");
		// Create the structure containing the default colors
		Object[] def2 = new Object[2];
		// default label for colors
		def2[0] = namesBackground;
		// default colors for columns
		Map map2 = new HashMap();
		String key2;
		for (Iterator i = namesBackground.values().iterator(); i.hasNext();) {
			key2 = (String) i.next();
			Object value = d.get(key2);
			map2.put(key2, value);
		}
		def2[1] = map2;
		table.setSettingObjects("Background", def2);
		Boolean ocState = (Boolean)table.getViewSettingsMap().get("oc");
		if(ocState!=null){
			setOneClickOrder(ocState.booleanValue());
		} else {
			setOneClickOrder(false);
		}
		dialogBook.getPopupManager().removePopup(SelectPopupController.class);
		dialogBook.getPopupManager().removePopup(SortPopupController.class);	
	}


	private void addSettingsControllers(ConfigurableTable table) {
		// ids, labels and panels are parallel lists: index i of each describes the same settings
		// tab.
		List columns = PriceInfoTool.bookTableDescriptor.getColumns();
		List positions = PriceInfoTool.bookTableDescriptor.getAlignments();
		for (int i = 0; i < columns.size(); i++) {
			ColumnInfo ci = (ColumnInfo) columns.get(i);
			String key = ci.getKey();
			BookTableFormatter.addColumn(table, key, ci,
					((Integer) positions.get(i)).intValue(),
					PriceInfoTool.bookTableDescriptor.getFormat(key), false);
		}

		List ids = new ArrayList();
		ids.add("Font");
		ids.add("Foreground");
		ids.add("Background");
		ids.add("Columns");
		ids.add("BS");
		List labels = new ArrayList();
		labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FONT_NAME"));
		labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
		labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
		labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
		labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BS_NAME"));
		List panels = new ArrayList();
		panels.add(FontOptionPanel.class.getName());
		panels.add(ColorSettingsItem.class.getName());
		panels.add(ColorSettingsItem.class.getName());
		panels.add(EmptyOptionPanel.class.getName());
		panels.add(SettingsEditor.class.getName());
		table.addSettingsController(ids, labels, panels);
	}


	private ChartBookSettings createMarketTab(ChartBookSettings bookSettings,
			String localMarketName, String localSubMarket, String tabKey, boolean overrideColors) {
		// The copy is registered under tabKey, the market.submarket key.
		ChartBookSettings mts = bookSettings.copy(localMarketName, localSubMarket,overrideColors);
		mapOfTabMarket.put(tabKey, mts);

		return mts;
	}


	@Override
	public String[] getFrameData() {
		// Produces one record per item: the general settings, the info, last-executions and
		// dialogBook tables, each book table and each layout string, all prefixed with user name
		// and window number. For example, general, three tables, two books and one layout make
		// seven records, with chain markers 1, 2, 2, 2, 2, 2, 0.
		List datas = new ArrayList();

		// general
		StringBuilder sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("general").append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		// A null instrumentID is written as the text "null", which setFrameData turns back into
		// null.
		sb.append("inst").append(UiConstants.VALUE_START).append(
				instrumentID).append(UiConstants.VALUE_END);
		sb.append("mkt").append(UiConstants.VALUE_START).append(
				MarketKeys.combine(market, subMarketEx)).append(
				UiConstants.VALUE_END);
		sb.append("fnt").append(UiConstants.VALUE_START).append(
				localFont.getFontName()).append(UiConstants.FIELD_SEPARATOR)
				.append(localFont.getStyle()).append(
						UiConstants.FIELD_SEPARATOR).append(localFont.getSize())
				.append(UiConstants.VALUE_END);
		// listener enabled
		sb.append("listener").append(UiConstants.VALUE_START);
		// The listener state is always written; the view toggles are written only when their
		// feature is enabled.
		sb.append(menuItemListener.isSelected()).append(UiConstants.VALUE_END);
		
		if(classicViewEnable){
			sb.append("classic").append(UiConstants.VALUE_START);
			sb.append(menuItemClassicView.isSelected()).append(UiConstants.VALUE_END);			
		}
		
		if(ownSizeColumnEnable){
			sb.append("ownSizeColumnEnable").append(UiConstants.VALUE_START);
			sb.append(menuItemShowWorkingSizeColumn.isSelected()).append(UiConstants.VALUE_END);						
		}
		
		//graphic enhancement
		if(BookTableFormatter.GRAPHIC_ENHANCEMENT_ENABLED){
			sb.append("graphicEnhancement").append(UiConstants.VALUE_START);
			sb.append(menuItemGraphicEnhancemenet.isSelected()).append(UiConstants.VALUE_END);						
		}
				
		Map extraInfo = getExtraInfo();
		// Extra info and the orders font are serialized with DataConverter, and setFrameData reads
		// them back.
		if (extraInfo != null) {
			sb.append("extra").append(UiConstants.VALUE_START).append(
					DataConverter.object2String(extraInfo)).append(
					UiConstants.VALUE_END);
		}
		OrderEntryPanel2 oeip = (OrderEntryPanel2)getOrderPanelController().getComponent();
		if (oeip.isFontSet()) {
			sb.append("orders.font").append(UiConstants.VALUE_START).append(
					DataConverter.object2String(oeip.getPriceFont())).append(
					UiConstants.VALUE_END);
		}
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);

		int idx = 0;

		// info table
		String infoTableSetting = tableBookInfo.getGTableSettings();
		sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("table_").append(idx++).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("tableInfoSetting").append(UiConstants.FIELD_SEPARATOR).append(
				infoTableSetting).append(UiConstants.TABLE_END);
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);
		
		// last execs table
		String lastExecsSetting = tableLastExecs.getGTableSettings();
		sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("table_").append(idx++).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("tableTradesSetting").append(UiConstants.FIELD_SEPARATOR).append(
				lastExecsSetting).append(UiConstants.TABLE_END);
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);

		// dialog book
		String dialogBookSettings = dialogBook.getGTableSettings();
		sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("table_").append(idx++).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("dialogBook").append(UiConstants.FIELD_SEPARATOR).append(
				dialogBookSettings).append(UiConstants.TABLE_END);
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);
		// book tables

		for (Iterator it = mapOfBooksTab.values().iterator(); it.hasNext();) {
			BookTab bt = (BookTab) it.next();
			String prefix = bt.getPrefix();
			String suffix = bt.getSuffix();
			suffix = suffix == null ? "" : suffix;
			String bookName = prefix + suffix;
			String tableSettings = bt.getBookTable().getGTableSettings();
			sb = new StringBuilder();
			sb.append("userName=").append(
					getToolFrameListener().getUserName()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("wndID=").append(getToolFrameSerialNumber()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("item=").append("table_").append(idx++).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("data=");
			// Book tables are named prefix plus suffix; setFrameData keeps such entries in
			// mapOfTableInfo for updateBookColumns.
			sb.append(bookName).append(UiConstants.FIELD_SEPARATOR).append(
					tableSettings).append(UiConstants.TABLE_END);
			sb.append(UiConstants.ENTRY_SEPARATOR);
			datas.add(sb);
		}

		// layouts
		List layouts = DockingUtils.saveLayout(rootWindow);

		int numberOfLayouts = layouts.size();
		for (int i = 0; i < numberOfLayouts; i++) {
			sb = new StringBuilder();
			sb.append("userName=").append(
					getToolFrameListener().getUserName()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("wndID=").append(getToolFrameSerialNumber()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("item=").append("layout_").append(i).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("data=");
			sb.append((String) layouts.get(i))
					.append(UiConstants.ENTRY_SEPARATOR);
			datas.add(sb);
		}
		// chain marker: -1 single record, 1 first, 2 middle, 0 last
		String[] ret = new String[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			sb = (StringBuilder) datas.get(i);
			if (i == 0) {
				if (datas.size() == 1) {
					sb.append("chain=-1;");
				} else {
					sb.append("chain=1;");
				}
			} else if (i == datas.size() - 1) {
				sb.append("chain=0;");
			} else {
				sb.append("chain=2;");
			}
			ret[i] = sb.toString();
		}

		return ret;
	}

	
	@Override
	public void setFrameData( String key, String data) {
		
		// Records are parsed with VALUE_SEPARATOR and PROPERTY_SEPARATOR, and the key prefixes
		// general, table_, dictionary and layout select the handling.
		Properties p = PropertyParser.parse( data,Constants.VALUE_SEPARATOR, Constants.PROPERTY_SEPARATOR);

		if( key.startsWith( "general" ) ) {

			// Instrument identifier
			_instID = p.getProperty("inst"); 
			if( "null".equals(_instID))
				_instID = null;

			// Market identifier
			_mkt = p.getProperty("mkt");
			if( "null".equals(_mkt))
				_mkt = null;
			
			// FONT
			List lF = PropertyParser.split(
				p.getProperty("fnt"), Constants.LIST_SEPARATOR);
			// The font entry must hold name, style and size in that order, or parsing throws.
			String fontFamily = (String) lF.get(0);
			int fontSyle = Integer.parseInt( (String)lF.get(1) );
			int fontSize = Integer.parseInt( (String)lF.get(2) );
			localFont = new Font( fontFamily, fontSyle, fontSize );
			
			String bListener = p.getProperty("listener");
			// A saved active listener is restored with doClick, which fires the item's action
			// listener as a user click would.
			if( bListener != null && Boolean.valueOf(bListener) ){
				menuItemListener.doClick();
			}
			
			if (classicViewEnable)
			{

				String classicViewEnable = p.getProperty("classic");
				if (null != classicViewEnable)
				{
					boolean classicViewSelected = Boolean.valueOf(classicViewEnable).booleanValue();
					menuItemClassicView.setSelected(classicViewSelected);
				}
				
			}
			
			if (ownSizeColumnEnable)
			{

				String ownSizeColumnEnable = p.getProperty("ownSizeColumnEnable");
				if (null != ownSizeColumnEnable)
				{
					boolean ownSizeColumnSelected = Boolean.valueOf(ownSizeColumnEnable).booleanValue();
					menuItemShowWorkingSizeColumn.setSelected(ownSizeColumnSelected);
				}
				
			}
			
			if ( BookTableFormatter.graphicEnhancementEnabled)
			{
				String graphicEnhancementEnable = p.getProperty("graphicEnhancement");
				if (null != graphicEnhancementEnable)
				{
					boolean graphicEnhancementSelected = Boolean.valueOf(graphicEnhancementEnable).booleanValue();
					menuItemGraphicEnhancemenet.setSelected(graphicEnhancementSelected);
				}
			}
			
			// set positon split panels	
			String divVertPosition = p.getProperty("splitV");
			// Divider positions are applied only when present and numeric; a non-numeric value is
			// printed and skipped.
			if (null != divVertPosition)
			{
				try
				{
					int vPosition = Integer.parseInt(divVertPosition);
					splitVer.setDividerLocation(vPosition);
					}
					catch (NumberFormatException e)
					{
					e.printStackTrace();
					}
			}
				
			String divHorizontalPositon = p.getProperty("splitH");
			if (null != divHorizontalPositon)
			{
				try
				{
					int hPosition = Integer.parseInt(divHorizontalPositon);
					splitHor.setDividerLocation(hPosition);
					}
					catch (NumberFormatException e)
					{
					e.printStackTrace();
					}
			}
			
			// extra information
			_extra = p.getProperty("extra");
			
			// Font
			try
			{
				String orderFontStr = p.getProperty("orders.font");
				if (null != orderFontStr && orderFontStr.length() > 0)
				{
					ordersFont = (Font) DataConverter.string2Object(orderFontStr);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if( key.startsWith( "table_" ) ) {
			
			// Table records split at the first LIST_SEPARATOR into name and settings. The three
			// fixed tables apply at once, and any other name is kept for the book it belongs to.
			int sepID = data.indexOf(Constants.LIST_SEPARATOR);
			if( sepID != -1) {
				String tableName = data.substring(0, sepID);
				String info = data.substring(sepID + 1 );
				if( tableName.equals("tableInfoSetting")) {
					tableBookInfo.setGTableSettings(info);
				}
				else if (tableName.equals("tableTradesSetting"))
				{
					tableLastExecs.setGTableSettings(info);
				}
				else if (tableName.equals("dialogBook"))
				{
					// dialogBook reattaches its format listener and reapplies the formats after
					// its settings change.
					dialogBook.setGTableSettings(info);
					dialogBook.addUserSettingsListener( "Format", formatUserSettingsListener );
					formatUserSettingsListener.apply( dialogBook );
				}
				else {
					mapOfTableInfo.put( tableName, info );
				}
			}
		}
		else if( key.startsWith("dictionary") ) {
			// dictionary data is ignored
		}
		else if( key.startsWith("layout") ) {
			// Layout records accumulate until setFrameDataSetting restores them.
			if( listOfRootWindowSavedData == null ) 
				listOfRootWindowSavedData = new ArrayList();
			listOfRootWindowSavedData.add( data );
		}
	}

	
	
	
	@Override
	public void setFrameDataSetting() {
		
		super.setFrameDataSetting();
		
		// Colours and one-click order follow the restored dialogBook settings.
		setupColorSettings(dialogBook);

		if( ! isResizable() )
			setSize( DEFAULT_SIZE );
	    
	    // With both instrument and market restored, the old full order depth is destroyed, the
	    // book maps are cleared, the saved layout is restored and the book is subscribed again.
	    if(_instID != null && _mkt != null){
	    	
	    	sendServiceRequest();

	    	mapOfBooksTab.clear();
	    	mapOfTabMarket.clear();
	    	mapOfSubscribeStatus.clear();

	    	if( listOfRootWindowSavedData != null && ! listOfRootWindowSavedData.isEmpty() ) {
			
	    		DockingUtils.restoreLayout( rootWindow, listOfRootWindowSavedData );
	    		listOfRootWindowSavedData.clear();
	    		listOfRootWindowSavedData = null;
			
	      		boolean ordersPanelIsVisible = (tabOrderPanelView.getRootWindow() != null);
	      		System.out.println("tabOrderPanelView.getWindowParent() != null " + ordersPanelIsVisible);
			
	      		setOrdersTabVisible( ordersPanelIsVisible );
		      	}
	    	Map extraInfo = null;
			// Extra info is deserialized only when a non-empty string was saved.
			if(_extra != null && _extra.length() > 0)
			{
			  extraInfo = (Map)DataConverter.string2Object(_extra);
			}
		      	// Only the first part of the combined market key is used as the market.
		      	subscribeBook( _instID, 
		      			GuiConstants.splitMarket(_mkt)[0],
		      			extraInfo);
		      	
		      	// The orders font is applied once and then forgotten.
		      	if (ordersFont != null)
		      	{
		      		((FontDialogView)tabOrderPanelView).changeFont(ordersFont);
		      		ordersFont = null;
		      	}
	    }
	}

	
	
	final void subscribeBook( String instID, String market, Map extraInfo ) {
	    // The trading phase is reset, so the first status of the new instrument counts as a phase
	    // change.
	    tradingPhase = null;
		setInstrument( instID, market, extraInfo );
	    refreshBooks( bookToolFramesListener );
	}



	
	@Override
	public void newProposal( Boolean value, String commandValue ) {
	}




	@Override
	protected void newCrossOrder() {
	}




	@Override
	protected void newTMCPerfomed(){
		// logical change of order frame has been performed. we ask order book to change tabs
		BrokerMessage msg = new BrokerMessage("NEW_TMC");
		// The new TMC frame is announced for this instrument on the EventBus.
		msg.put( "Instrument", selectedInstrument );
		EventBus.post( msg );
	}




	final void sendCrossOrder() {
		
		// This call obeys the same enabled state as the menu item, so it does nothing while
		// updateMenuStates keeps cross orders disabled.
		if( ! menuCrossOrder.isEnabled() )
			return;
		
		String instCode = this.instrumentID;
		BrokerMessage msg = new BrokerMessage("CROSS_ORDER");
		msg.put("InstrumentID", instCode);
		msg.put("Market", market );
		msg.put("SubMarketEx", subMarketEx);
		EventBus.post( msg );
		if (AppLogger.isLoggable("Price Info", Level.INFO))
			log(Level.INFO, "book <" + market + ", " + selectedInstrument.getProperty("VisibleCode") + ", " + instCode + "> new cross order request");
	}




	
	public void setSubMarket( String subMarket ) {
	    this.subMarket = subMarket;
	}

	
	
	public void applyColor( String propertyName, Color color ) {
	}

	

	private void applyFontRecursively(Container component, Font font) {
		
		component.setFont(font);
		
		Component[] comps = component.getComponents();
		for( int i = 0; i < comps.length; i++ ) {
			applyFontRecursively((Container)comps[i], font);
		}
		
	}

	


	public void setToolID( int toolID ) {
	  this.toolID = toolID;
	}



	/**
	 * Opens the paging dialog on the book's instrument, its pages asked anew; its answers come back through
	 * the dialog's reply component.
	 */
	final void openBookPaging() {
		if (selectedInstrument == null)
			return;
		// The dialog and its replies component are created once; the component is registered so
		// accept routes paging replies to it.
		if (bookPagingDialog == null) {
			bookPagingDialog = new BookPagingDialog(this);
			bookPagingReplies = new BookPagingReplies(this, getToolIdentifier().copy(), bookPagingDialog);
			mapOfDataComponent.put(bookPagingReplies.getDataComponentID(), bookPagingReplies);
		}
		bookPagingDialog.setDialogTitle(getTitle());
		bookPagingDialog.setVisible(true);
		bookPagingDialog.refreshAllBooks();
	}

	public void requestBookPaging(
		ToolIdentifier identifier, int pageID, boolean paging) {

		// Paging needs the instrument's InstrumentFieldKey; without it, only an error is logged.
		String instrumentFieldKey = selectedInstrument.getProperty("InstrumentFieldKey");
		if( instrumentFieldKey != null ) {
			// replace the field and record separators of the instrument key
			String objID = instrumentFieldKey.replace('\u001c', Constants.FS_REPLACEMENT);
			objID = objID.replace('\u001e', Constants.RS_REPLACEMENT);
			
			if( AppLogger.isLoggable("Price Info", Level.INFO) )
				log(Level.INFO, "get book paging for [" + selectedInstrument.getProperty(Instrument.DESCRIPTION) + " instrumentCode <" + objID + "> " + (paging ? "pageDepth" : "pageAggregated") + " <" + pageID + ">]");
			
			// The request names the instrument as OBJ_ID and, once the dialog exists, the replies
			// component as its data component.
			ToolIdentifier requestedToolIdentifier = identifier.copy();
			requestedToolIdentifier.setProperty( "OBJ_ID", getInstrumentID() );
			if (bookPagingReplies != null)
				requestedToolIdentifier.setProperty(DataComponent.KEY_DATA_COMPONENT, bookPagingReplies.getDataComponentID());
			bookToolFramesListener.sendMarketDepthInquire( requestedToolIdentifier, 
					objID, getMarket(), pageID, paging );
		}
		else
			log(Level.SEVERE, "error no instrumentCode for " + selectedInstrument.getProperty(Instrument.DESCRIPTION));
	}



	@Override
	public void onItemChanged( ItemEvent itemStateChanged ) {
	}




	public void setPriceInfoWatcherListener(WatcherHost watcherListener) {
	  this.priceInfoWatcherListener = watcherListener;
	}

	
	
	void resetPriceVsWrkSize(boolean isBidSub, Map wrkSize){
		// A fresh map replaces the old one, so a map already handed out keeps its content. The
		// keys are copied from wrkSize and must be mutually comparable.
		TreeMap priceVsSize=new TreeMap();
		if (isBidSub){
			bidPriceVsWrkSize=priceVsSize;	
		}
		else{
			askPriceVsWrkSize=priceVsSize;	
		}
		if (wrkSize!=null)
			priceVsSize.putAll(wrkSize);
	}

	
private boolean isPopPhase(){
	return (tradingPhase!=null && tradingPhase.equals("POP"));
}

	
private TreeMap getPriceVsWrkSize(boolean isBid){
	if (isBid){
		return bidPriceVsWrkSize;
	}
	else{
		return askPriceVsWrkSize;	
	}
}


@Override
public void onWorkingSizeChanged(String instID, String market, String effSubMarket, Map wrkSize) {
	// The change is handed to the data source through addListener rather than applied here.
	WorkingSizeChangedEvent evt = new WorkingSizeChangedEvent(this, wrkSize, effSubMarket);
	bookToolFramesListener.addListener(evt);
}


	

	
	final void updateBooks(Map wrkSize, String effSubMarket)
	{
		// effSubMarket "0" replaces the bid map and anything else the ask map; then every
		// aggregated tab is rebuilt.
		resetPriceVsWrkSize("0".equals(effSubMarket), wrkSize);
		aggregateBooks();				
	}

	


	/**
	 * Rebuilds the rows of every aggregated book tab.
	 */
	private void aggregateBooks() {
		// Under bookDataLock, each aggregated tab recomputes working sizes over its stored levels
		// and rebuilds its rows, and the level list is cleared afterwards. Non-aggregated tabs are
		// skipped.
		synchronized (bookDataLock) {
			for (Iterator i = mapOfBooksTab.values().iterator(); i.hasNext();) {
				BookTab t = (BookTab) i.next();
				if (t == null) {
					continue;
				}

				List a = t.getLevels();
				if (t.isAggregated() ) {
					if (t.isAggregated() )
						computeAggregatedSizes(t.getBookTable(), a);
				GTable table = t.getBookTable();
				boolean classicView = isClassicViewSelected();
				List mbP = BookTableFormatter.buildRows((LevelBookTable) table, a, t.isAggregated(), classicView, t.getType(), BookTableFormatter.getPriceFormat(selectedInstrument), false, isAggregatedMode());
				for (Iterator j = mbP.iterator(); j.hasNext();) {
					BookLevel dsi = (BookLevel) j.next();
					t.addLevelData(dsi);
				}

				if (AppLogger.isLoggable("Price Info", Level.CONFIG)) 
				{
					StringBuilder sb = new StringBuilder();
					sb.append(selectedInstrument.getProperty(Instrument.DESCRIPTION)).append(" aggregated <").append(t.isAggregated()).append('>').append('\n');
					sb.append(BookTableFormatter.dump(table));
					log(Level.CONFIG, sb.toString());
				}
				a.clear();
				mbP.clear();
				}
			}
		}
	}

	
		
	
	 @Override
	 public void updateOwnExeSize (String instID, String market, String isBid, Double size) 
	    {
		
	    // "0" means bid. Example: isBid "0" with size 2.5 sets OwnBidExeSize to "2.5"; a null size
	    // gives "0.0".
	    boolean b = "0".equals(isBid);  
		double dSize=0D;
		if (size!=null){
		  dSize=size.doubleValue();
		}
		
		
		KeyedTableModel model = (KeyedTableModel)tableBookInfo.getModel(); 
		HashMap map = new HashMap();
		map.put( b? "OwnBidExeSize" : "OwnAskExeSize" , String.valueOf(dSize) );

		updateInfoTable(map, model, true);
	    }

	 
	 private void updateInfoTable( final Map info, KeyedTableModel dest, boolean toBeUpdated ) 
	    {
	    	// The key entry is added to the caller's map. update is used for incremental changes
	    	// and overwrite when toBeUpdated is false, as onUnsubscribeNotify does with an empty
	    	// map.
	    	info.put( "InfoKey", "InfoKeyValue" );
	    	try
			{
	    		if( toBeUpdated )
	    			dest.update( "InfoKeyValue", info );
	    		else
	    			dest.overwrite( "InfoKeyValue", info );
			}
			catch (TableException e)
			{
				e.printStackTrace();
			}
	    }



	 @Override
	 public void updateOwnRemSize (String instID, String market, String isBid, Double size) 
	    {
		
	    // Same rules as updateOwnExeSize, applied to the remaining size.
	    boolean b = "0".equals(isBid);  
		double dSize=0D;
		if (size!=null){
		  dSize=size.doubleValue();
		}
		
		
		KeyedTableModel model = (KeyedTableModel)tableBookInfo.getModel(); 
		HashMap map = new HashMap();
		map.put( b? "OwnBidRemSize" : "OwnAskRemSize" , String.valueOf(dSize) );
		
		updateInfoTable(map, (KeyedTableModel)tableBookInfo.getModel(), true);

	    }

	
	@Override
	public void actionPerformed( ActionEvent actionEvent ) {

		// Buy and Buy TO send side "0", Sell and Sell TO side "1", and New order and New TO no
		// side, all as NEW_PROPOSAL; Buy CO and Sell CO send NEW_CAREORDER. Cross Order does
		// nothing here, and any other command goes to the superclass.
		String actionCmd = actionEvent.getActionCommand();
		Boolean proposalValue = false;	// false = BUY proposal, true = SELL proposal
		int doPropose = 0, doCareOrder = 0;
		
		if (actionCmd.equals( "Buy") || 
				actionCmd.equals( "Buy TO")) { 
			proposalValue = false;
			doPropose = 1;
		} else if (actionCmd.equals( "Sell") ||
				actionCmd.equals( "Sell TO")) {
			proposalValue = true;
			doPropose = 1;
		} else if (actionCmd.equals( "New order") ||
				actionCmd.equals( "New TO")) {
			proposalValue = null;
			doPropose = 1;
		} else if (actionCmd.equals( "Buy CO")) {
			proposalValue = false;
			doCareOrder = 1;
		} else if (actionCmd.equals( "Sell CO")) {
			proposalValue = true;
			doCareOrder = 1;
		}
		else if( actionCmd.equals( "Cross Order")) {
	      }
	      else { 
	    super.actionPerformed( actionEvent );
	      }

		
		//        NEW_PROPOSAL[ main dispatcher ]: The shortcut generates a NEW_PROPOSAL message that reaches the main dispatcher as a result 
		//        the order toolframe generator service generate a new ACTION_REQUEST message that ends up with an order toolframe entry data. 

	    if (doPropose != 0) {
		    BrokerMessage msg = new BrokerMessage("NEW_PROPOSAL");
		    msg.put("ActionCommand", actionCmd);
			msg.put("InstrumentID", getInstrumentID());
			if( proposalValue != null )          
				msg.put("Side", proposalValue.booleanValue() ? "1" : "0");
			msg.put("Market", market );
			msg.put("SubMarketEx", subMarketEx );
			// The submarket sent is that of the book table last selected.
			msg.put("SubMarketName", lastSelectedSubMarket );
			msg.put("MouseTrading", "N" );
			
			if(extraInfo!=null)
				msg.put("extra", getExtraInfo());
			
		    EventBus.post( msg );
	    }
	    if (doCareOrder != 0) {
	        BrokerMessage msg = new BrokerMessage("NEW_CAREORDER");

	          if( proposalValue != null )          
	            msg.put("Side", proposalValue.booleanValue() ? "1" : "0");
	          msg.put("InstrumentID", getInstrumentID());
	          msg.put("Market", market );
	          msg.put("SubMarketName", lastSelectedSubMarket );
	          
	          EventBus.post( msg );
	    	
	    }		
	}


	
	 private void mergeSettings (Properties theProp, Properties theSettingsProp)
	    {
	    
	    	// For each key of theProp with a non-empty setting: a non-empty current value is
	    	// combined with the setting by NumberParser.combine (an exception keeps the current
	    	// value), and an empty one is replaced. Setting keys absent from theProp are then
	    	// added when non-empty.
	    	for(Iterator i = theProp.keySet().iterator(); i.hasNext();)
			{
				String key = (String)i.next();
				String value = (String)theSettingsProp.get(key);
				 if ((value != null) && (! "".equals(value)))
				 {
					String originalValue = (String)theProp.get(key);

					 if ((originalValue != null) && (! "".equals(originalValue)))
						 try
						 {
							 
							 theProp.put(key, NumberParser.combine(originalValue, value, 6));
						 }
					  catch (Exception e)
				 	 {}
					 else
						 theProp.put(key, value);
				 }
			}

			for(Iterator i = theSettingsProp.keySet().iterator(); i.hasNext();)
			{
				String key = (String)i.next();
				  if (! theProp.containsKey(key))
				  {
					String value = (String)theSettingsProp.get(key);
					  if ((value != null) && (! "".equals(value)))
						theProp.put(key, value);
				  }
			}
	    }

	
     
     final void sendServiceRequest() 
	{
	    // The full order depth is destroyed on the "service" tool dispatcher thread, the same
	    // thread onDataReceived uses to load it.
	    DestroyFullOrderDepthRunnable runnable = new DestroyFullOrderDepthRunnable(this);
	
	    ToolIdentifier toolIdentifier = new ToolIdentifier();
	    toolIdentifier.setToolId( "service" );
	    ToolInstance.invokeToolDispatcherThread(toolIdentifier, runnable);
	    

	}

 
     
    private boolean isAggregatedMode() {
    	// Without an instrument the books are not in aggregated mode; otherwise the instrument's
    	// BookName decides.
    	if(selectedInstrument== null) return false;
    	return GuiConstants.isAggregatedBook(selectedInstrument.getProperty("BookName"));
    }

	
	/**
     * Publishes the foreground and background color settings of the table to its setting dialogs.
     */
    private void applyTableColors(GTable table)
    {
    	// Foreground color
        Object settings[] = new Object[2];
        // Foreground and background each get a label-to-key map and a key-to-current-colour map,
        // published as the table's colour setting objects.
        Map mapPropertyKeys = new HashMap();
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.ForegroundOdd"), "Table.ForegroundOdd");
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.SelectedCellForeground"), "Table.SelectedCellForeground");
        
        int[] infoKeyColors = new int[]
        {
        	InfoUtilities.STATE_CONNECTION_WARNING, InfoUtilities.STATE_CONNECTION_DOWN
        };
        for (int i = 0; i < infoKeyColors.length; i++)
		{
            String propertyIndexKey = InfoUtilities.getForegroundKey(infoKeyColors[i]);
            mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), propertyIndexKey), propertyIndexKey);
		}
        
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.InactiveStatusCellForeground"), "Table.InactiveStatusCellForeground");
        
        settings[0] = mapPropertyKeys;
        
        Map colorProperties = table.getViewSettings().getColorProperties();
        Map mapPropertyValues = new HashMap();
        for (Iterator i = mapPropertyKeys.values().iterator(); i.hasNext();)
        {
            String propertyName = (String)i.next();
            mapPropertyValues.put(propertyName, colorProperties.get(propertyName));
        }
        settings[1] = mapPropertyValues;
        table.setSettingObjects("Foreground", settings);
        // end: Foreground color
        // start: Background color
        settings = new Object[2];
        mapPropertyKeys = new HashMap();
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.BackgroundOdd"), "Table.BackgroundOdd");
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.BackgroundEven"), "Table.BackgroundEven");
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.SelectedCellBackground"), "Table.SelectedCellBackground");
        infoKeyColors = new int[]
        {
        	InfoUtilities.STATE_CONNECTION_WARNING, InfoUtilities.STATE_CONNECTION_DOWN
        };
        
        for (int i = 0; i < infoKeyColors.length; i++)
		{
            String propertyIndexKey = InfoUtilities.getBackgroundKey(infoKeyColors[i]);
            mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), propertyIndexKey), propertyIndexKey);
		}
        
        mapPropertyKeys.put(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.InactiveStatusCellBackground"), "Table.InactiveStatusCellBackground");
        settings[0] = mapPropertyKeys;
        
        mapPropertyValues = new HashMap();
        for (Iterator i = mapPropertyKeys.values().iterator(); i.hasNext();)
        {
            String propertyName = (String)i.next();
            mapPropertyValues.put(propertyName, colorProperties.get(propertyName));
        }
        settings[1] = mapPropertyValues;
        table.setSettingObjects("Background", settings);
        // end: Background color
    }
}
