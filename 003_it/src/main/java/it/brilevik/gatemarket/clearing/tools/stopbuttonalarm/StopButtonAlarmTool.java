/*
 * Watches the firm status of the current member and pops up a dialog when trading is suspended or
 * reactivated. initialize opens a SubscribeFirmStatus subscription, listens on the event bus for
 * OnBehalfOf, and then sends a one-off InquireFirmStatus. Subscription data is reposted on the bus
 * and passed to showAlarm through ClearingConstants.invokeLater; inquiry data is acted on only for
 * status D. On OnBehalfOf the stored subscription is closed and status re-inquired, and the
 * subscription is reopened once the unsubscribe is acknowledged.
 */
package it.brilevik.gatemarket.clearing.tools.stopbuttonalarm;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolDeliveryKey;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class StopButtonAlarmTool extends ClearingAdapterToolInstance {

    private static final String SUBSCRIBE_ID = "SubID";

    /**
     * Maps a subscription name to the identifier and delivery it was opened with, so it can be
     * closed later; only the key SubscribeFirmStatus is ever stored.
     */
    private Map subscribed;

    @Override
    public void initialize() {
        this.startupMessage("Starting Stop Button Alarm tool");
        // Created before subscribeFirmStatus runs, since that call stores its key here.
        this.subscribed = new HashMap();

        // The tool id selects both the log level and the log file.
        String logLevel = getToolUnit().getToolId();
        Level level = TradeLogger.getLogLevel(logLevel);
        String logFile = TradeLogger.getLogFile(logLevel);
        this._initLogger(logFile, "Stop Button Alarm Tool", level);

        subscribeFirmStatus();
        EventBus.subscribe("OnBehalfOf", this);

        AppLogger.log("Stop Button Alarm Tool", Level.INFO, "Stop Button Alarm loaded");
        startupExecuted();

        // The one-off inquiry goes out after startupExecuted, once the subscription request has
        // already been sent.
        inquireFirmStatus();
    }

    /**
     * Only status A or D opens a dialog; any other status is ignored. For Status D, AbiCode X and
     * MarketId M the text says suspended, then the series description and code for X, then the
     * description of product M; status A says reactivated.
     */
    private void showAlarm(Map statusDataMap) {
        String abi = (String)statusDataMap.get("AbiCode");
        String mktId = (String)statusDataMap.get("MarketId");
        String mktStatus = (String)statusDataMap.get("Status");

        if ("A".equals(mktStatus) || "D".equals(mktStatus)) {
            String msg = "<html>Trading activity has been %s<br>Member: %s (%s)<br>Market: %s</html>";
            if ("D".equals(mktStatus)) {
                msg = String.format(msg, "suspended", ClearingDataStore.getInstance().getSeriesDescription(abi), abi, ClearingDataStore.getInstance().findProduct(mktId).getDescription());
            } else {
                msg = String.format(msg, "reactivated", ClearingDataStore.getInstance().getSeriesDescription(abi), abi, ClearingDataStore.getInstance().findProduct(mktId).getDescription());
            }
            // The first frame reported by Frame.getFrames becomes the dialog owner.
            Frame[] frames = Frame.getFrames();
            Frame f = (frames != null ? frames[0] : null);
            StatusAlarmDialog dialog = new StatusAlarmDialog(f, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), mktStatus, msg);
            dialog.pack();
            // A null argument centres the dialog on the screen.
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        }
    }

    private void inquireFirmStatus() {
        // Asks for the status of the current series id only, sent as an AbiCode field after
        // GKMarket=CCG;.
        String abiCode = "AbiCode" + Constants.TAG_VALUE_SEPARATOR + ClearingDataStore.getInstance().getCurrentSeriesId() + Constants.FIELD_SEPARATOR;
        String[] request = new String[] {"InquireFirmStatus", "GKMarket=CCG;" + abiCode, "1"};
        
        ToolIdentifier msg = getToolUnit().copy();
        // OBJ_ID joins the request name to the current time in milliseconds.
        msg.setProperty("OBJ_ID", request[0] + "." + System.currentTimeMillis());
        
        InquireMessage fullReq = new InquireMessage(msg, request, true, true);
        Delivery session = new Delivery("100","CCG",null);
        fullReq.setDelivery(session);
        
        sendMessageToServer(fullReq);
    }

    private void subscribeFirmStatus() {
        String[] request = new String[] {"SubscribeFirmStatus", "GKMarket=CCG;", "1"};
        ToolIdentifier msg = getToolUnit().copy();
        // SubID tags the identifier so _onSubscribeStatus can log which subscription a status
        // reply belongs to.
        msg.setProperty(SUBSCRIBE_ID, "SubscribeFirmStatus");
        
        Delivery session = new Delivery("100","CCG",null);
        msg.setProperty("OBJ_ID", "SubscribeFirmStatus" + ".ALARM_" + System.currentTimeMillis());
        ToolDeliveryKey key = new ToolDeliveryKey(msg, session);
        
        // The message is sent with a copy of the identifier, while the key stays in the map for
        // unsubscribeFirmStatus.
        SubscribeMessage fullReq = new SubscribeMessage(key.toolIdentifier.copy(), request);
        fullReq.setDelivery(key.delivery);

        // Recorded before sending; a repeat call replaces the earlier entry.
        this.subscribed.put("SubscribeFirmStatus", key);
        sendMessageToServer(fullReq);
    }

    @Override
    public void brokerMessage(BrokerMessage message) {
        // A change of OnBehalfOf drops the current subscription and re-inquires; the new
        // subscription is opened only when _onUnsubscribeNotify sees the unsubscribe succeed.
        if (message.getType().equals("OnBehalfOf")) {
            unsubscribeFirmStatus("SubscribeFirmStatus");
            inquireFirmStatus();
        }
    }

    @Override
    public void _onSubscribeData(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, String subjectName, String data, long capturedCounter, long sentCounter, ReceiveMessage fromTool) {
        // Null or empty data on success is ignored; failures are only logged.
        if (isOK && data != null && data.length() != 0) {
            Properties map = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
            BrokerMessage eventMessage = new BrokerMessage("SubscribeFirmStatus");
            // Listeners get a HashMap copy of the parsed fields, while showAlarm reads the
            // Properties object itself.
            eventMessage.put("SubscribeFirmStatus", new HashMap(map));
            EventBus.post(eventMessage);

            ClearingConstants.invokeLater(() -> showAlarm(map));
        } else if (!isOK) {
            AppLogger.log("Stop Button Alarm Tool", Level.SEVERE, String.format("Error on class %s, specification %s", subjectName, errorMessage));
        }
    }

    protected void unsubscribeFirmStatus(String name) {
        ToolDeliveryKey key = (ToolDeliveryKey) this.subscribed.get(name);
        if (key != null) {
            ToolIdentifier msg = key.toolIdentifier;
            Delivery session = key.delivery;
            UnsubscribeMessage req = new UnsubscribeMessage(msg);
            req.setDelivery(session);
            // ClassName is set on the stored identifier; _onUnsubscribeNotify reads it to decide
            // whether to resubscribe.
            msg.setProperty("ClassName", name);
            sendMessageToServer(req);
            // Removing the entry makes a second unsubscribe of the same name log an error instead
            // of sending anything.
            this.subscribed.remove(name);
        } else {
            String errMsg = String.format("Unsubscribe error: %s is a not mapped subscribe!", name);
            AppLogger.log("Stop Button Alarm Tool", Level.SEVERE, errMsg);
        }
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, long capturedCounter, long sentCounter, ReceiveMessage fromTool) {
        String id = originalMessage.getProperty("ClassName");
        if (isOK) {
            // Only a successful unsubscribe of SubscribeFirmStatus reopens it, completing the
            // OnBehalfOf switch.
            if ("SubscribeFirmStatus".equals(id)) {
                AppLogger.log("Stop Button Alarm Tool", Level.SEVERE, "New subscribes after onbehalfof change");
                subscribeFirmStatus();
            }
        } else {
            AppLogger.log("Stop Button Alarm Tool", Level.SEVERE, String.format("Error on unsubscribe, specification: %s", errorMessage));
        }
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, String subjectName, String data, long capturedCounter, long sentCounter, ReceiveMessage fromTool) {
        Properties map = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        String id = originalMessage.getProperty(SUBSCRIBE_ID);
        // The status reply is logged at SEVERE whatever its StatusId.
        int status = Integer.parseInt(map.getProperty("StatusId"));
        AppLogger.log("Stop Button Alarm Tool", Level.SEVERE, String.format("Subscribe %s, specification: %s, status: %d", id, errorMessage, status));
    }

    @Override
    public void _onInquireData(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, String subjectName, String data, boolean isLastData, long capturedCounter, long sentCounter, ReceiveMessage fromTool) {
        if (subjectName.equals("NotifyFirmStatus")) {
            if (isOK && data != null && data.length() != 0) {
                Properties map = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                // The startup inquiry alerts only on status D, so a member already suspended is
                // shown at once while an active one produces no dialog.
                if ("D".equals(map.getProperty("Status"))) {
                    BrokerMessage eventMessage = new BrokerMessage("SubscribeFirmStatus");
                    eventMessage.put("SubscribeFirmStatus", new HashMap(map));
                    EventBus.post(eventMessage);
                    ClearingConstants.invokeLater(() -> showAlarm(map));
                }
            } else if (!isOK) {
                AppLogger.log("Stop Button Alarm Tool", Level.SEVERE, String.format("Error on class %s, specification %s", subjectName, errorMessage));
            }
        }
    }
}
