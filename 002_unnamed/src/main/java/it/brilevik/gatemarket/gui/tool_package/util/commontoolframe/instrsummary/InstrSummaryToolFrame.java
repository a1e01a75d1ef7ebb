/*
 * Shows live market data for one selected instrument in five tables: last trade, price summary,
 * trading conditions, best limits and last executions. Selecting an instrument cancels the
 * previous instrument's subscriptions, resets the tables kept for its market and sends up to eight
 * data subscriptions whose request ids share one counter value. Replies reach onOrderInserted, are
 * parsed into properties and routed by request id to fill methods that build each market's tables
 * on first data. Acknowledgements and status changes update per-subscription statuses, which the
 * tables read back through getConnectionStatus and getRowStatus. Layout, toggle state, the
 * selected instrument and table settings are written by getSettings and restored through
 * applySetting and onReload.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrameManager;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;
import it.brilevik.gatemarket.gui.dictionary.TableFilterListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.DataStatus;
import unnamed.EmptySerializable;
import unnamed.FilteredMkCombo;
import unnamed.FixFieldDecoder;
import unnamed.InstrumentCallback;
import unnamed.InstrumentSelectorPanel;
import it.brilevik.gatemarket.util.Market;
import unnamed.NamedItem;
import unnamed.NumberUtils;
import unnamed.OrderListener;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.TableDescriptor;
import unnamed.TableFactory;
import unnamed.ToolBarButton;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.TradeConstants;
import unnamed.UnitDeliveryKey;
import unnamed.LinkEvent;
import unnamed.ValueListener;

/**
 * Serves as the tool window and as its own callback for subscription replies, instrument
 * selection, value events, per-cell status and dictionary filtering. One instance follows one
 * current instrument at a time but keeps a separate table set for each market it has shown.
 */
