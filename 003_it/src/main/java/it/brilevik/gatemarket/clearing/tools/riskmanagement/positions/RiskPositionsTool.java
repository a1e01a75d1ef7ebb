/*
 * Feeds position-limit data to the risk frame. It subscribes to limit parameters and alarms,
 * inquires the current limits, and routes notifications to the frame on the Swing event thread
 * while reposting them on the EventBus. Parameter notifications that arrive while subscribeLocked
 * is true are queued in subsCache. flushCachedSubscriptions replays them once the inquiry delivers
 * its last item, completes or fails, so inquiry results are applied before live updates. An
 * on-behalf-of change relocks, drops the queue and unsubscribes both streams; each stream is
 * resubscribed when its unsubscribe succeeds.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Risk management toolkit which allows to manage the position limits.
 */
public class RiskPositionsTool extends RiskManagementTool {

    /**
     * Parameter notifications held while subscribeLocked is true, in arrival order. The list is
     * created lazily and set back to null after each non-empty flush.
     */
    protected List subsCache;

    /**
     * Starts true so parameter updates are queued until the first inquiry finishes. Volatile
     * because _onSubscribeStatus writes it outside the lock that the cache and flush paths hold.
     */
    protected volatile boolean subscribeLocked = true;

    /**
     * Returns a new frame on every call; createFrame delegates here.
     */
    public RiskPositionsToolFrame buildFrame() {
        return new RiskPositionsToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
    }

    @Override
    public String[] getMenuPath() {
        return new String[]{"RISK_MANAGEMENT", "POSITIONS_LIMIT"};
    }

    @Override
    public String getLoggerName() {
        return "RiskPositionLogger";
    }

    /**
     * Initialize the form, subscribing parameters and alarms
     */
    @Override
    public void initForm() {
        // The parameter subscription's status callback starts the inquiry that later unlocks live
        // updates; alarms are never queued.
        subscribePositionParameters();
        subscribePositionAlarms();
        // Registers for MonitorShowTool broker messages, which brokerMessage answers by showing
        // the frame.
        EventBus.subscribe("MonitorShowTool", this);
    }

    /**
     * Subscribe position limit parameters.
     */
    public void subscribePositionParameters() {
        // The request array holds the class name, the market prefix and a trailing "1". Inquiries
        // and submits below use the same shape.
        String[] subscriptionParameters = {
                "SubscribePositionLimitParameters",
                "GKMarket=CCG;",
                "1"};

        Map aMap = new HashMap();
        // _onSubscribeStatus starts an inquiry only when the SubID it receives equals this name.
        aMap.put("SubID", "SubscribePositionLimitParameters");
        subscribeWithParams(subscriptionParameters, aMap);
    }

    /**
     * Subscribe position limit alarms.
     */
    public void subscribePositionAlarms() {
        String[] subscriptionParameters = {
                "SubscribePositionLimitAlarms",
                "GKMarket=CCG;",
                "1"};

        // Uses plain subscribe without a SubID map. Alarm notifications go straight to
        // handleAlarmNotification without any locking.
        subscribe(subscriptionParameters);
    }

    private synchronized void cacheOrSubscribeParameters(Map itemMap) {
        // While locked, the item is only queued. Once unlocked it is applied at once and reposted
        // on the EventBus. Items replayed by flushCachedSubscriptions are applied but not
        // reposted.
        if (subscribeLocked) {
            if (subsCache == null) {
                subsCache = new ArrayList();
            }
            subsCache.add(itemMap);
        } else {
            applyPositionLimitStatus(itemMap);
            BrokerMessage message = new BrokerMessage("SubscribePositionLimitParameters");
            message.put("SubscribePositionLimitParameters", itemMap);
            EventBus.post(message);
        }
    }

    private void applyPositionLimitStatus(Map itemMap) {
        // Copies PositionLimitStatus into Status on the caller's thread. A and D go to
        // refreshTable and R goes to updateGraph, which removes the limit; any other status
        // changes only the map.
        String status = (String) itemMap.get("PositionLimitStatus");
        itemMap.put("Status", status);
        // Frame work is deferred to the event thread. The lambda captures this same map, so
        // changes made to it later are visible when it runs.
        GuiConstants.runOnEdt(() -> {
            if ("A".equals(status) || "D".equals(status)) {
                getFrame().refreshTable(itemMap, false);
            } else if ("R".equals(status)) {
                getFrame().updateGraph(itemMap, false);
            }
        });

    }

