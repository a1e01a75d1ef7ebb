/*
 * Runs the intraday margin calls tool. It subscribes to two server feeds for market CCG, shows
 * incoming margin calls in a frame with one tab per clearing member, and posts them on the
 * EventBus. Sent-call notifications are held in subsCache while subscribeLocked is set. Once the
 * Sent subscription reports status 0 or 2, sendInquiries asks for the day's sent calls per member
 * and type, and notifyIntradayMarginCallsSentCounter counts the answers still due. When that count
 * drops to zero, with a failed inquiry counting as answered, flushSubscribeCache replays the cache
 * on the EDT and unlocks. An OnBehalfOf change relocks, reloads members, rebuilds the tabs and
 * unsubscribes, and each unsubscribe notification then resubscribes.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolDeliveryKey;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Tool for intraday margin calls handling
 */

public class IntradayMarginCallsTool extends ClearingAdapterToolInstance {
    /**
     * Created in initialize and read by the Runnable tasks of this package on the EDT.
     */
    IntradayMarginCallsToolFrame intradayMarginCallsToolFrame;
    // notifications received while subscribeLocked is set, replayed by flushSubscribeCache
    protected List subsCache;
    /**
     * Starts true, so notifications that arrive before the first inquiry round finishes are
     * cached. It is volatile because _onSubscribeStatus writes it outside any synchronized block.
     */
    protected volatile boolean subscribeLocked = true;
    /**
     * Makes showFrame apply geometry and call init only on its first call.
     */
    private boolean firstTime = true;
    /**
     * Holds the last CCG_STATUS from a MARKET_STATUS message. TitleUpdateTask adds the market
     * error text to the title while it is false.
     */
    boolean idemConnected = true;
    /**
     * Maps account id to description, as built by loadMembers. The frame makes one tab per key.
     */
    Map members;
    /**
     * Maps subscription name to the ToolDeliveryKey (identifier and delivery) used to subscribe,
     * so unsubscribe can address the same subscription.
     */
    private Map subscribed;
    /**
     * Margin call types (I, D, S). sendInquiries sends one inquiry per member for each entry.
     */
    private static final String[] options = new String[]{
        MarginCallTypes.TYPE_INTRADAY,
        MarginCallTypes.TYPE_DELTA,
        MarginCallTypes.TYPE_SUMMARY
    };
    /**
     * Property key set only on the Sent subscription's identifier, so _onSubscribeStatus can tell
     * the two subscriptions apart.
     */
    private static final String SUBSCRIBE_ID = "SubID";
    private static SimpleDateFormat internalDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Fixed when the class loads, e.g. "20240131"; sendInquiries formats the current date instead.
     */
    private static final String todayString = internalDateFormat.format(new Date());

    /**
     * Frame geometry taken from the Notify.UserSetting.Frame answer. It stays -1 until that answer
     * arrives, and wndId -1 tells showFrame to use the defaults.
     */
    private int width = -1;
    private int height = -1;
    private int locationX = -1;
    private int locationY = -1;
    private int wndState = -1;
    private long wndId = -1;

    // inquiries still waiting for their final answer
    private long notifyIntradayMarginCallsSentCounter = 0;

