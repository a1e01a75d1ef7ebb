/*
 * Runs the exercise-request tool: a by-series dialog frame and a lazily created by-positions
 * frame. initialize builds the series frame and progress dialog, hooks two menu items and
 * subscribes to broker topics, which brokerMessage turns into tasks queued through
 * GuiConstants.runOnEdt. Requests are key/value strings sent as SubmitMessage or InquireMessage
 * with Delivery service "100", market "CCG". Replies arrive in _onSubmitNotify, _onInquireData and
 * _onInquireNotify, which branch on message or inquiry type and on the BY_POSITIONS property set
 * by inquireAllPositions. sentInqPos, shared by those paths, counts by-positions inquiries still
 * open.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.bypositions.EarlyExerciseByPositionsToolFrame;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.ContractRecord;
import unnamed.DelimiterNormalizer;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.Instrument;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class ExerciseRequestTool extends ClearingAdapterToolInstance {

    /**
     * Dimensione Frame
     */
    private boolean firstTime = true;
    /**
     * Saved frame geometry: all four stay -1 until a Notify.UserSetting.Frame reply for this tool
     * fills them, and a wndId still at -1 on first show makes restoreWindowState center the frame
     * instead of applying them.
     */
    private int locationX = -1;
    private int locationY = -1;
    private int wndState = -1;
    private long wndId = -1;

    ExerciseRequestToolFrame exerciseRequestToolFrame;
    ProgressDialog   progressView;
    
    /**
     * Raised once per inquiry in inquireAllPositions and lowered once per by-positions inquiry
     * that ends, with a final portion or "No Data" in _onInquireData or a failure in
     * _onInquireNotify; for example three series give 3, and the third ending brings it to 0.
     */
    private int sentInqPos = 0;

    /**
     * Stored by inquirePositions only after the market proves to have series, so a rejected market
     * leaves the previous value.
     */
    Market prevMkSelection;

    /**
     * Creates the series frame before the ProgressDialog because the dialog takes the frame as its
     * owner, and lays the frame out before the menu listeners that show it are attached;
     * startupExecuted is called after all four subscriptions.
     */
    @Override
    public void initialize() {
        setSaveFrameAvaiable(true);
        String logFileName = "Exercise Request Tool";
        Level logLevel = TradeLogger.getLogLevel(
                getToolUnit().getToolId());
        _initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()),
                  logFileName, logLevel);
        String    title = ResourceBundleRegistry.getString(getToolUnit().getToolId(),
                "MAIN_FRAME_TITLE_BY_SERIES");

        exerciseRequestToolFrame = new ExerciseRequestToolFrame(title, this);
        progressView =
               new ProgressDialog(exerciseRequestToolFrame,
                                  ResourceBundleRegistry.getString(getToolUnit().getToolId(),
                "PROGRESS_VIEW_TITLE"),
                                  ResourceBundleRegistry.getString(getToolUnit().getToolId(),
                "SUBMITTING_REQUEST"));
        exerciseRequestToolFrame.layoutDialog();

        // BY_POSITIONS opens the positions frame through openPositionsFrame; BY_SERIES goes to
        // EarlyExerciseAction. USER_PREFERRED_MARKETS is subscribed separately, only when the
        // positions frame is first built.
        getMenuItem(new String[] { "CLEARING_EXERCISE",
                    "EXERCISE_EXERCISE_REQUEST", "BY_POSITIONS" }).addActionListener(new ShowByPositionsListener(this));
        getMenuItem(new String[] { "CLEARING_EXERCISE",
                    "EXERCISE_EXERCISE_REQUEST", "BY_SERIES" }).addActionListener(new EarlyExerciseAction(this));

        EventBus.subscribe("OnBehalfOf", this);
        EventBus.subscribe("EarlyExerciseRequest", this);
        EventBus.subscribe("ExceptionExerciseRequest", this);
        EventBus.subscribe("IntradaySerie", this);
        startupExecuted();
    }

    /**
     * Builds the positions frame only on first call: it is initialized, its panel enabled, its
     * MarketId column filter loaded with the data store's market ids, and USER_PREFERRED_MARKETS
     * subscribed, so that subscription happens once. Every call resets the size to 1024x480 and
     * recenters before showing, so a moved or resized frame does not keep its bounds across
     * openings.
     */
    final void openPositionsFrame(){
        //Create the Early Exercise By Positions Frame Once
        if(positionsToolFrame==null){
            positionsToolFrame = new EarlyExerciseByPositionsToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
                "MAIN_FRAME_TITLE_BY_POSITIONS"), this);
            init(positionsToolFrame);
            //TOOLBAR + FILTER
            positionsToolFrame.setPanelEnabled(true);        
            List marketIds = ClearingDataStore.getInstance().getMarketIds();
            positionsToolFrame.getPanel().setColumnFilterValues("MarketId", marketIds.toArray());
            EventBus.subscribe("USER_PREFERRED_MARKETS",this);
        }
        
        positionsToolFrame.setSize(1024,480);
        positionsToolFrame.setLocationRelativeTo(null);
        positionsToolFrame.setVisible(true);
    }

    /**
     * Null until openPositionsFrame first runs; AddPositionRunnable and by-positions
     * ShowErrorRunnable read it directly.
     */
    EarlyExerciseByPositionsToolFrame positionsToolFrame;
    /**
     * restoreSeriesFrame and showSeriesFrame both run restoreWindowState first and differ only in
     * calling setVisibleDirect or setVisible on the series frame.
     */
    final void restoreSeriesFrame(){
        restoreWindowState();
        exerciseRequestToolFrame.setVisibleDirect(true);
    }
    
    final void showSeriesFrame(){
        restoreWindowState();
        exerciseRequestToolFrame.setVisible(true);
    }
    
    /**
     * Location and state are applied once, on first show, and only if a saved window id arrived
     * before then. The typed fields and the series lists are reset on every show (the full reset, which asks the
     * positions of the default market anew, is setVisible's: restoreSeriesFrame shows a request loaded into the panel).
     */
    private void restoreWindowState(){
        if (firstTime) {
            if (wndId != -1) {
                exerciseRequestToolFrame.setLocation(locationX, locationY);
                exerciseRequestToolFrame.setExtendedState(wndState);
                exerciseRequestToolFrame.setToolFrameSerialNumber(wndId);
            } else {
                exerciseRequestToolFrame.setLocationRelativeTo(null);
            }
            init(exerciseRequestToolFrame);
            firstTime = false;
        }                    
        exerciseRequestToolFrame.getDialogPanel().resetFields();
        exerciseRequestToolFrame.getDialogPanel().resetSeriesLists();
    }

    /**
     * Queues DisableAllFramesTask before sending; the server's answer reaches _onSubmitNotify,
     * which queues ExerciseResultTask. exerciseType "2" picks SubmitExByExRequest2 and any other
     * value SubmitEarlyExerciseRequest2.
     */
    public void submitExerciseRequest(String ISINCode, Long quantity,
                                      String accountType, String clientAccount,
                                      String exerciseType, String subAccount, String marketId, String clearer) {
            GuiConstants.runOnEdt(new DisableAllFramesTask(this));
            String requestType = "SubmitEarlyExerciseRequest2";
            if (exerciseType.equals("2"))
                requestType = "SubmitExByExRequest2";
            // Every pair, the last included, ends with PAIR_SEPARATOR, and the GKMarket=CCG;
            // prefix is put in front of the string when the argument array is built. Quantity goes
            // out as quantity.intValue().
            String params = "MarketId" + Constants.KEY_VALUE_SEPARATOR +
                    marketId + Constants.PAIR_SEPARATOR +
                    "AbiCode" + Constants.KEY_VALUE_SEPARATOR +
                    clearer + Constants.PAIR_SEPARATOR +
                    "AccountType" + Constants.KEY_VALUE_SEPARATOR + accountType +
                    Constants.PAIR_SEPARATOR +
                    "ISINCode" + Constants.KEY_VALUE_SEPARATOR + ISINCode + Constants.PAIR_SEPARATOR +
                    "Quantity" + Constants.KEY_VALUE_SEPARATOR + quantity.intValue() +
                    Constants.PAIR_SEPARATOR +
                    "SubAccount" + Constants.KEY_VALUE_SEPARATOR + subAccount + Constants.PAIR_SEPARATOR +
                    "ClientInfo" + Constants.KEY_VALUE_SEPARATOR + clientAccount + Constants.PAIR_SEPARATOR;

            String[] arg = new String[] { requestType, "GKMarket=CCG;" + params, "1" };
            ToolIdentifier msg = getToolUnit().copy();
            // OBJ_ID on the copied tool identifier is set to the current time in milliseconds, so
            // each submission carries its own id.
            msg.setProperty("OBJ_ID",
                                      Long.toString(System.currentTimeMillis()));
            Delivery session = new Delivery();
            session.setServiceID("100");
            session.setMarketID("CCG");
            SubmitMessage newMessage = new SubmitMessage(msg, arg);
            newMessage.setDelivery(session);
            sendMessageToServer(newMessage);
    }

    /**
     * The security argument fills the MarketId pair and the identifier's MarketId property, and
     * the marketId argument fills AbiCode. The NotifySubAccountParameters reply is handled in
     * _onInquireData; a failure goes to _onInquireNotify.
     */
    public void inquireSubAccount(String security, String marketId, String type, String subAccount)
    {
        GuiConstants.runOnEdt(new DisableFrameIfPresentTask(this));
        
        String requestType = "InquireSubAccountParameters";

        String params = "GKMarket=CCG;MarketId" + Constants.KEY_VALUE_SEPARATOR + security + Constants.PAIR_SEPARATOR +
            "AbiCode" + Constants.KEY_VALUE_SEPARATOR + marketId + Constants.PAIR_SEPARATOR +
            "AccountType" + Constants.KEY_VALUE_SEPARATOR + type + Constants.PAIR_SEPARATOR +
            "SubAccount" + Constants.KEY_VALUE_SEPARATOR + subAccount + Constants.PAIR_SEPARATOR;

        String[] arg = { requestType, params, "1" };

        ToolIdentifier sMsg = getToolUnit().copy();
            sMsg.setProperty("MarketId", security);
            InquireMessage msgHandle = new InquireMessage(sMsg, arg, true,
                                                           true);
            msgHandle.setDelivery(new Delivery("100", "CCG", null));

        sendMessageToServer(msgHandle);
    }

    /**
     * If the market has no sorted series, queues InvalidMarketDialogTask and returns before
     * touching prevMkSelection or sending anything. Otherwise a SeriesRefreshTask is queued when
     * the series frame exists, and one InquireZipPositions is sent per matching series, each
     * preceded by a DisableExerciseFrameTask. These inquiries carry no BY_POSITIONS property, so
     * their rows go to UpdatePositionRunnable.
     */
    @Override
    public void inquirePositions(Market prevMkSelection, String seriesId, String accountType, String subAccount) {
        String marketId = prevMkSelection.getId();
        Collection series = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        boolean emptySelection = false;
        if (seriesId == null || "".equals(seriesId)) {
            emptySelection = true;
        }

        if (series.isEmpty()) {
            GuiConstants.runOnEdt(new InvalidMarketDialogTask(this));
            return;
        }
        if (exerciseRequestToolFrame != null) {
            GuiConstants.runOnEdt(new SeriesRefreshTask(this));
        }
        this.prevMkSelection = prevMkSelection;
        Iterator iter = series.iterator();
        while (iter.hasNext()) {
            
            MarketEntry record = (MarketEntry) iter.next();
            String marketEntryId = record.getId(); 
            // With a non-empty selection, an entry is skipped when its id differs from seriesId.
            // With an empty selection, every series is queried.
            if (!emptySelection && !marketEntryId.equals(seriesId)) {
                // A non-empty seriesId that matches no entry sends no inquiry, while the refresh
                // task has already been queued.
                continue;
            }
            GuiConstants.runOnEdt(new DisableExerciseFrameTask(this));
            //send request
            String requestType = "InquireZipPositions";

            // AbiCode carries the series entry id and PositionGroup the subAccount argument.
            String params = "GKMarket=CCG;MarketId" + Constants.KEY_VALUE_SEPARATOR + marketId +
                Constants.PAIR_SEPARATOR +
                "AbiCode" + Constants.KEY_VALUE_SEPARATOR + marketEntryId + Constants.PAIR_SEPARATOR +
                "AccountType" + Constants.KEY_VALUE_SEPARATOR + accountType +
                Constants.PAIR_SEPARATOR +
                "PositionGroup" + Constants.KEY_VALUE_SEPARATOR + subAccount + Constants.PAIR_SEPARATOR;
            String[] arg = { requestType, params, "1" };

            ToolIdentifier sMsg = getToolUnit().copy();
                sMsg.setProperty("MarketId", marketId);
                InquireMessage msgHandle = new InquireMessage(sMsg, arg, true,
                                                               true);
                msgHandle.setDelivery(new Delivery("100", "CCG", null));
                sendMessageToServer(msgHandle);
        }

    }

    /**
     * Only result and resultCode are used, passed to ExerciseResultTask on the event thread.
     */
    @Override
    public void _onSubmitNotify(ToolIdentifier sMsg, Delivery session, boolean result, String resultCode, String data, long hInquiryId, long cpInquiryId, ReceiveMessage rm) {

        GuiConstants.runOnEdt(new ExerciseResultTask(this, result, resultCode));
    }

    @Override
    public void _onInquireData(ToolIdentifier sMsg, Delivery session, boolean result, String resultCode, String msgType, String data, boolean lastPortion, long hInquiryId, long cpInquiryId, ReceiveMessage rm) {
        // noData marks the end of a reply stream: the last portion, or a "No Data" result code.
        boolean noData = lastPortion || "No Data".equals(resultCode);
        // Frame settings are taken only when the identifier's OBJ_ID equals this tool's id;
        // locationX, locationY, wndState and wndID must all be present and numeric, or the parse
        // throws. restoreWindowState applies them only if this reply arrives before the first
        // show.
        if(msgType.equals("Notify.UserSetting.Frame") && sMsg.getProperty("OBJ_ID").equals(getToolUnit().getToolId())){
            if(data != null){
                Properties msgData = PropertyParser.parse(data,
                    Constants.PAIR_SEPARATOR);
                locationX = Integer.parseInt(msgData.getProperty("locationX"));
                locationY = Integer.parseInt(msgData.getProperty("locationY"));
                wndState = Integer.parseInt(msgData.getProperty("wndState"));
                wndId = Long.parseLong(msgData.getProperty("wndID"));
            }            
        }else if (msgType.equals("NotifySubAccountParameters")) {            
            if (data != null) { 

                // SubAccount is normalized with DelimiterNormalizer, then the properties are
                // copied into a HashMap handed to ApplyMapTask with lastPortion.
                Properties msgData = PropertyParser.parse(data,Constants.PAIR_SEPARATOR);
                msgData.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(msgData.getProperty("SubAccount")));
                Map requestMap = new HashMap(msgData);            
                GuiConstants.runOnEdt(new ApplyMapTask(this, requestMap, lastPortion));
            }
            // At the end of the sub-account reply stream setProgressVisible(true) is called,
            // whether or not this portion had data.
            if(noData) {
                setProgressVisible(true);
            }

        } else if (msgType.equals("NotifyZipPositions")) {

            // BY_POSITIONS is "Y" only on inquiries from inquireAllPositions; replies to
            // inquirePositions lack it and take the series path.
            String byPositionsStr = sMsg.getProperty("BY_POSITIONS");
            boolean byPositions = (byPositionsStr != null &&
                                    byPositionsStr.equals("Y"));

            if (data != null) { 
                
                Properties msgData = PropertyParser.parse(data, Constants.PAIR_SEPARATOR);
                msgData.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(msgData.getProperty("SubAccount")));
                Map requestMap = toTrimmedMap(msgData);
            
               // By-positions rows are kept only when ProductType is "O" (any case), the
               // instrument is unknown or in transfer state "A", and CurrentLong parses above 0.
               // For example CurrentLong "3" adds a row, "0" or an empty value adds none, and
               // "abc" prints a stack trace and adds none.
               if (byPositions) {
                   String productType = (String)requestMap.get("ProductType");
                   if ("O".equalsIgnoreCase(productType)) { //Future esclusi
                       String marketCode = (String)requestMap.get("MarketId");
                       String isinCode = (String)requestMap.get("Symbol");
                       ContractRecord instrument = ClearingDataStore.getInstance().getInstrument(marketCode, isinCode, productType);

                       if (instrument == null || "A".equals(instrument.getTransferState())) {
                           // metto in tabella solo posizioni long
                           String currentLongStr = (String)requestMap.get("CurrentLong");                   
                           if(currentLongStr != null && currentLongStr.length() > 0){
                               try {
                                   double currentLong = Double.parseDouble(currentLongStr);
                                   if (currentLong > 0) {
                                       GuiConstants.runOnEdt(new AddPositionRunnable(this, 
                                                                        requestMap));
                                   }
                               } catch (NumberFormatException nfex) {
                                    nfex.printStackTrace();
                               }
                           }
                       }
                   }
               }else{
                   // Series replies are all passed on, with lastPortion as the append flag.
                   GuiConstants.runOnEdt(new UpdatePositionRunnable(this, 
                                                                        requestMap,
                                                                        lastPortion));
               }                
            }      
            // The counter drops on each finished by-positions stream. A finished series stream
            // calls setProgressVisible(true); a finished by-positions stream calls
            // setProgressVisible(false) only when it was the last one outstanding, e.g. 3 sent,
            // third ends, counter 0.
            if(noData && byPositions)            
                sentInqPos--;
            if(noData)
                if(!byPositions)
                    setProgressVisible(true);
                else if(sentInqPos==0)
                    setProgressVisible(false);
        }
    } 

    @Override
    public void _onInquireNotify(ToolIdentifier sMsg, Delivery session, boolean result, String errorCode, String errorData, long hInquiryId, long cpInquiryId, ReceiveMessage errorData2) {
        // Only failures are handled here, and errorData carries the inquiry type. A failed
        // by-positions inquiry counts down sentInqPos and calls setProgressVisible(false).
        if (!result) {
            String inquiryType = errorData;
            boolean byPositions = false;
            if ("InquireZipPositions".equals(inquiryType)) {    
                String byPositionsStr = sMsg.getProperty("BY_POSITIONS");
                byPositions = (byPositionsStr != null &&
                                byPositionsStr.equals("Y"));
                if (byPositions)
                    sentInqPos--;
                setProgressVisible(!byPositions);
            } else if ("InquireSubAccountParameters".equals(inquiryType)) {
                setProgressVisible(true);
            }
            // byPositions stays false for every type but a by-positions InquireZipPositions, so
            // the error dialog is parented to the series frame in those cases.
            GuiConstants.runOnEdt(new ShowErrorRunnable(this, byPositions, errorCode,
                                                    inquiryType));
        }
    }
    
    /**
     * Copies every property and replaces Symbol with its trimmed value, e.g. " ABC " becomes
     * "ABC", before the instrument lookup by Symbol; a reply without Symbol throws
     * NullPointerException.
     */
    private Map toTrimmedMap(Properties p){
        HashMap h = new HashMap(p);
        h.put("Symbol",((String)p.get("Symbol")).trim());
        return h;
    }

    /**
     * Dispatches broker messages by type; all GUI work except openPositionsFrame is queued through
     * GuiConstants.runOnEdt.
     */
    @Override
    public void brokerMessage(BrokerMessage em) {
        if (em.getType().equals("OnBehalfOf")) {
            String seriesId = (String) em.get("MarketId");
            GuiConstants.runOnEdt(new SelectSeriesRunnable(this, seriesId));

        } else if (em.getType().equals("EarlyExerciseRequest")) {
            
            // A new early-exercise request is dropped while the progress dialog is visible.
            if((progressView!=null) && progressView.isVisible())
                return;
            
            String clearer = (String) em.get("AbiCode");
            String marketId = (String) em.get("MarketId");
            String accountType = (String) em.get("AccountType");
            String ISINCode = (String) em.get("ISINCode");
            String seriesId= (String) em.get("SeriesId");
            String subAccount = (String) em.get("SubAccount");
            // A missing SubAccount is passed on as an empty string.
            if(subAccount == null)
                subAccount = "";
            String quantity = (String) em.get("Quantity");
            
            String inTheMoneyAmount = (String) em.get("InTheMoneyAmount");

            
            GuiConstants.runOnEdt(new EarlyExerciseSeriesTask(this, ISINCode, inTheMoneyAmount, clearer, marketId, accountType, seriesId, 
                                                                                                                 subAccount, quantity));

        } else if (em.getType().equals("ExceptionExerciseRequest")) {
            
            if((progressView!=null) && progressView.isVisible())
                return;
                                          
            // An empty message queues ExerciseByExceptionTask without series data; otherwise the
            // fields below feed ExerciseByExceptionSeriesTask.
            if(em.getSize()==0) {
                
                GuiConstants.runOnEdt(new ExerciseByExceptionTask(this));
                
            } else {
            
                String clearer = (String) em.get("AbiCode");
                String marketId = (String) em.get("MarketId");
                String accountType = (String) em.get("AccountType");
                String ISINCode = (String) em.get("ISINCode");
                String seriesId = (String) em.get("SeriesId");
                String subAccount = (String) em.get("SubAccount");
                if(subAccount==null)
                    subAccount = "";
                String inTheMoney = (String) em.get("InOutTheMoney");
                String proposedQuantity = (String) em.get("ProposedQuantity");
                String expiryExerciseType = (String) em.get("ExpiryExerciseType");
                String requestedQuantity = (String) em.get("RequestedQuantity");
                String availableQuantity = (String) em.get("AvailableQuantity");
                
                String inTheMoneyAmount = (String) em.get("InTheMoneyAmount");
    
                GuiConstants.runOnEdt(new ExerciseByExceptionSeriesTask(this, ISINCode, inTheMoneyAmount, 
                                                                           inTheMoney, clearer, marketId, accountType, seriesId, subAccount, 
                                                                           proposedQuantity, expiryExerciseType, requestedQuantity, availableQuantity));
            
            }

        } else if(em.getType().equals("IntradaySerie")){
            Instrument serie = (Instrument) em.get("IntradaySerie");
            GuiConstants.runOnEdt(new ShowPositionTask(this, serie));
                                
        } else if(em.getType().equals("MonitorShowTool")){
            
            // Only the SubscribeEarlyExercises class name opens the positions frame, and it is
            // opened on the calling thread rather than queued.
            if (em.getStringValue("MonitorShowToolClassName").equals(
                    "SubscribeEarlyExercises")) { // Early EXERCISE
                openPositionsFrame();
            }
            
        }else if(em.getType().equals("USER_PREFERRED_MARKETS")){
            // The preferred-market list is handed to MarketIdFilterTask; this topic is subscribed
            // only once the positions frame exists.
            List markets = (List)em.get("USER_PREFERRED_MARKETS");
            GuiConstants.runOnEdt(new MarketIdFilterTask(this, markets));
        }
    }

    /**
     * Does nothing while progressView is null, as before initialize creates it; otherwise queues
     * FrameVisibilityTask with val.
     */
    void setProgressVisible(boolean val) {
        if(progressView!=null)
            GuiConstants.runOnEdt(new FrameVisibilityTask(this, val));
    }

    @Override
    public void inquireAllPositions(String marketId, String clearer, String subAccount) {
        Collection series = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        GuiConstants.runOnEdt(new MarketValidationTask(this, series));
        Iterator iter = series.iterator();
        while (iter.hasNext()) {
            MarketEntry record = (MarketEntry) iter.next();
            String marketEntryId = record.getId();
            //send request
            sentInqPos++;
            String requestType = "InquireZipPositions";

            String params = "GKMarket=CCG;MarketId" + Constants.KEY_VALUE_SEPARATOR + marketId +
                Constants.PAIR_SEPARATOR +
                "AbiCode" + Constants.KEY_VALUE_SEPARATOR + marketEntryId + Constants.PAIR_SEPARATOR +
                "AccountType" + Constants.KEY_VALUE_SEPARATOR + clearer +
                Constants.PAIR_SEPARATOR +
                "PositionGroup" + Constants.KEY_VALUE_SEPARATOR + subAccount + Constants.PAIR_SEPARATOR;
            String[] arg = { requestType, params, "1" };

            ToolIdentifier sMsg = getToolUnit().copy();
                sMsg.setProperty("MarketId", marketId);
                sMsg.setProperty("BY_POSITIONS","Y");
                InquireMessage msgHandle = new InquireMessage(sMsg, arg, true,
                                                               true);
                msgHandle.setDelivery(new Delivery("100", "CCG", null));

                sendMessageToServer(msgHandle);
        }
    }

}