    private void handleAlarmNotification(Map itemMap) {
        // Built the same way the frame keys its charts, so a value plots only if that limit
        // already has a chart.
        String key = buildKey(itemMap, "PositionLimitName");

        // Parsed before anything is posted: a missing or non-numeric CurrentValue throws before
        // the EventBus or the frame see the alarm.
        double currentValue = Double.parseDouble((String) itemMap.get("CurrentValue"));
        Date time = parseTimeString((String) itemMap.get("AlarmTime"));
        // forward this event to other global interested parties
        BrokerMessage message = new BrokerMessage("SubscribePositionLimitAlarms");
        message.put("SubscribePositionLimitAlarms", itemMap);
        EventBus.post(message);
        GuiConstants.runOnEdt(() -> {
            getFrame().onValueUpdate(key, currentValue, time);
            getFrame().showDetails(itemMap);
        });
    }

    @Override
    public void handleTimedMessage(ToolIdentifier message, String className, Map itemMap, long requestTime, long responseTime, ReceiveMessage trxGroupManager) {
        // Other class names are ignored. Parameter notifications may be queued; alarm
        // notifications never are.
        switch (className) {
            case "NotifySubPositionLimitParameters":
                cacheOrSubscribeParameters(itemMap);
                break;
            case "NotifySubPositionLimitAlarms":
                handleAlarmNotification(itemMap);
                break;
        }

    }


