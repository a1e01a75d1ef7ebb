/*
 * Runs the sub-account screens: initialize builds the frame, hooks a menu entry, fills MarketId
 * filters on three views and subscribes to four event-bus topics. inquireSubAccountParameters and
 * the six submit methods each build a GKMarket=CCG; request of tag and value pairs, stamp a copied
 * identifier and send it to the server. Server replies arrive in the _on callbacks, which hand
 * their work to Runnable helpers through GuiConstants.runOnEdt. progView, inquireSender and
 * multipleSubmit hold the state of the current operation. Frame settings received by
 * _onInquireData are applied on the first showToolFrame call.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.awt.Frame;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JComponent;

import unnamed.Constants;
import unnamed.DelimiterNormalizer;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class SubAccountsTool extends ClearingAdapterToolInstance
{
    SubAccountsToolFrame subAccountsToolFrame;
    ProgressDialog progView;
    /**
     * Cleared by the first showToolFrame call, so frame set-up runs once.
     */
    private boolean firstTime = true;
    /**
     * Maps each submit's OBJ_ID to the item number it was sent for; every submit method adds an
     * entry.
     */
    HashMap submitNotifyAssociation = new HashMap();
    /**
     * Holds the flag of the latest submit; when true no progress dialog is opened for it.
     */
    boolean multipleSubmit;
    /**
     * Component that started the latest inquireSubAccountParameters call.
     */
    JComponent inquireSender;
    /**
     * Raw frame settings from Notify.UserSetting.Frame, kept until showToolFrame applies them;
     * null means none arrived.
     */
    private StringBuilder frameSettings;

    @Override
    public void initialize()
    {
        setSaveFrameAvaiable(true);
        String loggerName = "Sub Accounts Tool";
        Level loggerLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
        String logFile = TradeLogger.getLogFile(getToolUnit().getToolId());
        _initLogger(logFile, loggerName, loggerLevel);

        startupMessage("Starting Sub Accounts tool");

        // The frame is built here but only shown by showToolFrame.
        this.subAccountsToolFrame = new SubAccountsToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);

        // The listener is given this tool and fires when the menu path CLEARING_BASE_REG,
        // BASE_REG_SUBACCOUNTS is chosen.
        getMenuItem(new String[] { "CLEARING_BASE_REG", "BASE_REG_SUBACCOUNTS" }).addActionListener(new ToolActionListener(this));

        // Every known market id becomes a MarketId filter value in each of the three views.
        java.util.List markets = ClearingDataStore.getInstance().getMarketIds();
        this.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountChangesPanel().setColumnFilterValues("MarketId", markets.toArray());
        this.subAccountsToolFrame.getSubAccountsToolPanel().getViewSubAccountPanel().setColumnFilterValues("MarketId", markets.toArray());
        this.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountPanel().setColumnFilterValues("MarketId", markets.toArray());

        // All four topics arrive in brokerMessage.
        EventBus.subscribe("USER_PREFERRED_MARKETS", this);
        EventBus.subscribe("MARKET_STATUS", this);
        EventBus.subscribe("OnBehalfOf", this);
        EventBus.subscribe("MonitorShowTool", this);

        startupExecuted();
    }

    /**
     * Only the first call runs init, sizes the frame and activates its panels; every call makes
     * the frame visible.
     */
    final void showToolFrame() {
        if (this.firstTime) {
            init(this.subAccountsToolFrame);
            this.firstTime = false;

            // With no saved settings the frame is packed and maximised.
            if (this.frameSettings == null) {
                this.subAccountsToolFrame.pack();
                this.subAccountsToolFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
            } else {
                // The buffer is emptied and released once applied, since firstTime blocks any
                // later use.
                String defaultFrameSettings = this.frameSettings.toString();
                this.subAccountsToolFrame.applySettings(defaultFrameSettings);
                this.frameSettings.delete(0, this.frameSettings.length());

                this.frameSettings = null;
            }
            
            this.subAccountsToolFrame.setPanelsActive(true);
        }
        
        subAccountsToolFrame.setVisible(true);
    }

    @Override
    public void brokerMessage(BrokerMessage message)
    {
        // Every bus message, whatever its topic, goes to InquiryResultHandler through
        // GuiConstants.runOnEdt.
        GuiConstants.runOnEdt(new InquiryResultHandler(this,message));
    }

    /**
     * Maps a subscription name to the resource key of its tab title, so
     * SubscribeSubAccountClientCodeLinks gives CLIENT_CODE_LINKS_TAB_TITLE; any other name gives
     * an empty string.
     */
    final String tabTitleKey(String subscribeName) {
        String key = "";
        switch (subscribeName) {
            case "SubscribeSubAccountParameters":
                key = "SUBACCOUNT_TAB_TITLE";
                break;
            case "SubscribeSubAccountClientCodeLinks":
                key = "CLIENT_CODE_LINKS_TAB_TITLE";
                break;
            case "SubscribeSubAccountClientCodeLinkChange":
                key = "CLIENT_CODE_LINK_CHANGES_TAB_TITLE";
                break;
        }
        return key;
    }

    public void showProgress() {
        GuiConstants.runOnEdt(new ShowOperationProgressRunnable(this));
    }

    /**
     * Does nothing until a progress view exists; otherwise it disposes the view, re-enables the
     * frame and brings it to the front.
     */
    final void hideProgress() {
        if (this.progView != null) {
            this.progView.dispose();
            this.subAccountsToolFrame.setEnabled(true);
            this.subAccountsToolFrame.toFront();
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, String subjectName, long capturedCounter, long sentCounter, ReceiveMessage fromTool)
    {
        // Only failed inquiries sent under this tool's own id raise an error dialog; successes and
        // other tools' failures are ignored.
        if ((originalMessage.getToolId().equals(getToolUnit().getToolId())) &&
                (!isOK)) {
            GuiConstants.runOnEdt(new ShowErrorDialogRunnable(this,errorMessage,subjectName));
        }
    }

    @Override
    public void _onInquireData(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, String subjectName, String data, boolean isLastData, long capturedCounter, long sentCounter, ReceiveMessage fromTool)
    {
        // Handles three reply subjects; the frame-settings branch sends the
        // Inquire.UserSetting.Data request whose replies the second branch handles.
        if (subjectName.equals("Notify.UserSetting.Frame")) {
            if (data != null) {
                // Saved for showToolFrame; wndID from the same data becomes the frame serial
                // number used in the follow-up request.
                this.frameSettings = new StringBuilder(data);
                Properties map = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                // Long.parseLong throws if wndID is missing or not a number, so the frame data
                // must carry it.
                long serialNumber = Long.parseLong(map.getProperty("wndID"));
                this.subAccountsToolFrame.setToolFrameSerialNumber(serialNumber);

                StringBuffer reqString = new StringBuffer();
                // Builds user, name, wndID, serial as tag and value pairs, so only this user's
                // settings for this window are requested.
                reqString.append("user").append(Constants.TAG_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR);
                reqString.append("wndID").append(Constants.TAG_VALUE_SEPARATOR).append(this.subAccountsToolFrame.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
                
                loadUserSettings("Inquire.UserSetting.Data", reqString.toString());
            }
        } else if (subjectName.equals("Notify.UserSetting.Data")) {
            // Empty data is skipped here, while the frame branch only checks for null.
            if ((data != null) && (data.length() != 0)) {
                Properties map = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                // Each reply carries one setting: Item names it and Data holds its value.
                String dataValue = map.getProperty("Data");
                String settingName = map.getProperty("Item");
                this.subAccountsToolFrame.setFrameData(settingName, dataValue);
            }
        } else if (subjectName.equals("NotifySubAccountParameters")) {
            if (data != null) {
                Properties props = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                // SubAccount is passed through DelimiterNormalizer before the row is turned into a
                // map and applied.
                props.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(props.getProperty("SubAccount")));
                Map map = toMap(props);
                GuiConstants.runOnEdt(new ApplyInquiryRowRunnable(this,map));
            }
            // The inquiry is wound up on the last row, or on a No Data error when no rows come,
            // but only while a progress view exists.
            if (((isLastData) && (this.progView != null)) || ((errorMessage != null) && (errorMessage.equals("No Data")) && (this.progView != null)))
            {
                GuiConstants.runOnEdt(new ClearInquirySenderRunnable(this));
            }
        }
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier originalMessage, Delivery session, boolean isOK, String errorMessage, String subjectName, long capturedCounter, long sentCounter, ReceiveMessage fromTool) {
        // Every submit outcome, success or failure, goes with its subject and original identifier
        // to SubmitResultRunnable.
        GuiConstants.runOnEdt(new SubmitResultRunnable(this,subjectName,isOK,errorMessage,originalMessage));
    }

    private Map toMap(Properties props) {
        return new HashMap(props);
    }

    @Override
    public void inquireSubAccountParameters(String market, String abi, String accountType, String subAccount, JComponent inquireSender)
    {
        this.inquireSender = inquireSender;
        // A blank abi is replaced by the series id for the market; if that lookup gives null,
        // nothing is sent and ShowMarketNotValidRunnable runs instead.
        String aBIcODE=abi;
        if (aBIcODE.equals("")) 
            aBIcODE=ClearingDataStore.getInstance().getSeriesIdForMarket(market);
            
        if (aBIcODE!=null)
        {    
            // Progress is shown before the request goes out.
            GuiConstants.runOnEdt(new ShowMessageProgressRunnable(this));
            String[] commandString = new String[3];
            commandString[0] = "InquireSubAccountParameters";

            // For market M, abi X, type T and sub-account S this gives GKMarket=CCG; then MarketId
            // M, AbiCode X, AccountType T, SubAccount S, each tag and value joined by
            // TAG_VALUE_SEPARATOR and each pair ended by FIELD_SEPARATOR.
            commandString[1] = ("GKMarket=CCG;MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + aBIcODE + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR);

            commandString[2] = "1";

            ToolIdentifier msg = getToolUnit().copy();
            // MarketId is also stored on the identifier.
            msg.setProperty("MarketId", market);

            InquireMessage inq = new InquireMessage(msg, commandString, true, true);

            Delivery session = new Delivery("100", "CCG", null);
            inq.setDelivery(session);

            sendMessageToServer(inq);
        }
        else
            GuiConstants.runOnEdt(new ShowMarketNotValidRunnable(this));
    }

    /**
     * Sends one sub-account parameter record with fields in the order MarketId, AbiCode,
     * AccountType, SubAccount, ActivationDate, KeepNetPosition, NetMargin. The multipleSubmit
     * argument overwrites the field, replacing the previous caller's value.
     */
    public void submitSubAccountParameter(String market, String abi, String accountType, String subAccount, String activationDate, String keepNetPosition, String netMargina, int itemNumber, boolean multipleSubmit) {
        this.multipleSubmit = multipleSubmit;
        String subAccountParameter = "MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + abi + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR + "ActivationDate" + Constants.TAG_VALUE_SEPARATOR + activationDate + Constants.FIELD_SEPARATOR + "KeepNetPosition" + Constants.TAG_VALUE_SEPARATOR + keepNetPosition + Constants.FIELD_SEPARATOR + "NetMargin" + Constants.TAG_VALUE_SEPARATOR + netMargina + Constants.FIELD_SEPARATOR;

        String[] commandString = { "SubmitSubAccountParameter", "GKMarket=CCG;" + subAccountParameter, "1" };

        // When multipleSubmit is true the progress dialog is not opened here.
        if (!this.multipleSubmit) {
            showProgress();
        }
        ToolIdentifier msg = getToolUnit().copy();
        // OBJ_ID is the current time in milliseconds with the item number appended as text; for
        // time 1000 and item 3 it is 10003, and that string keys submitNotifyAssociation.
        msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemNumber);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), Integer.valueOf(itemNumber));

        // Delivery is filled field by field with the same service and market values the inquiry
        // passes to its constructor.
        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");

        SubmitMessage cmd = new SubmitMessage(msg, commandString);
        cmd.setDelivery(session);
        sendMessageToServer(cmd);
    }

    /**
     * Links a client code to a sub-account; ClientCode closes the request after SubAccount, and
     * OBJ_ID, progress and delivery work as in submitSubAccountParameter.
     */
    public void submitSubAccountClientCodeLink(String market, String abi, String clientCode, String accountType, String subAccount, int itemNumber, boolean multipleSubmit) {
        this.multipleSubmit = multipleSubmit;
        String clientCodeLinkParameter = "MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + abi + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.TAG_VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR;

        String[] commandString = { "SubmitSubAccountClientCodeLink", "GKMarket=CCG;" + clientCodeLinkParameter, "1" };

        if (!this.multipleSubmit) {
            showProgress();
        }
        ToolIdentifier msg = getToolUnit().copy();
        msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemNumber);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), Integer.valueOf(itemNumber));

        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");

        SubmitMessage cmd = new SubmitMessage(msg, commandString);
        cmd.setDelivery(session);
        sendMessageToServer(cmd);
    }

    /**
     * Unlike submitSubAccountParameter, ActivationDate follows NetMargin here and an
     * InactivationDate field closes the request.
     */
    public void submitSubAccountParameterChange(String market, String abi, String accountType, String subAccount, String keepNetPosition, String netMargina, String activationDate, String deActivationDate, int itemNumber, boolean multipleSubmit)
    {
        this.multipleSubmit = multipleSubmit;
        String subAccountParameterString = "MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + abi + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR + "KeepNetPosition" + Constants.TAG_VALUE_SEPARATOR + keepNetPosition + Constants.FIELD_SEPARATOR + "NetMargin" + Constants.TAG_VALUE_SEPARATOR + netMargina + Constants.FIELD_SEPARATOR + "ActivationDate" + Constants.TAG_VALUE_SEPARATOR + activationDate + Constants.FIELD_SEPARATOR + "InactivationDate" + Constants.TAG_VALUE_SEPARATOR + deActivationDate + Constants.FIELD_SEPARATOR;

        String[] commandString = { "SubmitSubAccountParameterChange", "GKMarket=CCG;" + subAccountParameterString, "1" };

        if (!this.multipleSubmit) {
            showProgress();
        }

        ToolIdentifier msg = getToolUnit().copy();
        msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemNumber);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), Integer.valueOf(itemNumber));

        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");

        SubmitMessage cmd = new SubmitMessage(msg, commandString);
        cmd.setDelivery(session);
        sendMessageToServer(cmd);
    }

    public void submitSubAccountClientCodeLinkChange(String market, String abi, String accountType, String subAccount, String oldClientCode, String newClientCode, int itemNumber, boolean multipleSubmit) {
        this.multipleSubmit = multipleSubmit;
        // The ClientCode field is filled from oldClientCode.
        String clientCodeLinksChangeParameter = "MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + abi + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.TAG_VALUE_SEPARATOR + oldClientCode + Constants.FIELD_SEPARATOR;

        String[] commandString = { "SubmitSubAccountClientCodeLinkChange", "GKMarket=CCG;" + clientCodeLinksChangeParameter, "1" };

        if (!this.multipleSubmit) {
            showProgress();
        }

        ToolIdentifier msg = getToolUnit().copy();
        msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemNumber);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), Integer.valueOf(itemNumber));

        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");

        SubmitMessage cmd = new SubmitMessage(msg, commandString);
        cmd.setDelivery(session);
        sendMessageToServer(cmd);
    }

    /**
     * Same field layout as submitSubAccountClientCodeLink, sent under the command
     * SubmitSubAccountClientCodeLinkDelete.
     */
    public void submitSubAccountClientCodeLinkDelete(String market, String abi, String accountType, String subAccount, String clientCode, String newClientCode, int itemNumber, boolean multipleSubmit) {
        this.multipleSubmit = multipleSubmit;
        String clientCodeLinkParameter = "MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + abi + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.TAG_VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR;

        String[] commandString = { "SubmitSubAccountClientCodeLinkDelete", "GKMarket=CCG;" + clientCodeLinkParameter, "1" };

        if (!this.multipleSubmit) {
            showProgress();
        }

        ToolIdentifier msg = getToolUnit().copy();
        msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemNumber);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), Integer.valueOf(itemNumber));

        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");

        SubmitMessage cmd = new SubmitMessage(msg, commandString);
        cmd.setDelivery(session);
        sendMessageToServer(cmd);
    }

    public void submitDeleteSubAccountClientCodeLinkChange(String market, String abi, String clientCode, String accountType, String subAccount, int itemNumber, boolean multipleSubmit) {
        this.multipleSubmit = multipleSubmit;

        // Here ClientCode comes right after AbiCode, before AccountType and SubAccount, unlike the
        // other client-code requests.
        String clientCodeLinkChangeParameter = "MarketId" + Constants.TAG_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.TAG_VALUE_SEPARATOR + abi + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.TAG_VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR + "AccountType" + Constants.TAG_VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "SubAccount" + Constants.TAG_VALUE_SEPARATOR + subAccount + Constants.FIELD_SEPARATOR;

        String[] commandString = { "SubmitDeleteSubAccountClientCodeLinkChange", "GKMarket=CCG;" + clientCodeLinkChangeParameter, "1" };

        if (!this.multipleSubmit) {
            showProgress();
        }
        ToolIdentifier msg = getToolUnit().copy();
        msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemNumber);
        this.submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), Integer.valueOf(itemNumber));

        Delivery session = new Delivery();
        session.setServiceID("100");
        session.setMarketID("CCG");

        SubmitMessage cmd = new SubmitMessage(msg, commandString);
        cmd.setDelivery(session);
        sendMessageToServer(cmd);
    }
}
