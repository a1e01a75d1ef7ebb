/*
 * Drives a clearing tool window for give-out and take-up parameters: it builds key/value request
 * strings, sends inquiries and submits to the server, and turns server callbacks and broker events
 * into Runnable tasks for the GUI. Inquiries and submits disable the frame behind a ProgressDialog
 * held in progView, and hideProgress re-enables it; InquireErrorTask is one caller of
 * hideProgress. Saved window settings arrive in two steps. A frame notification stores its payload
 * and asks for the window's data, then each data item is pushed into the frame; the stored payload
 * is applied only on the first showFrame call. The take-up counter is shared with
 * InquireErrorTask, which decrements it.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.ToolMessage;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class AutomaticGiveUpTool extends ClearingAdapterToolInstance {

    /**
     * Package-private because the task classes read it directly; it is created in initialize
     * before any event subscription, and the tasks dereference it without a null check.
     */
    AutomaticGiveUpToolFrame automaticGiveUpToolFrame;
    /**
     * Current progress dialog; every show assigns a new one, so hideProgress disposes only the one
     * opened last.
     */
    ProgressDialog progView;

    /**
     * Maps each submit's OBJ_ID string to the caller's notifyId; a later submit producing the same
     * OBJ_ID string replaces the earlier entry.
     */
    private HashMap submitNotifyAssociation = new HashMap();

    /**
     * Holds the flag of the latest submit or change call; when true, that call opens no progress
     * dialog.
     */
    private boolean multipleSubmit;

    // Questo flag serve per impostare la maschera solo alla prima apertura
    // del tool, applicando le eventuali impostazioni salvate
    private boolean firstTime = true;

    // Contatore delle richieste TakeUp inviate e non ancora elaborate
    int sentTakeUpInquire = 0;

    /**
     * Raw payload of the last Notify.UserSetting.Frame notification, kept until the first
     * showFrame applies it and then set to null; it stays null if no such notification came.
     */
    private StringBuilder frameSettings;

    @Override
    public void initialize() {

        this.setSaveFrameAvaiable(true);

        String logFile = "Automatic Give-Up Tool";
        // Log file and log level are both looked up by the tool unit's id, while the fixed string
        // above is only the log's label.
        Level logLevel = TradeLogger.getLogLevel(this.getToolUnit().getToolId());
        _initLogger(TradeLogger.getLogFile(this.getToolUnit().getToolId()), logFile, logLevel);

        log(Level.INFO, "Starting Automatic Give-Up tool");

        automaticGiveUpToolFrame = new AutomaticGiveUpToolFrame(ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
        // The menu item is found by a two-element key path; its listener only calls showFrame, so
        // the window is laid out on first selection rather than here.
        getMenuItem(new String[]{"CLEARING_BASE_REG", "BASE_REG_AUTOMATICGIVEUP"}).addActionListener(new ShowFrameListener(this));

        // Recuperiamo dalle preferenze dell'utente i mercati sottoscrivibili
        List markets = ClearingDataStore.getInstance().getMarketIds();
        // Settiamo i valori presenti da parte dell'utente
        automaticGiveUpToolFrame.getToolPanel().getGiveOutPanel().setColumnFilterValues("MarketId", markets.toArray());
        // Both tables start with the same market filter values; later USER_PREFERRED_MARKETS
        // events replace them through MarketListUpdateTask.
        automaticGiveUpToolFrame.getToolPanel().getTakeUpPanel().setColumnFilterValues("MarketId", markets.toArray());

        // These four event types are the ones MessageEventTask handles; any other type reaching
        // brokerMessage is ignored there.
        EventBus.subscribe("USER_PREFERRED_MARKETS", this);
        EventBus.subscribe("MARKET_STATUS", this);
        EventBus.subscribe("OnBehalfOf", this);
        EventBus.subscribe("MonitorShowTool", this);
        startupExecuted();
    }

    /**
     * Visualizza la maschera principale dello strumento.
     */
    final void showFrame() {
        // Only the first call builds and positions the window; later calls, from the menu or a
        // MonitorShowTool event, just make it visible again. Settings stored after this first call
        // are therefore never applied.
        if (firstTime) {
            firstTime = false;

            init(automaticGiveUpToolFrame);

            if (frameSettings == null) {// Posizione di default della finestra.
                automaticGiveUpToolFrame.pack();
                automaticGiveUpToolFrame.setInCenterOfScreen();
            } else {// Ripristino posizione della finestra e impostazioni salvate.
                String frameData = frameSettings.toString();
                automaticGiveUpToolFrame.applySettings(frameData);
                // The buffer is emptied. The reference is dropped on the next line anyway, so the
                // buffer is never read again.
                frameSettings.delete(0, frameSettings.length());
                frameSettings = null;
            }

            // Controls are enabled only after layout or saved settings are in place; an OnBehalfOf
            // event disables them again later.
            automaticGiveUpToolFrame.setControlsEnabled(true);
        }

        automaticGiveUpToolFrame.setVisible(true);
    }

    @Override
    public void brokerMessage(BrokerMessage msg) {
        // Broker events are not handled on the calling thread but wrapped in MessageEventTask and
        // passed to GuiConstants.runOnEdt.
        GuiConstants.runOnEdt(new MessageEventTask(this, msg));
    }

    @Override
    public void _onInquireNotify(ToolIdentifier reference, Delivery s, boolean isLastGroup, String errorText, String inquireName, long cookie, long timeTaken, ReceiveMessage sequencer) {
        // The task's third argument receives isLastGroup; InquireErrorTask acts only when that
        // value is false and the reference belongs to this tool.
        GuiConstants.runOnEdt(new InquireErrorTask(this, reference, isLastGroup, inquireName, errorText));
    }

    @Override
    public void _onInquireData(ToolIdentifier reference, Delivery s, boolean positiveError, String errorText, String notifyName, String payload, boolean isLastGroup, long cookie, long timeTaken, ReceiveMessage sequencer) {

        // Four notification names are recognised and any other is ignored. The two user-setting
        // branches run on the calling thread, while the two parameter branches are posted as
        // refresh tasks.
        if (notifyName.equals("Notify.UserSetting.Frame")) {

            if (payload != null) {

                // Stored before the data inquiry is sent, so showFrame can apply it when the
                // window is first opened.
                frameSettings = new StringBuilder(payload);

                // Ricerca identificativo mascera da aprire e richiesta
                // recupero impostazioni.
                long wndId = Long.parseLong(PropertyParser.parse(payload, ';').getProperty("wndID"));
                // The wndID is read from the payload split on ';', and Long.parseLong throws
                // NumberFormatException if it is missing or not numeric. The request is built as
                // user and wndID pairs, each written as key, VALUE_SEPARATOR, value,
                // FIELD_SEPARATOR.
                String param = new StringBuffer().append("user").append(Constants.VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR)
                        .append("wndID").append(Constants.VALUE_SEPARATOR).append(wndId).append(Constants.FIELD_SEPARATOR).toString();
                loadUserSettings("Inquire.UserSetting.Data", param);

            }

        } else if (notifyName.equals("Notify.UserSetting.Data")) {

            // Null or empty payloads are dropped. Otherwise Item becomes the key and Data the
            // value, and setFrameData routes TABLE_ keys to table values and all other keys to
            // filter chunks.
            if (payload != null && payload.length() != 0) {

                Properties notifySetting = PropertyParser.parse(payload, Constants.FIELD_SEPARATOR);
                String data = notifySetting.getProperty("Data");
                String key = notifySetting.getProperty("Item");

                // Notifica impostazioni alla maschera.
                automaticGiveUpToolFrame.setFrameData(key, data);
            }

        } else if (notifyName.equals("NotifyGiveOutParameters")) {
            GuiConstants.runOnEdt(new GiveOutRefreshTask(this, payload, isLastGroup, errorText));
        } else if (notifyName.equals("NotifyTakeUpParameters")) {
            GuiConstants.runOnEdt(new TakeUpRefreshTask(this, payload, isLastGroup, errorText));
        }
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier reference, Delivery s, boolean positiveResult, String resultText, String operation, long cookie, long timeTaken, ReceiveMessage sequencer) {
        // Each submit result goes with its operation name and result text to SubmitResultNotifier
        // through GuiConstants.runOnEdt.
        GuiConstants.runOnEdt(new SubmitResultNotifier(this, operation, positiveResult, resultText));
    }

    /**
     * Converte il contenuto di un Properties in una HashMap.
     */
    Map toMap(Properties source) {
        // The HashMap copy constructor takes only the Properties object's own entries, not
        // defaults held in a parent Properties.
        return new HashMap(source);
    }

    /**
     * Metodo utilizzato per richiedere i dettagli GiveOut per un mercato.
     */
    public void inquireGiveOutParameters(String marketId, String seriesId, String seriesType) {
        // seriesId must not be null, and an empty string means it is looked up for the market in
        // ClearingDataStore. If that lookup yields null, an information dialog is shown and
        // nothing is sent.
        if (seriesId.equals("")) {
            seriesId = ClearingDataStore.getInstance().getSeriesIdForMarket(marketId);
        }

        if (seriesId != null) {
            // The frame stays disabled behind this dialog until hideProgress runs.
            progView = new ProgressDialog(automaticGiveUpToolFrame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(this.getToolUnit().getToolId(),
                    "PROGRESS_VIEW_MESSAGE"));
            automaticGiveUpToolFrame.setEnabled(false);
            progView.setVisible(true);
            String[] data = new String[3];
            data[0] = "InquireGiveOutParameters";
            // Each field is written as key, VALUE_SEPARATOR, value, FIELD_SEPARATOR after a fixed
            // GKMarket=CCG; prefix. The series id travels as DeliverAbiCode, AccountType is fixed
            // to C, and ClientCode, ReceiverAbiCode and DescriptionCode are sent empty. For market
            // M and series S, the body lists MarketId M, DeliverAbiCode S, AccountType C and then
            // the three empty fields, in that order.
            data[1] = "GKMarket=CCG;" + "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + seriesId + Constants.FIELD_SEPARATOR
                    + "AccountType" + Constants.VALUE_SEPARATOR + "C" + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.VALUE_SEPARATOR + ""
                    + Constants.FIELD_SEPARATOR + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR + "DescriptionCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR;
            data[2] = "1";

            // MarketId is set on a copy of the tool unit rather than on getToolUnit() itself;
            // InquireErrorTask later compares the reference's tool id with this tool's.
            ToolIdentifier reference = getToolUnit().copy();
            reference.setProperty("MarketId", marketId);
            InquireMessage inquire = new InquireMessage(reference, data, true, true);
            Delivery s = new Delivery("100", "CCG", null);
            inquire.setDelivery(s);
            sendMessageToServer(inquire);
        } else {
            JOptionPane.showMessageDialog(automaticGiveUpToolFrame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(this.getToolUnit().getToolId(),
                    "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);

        }
    }

    /**
     * Metodo utilizzato per richiedere i dettagli TakeUp per un mercato.
     */
    public void inquireTakeUpParameters(String marketId, String seriesId, String accountType) {
        // Same seriesId rule as the give-out inquiry, but here the series id travels as
        // ReceiverAbiCode and DeliverAbiCode is sent empty.
        if (seriesId.equals("")) {
            seriesId = ClearingDataStore.getInstance().getSeriesIdForMarket(marketId);
        }

        if (seriesId != null) {
            progView = new ProgressDialog(automaticGiveUpToolFrame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(this.getToolUnit().getToolId(),
                    "PROGRESS_VIEW_OPERATION"));
            automaticGiveUpToolFrame.setEnabled(false);
            progView.setVisible(true);
            String requestedType = accountType;
            // An empty accountType is requested first as type P; the block below then adds a
            // second request for type C.
            if (requestedType.equals("")) {
                requestedType = "P";
            }

            String[] data = new String[3];
            data[0] = "InquireTakeUpParameters";
            data[1] = "GKMarket=CCG;" + "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + seriesId + Constants.FIELD_SEPARATOR
                    + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR + "AccountType" + Constants.VALUE_SEPARATOR + requestedType + Constants.FIELD_SEPARATOR + "ClientCode"
                    + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR + "DescriptionCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR + "AdditionalInfo" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR;
            data[2] = "1";

            ToolIdentifier reference = getToolUnit().copy();
            reference.setProperty("MarketId", marketId);
            InquireMessage inquire = new InquireMessage(reference, data, true, true);
            Delivery s = new Delivery("100", "CCG", null);
            inquire.setDelivery(s);
            sendMessageToServer(inquire);
            // The counter grows per request sent, not per call. With accountType empty it rises by
            // two, for example from 0 to 2, and InquireErrorTask hides the dialog only after both
            // replies bring it back to 0. With accountType A it rises by one.
            sentTakeUpInquire++;

            // Se il tipo conto non è indicato si interrogano anche i conti di tipo C.
            if (accountType.equals("")) {
                // The second request differs from the first only in AccountType C, and it shares
                // the progress dialog opened above.
                data = new String[3];
                data[0] = "InquireTakeUpParameters";
                data[1] = "GKMarket=CCG;" + "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + seriesId + Constants.FIELD_SEPARATOR
                        + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR + "AccountType" + Constants.VALUE_SEPARATOR + "C"
                        + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR + "DescriptionCode" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR
                        + "AdditionalInfo" + Constants.VALUE_SEPARATOR + "" + Constants.FIELD_SEPARATOR;
                data[2] = "1";

                reference = getToolUnit().copy();
                reference.setProperty("MarketId", marketId);
                inquire = new InquireMessage(reference, data, true, true);
                s = new Delivery("100", "CCG", null);
                inquire.setDelivery(s);
                sendMessageToServer(inquire);
                sentTakeUpInquire++;
            }
        } else {
            JOptionPane.showMessageDialog(automaticGiveUpToolFrame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), ResourceBundleRegistry.getString(this.getToolUnit().getToolId(),
                    "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Esegue la sottomissione di GiveOut
     */
    public void submitGiveOutParameters(String marketId, String deliveryAbiCode, String accountType, String clientCode, String recevierAbiCode, String rectifyPosition, String descriptionCode,
            String activationDate, String shareClientCode, int notifyId, boolean multipleSubmit) {
        // The flag is stored before the progress decision, so the field always holds the value of
        // the most recent call.
        this.multipleSubmit = multipleSubmit;
        // Field order is MarketId, DeliverAbiCode, AccountType, ClientCode, ReceiverAbiCode,
        // RectifyPosition, DescriptionCode, ActivationDate, ShareClientCode. Values are inserted
        // as given, so an empty argument yields an empty field and a null one yields the text
        // null.
        String data = "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + deliveryAbiCode + Constants.FIELD_SEPARATOR
                + "AccountType" + Constants.VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR
                + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + recevierAbiCode + Constants.FIELD_SEPARATOR + "RectifyPosition" + Constants.VALUE_SEPARATOR + rectifyPosition + Constants.FIELD_SEPARATOR
                + "DescriptionCode" + Constants.VALUE_SEPARATOR + descriptionCode + Constants.FIELD_SEPARATOR + "ActivationDate" + Constants.VALUE_SEPARATOR + activationDate + Constants.FIELD_SEPARATOR
                + "ShareClientCode" + Constants.VALUE_SEPARATOR + shareClientCode + Constants.FIELD_SEPARATOR;
        String[] info = new String[3];
        info[0] = "SubmitGiveOutParameter";
        info[1] = "GKMarket=CCG;" + data;
        info[2] = "1";

        if (!this.multipleSubmit) {
            // Each non-batch call opens its own ProgressDialog; batch calls open none here.
            showProgress();
        }

        ToolIdentifier r = getToolUnit().copy();

        // OBJ_ID is the millisecond clock as decimal text with notifyId appended as text, not
        // added. A clock of 5000 and a notifyId of 12 give "500012", and that same string keys
        // submitNotifyAssociation.
        r.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + notifyId);
        submitNotifyAssociation.put(r.getProperty("OBJ_ID"), notifyId);

        // Submits build Delivery through setters, while inquiries use the three-argument
        // constructor. Both carry service "100" and market "CCG".
        Delivery s = new Delivery();
        s.setServiceID("100");
        s.setMarketID("CCG");
        SubmitMessage submit = new SubmitMessage(r, info);
        submit.setDelivery(s);
        sendMessageToServer(submit);
    }

    /**
     * Esegue la sottomissione di TakeUp
     */
    public void submitTakeUpParameters(String marketId, String deliveryAbiCode, String receiverAbiCode, String accountType, String clientCode, String additionalInfo, String openClose, String descriptionCode,
            String activationDate, String shareClientCode, int notifyId, boolean multipleSubmit) {
        // Take-up submit follows the give-out submit step for step. Only the operation name
        // SubmitTakeUpParameter and the fields differ, with AdditionalInfo and OpenClose in place
        // of RectifyPosition.
        this.multipleSubmit = multipleSubmit;
        String data = "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + deliveryAbiCode + Constants.FIELD_SEPARATOR
                + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + receiverAbiCode + Constants.FIELD_SEPARATOR + "AccountType" + Constants.VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR
                + "ClientCode" + Constants.VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR + "AdditionalInfo" + Constants.VALUE_SEPARATOR + additionalInfo + Constants.FIELD_SEPARATOR
                + "OpenClose" + Constants.VALUE_SEPARATOR + openClose + Constants.FIELD_SEPARATOR + "DescriptionCode" + Constants.VALUE_SEPARATOR + descriptionCode + Constants.FIELD_SEPARATOR
                + "ActivationDate" + Constants.VALUE_SEPARATOR + activationDate + Constants.FIELD_SEPARATOR + "ShareClientCode" + Constants.VALUE_SEPARATOR + shareClientCode + Constants.FIELD_SEPARATOR;
        String[] info = new String[3];
        info[0] = "SubmitTakeUpParameter";
        info[1] = "GKMarket=CCG;" + data;
        info[2] = "1";

        if (!this.multipleSubmit) {
            showProgress();
        }

        ToolIdentifier r = getToolUnit().copy();

        r.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + notifyId);
        submitNotifyAssociation.put(r.getProperty("OBJ_ID"), notifyId);

        Delivery s = new Delivery();
        s.setServiceID("100");
        s.setMarketID("CCG");
        SubmitMessage submit = new SubmitMessage(r, info);
        submit.setDelivery(s);
        sendMessageToServer(submit);
    }

    /**
     * Esegue la modifica di GiveOut
     */
    public void changeGiveOutParameters(String marketId, String deliveryAbiCode, String accountType, String clientCode, String recevierAbiCode, String rectifyPosition, String descriptionCode,
            String activationDate, String inactivationDate, String shareClientCode, int notifyId, boolean multipleSubmit) {
        // Change requests add InactivationDate after ActivationDate and use the operation name
        // SubmitGiveOutParameterChange; the OBJ_ID, progress and delivery steps match the submit.
        this.multipleSubmit = multipleSubmit;

        String data = "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + deliveryAbiCode + Constants.FIELD_SEPARATOR
                + "AccountType" + Constants.VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR + "ClientCode" + Constants.VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR
                + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + recevierAbiCode + Constants.FIELD_SEPARATOR + "RectifyPosition" + Constants.VALUE_SEPARATOR + rectifyPosition + Constants.FIELD_SEPARATOR
                + "DescriptionCode" + Constants.VALUE_SEPARATOR + descriptionCode + Constants.FIELD_SEPARATOR + "ActivationDate" + Constants.VALUE_SEPARATOR + activationDate + Constants.FIELD_SEPARATOR
                + "InactivationDate" + Constants.VALUE_SEPARATOR + inactivationDate + Constants.FIELD_SEPARATOR + "ShareClientCode" + Constants.VALUE_SEPARATOR + shareClientCode + Constants.FIELD_SEPARATOR;
        String[] info = new String[3];
        info[0] = "SubmitGiveOutParameterChange";
        info[1] = "GKMarket=CCG;" + data;
        info[2] = "1";

        if (!this.multipleSubmit) {
            showProgress();
        }

        ToolIdentifier r = getToolUnit().copy();

        r.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + notifyId);
        submitNotifyAssociation.put(r.getProperty("OBJ_ID"), notifyId);

        Delivery s = new Delivery();
        s.setServiceID("100");
        s.setMarketID("CCG");
        SubmitMessage submit = new SubmitMessage(r, info);
        submit.setDelivery(s);
        sendMessageToServer(submit);
    }

    /**
     * Esegue la modifica di TakeUp
     */
    public void changeTakeUpParameters(String marketId, String receiverAbiCode, String deliveryAbiCode, String accountType, String clientCode, String additionalInfo, String openClose,
            String descriptionCode, String activationDate, String inactivationDate, String shareClientCode, int notifyId, boolean multipleSubmit) {
        // Unlike submitTakeUpParameters, this method takes receiverAbiCode before deliveryAbiCode,
        // and its body likewise writes ReceiverAbiCode first, so callers must keep that argument
        // order.
        this.multipleSubmit = multipleSubmit;
        String data = "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "ReceiverAbiCode" + Constants.VALUE_SEPARATOR + receiverAbiCode + Constants.FIELD_SEPARATOR
                + "DeliverAbiCode" + Constants.VALUE_SEPARATOR + deliveryAbiCode + Constants.FIELD_SEPARATOR + "AccountType" + Constants.VALUE_SEPARATOR + accountType + Constants.FIELD_SEPARATOR
                + "ClientCode" + Constants.VALUE_SEPARATOR + clientCode + Constants.FIELD_SEPARATOR + "AdditionalInfo" + Constants.VALUE_SEPARATOR + additionalInfo + Constants.FIELD_SEPARATOR
                + "OpenClose" + Constants.VALUE_SEPARATOR + openClose + Constants.FIELD_SEPARATOR + "DescriptionCode" + Constants.VALUE_SEPARATOR + descriptionCode + Constants.FIELD_SEPARATOR
                + "ActivationDate" + Constants.VALUE_SEPARATOR + activationDate + Constants.FIELD_SEPARATOR + "InactivationDate" + Constants.VALUE_SEPARATOR + inactivationDate + Constants.FIELD_SEPARATOR
                + "ShareClientCode" + Constants.VALUE_SEPARATOR + shareClientCode + Constants.FIELD_SEPARATOR;

        String[] info = new String[3];
        info[0] = "SubmitTakeUpParameterChange";
        info[1] = "GKMarket=CCG;" + data;
        info[2] = "1";

        if (!this.multipleSubmit) {
            showProgress();
        }

        ToolIdentifier r = getToolUnit().copy();

        r.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + notifyId);
        submitNotifyAssociation.put(r.getProperty("OBJ_ID"), notifyId);

        Delivery s = new Delivery();
        s.setServiceID("100");
        s.setMarketID("CCG");
        SubmitMessage submit = new SubmitMessage(r, info);
        submit.setDelivery(s);
        sendMessageToServer(submit);
    }

    /**
     * Visualizza la finestra di attesa durante l'invio dei dati al server.
     */
    public void showProgress() {
        // Assigns a new dialog to progView on every call, so hideProgress closes the one opened
        // last.
        progView = new ProgressDialog(automaticGiveUpToolFrame, ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(this.getToolUnit().getToolId(),
                "PROGRESS_VIEW_OPERATION"));
        automaticGiveUpToolFrame.setEnabled(false);
        progView.setVisible(true);
    }

    /**
     * Nasconde la finestra di attesa e riabilita la maschera.
     */
    final void hideProgress() {
        // Does nothing until some dialog has been opened. progView is not cleared after dispose,
        // so each later call disposes the same dialog again and re-enables and raises the frame.
        if (progView != null) {
            progView.dispose();
            automaticGiveUpToolFrame.setEnabled(true);
            automaticGiveUpToolFrame.toFront();
        }
    }

    /**
     * Maps a MonitorShowTool class name to a tab-title resource key. Unknown names give an empty
     * key, which makes MessageEventTask skip showing the frame, and a null className makes the
     * switch throw NullPointerException.
     */
    final String getTabTitleKey(String className) {
        String titleKey;
        switch (className) {
        case "SubscribeGiveOutParameters":
            titleKey = "GIVEOUT_TAB_TITLE";
            break;
        case "SubscribeTakeUpParameters":
            titleKey = "TAKEUP_TAB_TITLE";
            break;
        default:
            titleKey = "";
        }
        return titleKey;
    }
}