    @Override
    public void _onUnsubscribeNotify(ToolIdentifier message, Delivery session, boolean resultValue, String resultSpecification, long requestTime, long responseTime, ReceiveMessage trxGroupManager) {
        // The ClassName property names the stream that was dropped and decides which subscription
        // is reissued.
        String subID = message.getProperty("ClassName");
        if (resultValue) {
            // invokeAndWait blocks until the frame has removed every limit, so resubscribing
            // cannot race the reset. The flag is cleared only after a successful reset, so the
            // first successful unsubscribe resets and the second skips it. If the reset throws,
            // the next unsubscribe retries.
            if (mustResetForm) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        getFrame().reset();
                    });
                    mustResetForm = false;
                } catch (InterruptedException | InvocationTargetException e) {
                    AppLogger.log("RiskMarginLogger", Level.SEVERE, "Exception on AWT after onbehalfof change for " + subID + ", exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            AppLogger.log("RiskPositionLogger", Level.INFO, "New subscribe after onbehalfof change for " + subID);
            if ("SubscribePositionLimitParameters".equals(subID)) {
                subscribePositionParameters();
            } else if ("SubscribePositionLimitAlarms".equals(subID)) {
                subscribePositionAlarms();
            }
        } else {
            AppLogger.log("RiskPositionLogger", Level.SEVERE, "Unsubscribe error after onbehalfof change for " + subID + ", specification: " + resultSpecification);
        }
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier message, Delivery session, boolean resultValue, String resultSpecification, String subscribeID, String statusSpecification, long requestTime, long responseTime, ReceiveMessage trxGroupManager) {

        // The status text is split on ';' into properties; only StatusId is used. A missing or
        // non-numeric value lands in the catch and changes nothing.
        Properties statusMap = PropertyParser.parse(statusSpecification, ';');
        String subID = message.getProperty("SubID");
        try {
            int statusID = Integer.parseInt(statusMap.getProperty("StatusId"));
            // Status 0 or 2 on the parameter subscription relocks and starts a full inquiry, so
            // live updates queue until its results are in; alarm subscriptions ignore these
            // statuses. Any other status drops the queued notifications but leaves the lock as it
            // is.
            if (statusID == 0 || statusID == 2) {
                if ("SubscribePositionLimitParameters".equals(subID)) {
                    subscribeLocked = true;
                    inquirePositionLimits(null);
                    AppLogger.log("RiskPositionLogger", Level.SEVERE, String.format("Sending Inquire for %s, After subscribe status %d", "SubscribePositionLimitParameters", statusID));
                }
            } else {
                if (subsCache != null) {
                    subsCache.clear();
                }
                AppLogger.log("RiskPositionLogger", Level.SEVERE, String.format("Error on subscription %s, specification: %s, status: %d", subscribeID, resultSpecification, statusID));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void inquirePositionLimits(Map item) {
        // A null item sends the market prefix alone. Otherwise the toPropertyString output of the
        // item is appended after it.
        String data = "";
        if (item != null) {
            data = toPropertyString(item);
        }
        String toolName = "GKMarket=CCG;";
        String[] inquiryParameters = {"InquirePositionLimitParameters",
                toolName + data,
                "1"};
        sendRequest(inquiryParameters);
    }

    @Override

    public void handleMessage(ToolIdentifier message, String className, Map itemMap, boolean isLast) {
        // Inquiry results bypass the lock and are applied directly. The last one flushes the queue
        // so cached live updates follow the snapshot.
        switch (className) {
            case "NotifyPositionLimitParameters":
                applyPositionLimitStatus(itemMap);
                if (isLast) {
                    flushCachedSubscriptions();
                }
                break;
        }

    }

    @Override
    protected void onRequestComplete() {
        // Completion flushes too. A second flush finds the cache null and only clears the lock
        // flag again.
        flushCachedSubscriptions();
    }

    @Override
    public void _onInquireNotify(ToolIdentifier message, Delivery session, boolean resultValue, String resultSpecification, String toolName, long requestTime, long responseTime, ReceiveMessage trxGroupInfo) {
        super._onInquireNotify(message, session, resultValue, resultSpecification, toolName, requestTime, responseTime, trxGroupInfo);
        // A failed inquiry still unlocks, so later parameter updates are applied live instead of
        // queued.
        if (!resultValue) {
            flushCachedSubscriptions();
        }
    }

    private synchronized void flushCachedSubscriptions() {
        // Replays in arrival order through applyPositionLimitStatus. The lock is released even
        // when the cache is null or empty.
        if (subsCache != null && !subsCache.isEmpty()) {
            AppLogger.log("RiskTradeLogger", Level.INFO, "Sending " + subsCache.size() + " cached subscribe notifications");
            Iterator iterator = subsCache.iterator();
            while (iterator.hasNext()) {
                Map itemMap = (Map) iterator.next();
                applyPositionLimitStatus(itemMap);
            }
            subsCache.clear();
            subsCache = null;
        }
        subscribeLocked = false;
    }

    public void submitParameter(Map position) {
        // Submit, change and delete differ only in class name, and _onSubmitNotify matches the
        // reply by that same name.
        String data = toPropertyString(position);
        String gkMarket = "GKMarket=CCG;";
        String[] submitParameters = {"SubmitPositionLimitParameter",
                gkMarket + data,
                "1"};

        sendQuery(submitParameters);
    }


    public void submitParameterChange(Map position) {
        String data = toPropertyString(position);
        String gkMarket = "GKMarket=CCG;";
        String[] submitParameters = {"SubmitPositionLimitParameterChange",
                gkMarket + data,
                "1"};
        sendQuery(submitParameters);
    }

    public void submitParameterDelete(Map position) {
        String data = toPropertyString(position);
        String gkMarket = "GKMarket=CCG;";
        String[] submitParameters = {"SubmitPositionLimitParameterDelete",
                gkMarket + data,
                "1"};
        sendQuery(submitParameters);
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier message, Delivery session, boolean resultValue, String resultSpecification, String className, long requestTime, long responseTime, ReceiveMessage trxGroupInfo) {
        // On failure each branch calls a frame method with isModify true, which resubmits the open
        // dialog and shows className and specification as an error. On success it shows the info
        // message and disposes the dialog through refreshView.
        HashMap resultMap = new HashMap();
        resultMap.put("className", className);
        resultMap.put("specification", resultSpecification);
        switch (className) {
            case "SubmitPositionLimitParameter":
                GuiConstants.runOnEdt(() -> {
                    if (!resultValue) {
                        getFrame().refreshTable(resultMap, true);
                    } else {
                        getFrame().showExecutedNoRefreshInfo();
                        getFrame().refreshView();
                    }
                });
                break;
            case "SubmitPositionLimitParameterChange":
                GuiConstants.runOnEdt(() -> {
                    if (!resultValue) {
                        getFrame().updateSummary(resultMap, true, false);
                    } else {
                        getFrame().showExecutedNoRefreshInfo();
                        getFrame().refreshView();
                    }
                });
                break;
            case "SubmitPositionLimitParameterDelete":
                GuiConstants.runOnEdt(() -> {
                    if (!resultValue) {
                        getFrame().updateGraph(resultMap, true);
                    } else {
                        getFrame().showExecutedNoRefreshInfo();
                        getFrame().refreshView();
                    }
                });
                break;

        }
    }


    @Override
    public void brokerMessage(BrokerMessage message) {
        // Opens the frame only for this tool's two subscription names.
        if (message.getType().equals("MonitorShowTool")) {
            String theEventToolName = message.getStringValue("MonitorShowToolClassName");
            if (theEventToolName.equals("SubscribePositionLimitParameters")
                    || theEventToolName.equals("SubscribePositionLimitAlarms")) {
                showFrame();
            }
        } else if (message.getType().equals("OnBehalfOf_Static_data_Request")) {
            // Relocking and clearing happen under the same lock as caching and flushing, so no
            // notification slips between them. Updates stay queued until the inquiry that follows
            // resubscription finishes.
            synchronized (this) {
                subscribeLocked = true;
                if (subsCache != null && !subsCache.isEmpty()) {
                    subsCache.clear();
                }
            }
            // Read by _onUnsubscribeNotify to clear the frame once before resubscribing.
            mustResetForm = true;
            AppLogger.log("RiskPositionLogger", Level.SEVERE, "Received onbehalfof change, performing unsubscribes");
            // Alarms are unsubscribed first; each successful unsubscribe resubscribes its own
            // stream.
            unsubscribe("SubscribePositionLimitAlarms");
            unsubscribe("SubscribePositionLimitParameters");
        }
    }

    @Override
    public RiskManagementFrame createFrame() {
        return buildFrame();
    }
}
