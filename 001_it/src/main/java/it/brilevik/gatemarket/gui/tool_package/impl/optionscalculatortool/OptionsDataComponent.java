/*
 * Links one calculator window to the server. Construction registers the component with the tool
 * and creates or queues its view. requestCalculation packs the ten inputs into a key/value inquiry
 * sent through the tool. Reply callbacks parse the data and queue Swing runnables that update the
 * view. Frame-data replies restore the frame and workspace names only when the window ID matches
 * the view's serial number. Most other callbacks only log at CONFIG level.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import unnamed.SessionChannel;

/**
 * One calculator window's link to the server. It builds inquiry requests and turns replies into
 * Swing tasks. It registers itself with its SessionChannel on construction and unregisters on
 * dispose.
 */
public class OptionsDataComponent extends DataComponent implements OptionsCalculatorHost {

    /**
     * Read by onInquireData for the window ID check and the frame names; dispose sets it to null.
     */
    OptionsCalculatorView view;
    /**
     * Window serial number taken from the open-frame reply, or -1 when none was given or it did
     * not parse.
     */
    long serialNumber = -1;

    /**
     * The listener must be an OptionsCalculatorListener, or the casts in this class throw
     * ClassCastException.
     */
    public OptionsDataComponent(String serverKey, SessionChannel listener, ToolIdentifier serverId, long numPromo) {
        super(serverKey, listener, serverId);
        this.serialNumber = numPromo;
        ((OptionsCalculatorListener) listener).addDataComponent(this);
        // On the event thread the view task runs before the constructor returns; from any other
        // thread it is queued and runs later.
        runOnEventThread();
    }

    /**
     * Unregisters this component by its ID and clears both references, so no method that uses
     * listener may be called afterwards.
     */
    public void dispose() {
        ((OptionsCalculatorListener) listener).removeDataComponent(this);
        this.listener = null;
        this.view = null;
    }

    @Override
    public ToolIdentifier getToolIdentifier() {
        return unit;
    }

    @Override
    public int getToolID() {
        return ((OptionsCalculatorListener) listener).getToolID();
    }

    @Override
    public String getUserName() {
        return ((OptionsCalculatorListener) listener).getUserName();
    }

    @Override
    public String getMemberName() {
        return ((OptionsCalculatorListener) listener).getMemberName();
    }

    @Override
    public SessionChannel getSessionChannel() {
        return listener;
    }

    @Override
    public void addDataComponent(DataComponent dataComponent) {
        ((OptionsCalculatorListener) listener).addDataComponent(dataComponent);
    }

    @Override
    public void removeDataComponent(DataComponent dataComponent) {
        ((OptionsCalculatorListener) listener).removeDataComponent(dataComponent);
    }

    @Override
    public boolean isLog(Level level) {
        return listener.isLog(level);
    }

    @Override
    public void log(Level level, String message) {
        listener.log(level, message);
    }

