/*
 * Runs the deposited guarantees screen of the clearing client: it sets up the logger, the frame
 * and the menu entry, then asks the server for guarantee data and sends bulk deposit requests. The
 * first showFrame either applies saved frame settings or uses the default layout, then refresh
 * sends one InquireDepositedGuarantees request per series id. Server callbacks and broker events
 * arrive here and are handed to small Runnable tasks on the Swing event thread. While requests are
 * outstanding, a progress dialog disables the frame. The tasks count replies down through
 * sentInqDep and submitNotifyAssociation and call hideProgressView once both are empty.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class DepositedGuaranteesTool extends ClearingAdapterToolInstance {
    // Number of deposited guarantees inquiries still awaiting an answer
    int sentInqDep = 0;
    DepositedGuaranteesToolFrame depositedGuaranteesToolFrame;
    /**
     * Null means no progress dialog is showing; showProgressView and hideProgressView use this as
     * their flag, so the frame is disabled exactly while it is non-null.
     */
    ProgressDialog progView;
    /**
     * Cleared by the first showFrame, so frame init, settings and the first refresh happen once
     * per tool instance.
     */
    private boolean firstTime = true;
    // Maps the OBJ_ID of a submitted request to the row it was sent for
    HashMap submitNotifyAssociation = new HashMap();
    /**
     * Holds the frame-settings string from a Notify.UserSetting.Frame reply until the first
     * showFrame applies it; it is then emptied and set to null so it is applied only once.
     */
    private StringBuilder frameSettings;

    @Override
    public void initialize() {
        setSaveFrameAvaiable(true);
        String toolName = "Deposited Guarantees Tool";
        Level level = TradeLogger.getLogLevel(getToolUnit().getToolId());
        _initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), toolName, level);
        startupMessage("Starting Deposited Guarantees tool");
        this.depositedGuaranteesToolFrame = new DepositedGuaranteesToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
        // Clicking the menu entry under CLEARING_GARANZIE / GARANZIE_DEPOSITATE opens the frame
        // through showFrame.
        getMenuItem(new String[]{"CLEARING_GARANZIE", "GARANZIE_DEPOSITATE"}).addActionListener(new ShowFrameListener(this));
        // Both topics come back through brokerMessage and are handled by MarketEventTask.
        EventBus.subscribe("MARKET_STATUS", this);
        EventBus.subscribe("MonitorShowTool", this);
        startupExecuted();
    }

    final void showFrame() {
        if (this.firstTime) {
            this.firstTime = false;
            init(this.depositedGuaranteesToolFrame);
            // No saved settings arrived before the first show, so the table is reset, packed and
            // centred instead.
            if (this.frameSettings == null) {
                this.depositedGuaranteesToolFrame.getDepositedGuaranteesToolPanel().resetTable();
                this.depositedGuaranteesToolFrame.pack();
                this.depositedGuaranteesToolFrame.setInCenterOfScreen();
            } else {
                String fs = this.frameSettings.toString();
                this.depositedGuaranteesToolFrame.applySettings(fs);
                this.frameSettings.delete(0, this.frameSettings.length());
                this.frameSettings = null;
            }
            // Only the first show triggers an inquiry; later calls just make the frame visible
            // again.
            refresh();
        }
        this.depositedGuaranteesToolFrame.setVisible(true);
    }

    @Override
    public void _onInquireNotify(ToolIdentifier mmsg, Delivery session, boolean succeeded, String message, String requestId, long serverTime, long localTime, ReceiveMessage log) {
        // requestId becomes the task's command, which ErrorMessageTask compares with
        // "InquireDepositedGuarantees" to decide whether to decrement the inquiry counter.
        GuiConstants.runOnEdt(new ErrorMessageTask(this, succeeded, requestId, message));
    }

    @Override
    public void _onInquireData(ToolIdentifier msg, Delivery session, boolean succeeded, String trigger, String type, String message, boolean clearSettings, long serverTime, long localTime, ReceiveMessage log) {
        // A frame-settings reply is kept for showFrame, and its wndID is used to request the
        // stored data for that window. For example, wndID=7 produces a query with user=<user name>
        // and wndID=7, joined with the Constants separators. Long.parseLong throws if wndID is
        // missing.
        if (type.equals("Notify.UserSetting.Frame")) {
            if (message != null) {
                this.frameSettings = new StringBuilder(message);
                Properties props = PropertyParser.parse(message, ';');
                long wndId = Long.parseLong(props.getProperty("wndID"));
                loadUserSettings("Inquire.UserSetting.Data", new StringBuffer().append("user").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.PAIR_SEPARATOR).append("wndID").append(Constants.KEY_VALUE_SEPARATOR).append(wndId).append(Constants.PAIR_SEPARATOR).toString());
                return;
            }
            return;
        }
        if (type.equals("Notify.UserSetting.Data")) {
            if (message != null && message.length() != 0) {
                // The Item property is the setting name and Data its value; they are passed to
                // setFrameData in that order, so TABLE_ names reach the table settings.
                Properties props2 = PropertyParser.parse(message, Constants.PAIR_SEPARATOR);
                String item = props2.getProperty("Data");
                String key = props2.getProperty("Item");
                this.depositedGuaranteesToolFrame.setFrameData(key, item);
                return;
            }
            return;
        }
        if (type.equals("NotifyDepositedGuarantees")) {
            // clearSettings and trigger tell InquiryResultTask whether this reply finishes one
            // inquiry.
            GuiConstants.runOnEdt(new InquiryResultTask(this, message, clearSettings, trigger));
        }
    }

    @Override
    public void brokerMessage(BrokerMessage m) {
        // Broker messages may arrive on any thread, so all handling is moved onto the event
        // thread.
        GuiConstants.runOnEdt(new MarketEventTask(this, m));
    }

    @Override
    public void refresh() {
        // With no series ids, an information dialog is shown, no progress view opens and the loop
        // below sends nothing.
        List list = ClearingDataStore.getInstance().getSortedSeriesIds();
        if (!list.isEmpty()) {
            showProgressView();
        } else {
            JOptionPane.showMessageDialog(this.depositedGuaranteesToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        for (Object abi : list) {
            // Counted before sending; InquiryResultTask (on clearSettings) and ErrorMessageTask
            // (on an inquiry failure) decrement it, and the dialog closes at zero.
            this.sentInqDep++;
            ToolIdentifier message = getToolUnit();
            InquireMessage iLogin = new InquireMessage(message, new String[]{"InquireDepositedGuarantees", "GKMarket=CCG;AbiCode" + Constants.KEY_VALUE_SEPARATOR + abi, "1"}, true, true);
            // Service "100" and market "CCG" are the same routing used by both submit methods.
            iLogin.setDelivery(new Delivery("100", "CCG", null));
            sendMessageToServer(iLogin);
        }
    }

    private void showProgressView() {
        // refresh and the submit methods can run while a dialog is already open; this guard
        // prevents a second dialog.
        if (this.progView != null) {
            return;
        }
        this.progView = new ProgressDialog(this.depositedGuaranteesToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));
        this.depositedGuaranteesToolFrame.setEnabled(false);
        this.progView.setVisible(true);
    }

    public void submitBulkDeposit(String abi, String aType, String sNr, String dType, boolean cancel, int id) {
        // Builds AbiCode, AccountType, BDDepositType and DepositSerialNumber pairs, each ended by
        // PAIR_SEPARATOR.
        String message = new StringBuffer().append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(abi).append(Constants.PAIR_SEPARATOR).append("AccountType").append(Constants.KEY_VALUE_SEPARATOR).append(aType).append(Constants.PAIR_SEPARATOR).append("BDDepositType").append(Constants.KEY_VALUE_SEPARATOR).append(dType).append(Constants.PAIR_SEPARATOR).append("DepositSerialNumber").append(Constants.KEY_VALUE_SEPARATOR).append(sNr).append(Constants.PAIR_SEPARATOR).toString();
        String[] command = {"SubmitBulkDeposit", "GKMarket=CCG;" + message, "1"};
        showProgressView();
        ToolIdentifier msg = getToolUnit().copy();
        // OBJ_ID is the current millisecond count with the row id appended as text, e.g. time 5000
        // and id 12 give "500012"; the reply carries it back so the row can be found.
        msg.setProperty("OBJ_ID", new Long(System.currentTimeMillis()).toString() + id);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), new Integer(id));
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage lm = new SubmitMessage(msg, command);
        lm.setDelivery(session);
        sendMessageToServer(lm);
    }

    /**
     * Same flow as submitBulkDeposit, but the payload has SubAccount in place of BDDepositType and
     * the command is SubmitSubAccountBulkDeposit.
     */
    public void submitSubAccountBulkDeposit(String abi, String aType, String sNr, String sAcc, boolean cancel, int id) {
        String message = new StringBuffer().append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(abi).append(Constants.PAIR_SEPARATOR).append("AccountType").append(Constants.KEY_VALUE_SEPARATOR).append(aType).append(Constants.PAIR_SEPARATOR).append("SubAccount").append(Constants.KEY_VALUE_SEPARATOR).append(sAcc).append(Constants.PAIR_SEPARATOR).append("DepositSerialNumber").append(Constants.KEY_VALUE_SEPARATOR).append(sNr).append(Constants.PAIR_SEPARATOR).toString();
        String[] command = {"SubmitSubAccountBulkDeposit", "GKMarket=CCG;" + message, "1"};
        showProgressView();
        ToolIdentifier msg = getToolUnit().copy();
        msg.setProperty("OBJ_ID", new Long(System.currentTimeMillis()).toString() + id);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), new Integer(id));
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");
        SubmitMessage lm = new SubmitMessage(msg, command);
        lm.setDelivery(session);
        sendMessageToServer(lm);
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier mmsg, Delivery session, boolean succeeded, String message, String data, long serverTime, long localTime, ReceiveMessage log) {
        // The notification's data string fills the task's command slot and its message fills the
        // data slot, in the order of SubmitResultTask's constructor.
        GuiConstants.runOnEdt(new SubmitResultTask(this, data, succeeded, message, mmsg));
    }

    /**
     * Does nothing when no dialog is open; otherwise it closes the dialog, re-enables the frame
     * and brings it to the front.
     */
    final void hideProgressView() {
        if (this.progView != null) {
            this.progView.dispose();
            this.progView = null;
            this.depositedGuaranteesToolFrame.setEnabled(true);
            this.depositedGuaranteesToolFrame.toFront();
        }
    }
}