public class InstrSummaryToolFrame extends OptionListenerToolFrame
        implements OrderListener, InstrumentCallback, ValueListener, DataStatus, TableFilterListener {

    /**
     * Table ids passed to getTableConfig to fetch each table's descriptor. Each id is also
     * appended to "tabsetts" to name that table's saved settings item, and for best limits and
     * last executions it tags the common record inside their combined settings string.
     */
    public final static String TABLE_ID_LAST_TRADE_INFO = "9";
    public final static String TABLE_ID_PRICE_SUMMARY = "10";
    public final static String TABLE_ID_TRADING_CONDITIONS = "4";
    public final static String TABLE_ID_BEST_LIMITS = "12";
    public final static String TABLE_ID_LAST_EXECUTIONS = "13";

    /**
     * Subscription class names, used both as the request name sent to the listener and as keys in
     * the exclusion map that remainingClasses fills.
     */
    public final static String SUBSCRIBE_ASTA_CHIUSURA = "Subscribe.DS.ClosingMarketData";
    public final static String NOTIFY_ASTA_CHIUSURA = "Notify.DS.ClosingMarketData";
    public final static String SUBSCRIBE_BEST_LIMITS = "Subscribe.DS.AggregatedBook";
    public final static String NOTIFY_BEST_LIMITS = "Notify.DS.AggregatedBook";

    /**
     * Prefixes of the OBJ_ID sent with each subscription; requestInstrument appends the request
     * counter, so the fourth request's price-info id is "PI_4". The bare prefix is also the header
     * id stored in subscriptionByField and matched in getConnectionStatus.
     */
    private final static String BASIC_OBJID_SUBSCR_PRICE_INFO = "PI_";
    private final static String BASIC_OBJID_SUBSCR_ASTA = "A_";
    private final static String BASIC_OBJID_SUBSCR_ASTA_CHIUSURA = "AC_";
    private final static String BASIC_OBJID_SUBSCR_INSTR_STATUS = "IS_";
    private final static String BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS = "ITP_";
    private final static String BASIC_OBJID_SUBSCR_BEST_LIMITS = "BL_";
    private final static String BASIC_OBJID_SUBSCR_LAST_5_PRICES = "L5P_";
    private final static String BASIC_OBJID_SUBSCR_CLOSURE = "CL_";

    /**
     * Number of subscription classes per instrument before market exclusions; remainingClasses
     * subtracts the excluded ones from it.
     */
    private final static int DEFAULT_NUMBER_OF_CLASSES_PER_REQUEST = 8;
    /**
     * Count of classes actually subscribed for the current market; onOrderModified uses it to
     * number failures in the cumulative warning.
     */
    private int numberOfClassesPerRequest;

    /**
     * Names of the row-key column in the best-limits and last-executions tables. fillTable writes
     * the row number into this column when it creates missing rows, and applyInstrument passes it
     * when it resets those models.
     */
    private final static String BL_KEY = "BL_KEY";
    private final static String LEXECS_KEY = "LEXECS_KEY";

    /**
     * Property keys read from or added to the parsed updates: the last trade price feeds
     * differences and capitalization, amount and volume feed the average, and the difference and
     * average keys are added by computeDifferences and computeAverage.
     */
    public final static String LAST_TRADE_PRICE_ID = "LastTradePrice";
    public final static String TRADEPRC_VS_LAST_ID = "PrcVsLstTrdPrcDiff";
    public final static String TRADEPRC_VS_LAST_PERC_ID = "PrcVsLstTrdPrcPercDiff";
    public final static String AVG_PRICE_ID = "AvgPrc";
    public final static String CUM_AMOUNT_ID = "Countervalue";
    public final static String CUM_SIZE_ID = "Volume";

    /**
     * Raw "Status" value of the current instrument, written under lockInstrStatus. getRowStatus
     * hands it to every table, and requestInstrument resets it to null for a new instrument.
     */
    private String instrStatus = null;

    /**
     * Last status reported by onRowStatusChanged for each subscription, written under
     * lockSubscrStatus and read under it by getConnectionStatus. Each stays null from a new
     * request until its first status arrives.
     */
    private String subscrStatusForPriceInfo = null;
    private String subscrStatusForAsta = null;
    private String subscrStatusForClosure = null;
    private String subscrStatusForAstaChiusura = null;
    private String subscrStatusForInstrStatus = null;
    private String subscrStatusForInstrTimeParams = null;
    private String subscrStatusForBestLimits = null;
    private String subscrStatusForILast5Prices = null;

    /**
     * Maps each received field key to the OBJ_ID prefix of the subscription that last delivered
     * it; registering the same key from another subscription overwrites the earlier prefix.
     * Synchronized because it is written while lock is held and read by getConnectionStatus
     * without that lock.
     */
    private Map subscriptionByField;

    /**
     * Tool id used for the table configuration lookups and handed to the dictionary dialog.
     */
    private String toolId;

    /**
     * Sends and cancels the subscriptions for this frame; set in init.
     */
    InstrSummaryToolView listener;

    private DictionaryDialog dictionary;
    private JToolBar jToolBar;

    /**
     * Created in buildUi even when it is not placed in the toolbar, because applyInstrument,
     * refreshToggleView and both settings builders call it.
     */
    InstrumentSelectorPanel instrumentSelector;

    /**
     * Whether toolbar and selector are visible; starts false in compact layout, is flipped by
     * toggleViewAction and is restored from the "togState" setting.
     */
    private boolean toggleView = !Constants.isCompactLayout();

    private JScrollPane scrollLastTrInfo;
    private JScrollPane scrollPriceSumm;
    private JScrollPane scrollTradCond;

    private JScrollPane scrollBestLims;
    private JScrollPane scrollLastExecs;

    private JSplitPane splitBottom;

    private JSplitPane splitTopRight;

    private JSplitPane splitH;

    private JSplitPane splitTopLeft;

    /**
     * Serializes instrument selection with reply and acknowledgement handling, so onOrderInserted
     * and onOrderModified match ids against either the old or the new set of request keys, not a
     * mix.
     */
    private EmptySerializable lock;
    /**
     * Guards instrStatus between updateInstrStatus and getRowStatus.
     */
    private EmptySerializable lockInstrStatus;
    /**
     * Guards the per-subscription status strings between onRowStatusChanged and
     * getConnectionStatus.
     */
    private EmptySerializable lockSubscrStatus;
    Instrument currInstrument;

    /**
     * Incremented once per requestInstrument and appended to every OBJ_ID prefix, so replies
     * tagged with an earlier request's ids, such as "PI_3" after "PI_4" was sent, match none of
     * the current keys and are dropped.
     */
    private long objIdReqCounter = 0;
    /**
     * Acknowledgements still awaited for the current request; set to numberOfClassesPerRequest and
     * decremented in onOrderModified.
     */
    private int subCounter = 0;
    /**
     * Logical AND of all acknowledgement results in the current batch; reset to true when the
     * batch completes.
     */
    private boolean cumulativeResult = true;
    /**
     * Numbered failure texts gathered for the warning shown at the end of a batch; null while
     * nothing has failed.
     */
    private String cumulativeSpecification;

    /**
     * Keys of the current subscriptions, one per class. A key is null when its class is excluded
     * for the market, which is why every id comparison tests it for null first.
     */
    private UnitDeliveryKey msgInfoForPriceInfo;
    private UnitDeliveryKey msgInfoForAsta;
    private UnitDeliveryKey msgInfoForAstaChiusura;
    private UnitDeliveryKey msgInfoForInstrStatus;
    private UnitDeliveryKey msgInfoForInstrTimeParams;
    private UnitDeliveryKey msgInfoForBestLimits;
    private UnitDeliveryKey msgInfoForLast5Prices;
    private UnitDeliveryKey msgInfoForClosure;

    /**
     * Delivery shared by all keys of one request; rebuilt with the market on each request.
     */
    private Delivery uniqueDelivery;

    /**
     * Serialized settings strings. Each is either restored by applySetting and used when the
     * matching table, dialog or selection is built, or refreshed from the live object in
     * getSettings.
     */
    private String setts_CurrInstr;
    private String setts_Dictionary;
    private String setts_LastTrInfo;
    private String setts_PriceSumm;
    private String setts_TradCond;
    /**
     * Best-limits and last-executions settings, each split into one common part and one column
     * part per market name.
     */
    String setts_BestLims_Common;
    Map setts_BestLims_Columns;
    String setts_LastExecs_Common;
    Map setts_LastExecs_Columns;

    /**
     * One InstrumentApplyListener per table id, created on demand by getCrossTableListener and
     * attached to the tables of that id in every market.
     */
    private Map crossTableUserSettingsListeners;
    /**
     * Market name to its InstrSummaryTableSet; tables are built once per market and reused for
     * every instrument of that market.
     */
    private Map tablesByMk;

    /**
     * Static, so all frames share it; each init overwrites it with the text for its own window.
     */
    private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;

    /**
     * Descriptor of the last-executions table, loaded by the first init and shared by all frames;
     * fillLastExecutions builds its tables from it.
     */
    private static TableDescriptor bookLast5PriceTableDescriptor;

    public static void onStart() {}

    /**
     * Only allocates the maps and lock objects; init must run before the frame is shown or fed
     * data, since the UI, tool id and listener are set there.
     */
    public InstrSummaryToolFrame() {
        super();

        initFields();

        setts_BestLims_Columns = new HashMap();
        setts_LastExecs_Columns = new HashMap();

        crossTableUserSettingsListeners = new HashMap();
        tablesByMk = new HashMap();

        this.subscriptionByField = Collections.synchronizedMap(new HashMap());

        this.lock = new EmptySerializable();
        this.lockInstrStatus = new EmptySerializable();
        this.lockSubscrStatus = new EmptySerializable();
    }

    /**
     * Wires the frame to its manager and listener, builds the UI and leaves it hidden.
     * showInstrumentSelector is stored before buildUi because buildUi reads it to decide whether
     * the selector goes into the toolbar.
     */
    public void init(
            ToolFrameManager frameManager,
            ToolIdentifier windowInfo,
            ToolFrame parentToolFrame,
            String toolId,
            InstrSummaryToolView listener,
            boolean showInstrumentSelector) {

        super.init(frameManager, windowInfo, parentToolFrame);

        // Only the first frame loads this descriptor, with its own tool id; later frames reuse it
        // whatever toolId they receive.
        if (this.bookLast5PriceTableDescriptor == null) {
            this.bookLast5PriceTableDescriptor = service.getTableConfig(toolId, TABLE_ID_LAST_EXECUTIONS);
        }

        InstrSummaryToolFrame.PRCNFO_WARNING_DATA_INST_INCONSISTENT = ToolInstance.getI18NString(
                windowInfo, "PRCNFO_WARNING_DATA_INST_INCONSISTENT");

        this.showInstrumentSelector = showInstrumentSelector;
        this.toolId = toolId;
        this.listener = listener;
        buildUi();
        this.setToolFrameVisible(false);
    }

    /**
     * Same as the full init with the instrument selector shown.
     */
    public void init(
            ToolFrameManager frameManager,
            ToolIdentifier windowInfo,
            ToolFrame parentToolFrame,
            String toolId,
            InstrSummaryToolView listener) {

        this.init(frameManager, windowInfo, parentToolFrame, toolId, listener, true);
    }

    /**
     * Cancels the current instrument's subscriptions. It recomputes the excluded classes from the
     * current market, so it skips exactly the keys that requestInstrument left null. It must run
     * while currInstrument still holds the old instrument, because it reads that market and those
     * keys.
     */
    final void unsubscribeCurrent() {
        setStatusBarText("Unsubscribing " + currInstrument + "...");
        Map endedClasses = new HashMap();
        String market = currInstrument.getProperty("Market");

        // Recomputing also resets numberOfClassesPerRequest to the current market's count.
        numberOfClassesPerRequest = remainingClasses(market, endedClasses, DEFAULT_NUMBER_OF_CLASSES_PER_REQUEST);

        if (!endedClasses.containsKey("Subscribe.DS.PriceInfo")) {
            listener.cancelSubscription(this.msgInfoForPriceInfo);
        }

        if (!endedClasses.containsKey("Subscribe.DS.OpeningMarketData")) {
            listener.cancelSubscription(this.msgInfoForAsta);
        }

        if (!endedClasses.containsKey("Subscribe.DS.ClosureMarketPrice")) {
            listener.cancelSubscription(this.msgInfoForClosure);
        }

        if (!endedClasses.containsKey(SUBSCRIBE_ASTA_CHIUSURA)) {
            listener.cancelSubscription(this.msgInfoForAstaChiusura);
        }

        if (!endedClasses.containsKey("Subscribe.DS.InstrumentStatus")) {
            listener.cancelSubscription(this.msgInfoForInstrStatus);
        }

        if (!endedClasses.containsKey("Subscribe.DS.InstrumentTimeParams")) {
            listener.cancelSubscription(this.msgInfoForInstrTimeParams);
        }

        if (!endedClasses.containsKey(SUBSCRIBE_BEST_LIMITS)) {
            listener.cancelSubscription(this.msgInfoForBestLimits);
        }

        if (!endedClasses.containsKey("Subscribe.DS.Last5MarketPrices")) {
            listener.cancelSubscription(this.msgInfoForLast5Prices);
        }
    }

    /*
     * Alcune classi non sono accettate da tutti i Market: questo metodo
     * inserisce nella mappa le classi da escludere e restituisce il numero
     * di classi rimanenti. Usato sia in "requestInstrument" che in
     * "unsubscribeCurrent".
     */
    private static int remainingClasses(String market, Map endedClasses , int defaultNumberOfClassPerRequest) {
        if (market.equals("MCW")
                || market.equals("SEDEX")) {
            endedClasses.put("Subscribe.DS.OpeningMarketData", null);
            endedClasses.put("Subscribe.DS.ClosingMarketData", null);
            endedClasses.put("Subscribe.DS.ClosureMarketPrice", null);
        }

        if (market.equals("IDEM")){
            endedClasses.put("Subscribe.DS.ClosureMarketPrice", null);
        }

        // Returns the default minus the number of excluded classes: 8 - 3 = 5 for the first two
        // market codes tested, 8 - 1 = 7 for the third and 8 for any other. endedClasses is filled
        // in place, so callers test it with containsKey afterwards.
        return defaultNumberOfClassPerRequest -endedClasses.keySet().size();
    }

    /**
     * Switches the frame to a new instrument: cancels the old subscriptions, resets the displayed
     * tables, clears statuses and sends one subscription per allowed class. Its only caller,
     * selectInstrument, invokes it while holding lock.
     */
    private void requestInstrument(Instrument toBeSelected) {
        // Must come before applyInstrument, because unsubscribeCurrent reads the old instrument's
        // market and keys.
        if (this.currInstrument != null)
            this.unsubscribeCurrent();

        this.applyInstrument(toBeSelected);

        // Clearing the statuses makes getConnectionStatus and getRowStatus return null until the
        // new subscriptions report.
        this.instrStatus = null;
        this.subscrStatusForPriceInfo = null;
        this.subscrStatusForAsta = null;
        this.subscrStatusForClosure = null;
        this.subscrStatusForAstaChiusura = null;
        this.subscrStatusForInstrStatus = null;
        this.subscrStatusForInstrTimeParams = null;
        this.subscrStatusForBestLimits = null;
        this.subscrStatusForILast5Prices = null;

        setStatusBarText("Requesting " + this.currInstrument + "...");

        String market = currInstrument.getProperty("Market");
        String instrumentId = currInstrument.getProperty("InstrumentID");

        // Built as key=value pairs separated by ';', for example
        // "InstrumentID=ABC;GKDisseminator=MK;GMOperator=user".
        String deliveryParams = "InstrumentID" + "=" + instrumentId + ";"
                + "GKDisseminator" + "=" + market + ";"
                + "GMOperator" + "=" + toolFrameListener.getUserName();

        uniqueDelivery = new Delivery(
                "20", market, null);

        Map endedClasses = new HashMap();
        // A fresh map, so the exclusions and the count reflect only the new market.
        numberOfClassesPerRequest = remainingClasses(market, endedClasses, DEFAULT_NUMBER_OF_CLASSES_PER_REQUEST);
        // One acknowledgement is expected for each subscription actually sent.
        subCounter = numberOfClassesPerRequest;

        // Bumped before any key is built, so all keys of this request carry the same new number,
        // such as "PI_4" and "BL_4".
        this.objIdReqCounter++;

        // PriceInfo
        if (endedClasses.containsKey("Subscribe.DS.PriceInfo")) {
            this.msgInfoForPriceInfo = null;
        } else {
            // Each allowed class gets its own key with the shared delivery and a prefixed OBJ_ID;
            // replies are later routed by comparing their OBJ_ID with these keys.
            this.msgInfoForPriceInfo = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForPriceInfo.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_PRICE_INFO + this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForPriceInfo,
                    "Subscribe.DS.PriceInfo",
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // OpeningMarketData
        if (endedClasses.containsKey("Subscribe.DS.OpeningMarketData")) {
            this.msgInfoForAsta = null;
        } else {
            this.msgInfoForAsta = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForAsta.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_ASTA+this.objIdReqCounter);

            listener.sendSubscription(this.msgInfoForAsta,
                    "Subscribe.DS.OpeningMarketData",
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // ClosureMarketPrice
        if (endedClasses.containsKey("Subscribe.DS.ClosureMarketPrice")) {
            this.msgInfoForClosure = null;
        } else {
            this.msgInfoForClosure = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForClosure.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_CLOSURE + this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForClosure,
                    "Subscribe.DS.ClosureMarketPrice",
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // SUBSCRIBE_ASTA_CHIUSURA
        if (endedClasses.containsKey(SUBSCRIBE_ASTA_CHIUSURA)) {
            this.msgInfoForAstaChiusura = null;
        } else {
            this.msgInfoForAstaChiusura = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForAstaChiusura.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_ASTA_CHIUSURA + this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForAstaChiusura,
                    SUBSCRIBE_ASTA_CHIUSURA,
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // InstrumentStatus
        if (endedClasses.containsKey("Subscribe.DS.InstrumentStatus")) {
            this.msgInfoForInstrStatus = null;
        } else {
            this.msgInfoForInstrStatus = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForInstrStatus.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_INSTR_STATUS+this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForInstrStatus,
                    "Subscribe.DS.InstrumentStatus",
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // InstrumentTimeParams
        if (endedClasses.containsKey("Subscribe.DS.InstrumentTimeParams")) {
            this.msgInfoForInstrTimeParams = null;
        } else {
            this.msgInfoForInstrTimeParams = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForInstrTimeParams.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS+this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForInstrTimeParams,
                    "Subscribe.DS.InstrumentTimeParams",
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // SUBSCRIBE_BEST_LIMITS
        if (endedClasses.containsKey(SUBSCRIBE_BEST_LIMITS)) {
            this.msgInfoForBestLimits = null;
        } else {
            this.msgInfoForBestLimits = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForBestLimits.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_BEST_LIMITS+this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForBestLimits,
                    SUBSCRIBE_BEST_LIMITS,
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }

        // Last5MarketPrices
        if (endedClasses.containsKey("Subscribe.DS.Last5MarketPrices")) {
            this.msgInfoForLast5Prices = null;
        } else {
            this.msgInfoForLast5Prices = new UnitDeliveryKey(
                    getContext().getSessionKey(), uniqueDelivery);

            this.msgInfoForLast5Prices.toolIdentifier.setProperty(
                    "OBJ_ID",
                    BASIC_OBJID_SUBSCR_LAST_5_PRICES+this.objIdReqCounter);

            listener.sendSubscription(
                    this.msgInfoForLast5Prices,
                    "Subscribe.DS.Last5MarketPrices",
                    deliveryParams,
                    Constants.SUBSCRIPTION_MODE);
        }
    }

    /**
     * Looks the instrument up by market and id; a null result is ignored by selectInstrument.
     */
    public void selectInstrumentByKey(String mk, String instrId) {
        this.selectInstrument(service.getInstrument(mk, instrId));
    }

    /**
     * Entry point for every selection path. Null is ignored, and reselecting the instrument
     * already shown does nothing, so repeated selector events do not resubscribe.
     */
    public void selectInstrument(Instrument instr) {
        if (instr == null)
            return;
        // Holding lock makes the equality check and the new request one step with respect to reply
        // handling.
        synchronized (lock) {
            if (instr.equals(this.currInstrument))
                return;

            this.requestInstrument(instr);
        }
    }

    /**
     * Makes instr current, syncs the selector and title, and empties all five panes. When the
     * market already has tables, each built table is reset and put back; the detail and trade
     * tables are reseeded with reference price and instrument properties so they show static data
     * before any reply. Panes of tables not built yet stay empty until their first data.
     */
    private void applyInstrument(Instrument instr) {
        this.currInstrument = instr;
        instrumentSelector.selectInstrument(this.currInstrument);

        this.updateTitle(this.currInstrument);

        // ripulisci tutto
        scrollLastTrInfo.setViewportView(null);
        scrollPriceSumm.setViewportView(null);
        scrollTradCond.setViewportView(null);
        scrollBestLims.setViewportView(null);
        scrollLastExecs.setViewportView(null);

        // Looked up without creating a set, unlike getTables.
        InstrSummaryTableSet tables = (InstrSummaryTableSet) this.tablesByMk.get(this.currInstrument.getProperty("Market"));
        if (tables != null) {
            // Each existing model is emptied before the pane shows it again, so no value of the
            // previous instrument remains.
            if (tables.sumTable != null) {
                TableFactory.resetModel(
                        (KeyedTableModel)tables.sumTable.getModel());

                this.scrollLastTrInfo.setViewportView(tables.sumTable);
            }

            if (tables.detailTable != null) {
                TableFactory.resetModel(
                        (KeyedTableModel)tables.detailTable.getModel());

                // Fresh properties carry only the reference price as seed.
                Properties newInstrInfo = new Properties();

                this.putReferencePrice(newInstrInfo);

                TableFactory.applyProperties(
                        (KeyedTableModel)tables.detailTable.getModel(),
                        tables.detailTableModel,
                        newInstrInfo);

                this.scrollPriceSumm.setViewportView(tables.detailTable);
            }

            if (tables.tradeTable != null) {
                TableFactory.resetModel(
                        (KeyedTableModel)tables.tradeTable.getModel());

                Properties newInstrInfo = new Properties();

                // The capitalization uses whatever last trade price the copied instrument
                // properties contain.
                this.putInstrumentProperties(newInstrInfo);

                InfoUtilities.putCapitalization(
                        this.currInstrument,
                        newInstrInfo.getProperty(LAST_TRADE_PRICE_ID),
                        newInstrInfo);

                TableFactory.applyProperties(
                        (KeyedTableModel)tables.tradeTable.getModel(),
                        tables.tradeTableModel,
                        newInstrInfo,
                        false);

                this.scrollTradCond.setViewportView(tables.tradeTable);
            }

            // Best limits and last executions are reset by their row-key column and get no seed;
            // their rows come only from the subscriptions.
            if (tables.bestLimsTable != null) {
                TableFactory.resetModel(
                        (KeyedTableModel)tables.bestLimsTable.getModel(),
                        BL_KEY);

                this.scrollBestLims.setViewportView(tables.bestLimsTable);
            }

            if (tables.lastExecsTable != null) {
                TableFactory.resetModel(
                        (KeyedTableModel)tables.lastExecsTable.getModel(),
                        LEXECS_KEY);

                this.scrollLastExecs.setViewportView(tables.lastExecsTable);
            }
        }
    }

    private void putReferencePrice(Properties destination) {
        destination.setProperty(
                "ReferencePrice",
                this.currInstrument.getProperty("ReferencePrice"));
    }

    private void putInstrumentProperties(Properties destination) {
        InfoUtilities.copyInstrumentProperties(this.currInstrument, destination);
    }

    /**
     * Writes row maps into a keyed table, creating missing rows first. Keys are row numbers as
     * strings: if key "5" is absent from a table with 2 rows, rows whose keyName column holds "3",
     * "4" and "5" are added, then row "5" is updated. With adjust set, zero values are replaced by
     * normalizeValues before the update.
     */
    private void fillTable(
            KeyedTableModel toBeFilled,
            Map updates,
            String keyName,
            boolean adjust) {

        Iterator keysIter = null;
        String key = null;
        Map newProperties = null;
        int pos = 0;

        try {
            keysIter = updates.keySet().iterator();
            while (keysIter.hasNext()) {
                key = (String) keysIter.next();

                // -1 means no row has this key yet.
                pos = toBeFilled.getRowByKey(key);
                if (pos == -1) {
                    int keyNumber = Integer.parseInt(key);
                    for (int i = toBeFilled.getRowCount(); i < keyNumber; i++) {
                        // crea le righe mancanti
                        newProperties = new HashMap();
                        newProperties.put(keyName, String.valueOf(i+1));

                        toBeFilled.addRow(newProperties);
                    }
                }

                // The row maps come from updates itself, so normalizeValues rewrites the caller's
                // maps in place.
                newProperties = (Map) updates.get(key);
                if (adjust)
                    this.normalizeValues(newProperties);

                toBeFilled.update(key, newProperties);
            }
        } catch (Exception e) {
            // Any exception, such as a missing key that is not a number, leaves the loop, so later
            // keys in updates are not applied.
            e.printStackTrace();
        }
    }

    /**
     * Only the first instrument of the filter result is shown.
     */
    @Override
    public void applyFilter(Instrument[] instrTbSelected, Map instrAvailable) {
        this.selectInstrument(instrTbSelected[0]);
    }

    /**
     * Value notifications select the instrument; handleEvent ignores events.
     */
    public void handleValue(Instrument instr, Map instrAvailable) {
        this.selectInstrument(instr);
    }

    public void handleEvent(Instrument instr, Map instrAvailable) { }

    /**
     * Sets a title "market - code": the visible code in compact layout, otherwise the property
     * named by comboValue, the identifier field last reported by the selector. A null instrument
     * leaves the title unchanged.
     */
    private void updateTitle(Instrument instr) {
        if (instr != null) {
            StringBuffer sb = new StringBuffer();
            if(Constants.isCompactLayout()) {
                sb.append(instr.getProperty("Market")).
                        append(" - ").
                        append(instr.getProperty("VisibleCode"));
            }else {
                sb.append(instr.getProperty("Market")).
                        append(" - ").
                        append(instr.getProperty(comboValue));
            }
            this.setTitleText(sb.toString());
        }
    }

    /**
     * Set by acceptInstrument; null until the selector first reports a field.
     */
    private String comboValue;

    /**
     * Records which field the selector identifies instruments by, re-titles the current instrument
     * with it and flags a mismatch between the selector's choice and the displayed data.
     */
    @Override
    public void acceptInstrument(String identifierField, Instrument selectedInstr) {
        comboValue = identifierField;

        updateTitle(this.currInstrument);
        checkInstrument(selectedInstr);
    }

    /**
     * Field codes 0 and 1 compare the chosen instrument with the displayed one; code 2 compares
     * the current instrument with itself, which clears the status bar. Other codes do nothing.
     */
    @Override
    public void acceptInstrumentAt(Instrument selectedInstr, int fieldCode) {
        if (fieldCode == 1
                || fieldCode == 0)
            this.checkInstrument(selectedInstr);
        else if (fieldCode == 2) {
            this.checkInstrument(this.currInstrument);
        }
    }

    /**
     * Shows the red inconsistency warning when the selector holds an instrument other than the one
     * whose data is displayed; otherwise, or when nothing is displayed, clears the status bar.
     */
    private void checkInstrument(Instrument selectedInstr) {
        if (this.currInstrument != null) {
            if (!this.currInstrument.equals(selectedInstr))
                showStatusMessage(PRCNFO_WARNING_DATA_INST_INCONSISTENT, Color.RED, 1);
            else
                setStatusBarText("");
        } else
            setStatusBarText("");
    }

    /**
     * Both title setters copy the resulting title onto the toolbar name, keeping the two in step.
     */
    @Override
    public void setTitle(String value) {
        super.setTitle(value);
        this.jToolBar.setName(this.getTitle());
    }

    @Override
    protected void setTitleText(String text) {
        super.setTitleText(text);
        this.jToolBar.setName(this.getTitle());
    }

    /**
     * Read by buildUi and refreshToggleView; init sets it before the UI is built.
     */
    private boolean showInstrumentSelector = true;

    /**
     * Builds the window: menu bar, a toolbar holding the dictionary and toggle buttons plus the
     * instrument selector, and a grid of split panes. splitH stacks top over bottom; the top
     * splits into splitTopLeft (last trade beside price summary) and trading conditions; the
     * bottom splits into best limits beside last executions. Each table sits in an empty scroll
     * pane until data or applyInstrument fills it.
     */
    private void buildUi() {
        this.getContentPane().setLayout(new BorderLayout());

        this.setJMenuBar(buildMenuBar());

        this.jToolBar = new JToolBar();
        // Initial toolbar visibility follows the toggle flag; onReload reapplies it after a
        // restored "togState".
        this.jToolBar.setVisible(toggleView);

        JPanel toolBarEast = new JPanel(new BorderLayout());
        // FlowLayout alignment 0 is LEFT, with zero horizontal and vertical gaps.
        JPanel buttonSet = new JPanel(new FlowLayout(0, 0, 0));
        toolBarEast.add(buttonSet, BorderLayout.NORTH);
        jToolBar.add(toolBarEast);

        ToolBarButton dictionaryButton = new ToolBarButton(Constants.DICTIONARY_ICON);
        dictionaryButton.setToolTipText(ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_DICTIONARY"));
        dictionaryButton.addActionListener(new DictionaryButtonAction(this));

        buttonSet.add(dictionaryButton);

        ToolBarButton toggleViewButton = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getContext().getLocale(), "gif_TOGGLE_VIEW"));
        toggleViewButton.setToolTipText(ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_TOGGLE_VIEW"));
        toggleViewButton.addActionListener(new ToggleViewButtonAction(this));

        buttonSet.add(toggleViewButton);

        this.getContentPane().add(jToolBar,BorderLayout.NORTH);

        JPanel contentPane = new JPanel(new BorderLayout());

        List restrictionsBond = new ArrayList();
        restrictionsBond.add(Integer.valueOf(4));

        // The selector calls back into this frame, which is passed as both of its listeners.
        instrumentSelector = new FilteredMkCombo(getContext().getLocale(),
                ToolFrame.service,
                this,
                this,
                "InstrumentType",
                String.valueOf(1),
                restrictionsBond);

        instrumentSelector.setTexts(
                ResourceBundleRegistry.getString(getContext().getLocale(), "LABEL_MARKET"),
                ResourceBundleRegistry.getString(getContext().getLocale(), "LABEL_SYMBOL"),
                ResourceBundleRegistry.getString(getContext().getLocale(), "LABEL_ISIN"),
                ResourceBundleRegistry.getString(getContext().getLocale(), "LABEL_DESCRIPTION"),
                ResourceBundleRegistry.getString(getContext().getLocale(), "LABEL_BUTTON_SET"));

        // Only the placement is conditional; the selector object exists either way.
        if (this.showInstrumentSelector)
            toolBarEast.add(instrumentSelector, BorderLayout.CENTER);

        JPanel allTables = contentPane;

        Font labelFont = new Font("Dialog", Font.ITALIC, 11);

        splitH = new JSplitPane();
        splitH.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitH.setOneTouchExpandable(true);

        allTables.add(splitH, BorderLayout.CENTER);

        splitTopRight = new JSplitPane();
        splitTopRight.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitTopRight.setOneTouchExpandable(true);

        splitH.setTopComponent(splitTopRight);

        scrollTradCond = new JScrollPane();
        TitledBorder tradingConditionsBorder = new TitledBorder(null,
                ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_TRADING_CONDITIONS_FRAME_TITLE"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                labelFont);

        JPanel panelTradCond = new JPanel(new BorderLayout());
        panelTradCond.setBorder(tradingConditionsBorder);
        panelTradCond.add(scrollTradCond, BorderLayout.CENTER);

        splitTopRight.setRightComponent(panelTradCond);

        splitTopLeft = new JSplitPane();
        splitTopLeft.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitTopLeft.setOneTouchExpandable(true);

        splitTopRight.setLeftComponent(splitTopLeft);

        scrollLastTrInfo = new JScrollPane();
        TitledBorder lastTradeInfoBorder = new TitledBorder(null,
                ResourceBundleRegistry.getString(getContext().getLocale(), "LAST_TRADE_INFO"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                labelFont);

        JPanel panelLastTrade = new JPanel(new BorderLayout());
        panelLastTrade.setBorder(lastTradeInfoBorder);
        panelLastTrade.add(scrollLastTrInfo, BorderLayout.CENTER);

        splitTopLeft.setLeftComponent(panelLastTrade);

        scrollPriceSumm = new JScrollPane();
        TitledBorder priceSummBorder = new TitledBorder(null,
                ResourceBundleRegistry.getString(getContext().getLocale(), "PRICE_SUMMARY"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                labelFont);

        JPanel panelPriceSummary = new JPanel(new BorderLayout());
        panelPriceSummary.setBorder(priceSummBorder);
        panelPriceSummary.add(scrollPriceSumm, BorderLayout.CENTER);

        splitTopLeft.setRightComponent(panelPriceSummary);

        splitBottom = new JSplitPane();
        splitBottom.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitBottom.setOneTouchExpandable(true);

        splitH.setBottomComponent(splitBottom);

        scrollBestLims = new JScrollPane();
        TitledBorder bestLimitsBorder = new TitledBorder(null,
                ResourceBundleRegistry.getString(getContext().getLocale(), "BEST_LIMITS"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                labelFont);

        JPanel panelBestLimits = new JPanel(new BorderLayout());
        panelBestLimits.setBorder(bestLimitsBorder);
        panelBestLimits.add(scrollBestLims, BorderLayout.CENTER);

        splitBottom.setLeftComponent(panelBestLimits);

        scrollLastExecs = new JScrollPane();
        TitledBorder lastExecsBorder = new TitledBorder(null,
                ResourceBundleRegistry.getString(getContext().getLocale(), "LAST_EXECUTIONS"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                labelFont);

        JPanel panelLastExecs = new JPanel(new BorderLayout());
        panelLastExecs.setBorder(lastExecsBorder);
        panelLastExecs.add(scrollLastExecs, BorderLayout.CENTER);

        splitBottom.setRightComponent(panelLastExecs);

        // Default size and divider positions; a saved "splits" setting overrides the dividers.
        this.setSize(943, 690);
        splitH.setDividerLocation(391);
        splitTopRight.setDividerLocation(559);
        splitTopLeft.setDividerLocation(304);
        splitBottom.setDividerLocation(463);

        this.getContentPane().add(contentPane, BorderLayout.CENTER);

        // Closing is left to the window adapter instead of Swing's default hide.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new InstrSummaryWindowAdapter(this));
    }

    /**
     * One configuration menu with the dictionary, a settings item per table and toggle view; each
     * item's action object receives this frame.
     */
    private JMenuBar buildMenuBar() {
        JMenuBar bar = new JMenuBar();

        JMenu configurationMenu = new JMenu(ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_MENU_CONFIGURATION"));
        bar.add(configurationMenu);

        JMenuItem item = getJMenuItem("Dictionary", ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_DICTIONARY"));
        item.addActionListener(new DictionaryMenuAction(this));

        configurationMenu.add(item);
        configurationMenu.addSeparator();

        item = getJMenuItem("Last Trade", ResourceBundleRegistry.getString(getContext().getLocale(), "LAST_TRADE_INFO")+" "+ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_OPTION"));
        item.addActionListener(new LastTradeSettingsAction(this));

        configurationMenu.add(item);

        item = getJMenuItem("Price Summery", ResourceBundleRegistry.getString(getContext().getLocale(), "PRICE_SUMMARY")+" "+ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_OPTION"));
        item.addActionListener(new PriceSummarySettingsAction(this));

        configurationMenu.add(item);

        item = getJMenuItem("Trading Conditions", ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_TRADING_CONDITIONS_FRAME_TITLE")+" "+ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_OPTION"));
        item.addActionListener(new TradingConditionsSettingsAction(this));

        configurationMenu.add(item);

        item = getJMenuItem("Best Limits", ResourceBundleRegistry.getString(getContext().getLocale(), "BEST_LIMITS")+" "+ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_OPTION"));
        item.addActionListener(new BestLimitsSettingsAction(this));

        configurationMenu.add(item);

        item = getJMenuItem("Last Execution", ResourceBundleRegistry.getString(getContext().getLocale(), "LAST_EXECUTIONS")+" "+ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_OPTION"));
        item.addActionListener(new LastExecutionsSettingsAction(this));

        configurationMenu.add(item);
        configurationMenu.addSeparator();

        item = getJMenuItem("Toggle View",
                ResourceBundleRegistry.getString(getContext().getLocale(), "PRCNFO_TOGGLE_VIEW"));
        item.addActionListener(new ToggleViewMenuAction(this));

        configurationMenu.add(item);

        return bar;
    }

    /**
     * Opens settings for the current market's last-trade table. Nothing happens with no instrument
     * or before the table is built, though getTables may add an empty set for the market.
     */
    final void openLastTradeSettings() {
        if (this.currInstrument == null) return;

        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        if (tables.sumTable != null) tables.sumTable.openSettings();
    }

    final void openPriceSummarySettings() {
        if (this.currInstrument == null) return;

        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        if (tables.detailTable != null) tables.detailTable.openSettings();
    }

    final void openTradingConditionsSettings() {
        if (this.currInstrument == null) return;

        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        if (tables.tradeTable != null) tables.tradeTable.openSettings();
    }

    final void openBestLimitsSettings() {
        if (this.currInstrument == null) return;

        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        if (tables.bestLimsTable != null) tables.bestLimsTable.openSettings();
    }

    final void openLastExecutionsSettings() {
        if (this.currInstrument == null) return;

        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        if (tables.lastExecsTable != null) tables.lastExecsTable.openSettings();
    }

    /**
     * Flips the toolbar visibility and applies it at once.
     */
    final void toggleViewAction() {
        this.toggleView = !this.toggleView;

        refreshToggleView();
    }

    /**
     * Shows or hides the toolbar and, when it is used, the selector, then requests focus for the
     * content pane.
     */
    private void refreshToggleView() {
        this.jToolBar.setVisible(this.toggleView);

        if (this.showInstrumentSelector)
            instrumentSelector.setVisible(this.toggleView);

        getContentPane().requestFocusInWindow();
    }

    private void logMessage(Level level, String message) {

    }

    /**
     * Builds the dictionary once, seeded with setts_Dictionary, and reuses it afterwards; later
     * changes to setts_Dictionary do not reach an existing dialog.
     */
    final void openDictionary() {
        if (this.dictionary == null) {
            List instrTbSelected = new ArrayList();
            instrTbSelected.add(Integer.valueOf(4));

            this.dictionary = new DictionaryDialog(this,
                    getContext().getLocale(),
                    String.valueOf(this.toolId),
                    service,
                    false,
                    this,
                    this.setts_Dictionary,
                    true,
                    false,
                    false,
                    null,
                    null,
                    instrTbSelected);
        }
        // Shown on every call, whether new or reused.
        this.dictionary.setVisible(true);
    }

    @Override
    public void onOrderCancelled(ToolIdentifier info, boolean success, String text) { }

    /**
     * Never returns null: a market without an entry gets a new, empty table set stored for reuse.
     */
    final InstrSummaryTableSet getTables(String mk) {
        InstrSummaryTableSet result = (InstrSummaryTableSet) this.tablesByMk.get(mk);
        if (result == null) {
            result = new InstrSummaryTableSet();
            this.tablesByMk.put(mk, result);
        }
        return result;
    }

    /**
     * Builds the market's last-trade table on first use from its configuration, seeded with the
     * given properties. The descriptor is kept in sumTableModel for later applyProperties calls.
     */
    private GTable ensureLastTradeTable(InstrSummaryTableSet tables, Properties toBeFormatted) {
        if (tables.sumTable == null) {
            TableDescriptor descriptor = service.getTableConfig(this.toolId, TABLE_ID_LAST_TRADE_INFO);
            // With no configured descriptor the set is left unchanged and callers leave the pane
            // empty.
            if (descriptor == null)
                return null;
            if (toBeFormatted == null)
                toBeFormatted = new Properties();

            tables.sumTable = TableFactory.createTable(descriptor,
                    toBeFormatted, true, true, 213, 77, 2,
                    setts_LastTrInfo,
                    this, true);

            // Shared per-id listener, so a settings change on this table can reach same-id tables
            // of other markets.
            this.addSettingsListeners(tables.sumTable, getCrossTableListener(TABLE_ID_LAST_TRADE_INFO));

            tables.sumTableModel = descriptor;
        }
        return tables.sumTable;
    }

    /**
     * Feeds a price update to the last-trade and price-summary tables. computeAverage runs first
     * so AvgPrc is part of the update for both. On the first update the last-trade table is
     * created from the update itself and no difference is computed, since no earlier price is
     * displayed.
     */
    private void updateLastTrade(Properties updates) {
        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        this.computeAverage(updates);

        // The price summary receives the same update only if it is already built; fillPriceSummary
        // creates it.
        if (tables.detailTable != null)
            TableFactory.applyProperties((KeyedTableModel)tables.detailTable.getModel(),
                    tables.detailTableModel,
                    updates);

        if (tables.sumTable == null) {
            this.ensureLastTradeTable(tables, updates);
            if (tables.sumTable == null)
                return;
            this.scrollLastTrInfo.setViewportView(tables.sumTable);
        } else {
            // Must precede applyProperties, because computeDifferences reads the old price still
            // shown in the table.
            this.computeDifferences(updates);

            TableFactory.applyProperties((KeyedTableModel)tables.sumTable.getModel(),
                    tables.sumTableModel,
                    updates);
        }
    }

    /**
     * Like ensureLastTradeTable, but the seed also receives the instrument's reference price.
     */
    private GTable ensurePriceSummaryTable(InstrSummaryTableSet tables, Properties toBeFormatted) {
        if (tables.detailTable == null) {
            TableDescriptor descriptor = service.getTableConfig(this.toolId, TABLE_ID_PRICE_SUMMARY);
            if (descriptor == null)
                return null;
            if (toBeFormatted == null)
                toBeFormatted = new Properties();
            this.putReferencePrice(toBeFormatted);
            tables.detailTable = TableFactory.createTable(descriptor,
                    toBeFormatted, true, true, 158, 72, 2,
                    setts_PriceSumm,
                    this, true);

            this.addSettingsListeners(tables.detailTable, getCrossTableListener(TABLE_ID_PRICE_SUMMARY));

            tables.detailTableModel = descriptor;
        }
        return tables.detailTable;
    }

    /**
     * Adds the difference and percentage difference between the incoming last trade price and the
     * one displayed. Nothing is added when the update has no price, the table or its row is
     * missing, or no price is shown yet; a null result from formatDifference adds that key.
     */
    private void computeDifferences(Properties updates) {
        String newTrPrc = updates.getProperty(LAST_TRADE_PRICE_ID);

        if (newTrPrc == null || newTrPrc.length() == 0)
            return;

        // getTables may create an empty set here, in which case sumTable is null and nothing is
        // added.
        GTable sumTable = this.getTables(this.currInstrument.getProperty("Market")).sumTable;
        if (sumTable == null)
            return;
        KeyedTableModel sumTableModel = (KeyedTableModel) sumTable.getModel();

        int rowNumber = sumTableModel.getRowByKey(LAST_TRADE_PRICE_ID);
        if (rowNumber == -1)
            return;

        // The old price is read from the RIGHT_COL of the LastTradePrice row, before this update
        // reaches the table.
        String oldPrc = (String) sumTableModel.getValueAt(LAST_TRADE_PRICE_ID, "RIGHT_COL");
        if (oldPrc != null && oldPrc.length() != 0) {
            String diff = InfoUtilities.formatDifference(
                    NumberUtils.toDouble(newTrPrc), NumberUtils.toDouble(oldPrc), false);
            if (diff != null)
                updates.setProperty(TRADEPRC_VS_LAST_ID, diff);

            String percDiff = InfoUtilities.formatDifference(
                    NumberUtils.toDouble(newTrPrc), NumberUtils.toDouble(oldPrc), true);
            if (percDiff != null)
                updates.setProperty(TRADEPRC_VS_LAST_PERC_ID, percDiff);
        }
    }

    /**
     * Adds AvgPrc from cumulative amount and volume, each taken from the update or, when blank
     * there, from the last-trade table's RIGHT_COL. Skipped for markets where isMtaTe holds and
     * whenever either value cannot be found. The amount is divided by PKPriceMultiplier first:
     * amount 20000 with multiplier 10 passes 2000 and the volume to formatReversedDifference.
     */
    private void computeAverage(Properties updates) {
        String mk = this.currInstrument.getProperty("Market");

        if (TradeConstants.isMtaTe(mk)) return;

        String amount = null;
        String qty = null;

        amount = updates.getProperty(CUM_AMOUNT_ID);
        // A whitespace-only value counts as missing.
        if (amount == null || amount.length() == 0 || amount.trim().length() == 0) {
            GTable sumTable = this.getTables(mk).sumTable;
            if (sumTable == null)
                return;
            KeyedTableModel sumTableModel = (KeyedTableModel) sumTable.getModel();

            int rowNumber = sumTableModel.getRowByKey(CUM_AMOUNT_ID);
            if (rowNumber == -1)
                return;

            amount = (String) sumTableModel.getValueAt(CUM_AMOUNT_ID, "RIGHT_COL");
        }
        qty = updates.getProperty(CUM_SIZE_ID);
        if (qty == null || qty.length() == 0 || qty.trim().length() == 0) {
            GTable sumTable = this.getTables(mk).sumTable;
            if (sumTable == null)
                return;
            KeyedTableModel sumTableModel = (KeyedTableModel) sumTable.getModel();

            int rowNumber = sumTableModel.getRowByKey(CUM_SIZE_ID);
            if (rowNumber == -1)
                return;

            qty = (String) sumTableModel.getValueAt(CUM_SIZE_ID, "RIGHT_COL");
        }

        // Either value can still be empty when the table row holds nothing yet.
        if (amount == null || amount.length() == 0)
            return;

        if (qty == null || qty.length() == 0)
            return;

        double priceMultiplier = NumberUtils.toDouble(
                this.currInstrument.getProperty("PKPriceMultiplier"));
        // A multiplier of 0 is taken as 1, so the amount is used unchanged.
        if (priceMultiplier == 0.0)
            priceMultiplier = 1.0;

        // A null result adds no average.
        String avg = InfoUtilities.formatReversedDifference(
                NumberUtils.toDouble(amount) / priceMultiplier, NumberUtils.toDouble(qty));

        if (avg != null)
            updates.setProperty(AVG_PRICE_ID, avg);
    }

    /**
     * Shows price-summary data, creating the table from the update on first use.
     */
    private void fillPriceSummary(Properties updates) {
        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        // Adding the average on creation gives a seed average to the subscriptions that reach
        // fillPriceSummary without passing through updateLastTrade.
        if (tables.detailTable == null) {
            this.computeAverage(updates);

            this.ensurePriceSummaryTable(tables, updates);
            if (tables.detailTable == null)
                return;
            this.scrollPriceSumm.setViewportView(tables.detailTable);
        } else
            TableFactory.applyProperties((KeyedTableModel)tables.detailTable.getModel(),
                    tables.detailTableModel,
                    updates);
    }

    /**
     * Like the other ensure methods, seeded with instrument properties and capitalization; for
     * markets where isMtaTe holds an extra flag goes to createTable.
     */
    private GTable ensureTradingConditionsTable(InstrSummaryTableSet tables, Properties toBeFormatted) {
        if (tables.tradeTable == null) {
            TableDescriptor descriptor = service.getTableConfig(this.toolId, TABLE_ID_TRADING_CONDITIONS);
            if (descriptor == null)
                return null;
            if (toBeFormatted == null)
                toBeFormatted = new Properties();
            this.putInstrumentProperties(toBeFormatted);

            InfoUtilities.putCapitalization(
                    this.currInstrument,
                    toBeFormatted.getProperty(LAST_TRADE_PRICE_ID),
                    toBeFormatted);

            String mk = this.currInstrument.getProperty("Market");
            tables.tradeTable = TableFactory.createTable(descriptor,
                    toBeFormatted, true, true, 242, 108, 2,
                    setts_TradCond,
                    this, true,
                    TradeConstants.isMtaTe(mk));

            this.addSettingsListeners(tables.tradeTable, getCrossTableListener(TABLE_ID_TRADING_CONDITIONS));

            tables.tradeTableModel = descriptor;
        }
        return tables.tradeTable;
    }

    /**
     * Applies trading-condition data. For markets where isMtaTe holds, trading periods sent as
     * three keys per suffix are pulled out of current and drawn as separate cells, while the rest
     * goes through applyProperties. Other markets just apply current.
     */
    private void fillTradingConditions(Properties current) {
        String mk = this.currInstrument.getProperty("Market");
        InstrSummaryTableSet tables = this.getTables(mk);

        if (TradeConstants.isMtaTe(mk)) {
            List trdPeriods = new ArrayList();
            Properties keysToBeRemoved = new Properties();
            // Iterates over a copy because the loop removes keys from current.
            keysToBeRemoved.putAll(current);

            Set keys = keysToBeRemoved.keySet();
            String code = null;
            String suffix = null;
            String name = null;
            String description = null;
            String startTime = null;

            String periodNameKeyPrefix = "PeriodName#";
            String periodDescrKeyPrefix = "PeriodDescription#";
            String periodStartTimePrefix = "PeriodStartTime#";

            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                code = (String)iter.next();

                // Only start-time keys drive the loop; "PeriodStartTime#2", for example, gives
                // suffix "2" and removes "PeriodName#2", "PeriodDescription#2" and itself from
                // current.
                if (code == null || !code.startsWith(periodStartTimePrefix))
                    continue;

                // The suffix is everything after the first '#'.
                suffix = code.substring(code.indexOf("#") + 1);

                code = periodNameKeyPrefix + suffix;
                name = (String)current.remove(code);

                description = (String)current.remove(periodDescrKeyPrefix + suffix);
                startTime = (String)current.remove(periodStartTimePrefix + suffix);

                // Periods without a start time are dropped; the item's key is the name key, such
                // as "PeriodName#2".
                if (startTime != null)
                    trdPeriods.add(new NamedItem(code, description, name, startTime.trim()));
            }

            // The table is built or updated with the period keys already removed from current.
            if (tables.tradeTable == null) {
                this.ensureTradingConditionsTable(tables, current);
                if (tables.tradeTable == null)
                    return;
                this.scrollTradCond.setViewportView(tables.tradeTable);
            } else {
                TableFactory.applyProperties((KeyedTableModel)tables.tradeTable.getModel(),
                        tables.tradeTableModel,
                        current,
                        false);
            }

            // Without new periods, existing period cells are left as they are.
            if (trdPeriods.size() == 0)
                return;

            KeyedTableModel ttwModel = (KeyedTableModel) tables.tradeTable.getModel();

            // Row count taken after the update above.
            int tableRows = ttwModel.getRowCount();
            for (Iterator iter = trdPeriods.iterator(); iter.hasNext();) {
                NamedItem periodDescriptor = (NamedItem)iter.next();
                // A period missing its name or description takes both from the NamedItem in the
                // LEFT_COL of its row, if that row exists.
                if (periodDescriptor.getName().length() == 0
                        || periodDescriptor.getDescription().length() == 0) {
                    int surrogateRow = ttwModel.getRowByKey(periodDescriptor.getKey());
                    Map surrogate = surrogateRow == -1 ? null : (Map) ttwModel.getRowAt(surrogateRow);
                    if (surrogate != null) {
                        NamedItem replacement = (NamedItem)surrogate.get("LEFT_COL");
                        periodDescriptor.setName(replacement.getName());
                        periodDescriptor.setDescription(replacement.getDescription());
                    }
                }
            }

            // Periods already shown but absent from this update are merged in, as judged by
            // NamedItem.equals, so a partial update keeps them.
            Object valorized = null;
            for (int i = 0; i < tableRows; i++) {
                valorized = ((KeyedTableModel) tables.tradeTable.getModel()).getRowAt(i).get("LEFT_COL");
                if (valorized == null || !(valorized instanceof NamedItem))
                    continue;
                if (!trdPeriods.contains((NamedItem)valorized))
                    trdPeriods.add((NamedItem)valorized);
            }

            // Order follows NamedItem's natural ordering.
            Collections.sort(trdPeriods);

            NamedItem tradingPeriod = null;

            for (Iterator iter = trdPeriods.iterator(); iter.hasNext();) {
                tradingPeriod = (NamedItem)iter.next();

                code = tradingPeriod.getKey();
                suffix = tradingPeriod.getValue();

                // Each period's column is cleared before its value is written, and stays cleared
                // when the value is empty.
                TableFactory.clearColumn((KeyedTableModel) tables.tradeTable.getModel(), code);

                if (suffix == null || suffix.length() == 0)
                    TableFactory.clearColumn((KeyedTableModel) tables.tradeTable.getModel(), code);
                else {
                    try {
                        TableFactory.applyTextCell(
                                tables.tradeTableModel,
                                (KeyedTableModel) tables.tradeTable.getModel(),
                                code,
                                tradingPeriod,
                                suffix);
                    } catch (TableException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        } else {
            if (tables.tradeTable == null) {
                this.ensureTradingConditionsTable(tables, current);
                if (tables.tradeTable == null)
                    return;
                this.scrollTradCond.setViewportView(tables.tradeTable);
            } else
                TableFactory.applyProperties((KeyedTableModel)tables.tradeTable.getModel(),
                        tables.tradeTableModel,
                        current);
        }
    }

    /**
     * Applies best-limit rows. splitPropertiesByKey groups the flat properties into a map from row
     * key to row map, as fillTable consumes it. The market's table is created once, seeded from
     * the first row's map and that market's saved settings, with auto-adjust off.
     */
    private void fillBestLimits(Properties current) {
        String mk = this.currInstrument.getProperty("Market");
        InstrSummaryTableSet tables = this.getTables(mk);


        Map currLimits = InfoUtilities.splitPropertiesByKey(current);

        Iterator keyIter = currLimits.values().iterator();
        Map oneLimit = null;

        // Only the first row's field names are registered for status lookup, that row standing for
        // the field layout of all rows.
        if (keyIter.hasNext()) {
            oneLimit = (Map) keyIter.next();

            this.registerKeys(oneLimit, BASIC_OBJID_SUBSCR_BEST_LIMITS);
        }

        // With no descriptor the update is not shown; the table is tried again on the next update.
        if (tables.bestLimsTable == null) {
            TableDescriptor descriptor = service.getTableConfig(this.toolId, TABLE_ID_BEST_LIMITS);
            if (descriptor == null)
                return;

            tables.bestLimsTable = TableFactory.createKeyedTable(
                    descriptor, BL_KEY,
                    (Map) currLimits.values().iterator().next(),
                    true, bestLimsSettingsFor(mk), this, true);
            tables.bestLimsTable.setAutoAdjust(false);
            this.addSettingsListeners(tables.bestLimsTable, getCrossTableListener(TABLE_ID_BEST_LIMITS));
            tables.bestLimsTableModel = descriptor;
            this.scrollBestLims.setViewportView(tables.bestLimsTable);
        }

        // Runs on every update including the first, so rows beyond the seed are created by
        // fillTable.
        this.fillTable((KeyedTableModel) tables.bestLimsTable.getModel(), currLimits, BL_KEY, true);
    }

    private void fillLastExecutions(Properties current) {
        String mk = this.currInstrument.getProperty("Market");
        InstrSummaryTableSet tables = this.getTables(mk);

        Map currLast5Executions = InfoUtilities.splitPropertiesByKey(current);

        Iterator keyIter = currLast5Executions.values().iterator();
        Map oneLast5Executions = null;

        if (keyIter.hasNext()) {
            oneLast5Executions = (Map) keyIter.next();

            this.registerKeys(oneLast5Executions, BASIC_OBJID_SUBSCR_LAST_5_PRICES);
        }

        if (tables.lastExecsTable == null) {
            // Built from the static descriptor loaded in init instead of a lookup per call.
            tables.lastExecsTable = TableFactory.createKeyedTable(
                    bookLast5PriceTableDescriptor, LEXECS_KEY,
                    (Map) currLast5Executions.values().iterator().next(),
                    true, lastExecSettingsFor(mk), this, true);
            tables.lastExecsTable.setAutoAdjust(false);
            this.addSettingsListeners(tables.lastExecsTable, getCrossTableListener(TABLE_ID_LAST_EXECUTIONS));
            tables.lastExecsTableModel = bookLast5PriceTableDescriptor;

            this.scrollLastExecs.setViewportView(tables.lastExecsTable);
        }

        this.fillTable((KeyedTableModel) tables.lastExecsTable.getModel(), currLast5Executions, LEXECS_KEY, true);
    }

    /**
     * Returns the status of the subscription that last delivered the given field; a field
     * registered under "PI_" yields subscrStatusForPriceInfo. Unregistered fields, such as keys
     * added locally after registration, give null.
     */
    @Override
    public String getConnectionStatus(Object connectionKey, Object valueKey, GTable table) {
        String headerId = (String) this.subscriptionByField.get(connectionKey);
        if (headerId == null)
            return null;

        // Read under the same lock that onRowStatusChanged writes under.
        synchronized (this.lockSubscrStatus) {
            if (headerId.equals(BASIC_OBJID_SUBSCR_PRICE_INFO))
                return this.subscrStatusForPriceInfo;

            if (headerId.equals(BASIC_OBJID_SUBSCR_ASTA))
                return this.subscrStatusForAsta;

            if (headerId.equals(BASIC_OBJID_SUBSCR_CLOSURE))
                return this.subscrStatusForClosure;

            if (headerId.equals(BASIC_OBJID_SUBSCR_ASTA_CHIUSURA))
                return this.subscrStatusForAstaChiusura;

            if (headerId.equals(BASIC_OBJID_SUBSCR_INSTR_STATUS))
                return this.subscrStatusForInstrStatus;

            if (headerId.equals(BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS))
                return this.subscrStatusForInstrTimeParams;

            if (headerId.equals(BASIC_OBJID_SUBSCR_BEST_LIMITS))
                return this.subscrStatusForBestLimits;

            if (headerId.equals(BASIC_OBJID_SUBSCR_LAST_5_PRICES))
                return this.subscrStatusForILast5Prices;

            return null;
        }
    }

    /**
     * One status for every row of every table: the instrument's raw Status.
     */
    @Override
    public String getRowStatus(Object rowKey, GTable table) {
        synchronized (this.lockInstrStatus) {
            return this.instrStatus;
        }
    }

    /**
     * Counts subscription acknowledgements for the current request; acknowledgements whose OBJ_ID
     * matches no current key, such as those of an earlier request, are ignored. Failures are
     * numbered by arrival position: with 5 classes, a failure first and another third give "1. a;
     * 3. b". When all have arrived, the status bar is cleared or shows the warning.
     */
    @Override
    public void onOrderModified(ToolIdentifier info, boolean success, String text, String sessionKey){
        synchronized (lock) {
            String objId = info.getProperty("OBJ_ID");

            // Null keys of excluded classes are skipped before comparing ids.
            if ((this.msgInfoForPriceInfo != null && objId.equals(this.msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForAsta != null && objId.equals(this.msgInfoForAsta.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForClosure != null && objId.equals(this.msgInfoForClosure.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForAstaChiusura != null && objId.equals(this.msgInfoForAstaChiusura.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForInstrStatus != null && objId.equals(this.msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForInstrTimeParams != null && objId.equals(this.msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForBestLimits != null && objId.equals(this.msgInfoForBestLimits.toolIdentifier.getProperty("OBJ_ID")))
                    || (this.msgInfoForLast5Prices != null && objId.equals(this.msgInfoForLast5Prices.toolIdentifier.getProperty("OBJ_ID")))) {

                // Decremented once per matching acknowledgement, whatever its result.
                this.subCounter--;

                this.cumulativeResult = this.cumulativeResult && success;
                if (!success) {
                    if (this.cumulativeSpecification == null)
                        this.cumulativeSpecification = "1. " + text;
                    else
                        this.cumulativeSpecification = this.cumulativeSpecification
                                + "; " + (numberOfClassesPerRequest - this.subCounter) + ". " + text;
                }

                // The batch closes when every subscription sent has answered.
                if (this.subCounter == 0) {
                    if (this.cumulativeResult) {
                        this.setStatusBarText("");
                    } else
                        this.setStatusBarText("Warning on " + this.currInstrument + " request: " + this.cumulativeSpecification);

                    // Reset so the next request starts a fresh batch.
                    this.cumulativeResult = true;
                    this.cumulativeSpecification = null;
                }
            }
        }
    }

    /**
     * Handles a data reply by parsing its text into properties and routing them by OBJ_ID to the
     * fill methods of that subscription. Replies whose id matches no current key change nothing.
     */
    @Override
    public void onOrderInserted(ToolIdentifier orderTemplate, boolean success, String text, String sessionKey, String restSubID) {
        synchronized (this.lock) {
            // A failed reply only reports its text; no table changes.
            if (!success) {
                this.setStatusBarText("Error receiveing data about " + this.currInstrument + ": " + text);
                return;
            }

            String objId = orderTemplate.getProperty("OBJ_ID");
            // The reply text is key=value pairs separated by ';'.
            Properties reorganized = PropertyParser.parse(text, ';');

            // An empty parse result changes nothing.
            if (reorganized.isEmpty()) return;

            // Keys are registered before updateLastTrade, so the average and differences it adds
            // are not mapped to this subscription. fillTradingConditions comes last because, for
            // markets where isMtaTe holds, it removes period keys from the same properties.
            if (this.msgInfoForPriceInfo != null && objId.equals(this.msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) {
                this.registerKeys(reorganized, BASIC_OBJID_SUBSCR_PRICE_INFO);
                this.updateLastTrade(reorganized);
                this.fillPriceSummary(reorganized);
                // Capitalization is added after the last-trade and price-summary tables are
                // filled, so only trading conditions receive it.
                InfoUtilities.putCapitalization(this.currInstrument, reorganized.getProperty(LAST_TRADE_PRICE_ID), reorganized);
                this.fillTradingConditions(reorganized);
            } else if (this.msgInfoForAsta != null && objId.equals(this.msgInfoForAsta.toolIdentifier.getProperty("OBJ_ID"))) {
                this.registerKeys(reorganized, BASIC_OBJID_SUBSCR_ASTA);
                this.updateLastTrade(reorganized);
                this.fillPriceSummary(reorganized);
                this.fillTradingConditions(reorganized);
            } else if (this.msgInfoForClosure != null && objId.equals(this.msgInfoForClosure.toolIdentifier.getProperty("OBJ_ID"))) {
                this.registerKeys(reorganized, BASIC_OBJID_SUBSCR_CLOSURE);
                this.fillPriceSummary(reorganized);
                this.fillTradingConditions(reorganized);
            } else if (this.msgInfoForAstaChiusura != null && objId.equals(this.msgInfoForAstaChiusura.toolIdentifier.getProperty("OBJ_ID"))) {
                this.registerKeys(reorganized, BASIC_OBJID_SUBSCR_ASTA_CHIUSURA);
                this.fillPriceSummary(reorganized);
            } else if (this.msgInfoForInstrStatus != null && objId.equals(this.msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) {
                this.registerKeys(reorganized, BASIC_OBJID_SUBSCR_INSTR_STATUS);
                // updateInstrStatus must read the raw Status before normalizeStatus replaces it
                // with display text.
                this.updateInstrStatus(reorganized);
                this.normalizeStatus(reorganized);
                this.fillTradingConditions(reorganized);

            } else if (this.msgInfoForInstrTimeParams != null && objId.equals(this.msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) {
                this.registerKeys(reorganized, BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS);
                this.fillTradingConditions(reorganized);

            } else if (this.msgInfoForBestLimits != null && objId.equals(this.msgInfoForBestLimits.toolIdentifier.getProperty("OBJ_ID"))) {
                // These two register keys inside their fill methods.
                this.fillBestLimits(reorganized);
            } else if (this.msgInfoForLast5Prices != null && objId.equals(this.msgInfoForLast5Prices.toolIdentifier.getProperty("OBJ_ID"))) {
                this.fillLastExecutions(reorganized);
            }
        }
    }

    /**
     * Rewrites status values for display: "Active" becomes "No", "Inactive" becomes "Yes", and
     * TradingPhase is decoded for the current market. Other Status values pass through unchanged.
     */
    private void normalizeStatus(Properties toBeFormatted) {
        String s = toBeFormatted.getProperty("Status");

        if (s != null && s.length() != 0) {
            if (s.equals("Active"))
                toBeFormatted.setProperty("Status",
                        "No");

            else if (s.equals("Inactive"))
                toBeFormatted.setProperty("Status",
                        "Yes");
        }

        s = toBeFormatted.getProperty("TradingPhase");
        if (s != null && s.length() != 0) {
            toBeFormatted.setProperty("TradingPhase",
                    FixFieldDecoder.decodeMarketState(s,
                            this.currInstrument.getProperty("Market")));
        }
    }

    /**
     * Replaces values that show nothing with InfoUtilities.NO_KEY: the zero time "00:00:00.00" and
     * any number equal to 0. Non-empty values that fail number parsing stay, and null or empty
     * values are skipped.
     */
    private void normalizeValues(Map preNormalized) {
        String key = null;
        for (Iterator iter = preNormalized.keySet().iterator(); iter.hasNext();) {
            key = (String) iter.next();

            String value = (String) preNormalized.get(key);
            if (value == null || value.length() == 0) continue;

            try {
                // The zero time is tested before parsing because it is not a number.
                if (value.equals("00:00:00.00")) {
                    preNormalized.put(key, InfoUtilities.NO_KEY);
                    continue;
                }

                // Any value parsing to zero, such as "0" or "0.000", becomes NO_KEY.
                if (NumberUtils.toDouble(value) == 0)
                    preNormalized.put(key, InfoUtilities.NO_KEY);
            } catch (NumberFormatException e) {
                if (value.equals("00:00:00.00"))
                    preNormalized.put(key, InfoUtilities.NO_KEY);
            } catch (NullPointerException e) { }
        }
    }

    /**
     * Maps every key of one reply to the subscription prefix; the Map overload does the same for
     * row maps.
     */
    private void registerKeys(Properties keys, String headerId) {
        Enumeration keyIter = keys.keys();
        while (keyIter.hasMoreElements())
            this.subscriptionByField.put(keyIter.nextElement(), headerId);
    }

    private void registerKeys(Map keys, String headerId) {
        Iterator keyIter = keys.keySet().iterator();
        while (keyIter.hasNext())
            this.subscriptionByField.put(keyIter.next(), headerId);
    }

    /**
     * Stores a new non-empty Status and, only when it changed, repaints all five tables of the
     * market, since getRowStatus feeds each of them.
     */
    private void updateInstrStatus(Properties current) {
        String newStatus = current.getProperty("Status");
        if (newStatus == null || newStatus.length() == 0)
            return;

        boolean changed = false;
        // Compared without the lock; only the write is guarded.
        if (!newStatus.equals(this.instrStatus)) {
            synchronized (this.lockInstrStatus) {
                this.instrStatus = newStatus;
                changed = true;
            }
        }

        if (changed) {
            InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

            if (tables.sumTable != null)
                tables.sumTable.repaintTable();

            if (tables.detailTable != null)
                tables.detailTable.repaintTable();

            if (tables.tradeTable != null)
                tables.tradeTable.repaintTable();

            if (tables.bestLimsTable != null)
                tables.bestLimsTable.repaintTable();

            if (tables.lastExecsTable != null)
                tables.lastExecsTable.repaintTable();
        }
    }

    /**
     * Records a subscription status change and repaints only the tables fed by that subscription.
     * Price info and opening data repaint last trade, price summary and trading conditions;
     * closure and closing data repaint price summary; instrument status and time params repaint
     * trading conditions; best limits and last prices repaint their own tables.
     */
    @Override
    public void onRowStatusChanged(ToolIdentifier source, String newStatus) {
        if (newStatus == null) return;

        String requestId = source.getProperty("OBJ_ID");

        boolean updateLast = false;
        boolean updateDetail = false;
        boolean updateTrade = false;
        boolean updateBestLims = false;
        boolean updateLast5 = false;

        // Each branch acts only when the status differs, so repeated notifications repaint
        // nothing.
        if (this.msgInfoForPriceInfo != null && requestId.equals(this.msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForPriceInfo)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForPriceInfo = newStatus;

                    updateLast = true;
                    updateDetail = true;
                    updateTrade = true;
                }
            }
        } else if (this.msgInfoForAsta != null && requestId.equals(this.msgInfoForAsta.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForAsta)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForAsta = newStatus;

                    updateLast = true;
                    updateDetail = true;
                    updateTrade = true;
                }
            }
        } else if (this.msgInfoForClosure != null && requestId.equals(this.msgInfoForClosure.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForClosure)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForClosure = newStatus;

                    updateDetail = true;
                }
            }
        } else if (this.msgInfoForAstaChiusura != null && requestId.equals(this.msgInfoForAstaChiusura.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForAstaChiusura)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForAstaChiusura = newStatus;

                    updateDetail = true;
                }
            }
        } else if (this.msgInfoForInstrStatus != null && requestId.equals(this.msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForInstrStatus)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForInstrStatus = newStatus;
                    updateTrade = true;
                }
            }
        } else if (this.msgInfoForInstrTimeParams != null && requestId.equals(this.msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForInstrTimeParams)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForInstrTimeParams = newStatus;

                    updateTrade = true;
                }
            }
        } else if (this.msgInfoForBestLimits != null && requestId.equals(this.msgInfoForBestLimits.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForBestLimits)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForBestLimits = newStatus;

                    updateBestLims = true;
                }
            }
        } else if (this.msgInfoForLast5Prices != null && requestId.equals(this.msgInfoForLast5Prices.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!newStatus.equals(this.subscrStatusForILast5Prices)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForILast5Prices = newStatus;
                    updateLast5 = true;
                }
            }
        }

        // Tables of the current market, creating an empty set if none exists.
        InstrSummaryTableSet tables = this.getTables(this.currInstrument.getProperty("Market"));

        if (updateLast && tables.sumTable != null)
            tables.sumTable.repaintTable();

        if (updateDetail && tables.detailTable != null)
            tables.detailTable.repaintTable();

        if (updateTrade && tables.tradeTable != null)
            tables.tradeTable.repaintTable();

        if (updateBestLims && tables.bestLimsTable != null)
            tables.bestLimsTable.repaintTable();

        if (updateLast5 && tables.lastExecsTable != null)
            tables.lastExecsTable.repaintTable();
    }

    /**
     * "LNK_DOWN" marks the link down; any other event marks it up, each with the event detail.
     */
    @Override
    public void onStatusUpdate(LinkEvent event) {
        if ("LNK_DOWN".equals(event.getEvent()))
            this.setLinkState(true, event.getDetail());
        else
            this.setLinkState(false, event.getDetail());
    }

    @Override
    public void onDisconnect() { }

    /**
     * No message is taken through accepts.
     */
    @Override
    public boolean accepts(ReceiveMessage info) {
        return false;
    }

    /**
     * Serializes window state as records "userName=..;wndID=..;item=..;data=..;chain=..;". Items
     * come in order: current instrument, toggle state, dictionary, divider positions, then
     * settings for each table id. The chain field marks position: first 1, middle 2, last 0, and
     * -1 for a lone record. Table settings come from the live tables when built, otherwise from
     * the last saved string.
     */
    @Override
    public String[] getSettings() {
        List settings = new ArrayList();
        StringBuffer sWinCommon = null;

        //current instrument
        sWinCommon = null;
        // Falls back to the restored string when no instrument is current, so a saved selection
        // survives a save made before it is applied.
        if (this.currInstrument != null) {
            sWinCommon = new StringBuffer().append("mk").append(Constants.SETTINGS_KEY_VALUE_SEPARATOR).append(this.currInstrument.getProperty("Market")).append(Constants.SETTINGS_ENTRY_SEPARATOR).
                    append("instrId").append(Constants.SETTINGS_KEY_VALUE_SEPARATOR).append(this.currInstrument.getProperty("InstrumentID")).append(Constants.SETTINGS_ENTRY_SEPARATOR);

            setts_CurrInstr = sWinCommon.toString();
        } else if (setts_CurrInstr != null) {
            sWinCommon = new StringBuffer().append(this.setts_CurrInstr);
        }

        // The instrument record is left out when nothing was selected or restored.
        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("currInstr").append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        //Toggle view
        StringBuffer toggleView = new StringBuffer();
        // The toggle state is written on every call.
        toggleView.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
        toggleView.append("wndID").append('=').append(this.getWindowId()).append(';');
        toggleView.append("item").append('=').append("togState").append(';');
        toggleView.append("data").append('=').append(this.toggleView).append(';');
        settings.add(toggleView);

        //current dictionary
        sWinCommon = null;
        if (this.dictionary != null) {
            String toBeSaved = this.dictionary.saveSettings();
            if (toBeSaved != null) {
                sWinCommon = new StringBuffer().append(toBeSaved);
                setts_Dictionary = sWinCommon.toString();
            }
        } else if (setts_Dictionary != null) {
            sWinCommon = new StringBuffer().append(this.setts_Dictionary);
        }

        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("dicsetts").append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        //split panes locations
        sWinCommon = new StringBuffer().
                append(splitH.getDividerLocation()).append(Constants.SETTINGS_FIELD_SEPARATOR).
                append(splitTopRight.getDividerLocation()).append(Constants.SETTINGS_FIELD_SEPARATOR).
                append(splitTopLeft.getDividerLocation()).append(Constants.SETTINGS_FIELD_SEPARATOR).
                append(splitBottom.getDividerLocation()).append(Constants.SETTINGS_FIELD_SEPARATOR);

        // Divider positions joined with SETTINGS_FIELD_SEPARATOR in the order applySetting reads
        // them back.
        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("splits").append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        // Table settings are read from the first set the map yields, so one market's tables stand
        // for all markets.
        InstrSummaryTableSet tables = null;
        for (Iterator iter = this.tablesByMk.values().iterator(); iter.hasNext();) {
            tables = (InstrSummaryTableSet) iter.next();
            break;
        }

        //last trade info
        sWinCommon = null;
        // Falls back to the restored string when no table set exists or this table is not built,
        // so settings survive a save made before any data arrives.
        if (tables != null && tables.sumTable != null) {
            sWinCommon = new StringBuffer().append(tables.sumTable.exportSettings());
            setts_LastTrInfo = sWinCommon.toString();
        } else if (setts_LastTrInfo != null) {
            sWinCommon = new StringBuffer().append(this.setts_LastTrInfo);
        }

        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("tabsetts").append(TABLE_ID_LAST_TRADE_INFO).append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        //price summary
        sWinCommon = null;
        if (tables != null && tables.detailTable != null) {
            sWinCommon = new StringBuffer().append(tables.detailTable.exportSettings());
            setts_PriceSumm = sWinCommon.toString();
        } else if (setts_PriceSumm != null) {
            sWinCommon = new StringBuffer().append(this.setts_PriceSumm);
        }

        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("tabsetts").append(TABLE_ID_PRICE_SUMMARY).append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        //trading conditions
        sWinCommon = null;
        if (tables != null && tables.tradeTable != null) {
            sWinCommon = new StringBuffer().append(tables.tradeTable.exportSettings());
            setts_TradCond = sWinCommon.toString();
        } else if (setts_TradCond != null) {
            sWinCommon = new StringBuffer().append(this.setts_TradCond);
        }

        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("tabsetts").append(TABLE_ID_TRADING_CONDITIONS).append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        //best limits
        sWinCommon = null;
        // Best limits and last executions save their combined per-market and common strings
        // instead of a live export.
        String cumulated = this.buildBestLimitsSettings();
        if (cumulated != null) {
            sWinCommon = new StringBuffer().append(cumulated);
        }

        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("tabsetts").append(TABLE_ID_BEST_LIMITS).append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        //last exec.
        sWinCommon = null;
        cumulated = this.buildLastExecSettings();
        if (cumulated != null) {
            sWinCommon = new StringBuffer().append(cumulated);
        }

        if (sWinCommon != null) {
            StringBuffer fill = new StringBuffer();
            fill.append("userName").append('=').append(this.getUserSession().getUserName()).append(';');
            fill.append("wndID").append('=').append(this.getWindowId()).append(';');
            fill.append("item").append('=').append("tabsetts").append(TABLE_ID_LAST_EXECUTIONS).append(';');
            fill.append("data").append('=').append(sWinCommon.toString()).append(';');
            settings.add(fill);
        }

        // With 5 records the chain values are 1, 2, 2, 2, 0.
        String[] result = new String[settings.size()];
        StringBuffer current = null;
        for (int i = 0; i < settings.size(); i++) {
            current  = (StringBuffer) settings.get(i);
            if (i == 0){
                if (settings.size() == 1)
                    current.append("chain").append('=').append(-1).append(';');
                else
                    current.append("chain").append('=').append(1).append(';');

            } else if (i == (settings.size()-1))
                current.append("chain").append('=').append(0).append(';');
            else
                current.append("chain").append('=').append(2).append(';');

            result[i] = current.toString();
        }

        return result;
    }

    /**
     * Restores one saved item. Most items are only stored and take effect when the instrument,
     * dictionary or tables are built later; dividers apply at once. Unknown items are ignored.
     */
    @Override
    public void applySetting(String item, String data) {
        if (item.equals("currInstr")) {
            this.setts_CurrInstr = data;
        } else if (item.equals("togState")) {
            // "true" in any letter case gives true; anything else gives false.
            this.toggleView = new Boolean(data).booleanValue();
        } else if (item.equals("dicsetts")) {
            this.setts_Dictionary = data;
        } else if (item.equals("splits")) {
            // Dividers are applied in saved order; missing trailing values leave those dividers as
            // they are.
            List splits = PropertyParser.split(data, Constants.SETTINGS_FIELD_SEPARATOR);
            if (splits.size() > 0)
                splitH.setDividerLocation(Integer.parseInt((String) splits.get(0)));
            if (splits.size() > 1)
                splitTopRight.setDividerLocation(Integer.parseInt((String) splits.get(1)));
            if (splits.size() > 2)
                splitTopLeft.setDividerLocation(Integer.parseInt((String) splits.get(2)));
            if (splits.size() > 3)
                splitBottom.setDividerLocation(Integer.parseInt((String) splits.get(3)));
        } else if (item.equals("tabsetts"+TABLE_ID_LAST_TRADE_INFO)) {
            this.setts_LastTrInfo = data;
        } else if (item.equals("tabsetts"+TABLE_ID_PRICE_SUMMARY)) {
            this.setts_PriceSumm = data;
        } else if (item.equals("tabsetts"+TABLE_ID_TRADING_CONDITIONS)) {
            this.setts_TradCond = data;
        } else if (item.equals("tabsetts"+TABLE_ID_BEST_LIMITS)) {
            this.restoreBestLimitsSettings(data);
        } else if (item.equals("tabsetts"+TABLE_ID_LAST_EXECUTIONS)) {
            this.restoreLastExecSettings(data);
        }
    }

    /**
     * After the base reload, applies the restored toggle state and reselects the saved instrument,
     * which sends its subscriptions.
     */
    @Override
    public void onReload() {
        super.onReload();

        refreshToggleView();

        // Parsed with the same separators getSettings used to write "mk" and "instrId".
        if (this.setts_CurrInstr != null) {
            Properties instrInfo = PropertyParser.parse(this.setts_CurrInstr, Constants.SETTINGS_KEY_VALUE_SEPARATOR, Constants.SETTINGS_ENTRY_SEPARATOR);
            this.selectInstrumentByKey(instrInfo.getProperty("mk"), instrInfo.getProperty("instrId"));
        }
    }

    private void removeSettingsListeners(GTable table, UserSettingsListener listener) {
        for (String key : (Collection<String>) table.getSettingsKeys())
            table.removeUserSettingsListener(key, listener);
    }

    /**
     * Every settings key except "Columns" is shared through the listener, so column layouts stay
     * per market table.
     */
    private void addSettingsListeners(GTable table, UserSettingsListener listener) {
        for (String key : (Collection<String>) table.getSettingsKeys()) {
            if (!key.equals("Columns"))
                table.addUserSettingsListener(key, listener);
        }
    }

    /**
     * Caches one listener per table id.
     */
    private InstrumentApplyListener getCrossTableListener(String id) {
        InstrumentApplyListener match = (InstrumentApplyListener) this.crossTableUserSettingsListeners.get(id);
        if (match == null) {
            match = new InstrumentApplyListener(this, id);
            this.crossTableUserSettingsListeners.put(id, match);
        }

        return match;
    }

    /**
     * Splits the saved best-limits string into records of code and content: code
     * TABLE_ID_BEST_LIMITS holds the common part, any other code is a market name holding that
     * market's column part. Records with empty content are skipped; null input changes nothing.
     */
    private void restoreBestLimitsSettings(String wholeSetts) {
        if (wholeSetts == null)
            return;

        String code = null;
        String content = null;

        // Records are separated by SETTINGS_RECORD_SEPARATOR and split into code and content by
        // SETTINGS_FIELD_SEPARATOR, the layout buildBestLimitsSettings writes, e.g.
        // "MK<field>cols<record>12<field>common<record>".
        Properties restored = PropertyParser.parse(
                wholeSetts,
                Constants.SETTINGS_FIELD_SEPARATOR,
                Constants.SETTINGS_RECORD_SEPARATOR);
        Enumeration currKeys = restored.keys();
        while (currKeys.hasMoreElements()) {
            code = (String) currKeys.nextElement();

            content = restored.getProperty(code);
            if (content == null || content.length() == 0)
                continue;

            if (code.equals(InstrSummaryToolFrame.TABLE_ID_BEST_LIMITS))
                setts_BestLims_Common = content;
            else
                setts_BestLims_Columns.put(code, content);
        }
    }

    /**
     * Rebuilds that string: one record per market known to the selector that has a column part, in
     * the selector's order, then the common record. Markets the selector does not list are not
     * written; null is returned when nothing is.
     */
    private String buildBestLimitsSettings() {
        Market market = null;
        String marketName = null;
        String item = null;
        StringBuffer cumulator = new StringBuffer();
        for (Iterator iter = instrumentSelector.getMarkets().iterator(); iter.hasNext();) {
            market = (Market)iter.next();
            marketName = market.marketName;

            item = (String) setts_BestLims_Columns.get(marketName);
            if (item != null)
                cumulator.append(marketName).
                        append(Constants.SETTINGS_FIELD_SEPARATOR).
                        append(item).
                        append(Constants.SETTINGS_RECORD_SEPARATOR);
        }

        if (setts_BestLims_Common != null)
            cumulator.append(TABLE_ID_BEST_LIMITS).
                    append(Constants.SETTINGS_FIELD_SEPARATOR).
                    append(setts_BestLims_Common).
                    append(Constants.SETTINGS_RECORD_SEPARATOR);

        if (cumulator.length() == 0) return null;

        return cumulator.toString();
    }

    private void restoreLastExecSettings(String wholeSetts) {
        if (wholeSetts == null)
            return;

        String code = null;
        String content = null;

        Properties restored = PropertyParser.parse(
                wholeSetts,
                Constants.SETTINGS_FIELD_SEPARATOR,
                Constants.SETTINGS_RECORD_SEPARATOR);
        Enumeration currKeys = restored.keys();
        while (currKeys.hasMoreElements()) {
            code = (String) currKeys.nextElement();

            content = restored.getProperty(code);
            if (content == null || content.length() == 0)
                continue;

            if (code.equals(InstrSummaryToolFrame.TABLE_ID_LAST_EXECUTIONS))
                setts_LastExecs_Common = content;
            else
                setts_LastExecs_Columns.put(code, content);
        }
    }

    /**
     * Same as buildBestLimitsSettings, for last executions.
     */
    private String buildLastExecSettings() {
        Market market = null;
        String marketName = null;
        String item = null;
        StringBuffer cumulator = new StringBuffer();
        for (Iterator iter = instrumentSelector.getMarkets().iterator(); iter.hasNext();) {
            market = (Market)iter.next();
            marketName = market.marketName;

            item = (String) setts_LastExecs_Columns.get(marketName);
            if (item != null)
                cumulator.append(marketName).
                        append(Constants.SETTINGS_FIELD_SEPARATOR).
                        append(item).
                        append(Constants.SETTINGS_RECORD_SEPARATOR);
        }

        if (setts_LastExecs_Common != null)
            cumulator.append(TABLE_ID_LAST_EXECUTIONS).
                    append(Constants.SETTINGS_FIELD_SEPARATOR).
                    append(setts_LastExecs_Common).
                    append(Constants.SETTINGS_RECORD_SEPARATOR);

        if (cumulator.length() == 0) return null;

        return cumulator.toString();
    }

    /**
     * Combines a market's saved parts into its table settings string: column part, FLAG_S_TEXT,
     * common part. A missing column part is replaced by FLAG_S_TEXT, so common-only settings give
     * flag, flag, common; null when neither part exists.
     */
    private String bestLimsSettingsFor(String mk) {
        String supplied = (String) setts_BestLims_Columns.get(mk);
        if (supplied == null && setts_BestLims_Common == null) return null;

        StringBuffer cumulator = new StringBuffer();

        if (supplied != null)
            cumulator.append(supplied);
        else
            cumulator.append(TradeConstants.FLAG_S_TEXT);

        cumulator.append(TradeConstants.FLAG_S_TEXT);

        if (setts_BestLims_Common != null)
            cumulator.append(setts_BestLims_Common);

        return cumulator.toString();
    }

    /**
     * Same as bestLimsSettingsFor, for last executions.
     */
    private String lastExecSettingsFor(String mk) {
        String supplied = (String) setts_LastExecs_Columns.get(mk);
        if (supplied == null && setts_LastExecs_Common == null) return null;

        StringBuffer cumulator = new StringBuffer();

        if (supplied != null)
            cumulator.append(supplied);
        else
            cumulator.append(TradeConstants.FLAG_S_TEXT);

        cumulator.append(TradeConstants.FLAG_S_TEXT);

        if (setts_LastExecs_Common != null)
            cumulator.append(setts_LastExecs_Common);

        return cumulator.toString();
    }

    private String buildTableSettings(GTable table) {
        StringBuffer buff = new StringBuffer();
        table.fillGTableColumnSettings(buff);
        buff.append(TradeConstants.FLAG_S_TEXT);
        table.fillGTableExtraSettings(buff);

        return buff.toString();
    }

    /**
     * Listener adapters that cast the generic arguments and reuse the instrument handlers.
     */
    @Override
    public void handleValues(Object[] instruments, Map updates) {
        applyFilter((Instrument[]) instruments, updates);
    }

    @Override
    public void onValue(Object instrument, Map updates) {
        handleValue((Instrument) instrument, updates);
    }

    /**
     * Events go to handleEvent, which ignores them.
     */
    @Override
    public void onEvent(Object instrument, Map updates) {
        handleEvent((Instrument) instrument, updates);
    }

}