    @Override
    public void requestCalculation(String businessDate, String strikeDate, String interest, String volatility, String marketPrice, String ulValue, String strikePrice, String dayCounting, String binTimeDivision,
            String dateAmount) {
        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":requestCalculation. Calling inquire: " + "BusinessDate <" + businessDate + ">, " + "StrikeDate <" + strikeDate + ">, " + "Interest <"
                    + interest + ">, " + "Volatility <" + volatility + ">, " + "MarketPrice <" + marketPrice + ">, " + "UlValue <" + ulValue + ">, " + "StrikePrice <" + strikePrice + ">, "
                    + "DayCounting <" + dayCounting + ">, " + "BinTimeDivision <" + binTimeDivision + ">, " + "Date_Amount <" + dateAmount + ">, ");
        }

        String symbol = "Inquire.PS.OptionsCalculator";
        // Each input is written as key, KEY_VALUE_SEPARATOR, value and FIELD_SEPARATOR, in a fixed
        // order; a null input is appended as the text null.
        StringBuilder list = new StringBuilder();
        list.append(OptionsCalculatorConstants.FIELD_10337).append(Constants.KEY_VALUE_SEPARATOR).append(businessDate).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_541).append(Constants.KEY_VALUE_SEPARATOR).append(strikeDate).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_1190).append(Constants.KEY_VALUE_SEPARATOR).append(interest).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_1188).append(Constants.KEY_VALUE_SEPARATOR).append(volatility).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_44).append(Constants.KEY_VALUE_SEPARATOR).append(marketPrice).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_810).append(Constants.KEY_VALUE_SEPARATOR).append(ulValue).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_202).append(Constants.KEY_VALUE_SEPARATOR).append(strikePrice).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_7910).append(Constants.KEY_VALUE_SEPARATOR).append(dayCounting).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_10338).append(Constants.KEY_VALUE_SEPARATOR).append(binTimeDivision).append(Constants.FIELD_SEPARATOR);
        list.append(OptionsCalculatorConstants.FIELD_9984).append(Constants.KEY_VALUE_SEPARATOR).append(dateAmount).append(Constants.FIELD_SEPARATOR);

        Delivery key = new Delivery();
        key.setMarketID("ALL");
        key.setServiceID("220");

        // The message carries the symbol and the field list as a two-element array, and the
        // delivery is fixed to market ALL and service 220.
        InquireMessage message = new InquireMessage(unit.copy(), new String[] { symbol, list.toString() }, false, false);
        message.setDelivery(key);

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":inquireSnapshot. Sending inquireSnapshot request <" + message + "> to listener <" + listener + ">");
        }

        // send stores this component in the tool's map before sending, so the reply callbacks can
        // route the answer back here.
        listener.send(this, message);
    }

    /**
     * Runs the view-creating task on the Swing event thread: directly if already on it, otherwise
     * queued.
     */
    private void runOnEventThread() {
        CreateViewRunnable dispositor = new CreateViewRunnable(this);

        if (SwingUtilities.isEventDispatchThread()) {
            dispositor.run();
        } else {
            SwingUtilities.invokeLater(dispositor);
        }
    }

    @Override
    public void onInquireData(InquireMessageData message) {
        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onInquireData received <" + message + '>');
        }

        String className = message.getClassName();
        String data = message.getData();
        boolean lastOne = message.isLastOne();

        // Frame-data replies restore the window's name and workspace; empty data is ignored.
        if (className.equals(GuiConstants.FRAME_DATA_CLASS)) {

            if (data == null || data.length() == 0)
                return;

            Properties properties = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
            String wndID = properties.getProperty(GuiConstants.WINDOW_ID);

            // Long.parseLong throws NumberFormatException if the window ID is absent or not
            // numeric. A mismatch, e.g. view serial 7 against wndID 9, logs SEVERE and drops the
            // reply.
            if (this.view.getToolFrameSerialNumber() != Long.parseLong(wndID)) {
                if (listener.isLog(Level.SEVERE)) {
                    listener.log(Level.SEVERE, getClass().getSimpleName() + ":onInquireData. " + "Setting data of an other frame received: " + "Current view.getToolFrameSerialNumber() <"
                            + view.getToolFrameSerialNumber() + ">, " + "WndID received <" + wndID + '>');
                }
                return;
            }

            String header = properties.getProperty(GuiConstants.FRAME_NAME);
            String footer = properties.getProperty(GuiConstants.FRAME_WS_NAME);
            // setFrameData takes the workspace name first and the frame name second.
            view.setFrameData(footer, header);

            // Only the last reply triggers setFrameDataSetting, so the settings are applied once
            // after all rows have arrived.
            if (lastOne) {
                view.setFrameDataSetting();
            }
            return;
        }

        // Result replies are parsed with both separators, unlike the frame-data branch above,
        // which uses only FIELD_SEPARATOR.
        Properties properties = PropertyParser.parse(data, Constants.KEY_VALUE_SEPARATOR, Constants.FIELD_SEPARATOR);
        String groupCount = properties.getProperty("58");

        // When field "58" is present the reply is handed to ShowMessageRunnable. Otherwise a result
        // row needs both "9853" and "201", and the reply is dropped if either is missing.
        if (groupCount != null && groupCount.length() != 0) {
            SwingUtilities.invokeLater(new ShowMessageRunnable(this, groupCount));
        } else {
            String algorithm = (String) properties.get("9853");
            if (algorithm == null || algorithm.length() == 0) {
                log(Level.SEVERE, getClass().getSimpleName() + ":onInquireData. Missing field " + "9853" + "(Algorithm)");
                return;
            }

            String putOrCall = (String) properties.get("201");
            if (putOrCall == null || putOrCall.length() == 0) {
                log(Level.SEVERE, getClass().getSimpleName() + ":onInquireData. Missing field " + "201" + " (PutOrCall)");
                return;
            }

            String businessDate = (String) properties.get("10331");
            String strikeDate = (String) properties.get("7965");
            String interest = (String) properties.get("7966");
            String volatility = (String) properties.get("7967");
            String marketPrice = (String) properties.get("7968");
            String ulValue = (String) properties.get("7970");
            String strikePrice = (String) properties.get("10339");
            boolean isLast = message.isLastOne();

            // Field values other than 9853 and 201 are not checked and may reach the runnable as
            // null.
            SwingUtilities.invokeLater(new UpdateResultsRunnable(this, algorithm, putOrCall, businessDate, strikeDate, interest, volatility, marketPrice, ulValue, strikePrice, isLast));
        }
    }

    @Override
    public void onInquireNotify(InquireMessageNotify message) {

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onInquireNotify received <" + message + '>');
        }

        // The notification is passed on unparsed and is read only on the event thread.
        SwingUtilities.invokeLater(new UpdatePanelRunnable(this, message));
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify message) {
    }

    /**
     * This callback and the subscription, unit-status and unsubscribe callbacks below only log the
     * message at CONFIG level.
     */
    @Override
    public void onSubscribeData(SubscribeMessageData message) {

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onSubscribeData received <" + message + '>');
        }

    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify message) {

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onSubscribeNotify received <" + message + '>');
        }

    }

    @Override
    public void onSubscribeStatus(SubscribeMessageStatus message) {

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onSubscribeStatus received <" + message + '>');
        }

    }

    @Override
    public void onUnitStatusData(ToolIdentifierStatusData message) {

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onUnitStatusData received <" + message + '>');
        }

    }

    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify message) {

        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, getClass().getSimpleName() + ":onUnsubscribeNotify received <" + message + '>');
        }

    }

    /**
     * Like runOnEventThread, the settings step runs inline on the event thread, or is queued if
     * called from another thread.
     */
    public void initFromData(String data) {
        // The raw data text from the open-frame reply is passed on unchanged to
        // SendSettingsRunnable.
        SendSettingsRunnable initZ = new SendSettingsRunnable(this, data);
        if (SwingUtilities.isEventDispatchThread()) {
            initZ.run();
        } else {
            SwingUtilities.invokeLater(initZ);
        }
    }

}
