/*
 * Sends inquiries and submits about contracts, transfers, split contracts, open/close and
 * client-code changes, aggregations and trade history to the CCG market gateway, and routes the
 * replies to the tabs of its frame. initialize builds the frame, applies the market filter and
 * subscribes to event-bus topics that brokerMessage later turns into tasks. Most inquire methods
 * send one request per series entry returned by ClearingDataStore for the market and raise a
 * per-kind pending counter. The notify and data callbacks lower that counter on completion or
 * failure and hide the progress view when it reaches zero. Submit methods tag a copy of the tool
 * unit with an OBJ_ID and record it in submitNotifyAssociation against the caller's counter; all
 * GUI work is handed to the Swing event thread through small task objects.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import static unnamed.Constants.FIELD_SEP;
import static unnamed.Constants.VALUE_SEP;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.SubscriberContractsAggregation;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ClientCodeChangesPanel;
import unnamed.ContractListener;
import unnamed.ContractsPanel;
import unnamed.DelimiterNormalizer;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.Instrument;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.OpenCloseChangesPanel;
import unnamed.ProgressDialog;
import unnamed.SplitContractsPanel;
import unnamed.TradeLogger;
import unnamed.TransferPanelOwner;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class ContractTransfersTool extends ClearingAdapterToolInstance {

    /**
     * Property key under which submitSplitContract stores the listener's ID on the request's tool
     * unit; the same ID is the key in splitContractsInterfaces.
     */
    protected static final String CONTRACT_INTERFACE = "CONTRACT_INTERFACE";

    /**
     * Cleared by the first showFrame call so that frame initialisation and sizing run only once.
     */
    private boolean firstTime = true;

    /**
     * Pending-inquiry counters, one per inquiry kind, raised by the inquire methods and lowered in
     * the callbacks; every update runs inside synchronized(this).
     */
    private int sentInqTransf = 0;
    private int sentInqOCChange = 0;
    /**
     * Shared by both InquireZipContracts and InquireZipContractsByTime, so a by-date and a by-time
     * load running together wait for each other before either list is loaded.
     */
    private int sentInqContract = 0;
    private int sentInqCCChange = 0;
    private int sentInqSplitContract = 0;
    private int sentInqCAggregation = 0;

    /**
     * Maps a ContractListener's ID to the listener; filled by submitSplitContract and emptied
     * entry by entry through removeSplitContractsInterface.
     */
    Map splitContractsInterfaces;

    /**
     * Rows gathered from NotifyZipContracts and NotifyZipContractsByTime respectively; each list
     * is created on its first row and handed over as a whole once the shared contract counter
     * reaches zero.
     */
    List contracts = null;
    List contractsByTime = null;

    ContractTransfersToolFrame contractTransfersToolFrame;
    /**
     * hideProgress schedules hiding only while this is non-null, and the zip-contract handlers
     * also require it before loading their rows.
     */
    ProgressDialog progView;

    /**
     * Saved frame layout received in Notify.UserSetting.Frame; showFrame applies it once and then
     * drops it.
     */
    private StringBuilder frameSettings;

    /**
     * Maps each submit's OBJ_ID string to the counter value the caller passed in.
     */
    HashMap submitNotifyAssociation = new HashMap();

    /**
     * Holds the flag from the most recent submit call; each call that takes the flag overwrites
     * it.
     */
    boolean multipleSubmit;

    /**
     * The logger is set up before the frame is built, and the frame panel must be initialised
     * before applyMarketFilter, which reaches into today's tabs; startupExecuted is called last,
     * after every subscription is in place.
     */
    @Override
    public void initialize() {
        splitContractsInterfaces = new HashMap();

        setSaveFrameAvaiable(true);
        final String toolName = "Contract Transfers Tool";
        Level level = TradeLogger.getLogLevel(getToolUnit().getToolId());
        String logFile = TradeLogger.getLogFile(getToolUnit().getToolId());
        _initLogger(logFile, toolName, level);
        // The window title is read from the resource bundle keyed by this tool's ID.
        contractTransfersToolFrame = new ContractTransfersToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
        contractTransfersToolFrame.initPanel();
        // Attaches a ToolActionListener bound to this tool to the menu item found under the
        // CLEARING_CONTRACTS and CONTRACTS_TRANSFER keys.
        getMenuItem(new String[]{"CLEARING_CONTRACTS", "CONTRACTS_TRANSFER"}).addActionListener(new ToolActionListener(this));

        // Starts with every market ID known to the data store; later USER_PREFERRED_MARKETS events
        // deliver a narrower list to RefreshListTask.
        applyMarketFilter(ClearingDataStore.getInstance().getMarketIds());

        // Each topic subscribed here matches one branch in brokerMessage; an event of any other
        // type would produce no task there.
        EventBus.subscribe("USER_PREFERRED_MARKETS", this);
        EventBus.subscribe("OnBehalfOf", this);
        EventBus.subscribe("MARKET_STATUS", this);
        EventBus.subscribe("IntradaySerie", this);
        EventBus.subscribe("MonitorShowTool", this);
        EventBus.subscribe("SubscribeContracts", this);
        startupExecuted();
    }

    /**
     * Sets the MarketId column filter on six panels of today's tabs: contracts, the delivered and
     * received panels of transfers, split, open/close and client-code changes. Tabs opened for
     * other dates keep their filters. The list must be non-null, and it is turned into a fresh
     * array for each panel.
     */
    void applyMarketFilter(List markets) {
        ((ContractsPanel) contractTransfersToolFrame.getContractTransfersToolPanel().getContractsTabByDate(ClearingConstants.today)).setColumnFilterValues("MarketId", markets.toArray());
        ((TransferPanelOwner) contractTransfersToolFrame.getContractTransfersToolPanel().getTransfersTabByDate(ClearingConstants.today)).getDeliveredPanel().setColumnFilterValues("MarketId", markets.toArray());
        ((TransferPanelOwner) contractTransfersToolFrame.getContractTransfersToolPanel().getTransfersTabByDate(ClearingConstants.today)).getReceivedPanel().setColumnFilterValues("MarketId", markets.toArray());
        ((SplitContractsPanel) contractTransfersToolFrame.getContractTransfersToolPanel().getSplitTabByDate(ClearingConstants.today)).setColumnFilterValues("MarketId", markets.toArray());
        ((OpenCloseChangesPanel) contractTransfersToolFrame.getContractTransfersToolPanel().getOpenCloseTabByDate(ClearingConstants.today)).setColumnFilterValues("MarketId", markets.toArray());
        ((ClientCodeChangesPanel) contractTransfersToolFrame.getContractTransfersToolPanel().getClientCodeTabByDate(ClearingConstants.today)).setColumnFilterValues("MarketId", markets.toArray());
    }

    final void showFrame() {
        // On the first call the frame is initialised, then either packed and maximised or, when
        // saved settings arrived earlier, laid out from those settings.
        if (firstTime) {
            firstTime = false;

            init(contractTransfersToolFrame);

            if (frameSettings == null) {
                contractTransfersToolFrame.pack();
                contractTransfersToolFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            } else {
                String settings = frameSettings.toString();
                contractTransfersToolFrame.applySettings(settings);
                // The buffer is emptied and released once applied, so saved settings are never
                // reapplied and a later Notify.UserSetting.Frame can install new ones.
                frameSettings.delete(0, frameSettings.length());
                frameSettings = null;
            }
        }

        // Runs on every call, so reopening the tool only shows the frame again without rebuilding
        // it.
        contractTransfersToolFrame.setVisible(true);
    }

    @Override
    public void _onInquireNotify(ToolIdentifier logger, Delivery session, boolean success, String requestString, String messageName, long sendingTs, long fromBuffer, ReceiveMessage callback) {
        // Only failures are handled. A failed request will never send completed data, so its
        // counter is lowered here instead; for example, with three transfer inquiries pending and
        // one failing, the counter drops to two and the two remaining completions bring it to
        // zero.
        if (!success) {
            if (messageName.equals("InquireContractsAggregation")) {
                synchronized (this) {
                    sentInqCAggregation--;
                }
            }
            if (messageName.equals("InquireContractTransfers")) {
                synchronized (this) {
                    sentInqTransf--;
                }
            }
            if (messageName.equals("InquireOpenCloseContractChanges")) {
                synchronized (this) {
                    sentInqOCChange--;
                }
            }
            // Both zip-contract forms share one counter, matching the increments in
            // inquireContracts and inquireContractsByTime.
            if (messageName.equals("InquireZipContracts") || messageName.equals("InquireZipContractsByTime")) {
                synchronized (this) {
                    sentInqContract--;
                }
            }
            if (messageName.equals("InquireClientCodeContractChanges")) {
                synchronized (this) {
                    sentInqCCChange--;
                }
            }
            if (messageName.equals("InquireSplitContracts")) {
                synchronized (this) {
                    sentInqSplitContract--;
                }
            }
            // Trade history keeps no counter; the progress view of its own dialog is hidden
            // directly.
            if (messageName.equals("InquireTradeHistory")) {
                contractTransfersToolFrame.getTradeHistoryDialog().hideProgress();
            }

            // The main progress view is hidden only when these five counters are all zero; the
            // aggregation counter is not part of this check.
            if ((sentInqTransf == 0 && sentInqOCChange == 0 && sentInqContract == 0 && sentInqCCChange == 0) && sentInqSplitContract == 0) {
                hideProgress();
            }
            // Every failure shows an error dialog on the event thread, naming the request and the
            // message.
            GuiConstants.runOnEdt(new ErrorMessageDialog(this, requestString, messageName));
        }
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier logger, Delivery session, boolean success, String requestString, String messageName, long sendingTs, long fromBuffer, ReceiveMessage callback) {

        // Every submit reply, success or failure, goes to SubmitResultNotifier on the event thread
        // together with the tool unit copy, whose OBJ_ID is the key stored in
        // submitNotifyAssociation.
        GuiConstants.runOnEdt(new SubmitResultNotifier(this, messageName, logger, success, requestString));
    }

    /**
     * Dispatches on the message name. Each callback carries one row as a FIELD_SEP-separated
     * key/value string, and completed marks the last callback of a request; the tool unit in
     * logger carries the properties the matching inquire method set, such as the response key.
     */
    @Override
    public void _onInquireData(ToolIdentifier logger, Delivery session, boolean success, String requestString, String messageName, String messageData, boolean completed, long sendingTs, long fromBuffer, ReceiveMessage callback) {

        // The frame record is split on ';' and must contain a numeric wndID, otherwise
        // Long.parseLong throws. A follow-up Inquire.UserSetting.Data request for this user and
        // window is then sent, and its replies arrive as Notify.UserSetting.Data.
        if (messageName.equals("Notify.UserSetting.Frame")) {
            if (messageData != null) {
                frameSettings = new StringBuilder(messageData);
                Properties attributes = PropertyParser.parse(messageData, ';');

                long wndId = (Long.parseLong(attributes.getProperty("wndID")));

                StringBuffer dataEntry = new StringBuffer();
                // Builds user, VALUE_SEP, the user name, FIELD_SEP, then wndID, VALUE_SEP, the
                // window number, FIELD_SEP; for window 42 the second pair reads wndID, VALUE_SEP,
                // 42, FIELD_SEP.
                dataEntry.append("user").append(VALUE_SEP).append(getUserName()).append(FIELD_SEP).append("wndID").append(VALUE_SEP).append(wndId).append(FIELD_SEP);
                loadUserSettings("Inquire.UserSetting.Data", dataEntry.toString());

            }
        } else if (messageName.equals("Notify.UserSetting.Data")) {
            // Empty or missing data is skipped; otherwise the Item and Data values go to the frame
            // unchanged.
            if (messageData != null && messageData.length() != 0) {
                Properties userData = PropertyParser.parse(messageData, FIELD_SEP);
                String pData = userData.getProperty("Data");
                String pItem = userData.getProperty("Item");
                contractTransfersToolFrame.setFrameData(pItem, pData);
            }
        } else if (messageName.equals("NotifyZipContracts")) {
            // The response key travels on the tool unit of the request and selects the tab that
            // LoadContractsTask fills.
            String contractKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
            if (messageData != null) {
                String str = "", str2 = "", str3 = "";
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                // Delimiters inside these three free-text fields are normalised before the row is
                // stored, so any separator characters they contain are normalised first.
                p.setProperty("ClientInfo", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ClientInfo")));
                p.setProperty("ClientCode", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ClientCode")));
                p.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(p.getProperty("SubAccount")));
                Map properties = buildContractMap(p);
                if (contracts == null) {
                    contracts = new ArrayList();
                }
                // HiddenKey is built from the row's own fields by the SubscribeContracts data
                // component, the same component name that brokerMessage's contract updates come
                // under.
                properties.put("HiddenKey", DataComponentFactory.getComponentByClassName("SubscribeContracts").buildKey(properties));
                contracts.add(properties);
            }

            boolean contractsDone;
            // The decrement and the zero test share one lock, so the decision below uses the value
            // seen right after this reply's own decrement.
            synchronized (this) {
                if (completed) {
                    sentInqContract--;
                }
                contractsDone = sentInqContract == 0;
            }

            // The load runs when this request completed, or the server answered "No Data", while
            // the progress view is set and no zip inquiry is still pending. With two series
            // entries the counter starts at 2; the first completion leaves 1 and loads nothing,
            // and the second brings it to 0 and loads the rows of both.
            if (((completed && progView != null) || (requestString != null && requestString.equals("No Data") && progView != null)) && contractsDone) {
                GuiConstants.runOnEdt(new LoadContractsTask(this, contractKey));
            }
        } else if (messageName.equals("NotifyZipContractsByTime")) {
            // Same flow as NotifyZipContracts, but rows go to contractsByTime and are loaded by
            // LoadContractsByTimeTask.
            String contractKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
            if (messageData != null) {
                String str = "", str2 = "", str3 = "";
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                p.setProperty("ClientInfo", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ClientInfo")));
                p.setProperty("ClientCode", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ClientCode")));
                p.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(p.getProperty("SubAccount")));
                Map properties = buildContractMap(p);
                if (contractsByTime == null) {
                    contractsByTime = new ArrayList();
                }
                properties.put("HiddenKey", DataComponentFactory.getComponentByClassName("SubscribeContracts").buildKey(properties));
                contractsByTime.add(properties);
            }

            boolean contractsDone;
            synchronized (this) {
                if (completed) {
                    sentInqContract--;
                }
                contractsDone = sentInqContract == 0;
            }

            if (((completed && progView != null) || (requestString != null && requestString.equals("No Data") && progView != null)) && contractsDone) {
                GuiConstants.runOnEdt(new LoadContractsByTimeTask(this, contractKey));
            }
        } else if (messageName.equals("NotifyContractTransfers")) {
            // ContractDate and Delivered come from the tool unit copy made for this request in
            // inquireContractTransfers, so each row records its transfer date and whether it came
            // from the D or the R request.
            String businessKey = logger.getProperty("ContractDate");
            if (messageData != null) {
                String str = "", str2 = "", str3 = "", str4 = "", str5 = "", str6 = "", s = "";
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                p.setProperty("RequestKey", DelimiterNormalizer.normalizeDelimiters(p.getProperty("RequestKey")));
                p.setProperty("AdditionalInfo", DelimiterNormalizer.normalizeDelimiters(p.getProperty("AdditionalInfo")));
                p.setProperty("DeliverCode", DelimiterNormalizer.normalizeDelimiters(p.getProperty("DeliverCode")));
                p.setProperty("DeliverInfo", DelimiterNormalizer.normalizeDelimiters(p.getProperty("DeliverInfo")));
                p.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(p.getProperty("SubAccount")));
                p.setProperty("ReceiverCode", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ReceiverCode")));
                p.setProperty("ReceiverInfo", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ReceiverInfo")));
                p.setProperty("TransferDate", businessKey);
                p.setProperty("DeliveredReceived", logger.getProperty("Delivered"));
                final String transferType = p.getProperty("TransferType");
                Map properties = buildTransferMap(p);
                String responseKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
                // Transfer rows are not gathered; each one is applied to the tab on the event
                // thread as it arrives.
                GuiConstants.runOnEdt(new ApplyMapToTransfersTab(this, responseKey, properties, transferType));
            }
            // inquireContractTransfers raises this counter twice per series entry, once for D and
            // once for R, so the progress view stays up until both sides of every entry have
            // completed.
            if (completed) {
                synchronized (this) {
                    sentInqTransf--;
                }
                if (sentInqTransf == 0) {
                    hideProgress();
                }
            }
        } else if (messageName.equals("NotifyInqSplitContracts")) {
            // Split rows are applied one by one, each keyed by the response key taken from the
            // request.
            if (messageData != null) {
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                String responseKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
                GuiConstants.runOnEdt(new ApplyPropertiesToSplitTab(this, responseKey, p));
            }

            if (completed) {
                synchronized (this) {
                    sentInqSplitContract--;
                }
            }

            // Hidden on completion or a "No Data" reply while the progress view is set and the
            // split counter is zero.
            if ((completed && progView != null || (requestString != null && requestString.equals("No Data") && progView != null)) && sentInqSplitContract == 0) {
                hideProgress();
            }
        } else if (messageName.equals("NotifyOpenCloseContractChanges")) {
            // RequestDate is copied from the request onto every row so that the row carries the
            // date it was asked for.
            String businessKey = logger.getProperty("RequestDate");
            if (messageData != null) {
                String str = "";
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                p.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(p.getProperty("SubAccount")));
                p.setProperty("RequestDate", businessKey);
                Map properties = buildTransferMap(p);
                String responseKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
                GuiConstants.runOnEdt(new ApplyMapToOpenCloseTab(this, responseKey, properties));
            }

            if (completed) {
                synchronized (this) {
                    sentInqOCChange--;
                }
                if (sentInqOCChange == 0) {
                    hideProgress();
                }
            }
        } else if (messageName.equals("NotifyClientCodeContractChanges")) {
            // Five identity fields are normalised and the request date is copied onto each row
            // before it goes to the client-code tab.
            String businessKey = logger.getProperty("RequestDate");
            if (messageData != null) {
                String str = "", str2 = "", str3 = "", str4 = "", str5 = "";
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                p.setProperty("OrigClientCode", DelimiterNormalizer.normalizeDelimiters(p.getProperty("OrigClientCode")));
                p.setProperty("OrigSubAccount", DelimiterNormalizer.normalizeDelimiters(p.getProperty("OrigSubAccount")));
                p.setProperty("ClientCode", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ClientCode")));
                p.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(p.getProperty("SubAccount")));
                p.setProperty("ClientInfo", DelimiterNormalizer.normalizeDelimiters(p.getProperty("ClientInfo")));
                p.setProperty("RequestDate", businessKey);
                Map properties = buildTransferMap(p);
                String responseKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
                GuiConstants.runOnEdt(new ApplyMapToClientCodeTab(this, responseKey, properties));
            }

            if (completed) {
                synchronized (this) {
                    sentInqCCChange--;
                }
                if (sentInqCCChange == 0) {
                    hideProgress();
                }
            }
        } else if (messageName.equals("NotifyTradeHistory")) {
            // Values are trimmed in place before the row is applied to the trade-history dialog.
            if (messageData != null) {
                Properties p = PropertyParser.parse(messageData, FIELD_SEP);
                trimProperties(p);
                GuiConstants.runOnEdt(new ApplyPropertiesTask(this, p));
            }

            // The dialog's progress view is hidden on completion or on a "No Data" reply; no
            // counter is kept.
            if (completed || "No Data".equals(requestString)) {
                contractTransfersToolFrame.getTradeHistoryDialog().hideProgress();
            }
        } else if (messageName.equals("NotifyContractsAggregation")) {
            // Each row is passed to SubscriberContractsAggregation.aggregateContracts; RequestDate
            // is set on the properties only after that call, and the GUI receives a NoOpTask.
            String requestDate = logger.getProperty("RequestDate");
            if (messageData != null) {
                String responseKey = logger.getProperty(ClearingConstants.RESPONSE_KEY);
                Properties properties = PropertyParser.parse(messageData, FIELD_SEP);
                SubscriberContractsAggregation.aggregateContracts(properties);
                properties.setProperty("RequestDate", requestDate);
                GuiConstants.runOnEdt(new NoOpTask(this));
            }

            if (completed) {
                synchronized (this) {
                    sentInqCAggregation--;
                }
            }

            // The main progress view is hidden when this request is done and no aggregation
            // inquiry remains pending.
            if ((completed || "No Data".equals(requestString)) && sentInqCAggregation == 0) {
                hideProgress();
            }
        }
    }

    @Override
    public void brokerMessage(BrokerMessage event) {
        // Turns each event type into one task, which runs on the event thread; a type with no
        // branch leaves task null and nothing runs.
        Runnable task = null;

        if (event.getType().equals("OnBehalfOf")) {
            task = new DisableStateTask(this);
        } else if (event.getType().equals("MARKET_STATUS")) {
            // CCG_STATUS is cast to Boolean and unboxed, so the event must carry that key with a
            // Boolean value.
            boolean isConnected = (Boolean) event.get("CCG_STATUS");
            task = new MarketConnectionTask(this, isConnected);
        } else if (event.getType().equals("IntradaySerie")) {
            final Instrument intradaySerie = (Instrument) event.get("IntradaySerie");
            task = new ApplyUpdateTask(this, intradaySerie);
        } else if (event.getType().equals("MonitorShowTool")) {
            final String messageClass = event.getStringValue("MonitorShowToolClassName");
            task = new ShowMessageTask(this, messageClass);
        } else if (event.getType().equals("USER_PREFERRED_MARKETS")) {
            List preferredMarkets = (List) event.get("USER_PREFERRED_MARKETS");
            task = new RefreshListTask(this, preferredMarkets);
        } else if (event.getType().equals("SubscribeContracts")) {
            // Contract updates dated today are dropped because formatContractDate returns null for
            // them; all others go to UpdateRowTask with the formatted date key.
            Map contractUpdate = (Map) event.get("SubscribeContracts");
            String scadenza = formatContractDate(contractUpdate, "ContractDate");
            if (scadenza == null) {
                return;
            }
            task = new UpdateRowTask(this, scadenza, contractUpdate);
        }

        if (task != null) {
            GuiConstants.runOnEdt(task);
        }
    }

    /**
     * Parses the property as yyyyMMdd. It returns null when the date is today, and otherwise the
     * date formatted by ClearingConstants.format, the same form used as a response key in
     * inquireSplitContracts.
     */
    private String formatContractDate(Map contractUpdate, String property) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMdd").parse((String) contractUpdate.get(property));
        } catch (ParseException e) {
            e.printStackTrace(); 
        }
        if (ClearingConstants.isToday(date)) {
            return null;
        }
        String scadenza = ClearingConstants.format(date);
        return scadenza;
    }

    /**
     * Maps a subscribe message name to the resource key of its tab title, and any other name to
     * the empty string; a null name throws NullPointerException in the string switch.
     */
    final String getTabTitleKey(String messageName) {
        String key;
        switch(messageName) {
            case "SubscribeSplitContracts":
                key = "SPLIT_TAB_TITLE";
                break;
            case "SubscribeContracts":
                key = "CONTRACTS_TAB_TITLE";
                break;
            case "SubscribeContractTransfers":
                key = "TRANSFERS_TAB_TITLE";
                break;
            case "SubscribeClientCodeContractChanges":
                key = "CLIENTCODECHANGES_TAB_TITLE";
                break;
            case "SubscribeOpenCloseContractChanges":
                key = "OPENCLOSECHANGES_TAB_TITLE";
                break;
            case "SubscribeContractsAggregation":
                key = "AGGREGATION_TAB_TITLE";
                break;
            default:
                key = "";
        }
        return key;
    }

    @Override
    public void _onSubscribeNotify(ToolIdentifier logger, Delivery session, boolean success, String requestString, String messageName, long sendingTs, long fromBuffer, ReceiveMessage callback) {
        // Only delegates to the base class; no state in this class changes on subscribe
        // notifications.
        super._onSubscribeNotify(logger, session, success, requestString, messageName, sendingTs, fromBuffer, callback);
    }

    /**
     * Subscription data is ignored here; contract updates reach this class as SubscribeContracts
     * events in brokerMessage.
     */
    @Override
    public void _onSubscribeData(ToolIdentifier logger, Delivery session, boolean success, String requestString, String messageName, String messageData, long sendingTs, long fromBuffer, ReceiveMessage callback) {

    }

    /**
     * Sends one InquireSplitContracts per series entry of the market, using the yyyyMMdd date and
     * the entry's ID as AbiCode. With no entries, an invalid-market task runs on the event thread
     * and nothing is sent.
     */
    @Override
    public void inquireSplitContracts(Date date, String marketId) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String contractDate = sdf.format(date);
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        if (!markets.isEmpty()) {
            showProgress();

        } else {
            GuiConstants.runOnEdt(new ShowInvalidMarketTask(this));
        }
        for (Iterator it = markets.iterator(); it.hasNext();) {
            MarketEntry market = (MarketEntry) it.next();
            String code = market.getId();
            synchronized (this) {
                // The counter is raised before the request is sent, so a reply handled on another
                // thread already finds it counted.
                sentInqSplitContract++;
            }
            final String messagePara = "ContractDate" + VALUE_SEP + contractDate + FIELD_SEP + "AbiCode" + VALUE_SEP + code + FIELD_SEP + "MarketId" + VALUE_SEP + marketId + FIELD_SEP;
            final String[] cmd = {"InquireSplitContracts", "GKMarket=CCG;" + messagePara, "1"};
            // Properties are set on getToolUnit() itself rather than on a copy, as in
            // inquireContractTransfers; the response key is the formatted date.
            ToolIdentifier logger = getToolUnit();
            logger.setProperty("ContractDate", contractDate);
            logger.setProperty(ClearingConstants.RESPONSE_KEY, ClearingConstants.format(date));
            InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
            Delivery session = new Delivery("100", "CCG", null);
            inquireRequest.setDelivery(session);
            sendMessageToServer(inquireRequest);
        }
    }

    @Override
    public void inquireTradeHistory(String marketId, String contractNumber, String infoText, String side, String contractDate, String abiCode) {
        // One request with no counter: the dialog's progress view is shown first and hidden by the
        // NotifyTradeHistory or failure branch.
        contractTransfersToolFrame.getTradeHistoryDialog().showProgress();
        final String messagePara = "MarketId" + VALUE_SEP + marketId + FIELD_SEP + "ContractNumber" + VALUE_SEP + contractNumber + FIELD_SEP + "Side" + VALUE_SEP + side + FIELD_SEP + "ContractDate" + VALUE_SEP + contractDate + FIELD_SEP + "AbiCode" + VALUE_SEP + abiCode + FIELD_SEP;
        final String[] cmd = {"InquireTradeHistory", "GKMarket=CCG;" + messagePara, "1"};
        ToolIdentifier logger = getToolUnit();
        InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
        Delivery session = new Delivery("100", "CCG", null);
        inquireRequest.setDelivery(session);
        sendMessageToServer(inquireRequest);

    }

    /**
     * Sends one InquireZipContracts per series entry. type and delivered are optional: null leaves
     * out AccountType or Side, so with only type set the body ends with AccountType, VALUE_SEP,
     * type, FIELD_SEP.
     */
    @Override
    public void inquireContracts(Date date, String marketId, String type, String delivered, String responseKey) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String str = sdf.format(date);
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        if (!markets.isEmpty()) {
            showProgress();
        } else {
            // With no series entries a modal information dialog is shown directly on the calling
            // thread, and the loop below does not run.
            JOptionPane.showMessageDialog(contractTransfersToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        for (Iterator it = markets.iterator(); it.hasNext();) {
            MarketEntry marketEntry = (MarketEntry) it.next();
            String code = marketEntry.getId();
            synchronized (this) {
                sentInqContract++;
            }
            String messagePara = "MarketId" + VALUE_SEP + marketId + FIELD_SEP + "ContractDate" + VALUE_SEP + str + FIELD_SEP + "AbiCode" + VALUE_SEP + code + FIELD_SEP;
            if (type != null) {
                messagePara += "AccountType" + VALUE_SEP + type + FIELD_SEP;
            }
            if (delivered != null) {
                messagePara += "Side" + VALUE_SEP + delivered + FIELD_SEP;
            }
            String[] cmd = {"InquireZipContracts", "GKMarket=CCG;" + messagePara, "1"};
            ToolIdentifier logger = getToolUnit();
            logger.setProperty("ContractDate", str);
            logger.setProperty("MarketId", marketId);
            logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
            InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
            Delivery session = new Delivery("100", "CCG", null);
            inquireRequest.setDelivery(session);
            sendMessageToServer(inquireRequest);

        }
    }

    @Override
    public void inquireContractsByTime(String originalContractKey, String starHour, String endHour, String responseKey) {
        // originalContractKey is used as the market ID, both for the series lookup and for the
        // MarketId field and property.
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(originalContractKey);
        if (!markets.isEmpty()) {
            showProgress();
        } else {
            JOptionPane.showMessageDialog(contractTransfersToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        for (Iterator it = markets.iterator(); it.hasNext();) {
            MarketEntry marketEntry = (MarketEntry) it.next();
            String code = marketEntry.getId();
            synchronized (this) {
                sentInqContract++;
            }
            // Only the time window and the entry's ID select the rows; no contract date is sent.
            final String messagePara = "MarketId" + VALUE_SEP + originalContractKey + FIELD_SEP + "AbiCode" + VALUE_SEP + code + FIELD_SEP + "StartingTime" + VALUE_SEP + starHour + FIELD_SEP + "EndingTime" + VALUE_SEP + endHour + FIELD_SEP;
            final String[] cmd = {"InquireZipContractsByTime", "GKMarket=CCG;" + messagePara, "1"};
            ToolIdentifier logger = getToolUnit();
            logger.setProperty("StartingTime", starHour);
            logger.setProperty("EndingTime", endHour);
            logger.setProperty("MarketId", originalContractKey);
            logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
            InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
            Delivery session = new Delivery("100", "CCG", null);
            inquireRequest.setDelivery(session);
            sendMessageToServer(inquireRequest);
        }
    }

    @Override
    public void inquireContractTransfers(String marketId, String scadenza, String responseKey) {
        // Sends two InquireContractTransfers per series entry, one with TransferType D and one
        // with R, so three entries give six requests and raise the counter by six.
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        if (!markets.isEmpty()) {
            showProgress();
        } else {
            JOptionPane.showMessageDialog(contractTransfersToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        for (Iterator it = markets.iterator(); it.hasNext();) {
            MarketEntry marketEntry = (MarketEntry) it.next();
            String code = marketEntry.getId();
            synchronized (this) {
                sentInqTransf++;
            }
            final String[] cmd = {"InquireContractTransfers", "GKMarket=CCG;ContractDate" + VALUE_SEP + scadenza + FIELD_SEP + "AbiCode" + VALUE_SEP + code + FIELD_SEP + "TransferType" + VALUE_SEP + "D", "1"};
            // Each request gets its own copy of the tool unit, so the Delivered value D or R set
            // on it is still there when NotifyContractTransfers reads it.
            ToolIdentifier logger = getToolUnit().copy();
            logger.setProperty("ContractDate", scadenza);
            logger.setProperty("Delivered", "D");
            logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
            logger.setProperty("TransferType", "D");
            InquireMessage com = new InquireMessage(logger, cmd, true, true);
            Delivery session = new Delivery("100", "CCG", null);
            com.setDelivery(session);
            sendMessageToServer(com);
            synchronized (this) {
                sentInqTransf++;
            }
            final String[] cmd2 = {"InquireContractTransfers", "GKMarket=CCG;ContractDate" + VALUE_SEP + scadenza + FIELD_SEP + "AbiCode" + VALUE_SEP + code + FIELD_SEP + "TransferType" + VALUE_SEP + "R", "1"};
            ToolIdentifier logger2 = getToolUnit().copy();
            logger2.setProperty("ContractDate", scadenza);
            logger2.setProperty("Delivered", "R");
            logger2.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
            logger2.setProperty("TransferType", "R");
            InquireMessage com2 = new InquireMessage(logger2, cmd2, true, true);
            Delivery session2 = new Delivery("100", "CCG", null);
            com2.setDelivery(session2);
            sendMessageToServer(com2);

        }
    }

    @Override
    public void inquireOpenCloseChanges(String marketId, String requestDate, String responseKey) {
        // Sends one InquireOpenCloseContractChanges per series entry with an empty ContractDate,
        // so only the request date and the entry's ID select rows; the ID is also stored on the
        // tool unit as AbiCode.
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        if (!markets.isEmpty()) {
            showProgress();
        } else {
            JOptionPane.showMessageDialog(contractTransfersToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        for (Iterator it = markets.iterator(); it.hasNext();) {
            MarketEntry marketEntry = (MarketEntry) it.next();
            String code = marketEntry.getId();
            synchronized (this) {
                sentInqOCChange++;
            }
            final String messagePara = "AbiCode" + VALUE_SEP + code + FIELD_SEP + "RequestDate" + VALUE_SEP + requestDate + FIELD_SEP + "ContractDate" + VALUE_SEP + "" + FIELD_SEP;
            final String[] cmd = {"InquireOpenCloseContractChanges", "GKMarket=CCG;" + messagePara, "1"};
            ToolIdentifier logger = getToolUnit();
            logger.setProperty("AbiCode", code);
            logger.setProperty("RequestDate", requestDate);
            logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
            InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
            Delivery session = new Delivery("100", "CCG", null);
            inquireRequest.setDelivery(session);
            sendMessageToServer(inquireRequest);
        }
    }

    @Override
    public void inquireClientCodeChanges(String marketId, String requestDate, String responseKey) {
        // Same pattern as inquireOpenCloseChanges, for client-code changes, using sentInqCCChange
        // as the pending counter.
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        if (!markets.isEmpty()) {
            showProgress();
        } else {
            JOptionPane.showMessageDialog(contractTransfersToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        for (Iterator it = markets.iterator(); it.hasNext();) {
            MarketEntry marketEntry = (MarketEntry) it.next();
            String code = marketEntry.getId();
            synchronized (this) {
                sentInqCCChange++;
            }
            final String messagePara = "AbiCode" + VALUE_SEP + code + FIELD_SEP + "RequestDate" + VALUE_SEP + requestDate + FIELD_SEP + "ContractDate" + VALUE_SEP + "" + FIELD_SEP;
            final String[] cmd = {"InquireClientCodeContractChanges", "GKMarket=CCG;" + messagePara, "1"};
            ToolIdentifier logger = getToolUnit();
            logger.setProperty("AbiCode", code);
            logger.setProperty("RequestDate", requestDate);
            logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
            InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
            Delivery session = new Delivery("100", "CCG", null);
            inquireRequest.setDelivery(session);
            sendMessageToServer(inquireRequest);
        }

    }

    /**
     * The progress view is shown only when at least one series entry exists; otherwise a
     * market-not-valid message runs on the event thread.
     */
    public void inquireContractsAggregation(String requestDate, String responseKey, String marketId) {
        Collection markets = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        if (markets.isEmpty()) {
            GuiConstants.runOnEdt(new MarketNotValidMessage(this));
        } else {
            showProgress();
            for (Iterator it = markets.iterator(); it.hasNext();) {
                MarketEntry marketEntry = (MarketEntry) it.next();
                String code = marketEntry.getId();
                synchronized (this) {
                    sentInqCAggregation++;
                }
                String messagePara = "ContractDate" + VALUE_SEP + requestDate + FIELD_SEP;
                messagePara += "AbiCode" + VALUE_SEP + code + FIELD_SEP;
                final String[] cmd = {"InquireContractsAggregation", "GKMarket=CCG;" + messagePara, "1"};
                ToolIdentifier logger = getToolUnit();
                logger.setProperty("RequestDate", requestDate);
                logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
                InquireMessage inquireRequest = new InquireMessage(logger, cmd, true, true);
                // Uses the default Delivery with only the market ID set; the other inquiry methods
                // build it with service "100" and market "CCG".
                Delivery session = new Delivery();
                session.setMarketID("CCG");
                inquireRequest.setDelivery(session);
                sendMessageToServer(inquireRequest);
            }
        }
    }

    @Override
    public void submitTransferContractRequest(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiverAbiCode, String rectifyPosition, String additionalInfo, String shareClientCode, int counter, boolean multipleSubmit, String responseKey) {
        this.multipleSubmit = multipleSubmit;
        String messagePara =  "AccountType" + VALUE_SEP + accountType + FIELD_SEP + "ContractNumber" + VALUE_SEP + contractNumber + FIELD_SEP + "Quantity" + VALUE_SEP + quantity.intValue() + FIELD_SEP + "ContractDate" + VALUE_SEP + contractDate + FIELD_SEP + "ReceiverAbiCode" + VALUE_SEP + receiverAbiCode + FIELD_SEP + "RectifyPosition" + VALUE_SEP + rectifyPosition + FIELD_SEP + "Side" + VALUE_SEP + side + FIELD_SEP + "AdditionalInfo" + VALUE_SEP + additionalInfo + FIELD_SEP + "ShareClientCode" + VALUE_SEP + shareClientCode + FIELD_SEP;
        final String[] cmd = {"SubmitTransferContractRequest", "GKMarket=CCG;" + messagePara, "1"};
        // For a batch the caller passes multipleSubmit true and no progress view is shown per
        // item.
        if (!multipleSubmit) {
            showProgress();
        }
        ToolIdentifier logger = getToolUnit().copy();
        // OBJ_ID is the text of the current time in milliseconds with the counter's digits
        // appended, not added: counter 7 puts "7" after the millisecond digits.
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + counter);
        logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey);
        // Records which counter this submit belongs to, keyed by the OBJ_ID it carries.
        submitNotifyAssociation.put(logger.getProperty("OBJ_ID"), counter);
        System.out.println((Long.toString(System.currentTimeMillis()) + counter));
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }

    /**
     * Deletes a transfer by its request key, passed as operation; the response key is the given
     * date formatted by ClearingConstants.format.
     */
    public void submitTransferContractDelete(String marketId, String abiCode, String operation, int counter, boolean multipleSubmit, Date date) {
        this.multipleSubmit = multipleSubmit;
        String messagePara = "MarketId" + VALUE_SEP + marketId + FIELD_SEP + "AbiCode" + VALUE_SEP + abiCode + FIELD_SEP + "RequestKey" + VALUE_SEP + operation + FIELD_SEP;
        final String[] cmd = {"SubmitTransferContractDelete", "GKMarket=CCG;" + messagePara, "1"};
        if (!multipleSubmit) {
            showProgress();
        }
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + counter);
        logger.setProperty(ClearingConstants.RESPONSE_KEY, ClearingConstants.format(date));
        submitNotifyAssociation.put(logger.getProperty("OBJ_ID"), counter);
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }

    @Override
    public void submitOpenCloseContract(String originalContractKey, String side, String operation, String ct, String responseKey, int counter, boolean multipleSubmit, String responseKey1) {
        this.multipleSubmit = multipleSubmit;
        String messagePara = "ContractNumber" + VALUE_SEP + originalContractKey + FIELD_SEP + "MarketId" + VALUE_SEP + side + FIELD_SEP + "Side" + VALUE_SEP + operation + FIELD_SEP + "OpenClose" + VALUE_SEP + ct + FIELD_SEP + "ContractDate" + VALUE_SEP + responseKey + FIELD_SEP;
        final String[] cmd = {"SubmitOpenCloseContract", "GKMarket=CCG;" + messagePara, "1"};
        if (!multipleSubmit) {
            showProgress();
        }
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + counter);
        logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey1);
        submitNotifyAssociation.put(logger.getProperty("OBJ_ID"), counter);
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }


    /**
     * The message fields follow argument position: responseKey goes to ContractDate, marketId to
     * ContractNumber, responseKey1 to MarketId, ourQuantity to Side, abiCode to ClientCode, auth
     * to GrossPositionRectification and bmProtect to ClientInfo; responseKey2 is the response key.
     */
    public void submitClientCodeContractChange(String responseKey, String marketId, String responseKey1, String ourQuantity, String abiCode, String auth, String bmProtect, int counter, boolean multipleSubmit, String responseKey2) {
        this.multipleSubmit = multipleSubmit;
        String messagePara = "ContractDate" + VALUE_SEP + responseKey + FIELD_SEP + "ContractNumber" + VALUE_SEP + marketId + FIELD_SEP + "MarketId" + VALUE_SEP + responseKey1 + FIELD_SEP + "Side" + VALUE_SEP + ourQuantity + FIELD_SEP + "ClientCode" + VALUE_SEP + abiCode + FIELD_SEP + "GrossPositionRectification" + VALUE_SEP + auth + FIELD_SEP + "ClientInfo" + VALUE_SEP + bmProtect + FIELD_SEP;
        final String[] cmd = {"SubmitClientCodeContractChange", "GKMarket=CCG;" + messagePara, "1"};
        if (!multipleSubmit) {
            showProgress();
        }
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + counter);
        logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey2);
        submitNotifyAssociation.put(logger.getProperty("OBJ_ID"), counter);
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }


    @Override
    public void submitSplitContract(ContractListener contracsListener, String originalContractKey, String side, String operation, String responseText, List quantites) {
        int i, j;

        String content = "";

        // the list holds quantity, client code and client info for each split part
        j = 1;
        for (i = 0; i < quantites.size(); i++) {
            content += "ContractSplitQuantity" + j + VALUE_SEP + quantites.get(i) + FIELD_SEP;
            i++;
            content += "ClientCode" + j + VALUE_SEP + quantites.get(i) + FIELD_SEP;
            i++;
            content += "ClientInfo" + j + VALUE_SEP + quantites.get(i) + FIELD_SEP;
            j++;
        }
        String t;
        // The header fields are placed before the numbered parts: side goes to RectifyPosition,
        // operation to ContractDate and responseText to Side.
        t = "ContractNumber" + VALUE_SEP + originalContractKey + FIELD_SEP;
        t += "RectifyPosition" + VALUE_SEP + side + FIELD_SEP;
        t += "ContractDate" + VALUE_SEP + operation + FIELD_SEP;
        t += "Side" + VALUE_SEP + responseText + FIELD_SEP;

        content = t + content;
        final String[] cmd = {"SubmitSplitContract", "GKMarket=CCG;" + content, "1"};
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        String interfaceId = contracsListener.getID();
        logger.setProperty(CONTRACT_INTERFACE, interfaceId);
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        // The listener is registered under its ID before the request is sent, so a reply that
        // names the ID in CONTRACT_INTERFACE can already find it.
        splitContractsInterfaces.put(interfaceId, contracsListener);
        sendMessageToServer(com);

    }

    /**
     * Contract numbers are added as ContractNumber1, ContractNumber2 and so on, in array order; an
     * empty array sends only the six header fields.
     */
    public void submitContractsAggregation(String clientCode, String clientInfo, String openClose, String rectifyPosition, String contractDate, String side, String[] contractNumbers) {
        showProgress();
        String content = "ClientCode" + VALUE_SEP + clientCode + FIELD_SEP;
        content += "ClientInfo" + VALUE_SEP + clientInfo + FIELD_SEP;
        content += "OpenClose" + VALUE_SEP + openClose + FIELD_SEP;
        content += "RectifyPosition" + VALUE_SEP + rectifyPosition + FIELD_SEP;
        content += "ContractDate" + VALUE_SEP + contractDate + FIELD_SEP;
        content += "Side" + VALUE_SEP + side + FIELD_SEP;
        for (int i = 0; i < contractNumbers.length; i++) {
            content += "ContractNumber" + (i + 1) + VALUE_SEP + contractNumbers[i] + FIELD_SEP;
        }
        final String[] cmd = {"SubmitContractsAggregation", "GKMarket=CCG;" + content, "1"};
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        Delivery session = new Delivery();
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }

    /**
     * Sends a delete for the split operation named by its request key; the progress view is shown,
     * and no counter or association entry is kept.
     */
    public void submitSplitContractDelete(String operationKey) {
        showProgress();
        String content = "RequestKey" + VALUE_SEP + operationKey + FIELD_SEP;
        final String[] cmd = {"SubmitSplitContractDelete", "GKMarket=CCG;" + content, "1"};
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        Delivery session = new Delivery();
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }

    /**
     * Same as submitSplitContractDelete, for an aggregation operation.
     */
    public void submitContractsAggregationDelete(String operationKey) {
        showProgress();
        String content = "RequestKey" + VALUE_SEP + operationKey + FIELD_SEP;
        final String[] cmd = {"SubmitContractsAggregationDelete", "GKMarket=CCG;" + content, "1"};
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        Delivery session = new Delivery();
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }

    /**
     * Always schedules the progress view on the event thread, even if it is already showing.
     */
    public void showProgress() {
        GuiConstants.runOnEdt(new ShowProgressView(this));
    }

    /**
     * Does nothing while progView is null; otherwise hiding is scheduled on the event thread.
     */
    final void hideProgress() {
        if (progView != null){
            GuiConstants.runOnEdt(new HideProgressView(this));
        }
    }

    /**
     * Copies the row into a HashMap and trims Symbol; a row without Symbol throws
     * NullPointerException.
     */
    private Map buildContractMap(Properties p) {
        Map properties = new HashMap(p);
        properties.put("Symbol", ((String) p.get("Symbol")).trim());
        return properties;
    }

    /**
     * Same as buildContractMap; the transfer, open/close and client-code handlers use it.
     */
    private Map buildTransferMap(Properties p) {
        Map properties = new HashMap(p);
        properties.put("Symbol", ((String) p.get("Symbol")).trim());
        return properties;
    }

    /**
     * Trims every value in place through setProperty on keys that already exist, which changes no
     * key while the entry set is iterated; every value must be a String.
     */
    private void trimProperties(Properties p) {
        Map properties = new HashMap(p);
        for (Iterator it = p.entrySet().iterator(); it.hasNext();) {
            Map.Entry entrySet = (Map.Entry) it.next();
            p.setProperty((String) entrySet.getKey(), ((String) entrySet.getValue()).trim());
        }
    }

    @Override
    public void submitTransferContractConfirm(String accountType, String acceptRefuse, String requestKey, String clientCode, String clientInfo, String openClose, String shareClientCode, int counter, boolean multipleSubmit, String responseKey2) {
        this.multipleSubmit = multipleSubmit;
        String messagePara = "AccountType" + VALUE_SEP + accountType + FIELD_SEP + "ClientCode" + VALUE_SEP + clientCode + FIELD_SEP + "AcceptRefuse" + VALUE_SEP + acceptRefuse + FIELD_SEP + "ClientInfo" + VALUE_SEP + clientInfo + FIELD_SEP + "RequestKey" + VALUE_SEP + requestKey + FIELD_SEP + "OpenClose" + VALUE_SEP + openClose + FIELD_SEP + "ShareClientCode" + VALUE_SEP + shareClientCode + FIELD_SEP;
        final String[] cmd = {"SubmitTransferContractConfirm", "GKMarket=CCG;" + messagePara, "1"};
        if (!multipleSubmit) {
            showProgress();
        }
        ToolIdentifier logger = getToolUnit().copy();
        logger.setProperty(ClearingConstants.RESPONSE_KEY, responseKey2);
        logger.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + counter);
        logger.setProperty("AcceptRefuse", acceptRefuse);
        submitNotifyAssociation.put(logger.getProperty("OBJ_ID"), counter);
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage com = new SubmitMessage(logger, cmd);
        com.setDelivery(session);
        sendMessageToServer(com);
    }

    /**
     * Unregisters a listener that submitSplitContract stored; an unknown ID leaves the map
     * unchanged.
     */
    public void removeSplitContractsInterface(String interfaceId) {
        splitContractsInterfaces.remove(interfaceId);
    }

}