    /**
     * Order matters here. Members must be loaded before the frame is built, because the frame
     * constructor creates its tabs from them. The subscribed map must exist before the two
     * subscribe calls store their keys in it. The menu entry opens the frame through
     * ShowFrameListener.
     */
    @Override
    public void initialize() {
        setSaveFrameAvaiable(true);
        String toolName = "Intraday Margin Calls Tool";
        Level level = TradeLogger.getLogLevel(getToolUnit().getToolId());
        _initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), toolName, level);
        startupMessage("Starting Intraday Margin Calls tool");
        loadMembers();
        intradayMarginCallsToolFrame = new IntradayMarginCallsToolFrame(
            ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), members, this);
        intradayMarginCallsToolFrame.setSize(640, 480);
        subscribed = new HashMap(2);
        subscribeMarginCalls();
        subscribeMarginCallsSent();
        JMenuItem intradayMarginCalls = getMenuItem(new String[]{"TOOLS", "TOOLS_INTRA_MARG_CALL"});
        intradayMarginCalls.addActionListener(new ShowFrameListener(this));
        startupExecuted();
    }

    /**
     * Subscribes to intraday margin call notifications for CCG on service "100"; their data
     * arrives in _onSubscribeData as NotifyIntradayMarginCalls. No SUBSCRIBE_ID is set, so a
     * status 0 or 2 for this subscription starts nothing. The key is stored after sending so
     * unsubscribe can reuse the same identifier and delivery.
     */
    private void subscribeMarginCalls() {
        ToolIdentifier serverMessage = getToolUnit().copy();
        serverMessage.setProperty("OBJ_ID", "SubscribeIntradayMarginCalls");
        String[] tabParamDescr = new String[]{
            "SubscribeIntradayMarginCalls",
            "GKMarket=CCG;",
            "1"};
        SubscribeMessage subscribeRequest = new SubscribeMessage(serverMessage, tabParamDescr);
        Delivery delivery = new Delivery();
        delivery.setServiceID("100");
        delivery.setMarketID("CCG");
        subscribeRequest.setDelivery(delivery);
        sendMessageToServer(subscribeRequest);
        subscribed.put("SubscribeIntradayMarginCalls", new ToolDeliveryKey(serverMessage, delivery));
    }

    /**
     * Works like subscribeMarginCalls but for sent-call notifications. It also tags the identifier
     * with SUBSCRIBE_ID, which lets its status start the inquiry round.
     */
    private void subscribeMarginCallsSent() {
        ToolIdentifier serverMessage = getToolUnit().copy();
        serverMessage.setProperty("OBJ_ID", "SubscribeIntradayMarginCallsSent");
        serverMessage.setProperty(SUBSCRIBE_ID, "SubscribeIntradayMarginCallsSent");
        String[] tabParamDescr = new String[]{
            "SubscribeIntradayMarginCallsSent",
            "GKMarket=CCG;",
            "1"};
        SubscribeMessage subscribeRequest = new SubscribeMessage(serverMessage, tabParamDescr);
        Delivery delivery = new Delivery();
        delivery.setServiceID("100");
        delivery.setMarketID("CCG");
        subscribeRequest.setDelivery(delivery);
        sendMessageToServer(subscribeRequest);
        subscribed.put("SubscribeIntradayMarginCallsSent", new ToolDeliveryKey(serverMessage, delivery));
    }

    /**
     * Names that are not in the map, or were already removed, do nothing. The ClassName property
     * written on the stored identifier is read back by _onUnsubscribeNotify to pick the
     * subscription to renew. Removing the entry makes a second call a no-op until the subscribe
     * method stores the key again.
     */
    private void unsubscribe(String clazz) {
        ToolDeliveryKey key = (ToolDeliveryKey) subscribed.get(clazz);
        if (key != null) {
            ToolIdentifier serverMessage = key.toolIdentifier;
            Delivery del = key.delivery;
            UnsubscribeMessage unsubReq = new UnsubscribeMessage(serverMessage);
            unsubReq.setDelivery(del);
            serverMessage.setProperty("ClassName", clazz);
            sendMessageToServer(unsubReq);
            subscribed.remove(clazz);
        }
    }

    /**
     * On the first call, restores the saved size, location, state and serial number if user
     * settings have arrived (wndId is not -1); otherwise it uses 640x480, centred. It then runs
     * init once, and later calls only make the frame visible. The menu listener and the
     * notification tasks both call it, so an incoming call opens the window.
     */
    final void showFrame() {
        if (firstTime) {
            if (wndId != -1) {
                intradayMarginCallsToolFrame.setSize(width, height);
                intradayMarginCallsToolFrame.setLocation(locationX, locationY);
                intradayMarginCallsToolFrame.setExtendedState(wndState);
                intradayMarginCallsToolFrame.setToolFrameSerialNumber(wndId);
            } else {
                intradayMarginCallsToolFrame.setSize(640, 480);
                intradayMarginCallsToolFrame.setLocationRelativeTo(null);
            }
            init(intradayMarginCallsToolFrame);
            firstTime = false;
        }
        intradayMarginCallsToolFrame.setVisible(true);
    }

    /**
     * Entries from the clearing data store go through a HashSet and then into a map keyed by id,
     * so entries that share an id leave a single description. Each call replaces the field with a
     * new map.
     */
    private void loadMembers() {
        members = new HashMap();
        Collection accounts = ClearingDataStore.getInstance().getSortedSeries();
        HashSet clearers = new HashSet();
        for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
            MarketEntry account = (MarketEntry) iterator.next();
            clearers.add(account);
        }
        for (Iterator iterator = clearers.iterator(); iterator.hasNext();) {
            MarketEntry client = (MarketEntry) iterator.next();
            members.put(client.getId(), client.getDescription());
        }
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier serverMessage, Delivery delivery, boolean connectionStatus, String className, long invocationTime, long receiveTime, ReceiveMessage deliveryStatus) {
        // The ClassName here is the one unsubscribe wrote on the identifier. The matching
        // subscription is renewed only when connectionStatus is true, and other names are ignored.
        String clazz = serverMessage.getProperty("ClassName");
        if (connectionStatus) {
            AppLogger.log("Intraday Margin Calls Tool", Level.SEVERE, "New subscribes after onbehalfof change");
            if ("SubscribeIntradayMarginCalls".equals(clazz)) {
                subscribeMarginCalls();
            } else if ("SubscribeIntradayMarginCallsSent".equals(clazz)) {
                subscribeMarginCallsSent();
            }
        }
    }


    @Override
    public void _onSubscribeNotify(ToolIdentifier serverMessage, Delivery delivery, boolean connectionStatus, String className, String className1, long invocationTime, long receiveTime, ReceiveMessage deliveryStatus) {
        // Runs on every subscribe notification, successful or not, so with two subscriptions the
        // tab refresh and EventBus registration happen once per subscription. A failure also
        // queues an error dialog naming className.
        registerListeners();
        if (!connectionStatus) {
            GuiConstants.runOnEdt(new SubscriptionErrorDialog(this, className));
        }
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier serverMessage, Delivery delivery, boolean connectionStatus, String className, String className1, String errStr, long invocationTime, long receiveTime, ReceiveMessage deliveryStatus) {
        // errStr is a ';'-separated key/value list. If StatusId is missing or not numeric,
        // parseInt throws NumberFormatException, which is only printed, and the lock and cache
        // stay as they were.
        Properties props = PropertyParser.parse(errStr, ';');
        String subKey = serverMessage.getProperty(SUBSCRIBE_ID);
        try {
            int status_id = Integer.parseInt(props.getProperty("StatusId"));
            // Status 0 or 2 on the sent subscription triggers the initial inquiry round; any
            // other status discards cached notifications.
            if (status_id == 0 || status_id == 2) {
                // Only the Sent subscription carries SUBSCRIBE_ID; a null subKey from the other
                // subscription fails this test.
                if ("SubscribeIntradayMarginCallsSent".equals(subKey)) {
                    // Relocks before sending, so notifications that arrive during the round are
                    // cached rather than shown.
                    subscribeLocked = true;
                    sendInquiries();
                    // sendInquiries adds nothing when the data store has no accounts. In that
                    // case, starting from 0, the count is still 0 and the cache is flushed at
                    // once; otherwise the answers flush it later.
                    if (notifyIntradayMarginCallsSentCounter <= 0) {
                        flushSubscribeCache();
                    }
                    AppLogger.log("Intraday Margin Calls Tool", Level.SEVERE, String.format("Sending Inquire for %s, After subscribe status %d",
                        "SubscribeIntradayMarginCallsSent", status_id));
                }
            } else {
                // Drops the cached notifications while subscribeLocked keeps its current value.
                if (subsCache != null) subsCache.clear();
                AppLogger.log("Intraday Margin Calls Tool", Level.SEVERE, String.format(
                    "Error on subscription %s, specification: %s, status: %d", className1, className, status_id));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, like flushSubscribeCache and the OnBehalfOf block, so a notification cannot be
     * added to the cache while it is being copied, cleared or reset.
     */
    @Override
    public synchronized void _onSubscribeData(ToolIdentifier serverMessage, Delivery delivery, boolean status, String className, String methodName, String dataStr, long invocationTime, long currentTimeMillis, ReceiveMessage deliveryStatus) {
        if (status) {
            if (dataStr != null) {
                Properties props = PropertyParser.parse(dataStr, Constants.FIELD_SEPARATOR);
                // Margin call notifications are never cached; they go straight to the EventBus,
                // parsed with Constants.FIELD_SEPARATOR.
                if (methodName.equals("NotifyIntradayMarginCalls")) {
                    BrokerMessage message = new BrokerMessage("SubscribeIntradayMarginCalls");
                    message.put("SubscribeIntradayMarginCalls", props);
                    EventBus.post(message);
                } else if (methodName.equals("NotifySubIntradayMarginCallsSent") && dataStr.length() != 0) {
                    // Parsed a second time with ';' for the tab; props, split by FIELD_SEPARATOR,
                    // is what goes to the EventBus.
                    Properties notification = PropertyParser.parse(dataStr, ';');
                    if (subscribeLocked) {
                        if (subsCache == null) subsCache = new ArrayList();
                        // Stored as a HashMap copy. ReplayCachedSubscribes later rebuilds
                        // Properties from it and dispatches them to tabs by ABICode.
                        subsCache.add(new HashMap(notification));
                    } else {
                        GuiConstants.runOnEdt(new ShowSubscribeNotification(this, notification));

                        BrokerMessage message = new BrokerMessage("SubscribeIntradayMarginCallsSent");
                        message.put("SubscribeIntradayMarginCallsSent", props);
                        EventBus.post(message);
                    }
                }
            }
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier serverMessage, Delivery delivery, boolean connectionStatus, String className, String errorCode, long invocationTime, long receiveTime, ReceiveMessage deliveryStatus) {
        // A failed inquiry will not deliver its end-of-transaction data, so it is counted as
        // answered. For example, with the counter at 3, one failure leaves 2.
        super._onInquireNotify(serverMessage, delivery, connectionStatus, className, errorCode, invocationTime, receiveTime, deliveryStatus);
        if (!connectionStatus) { // error
            notifyIntradayMarginCallsSentCounter--;
            if (notifyIntradayMarginCallsSentCounter <= 0) {
                flushSubscribeCache();
            }
        }
    }

    @Override
    public void _onInquireData(ToolIdentifier serverMessage, Delivery delivery, boolean connectionStatus, String className, String methodName, String dataStr, boolean endOfTransaction, long invocationTime, long currentTimeMillis, ReceiveMessage messageDeliveryStatus) {
        if (methodName.equals("Notify.UserSetting.Frame")) {
            if (dataStr != null) {
                Properties evfUserDefaults = PropertyParser.parse(dataStr, ';');
                // Every geometry key must be present and numeric. Otherwise parseInt throws
                // NumberFormatException, and the fields after the failing one keep their old
                // values.
                width = Integer.parseInt(evfUserDefaults.getProperty("sizeWidth"));
                height = Integer.parseInt(evfUserDefaults.getProperty("sizeHeight"));
                locationX = Integer.parseInt(evfUserDefaults.getProperty("locationX"));
                locationY = Integer.parseInt(evfUserDefaults.getProperty("locationY"));
                wndState = Integer.parseInt(evfUserDefaults.getProperty("wndState"));
                wndId = Long.parseLong(evfUserDefaults.getProperty("wndID"));
                intradayMarginCallsToolFrame.setToolFrameSerialNumber(wndId);

                // Asks for the stored table settings of this user and frame serial number, given
                // as key/value pairs; the answer comes back as Notify.UserSetting.Data.
                String s_param = "user" + Constants.VALUE_SEPARATOR + getUserName() + Constants.FIELD_SEPARATOR +
                    "wndID" + Constants.VALUE_SEPARATOR + intradayMarginCallsToolFrame.getToolFrameSerialNumber() + Constants.FIELD_SEPARATOR;
                loadUserSettings("Inquire.UserSetting.Data", s_param);
            }
        } else if (methodName.equals("Notify.UserSetting.Data")) {
            if (dataStr != null && dataStr.length() != 0) {
                Properties props = PropertyParser.parse(dataStr, Constants.FIELD_SEPARATOR);
                String serializedData = props.getProperty("Data");
                String tableName = props.getProperty("Item");
                // The frame applies only items whose name starts with "TABLE_".
                intradayMarginCallsToolFrame.setFrameData(tableName, serializedData);
            }
        } else if (methodName.equals("NotifyIntradayMarginCallsSent")) {
            if (dataStr != null && dataStr.length() != 0) {
                Properties notification = PropertyParser.parse(dataStr, ';');
                // Each non-empty chunk is dispatched on the EDT by its ABICode, which also opens
                // the frame.
                GuiConstants.runOnEdt(new ShowSentNotification(this, notification));
            }
            // Decrements only on the final part, so a multi-part answer counts once. For example,
            // 2 members times 3 types give 6 inquiries, and the sixth final part brings the
            // counter to 0 and flushes.
            if (endOfTransaction) {
                notifyIntradayMarginCallsSentCounter--;
                if (notifyIntradayMarginCallsSentCounter <= 0) {
                    flushSubscribeCache();
                }
            }
        }
    }

    /**
     * Accounts are keyed by id, so entries that share an id collapse into one and the last one
     * read wins. Each distinct id gets one InquireIntradayMarginCallsSent for each of I, D and S,
     * and each adds one to the counter without resetting it first; 4 ids give 12 inquiries.
     */
    public void sendInquiries() {
        Collection accounts = ClearingDataStore.getInstance().getSortedSeries();
        HashMap clearers = new HashMap();
        for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
            MarketEntry account = (MarketEntry) iterator.next();
            clearers.put(account.getId(), account);
        }
        for (Iterator iterator = clearers.values().iterator(); iterator.hasNext();) {
            MarketEntry acc = (MarketEntry) iterator.next();
            for (int i = 0; i < options.length; i++) {
                String opt = options[i];
                StringBuffer args = new StringBuffer();
                args.append("GKMarket=CCG;");
                // The date is formatted on every call as yyyyMMdd, so a session that runs past
                // midnight asks for the new day rather than todayString.
                args.append("Date").append(Constants.VALUE_SEPARATOR).append(new SimpleDateFormat("yyyyMMdd").format(new Date())).append(Constants.FIELD_SEPARATOR);
                args.append("AbiCode").append(Constants.VALUE_SEPARATOR).append(acc.getId()).append(Constants.FIELD_SEPARATOR);
                args.append("MarginCallType").append(Constants.VALUE_SEPARATOR).append(opt).append(Constants.FIELD_SEPARATOR);
                String[] tabParamDescr = new String[]{
                    "InquireIntradayMarginCallsSent",
                    args.toString(),
                    "1"};
                ToolIdentifier serverMessage = getToolUnit().copy();
                notifyIntradayMarginCallsSentCounter++;
                InquireMessage inquireReq = new InquireMessage(serverMessage, tabParamDescr, true, true);
                Delivery delivery = new Delivery("100", "CCG", null);
                inquireReq.setDelivery(delivery);
                inquireReq.setUnzipIfBynary(false);
                sendMessageToServer(inquireReq);
            }
        }
    }

    /**
     * Refreshes the tabs on the EDT and registers for the MARKET_STATUS and OnBehalfOf messages
     * handled in brokerMessage.
     */
    private void registerListeners() {
        GuiConstants.runOnEdt(new RefreshTabsTask(this));
        EventBus.subscribe("MARKET_STATUS", this);
        EventBus.subscribe("OnBehalfOf", this);
        startupExecuted();
    }

    @Override
    public void brokerMessage(BrokerMessage message) {
        if ("MARKET_STATUS".equals(message.getType())) {
            idemConnected = ((Boolean) message.get("CCG_STATUS")).booleanValue();
            GuiConstants.runOnEdt(new TitleUpdateTask(this));
        } else if (message.getType().equals("OnBehalfOf")) {
            // Holds the lock so that _onSubscribeData cannot add to the cache between relocking
            // and clearing; notifications for the previous member set are discarded.
            synchronized (this) {
                subscribeLocked = true;
                if (subsCache != null && !subsCache.isEmpty()) subsCache.clear();
            }
            AppLogger.log("Intraday Margin Calls Tool", Level.SEVERE, "Received onbehalfof change, performing unsubscribes");
            // Starts the chain unsubscribe, then _onUnsubscribeNotify resubscribes, then status 0
            // or 2 on Sent starts a new inquiry round, and finally flushSubscribeCache unlocks.
            resetOnBehalfOf(((String) message.get("OnBehalfOfAbiCode")));
        }
    }

    private void resetOnBehalfOf(String code) {
        // Rebuilds the member map, then rebuilds the tabs on the EDT from it before both
        // subscriptions are dropped.
        members.clear();
        loadMembers();
        GuiConstants.runOnEdt(new ResetTabsTask(this));

        unsubscribe("SubscribeIntradayMarginCalls");
        unsubscribe("SubscribeIntradayMarginCallsSent");
    }

    /**
     * Ends an inquiry round by setting the counter to 0. If the cache holds anything, it queues a
     * replay, whose task copies the list before this method clears it and drops it. It always
     * unlocks, so later notifications are shown directly.
     */
    private synchronized void flushSubscribeCache() {
        notifyIntradayMarginCallsSentCounter = 0;
        if (subsCache != null && !subsCache.isEmpty()) {
            AppLogger.log("RiskTradeLogger", Level.INFO, "Sending " + subsCache.size() + " cached subscribe notifications");
            GuiConstants.runOnEdt(new ReplayCachedSubscribes(this));

            subsCache.clear();
            subsCache = null;
        }
        subscribeLocked = false;
    }

}
