/*
 * Provides the base lifecycle and messaging for risk management tools. initialize sets up the
 * logger and the frame, and hooks a menu item that shows the frame; the frame's first showing
 * applies any saved settings. Server replies arrive through the _on callbacks. Saved-settings keys
 * restore frame state, any other inquiry or subscription payload is parsed into a map and passed
 * to the subclass's handleMessage or handleTimedMessage, and a null inquiry payload ends the
 * request and hides the progress dialog. Requests, queries and subscriptions are sent with service
 * id "100" and market id "CCG". Subscriptions are remembered by their first id so that unsubscribe
 * can find them.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.FieldLabels;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.TradeLogger;
import unnamed.ToolDeliveryKey;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public abstract class RiskManagementTool extends ClearingAdapterToolInstance
{
    private RiskManagementFrame frame;
    /**
     * Saved frame settings received before the frame is first shown; they are consumed and cleared
     * by showFrame.
     */
    private StringBuilder frameSettings;
    private boolean firstTime;
    /**
     * Maps a subscription's first id to the identifier and delivery it was sent with, for use by
     * unsubscribe.
     */
    private Map subscribed;

    public static final String SUBSCRIBE_ID = "SubID";
    public static final String SKIP_RECOVERY = "SKIP_RECV";
    public static final String SKIP_RECOVERY_TRUE = "true";
    public static final String SKIP_RECOVERY_FALSE = "false";

    protected volatile boolean mustResetForm = false;
    /**
     * Starts true, so the first CONNECTION_UP after startup also sets mustResetForm.
     */
    private volatile boolean previousStatusWasCrash = true;

    public abstract String[] getMenuPath();

    public abstract RiskManagementFrame createFrame();


	@Override
	public void initialize()
    {
        // The logger is initialized before the frame is created; the frame is built here, but init
        // and pack are deferred to the first showFrame.
        startupMessage("Starting Risk Management Tool");
        this.subscribed = new HashMap();
        this.firstTime = true;
        FieldLabels.init();
        this.setSaveFrameAvaiable(true);
        String loggerName = getLoggerName();
        Level level = TradeLogger.getLogLevel( getToolUnit().getToolId() );
        _initLogger(TradeLogger.getLogFile( getToolUnit().getToolId() ), loggerName, level);
        this.frame = createFrame();
        getMenuItem(getMenuPath()).addActionListener(event -> RiskManagementTool.this.showFrame());
        initForm();
        startupExecuted();
        EventBus.subscribe("OnBehalfOf_Static_data_Request", this);
    }

    protected void showFrame()
    {
        // Only the first call initializes the frame: with no saved settings it is packed and
        // maximized, otherwise the saved settings are applied once and discarded.
        if(this.firstTime)
        {
            this.firstTime = false;
            init(this.frame);
            if(this.frameSettings == null)
            {
                this.frame.pack();
                this.frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            }
            else
            {
                final String settings = this.frameSettings.toString();
                this.frame.applySettings(settings);
                this.frameSettings.delete(0, this.frameSettings.length());
                this.frameSettings = null;
            }
        }
        this.frame.setVisible(true);
    }

    public void initForm()
    {
    }

    public RiskManagementFrame getFrame()
    {
        return this.frame;
    }

    public String buildKey(Map params, String prodType)
    {
    	// A missing MarketId counts as empty, but a missing product or AbiCode value becomes
    	// "null" in the key; for example, MarketId "M", product "X" and AbiCode "123" give
    	// "MX123".
    	String marketId = (params.get("MarketId") == null) ? "" : (String) params.get("MarketId");

        return (marketId +
                (String) params.get(prodType) +
                (String) params.get("AbiCode"));
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier msg, Delivery delivery, String key, long enqueueTime, ReceiveMessage subscribeObj)
    {
        // A successful CONNECTION_UP asks for a form reset only when the previous status was a
        // crash or a server-down event.
        if((subscribeObj.isResult()) && (key.equals("CONNECTION_UP")))
        {
            if(this.previousStatusWasCrash)
            {            	
            	this.mustResetForm = true;
                this.previousStatusWasCrash = false;
            }
        }
        else if((key.equals("CONNECTION_CRASH")) || (key.equals("GK_SERVER_DOWN")))
        {
            this.previousStatusWasCrash = true;
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier msg, Delivery delivery, boolean fetchedByCache, String key, String errorMsg, long requestTime, long snapshotReceivedTime, ReceiveMessage inquireObj)
    {
        // Errors are shown only for live responses, not for ones served from cache.
        if(!fetchedByCache)
        {
            GuiConstants.runOnEdt(() ->
                                {
                                    RiskManagementTool.this.frame.hideProgress();
                                    RiskManagementTool.this.frame.showErrorMessage(key, errorMsg);
                                });
        }

    }

   
    @Override
    public final void _onInquireData(ToolIdentifier msg, Delivery delivery, boolean fetchedByCache, String userId, String key, String message, boolean firstSnapshot, long requestTime, long snapshotReceivedTime, ReceiveMessage inquireObj)
    {
        if(key.equals("Notify.UserSetting.Frame"))
        {
            if(message != null)
            {
                // The saved text is kept for showFrame, and its wndID becomes the frame's serial
                // number; a missing or non-numeric wndID makes parseLong throw
                // NumberFormatException. The follow-up request asks for that window's data
                // settings by user and wndID.
                this.frameSettings = new StringBuilder(message);
                final Properties prop = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
                final long serial = Long.parseLong(prop.getProperty("wndID"));
                this.frame.setToolFrameSerialNumber(serial);
                loadUserSettings("Inquire.UserSetting.Data",
                        new StringBuffer().append("user").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.ENTRY_SEPARATOR)
                              .append("wndID").append(Constants.KEY_VALUE_SEPARATOR).append(this.frame.getToolFrameSerialNumber()).append(Constants.ENTRY_SEPARATOR)
                              .toString());
            }
        }
        else if(key.equals("Notify.UserSetting.Data"))
        {
            // Empty data notifications are ignored; each non-empty one restores a single item via
            // setFrameData.
            if(message == null || message.length() == 0)
            {
                return;
            }
            final Properties p = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
            final String data = p.getProperty("Data");
            final String item = p.getProperty("Item");
            this.frame.setFrameData(item, data);
        }
        else if(message != null)
        {
            final Properties prop = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
            // The value passed for the parameter named fetchedByCache is firstSnapshot.
            handleMessage(msg, key, new HashMap(prop), firstSnapshot);
            
        }else{
        	// A null payload on any other key marks the end of the request: the subclass hook
        	// runs, then the progress dialog is hidden on the event thread.
        	onRequestComplete();
        	GuiConstants.runOnEdt(() ->
            {
            	RiskManagementTool.this.frame.hideProgress();
            }
            );
        }
                
    }
    
    protected void onRequestComplete(){
    	
    }

    protected abstract void handleMessage(final ToolIdentifier msg, final String key, final Map infoMap,
          final boolean fetchedByCache);

    @Override
    public void _onSubscribeData(ToolIdentifier msg, Delivery delivery, boolean fetchedByCache, String userId, String key, String message, long requestTime, long snapshotReceivedTime, ReceiveMessage subscribeObj)
    {
        if(message != null)
        {
            final Properties prop = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
            handleTimedMessage(msg, key, new HashMap(prop), requestTime, snapshotReceivedTime, subscribeObj);
        }
    }

    protected abstract void handleTimedMessage(final ToolIdentifier msg, final String key, final Map infoMap,
          final long requestTime, final long snapshotReceivedTime, final ReceiveMessage subscribeObj);

    /**
     * Produces key, separator, value and entry separator for each entry, in the map's iteration
     * order, and keeps the trailing entry separator.
     */
    protected String toPropertyString(Map map)
    {
        final StringBuilder strBuilder = new StringBuilder();
        final Set<String> keys = map.keySet();

        for(String key : keys)
        {
            strBuilder.append(key);
            strBuilder.append(Constants.KEY_VALUE_SEPARATOR);
            strBuilder.append((String) map.get(key));
            strBuilder.append(Constants.ENTRY_SEPARATOR);
        }
        return strBuilder.toString();
    }

    protected void sendRequest(String[] reqParam)
    {
        sendRequestWithParams(reqParam, null);
    }

    protected void sendRequestWithParams(String[] reqParam, Map params)
    {
        // OBJ_ID joins the first request id with the current milliseconds, so repeated requests
        // get distinct ids.
        final ToolIdentifier request = getToolUnit().copy();
        request.setProperty("OBJ_ID", reqParam[0] + "." + System.currentTimeMillis());
        // Recovery is skipped while the data store is not loaded; a SKIP_RECV of "false" cannot
        // override that.
        boolean skipRecovery = !ClearingDataStore.getInstance().isLoaded();
        if(params != null)
        {
        	
        	// SKIP_RECV is removed from the caller's map, so it is not copied as a request
        	// property and the caller's map is changed.
        	String keyReq = (String)params.remove(SKIP_RECOVERY);
        	if(keyReq != null && SKIP_RECOVERY_TRUE.equals(keyReq))
        	skipRecovery = true;
        	
        	
            final Set<String> keys = params.keySet();
            for(String key : keys)
            {
                request.setProperty(key, (String) params.get(key));
            }
        }

        InquireMessage requestObj = new InquireMessage(request, reqParam, true, skipRecovery);
        Delivery delivery = new Delivery("100", "CCG", null);
        requestObj.setDelivery(delivery);
        sendMessageToServer(requestObj);
    }
    
    protected void sendQuery(String[] queryParam) {
    	sendQueryWithParams(queryParam, null);
    }
    
    protected void sendQueryWithParams(String[] queryParam, Map params)
    {
        final ToolIdentifier serverMessage = getToolUnit().copy();
        // Unlike sendRequestWithParams, OBJ_ID carries no timestamp, and SKIP_RECV is not
        // stripped, so it is copied as a property.
        serverMessage.setProperty("OBJ_ID", queryParam[0]);
        
        if(params != null)
        {
            final Set<String> keys = params.keySet();
            for(String key : keys)
            {
            	serverMessage.setProperty(key, (String) params.get(key));
            }
        }

        Delivery delivery = new Delivery();
        delivery.setServiceID("100");
		delivery.setMarketID("CCG");
		SubmitMessage requestObj = new SubmitMessage(serverMessage, queryParam);
		requestObj.setDelivery(delivery);
		sendMessageToServer(requestObj);

    }

    protected void subscribe(String[] ids)
    {
    	subscribeWithParams(ids, null);
    }
    
    protected void subscribeWithParams(String[] ids, Map params)
    {
        ToolIdentifier request = getToolUnit().copy();
        if(params != null)
        {
            Set<String> keys = params.keySet();
            for(String key : keys)
            	request.setProperty(key, (String) params.get(key));
        }
        Delivery delivery = new Delivery("100", "CCG", null);
        // OBJ_ID is set after the params are copied, so an OBJ_ID in params is overwritten.
        request.setProperty("OBJ_ID", ids[0] + "." + System.currentTimeMillis());
        ToolDeliveryKey ibk = new ToolDeliveryKey(request, delivery);
        // The message carries a copy, while the stored identifier is kept for unsubscribe.
        SubscribeMessage subObj = new SubscribeMessage(ibk.toolIdentifier.copy(), ids);
        subObj.setDelivery(ibk.delivery);
        // A second subscription with the same first id replaces the stored entry, leaving only the
        // latest one reachable by unsubscribe.
        this.subscribed.put(ids[0], ibk);
        sendMessageToServer(subObj);
    }

    protected boolean unsubscribe(String id)
    {
        // Unknown ids are logged as SEVERE and return false without sending anything.
        ToolDeliveryKey tk = (ToolDeliveryKey) this.subscribed.get(id);
        if(tk != null)
        {
            final ToolIdentifier ident = tk.toolIdentifier;
            Delivery d = tk.delivery;
            UnsubscribeMessage unsub = new UnsubscribeMessage(ident);
            unsub.setDelivery(d);
            // The id is set on the stored identifier just before sending, which changes the shared
            // ToolIdentifier object.
            ident.setProperty("ClassName", id);
            sendMessageToServer(unsub);
            this.subscribed.remove(id);
            return true;
        }
        String log = String.format("%s unsubscribe error: %s is a not mapped subscribe!", getLoggerName(), id);
        AppLogger.log(getLoggerName(), Level.SEVERE, log);
        return false;
    }

    /**
     * Returns today's date with the time of day taken from an "HHmmss" string,
     * or the current date and time if the string cannot be parsed.
     */
    protected Date parseTimeString(String hhmmss)
    {
        // For example, "143005" gives today at 14:30:05.000. A new formatter is created on each
        // call, so no formatter state is shared between calls.
        final SimpleDateFormat timeSdf = new SimpleDateFormat("HHmmss");
        Date now;
        try
        {
            Date time = timeSdf.parse(hhmmss);
            Calendar parsedTimeCalendar = Calendar.getInstance();
            parsedTimeCalendar.setTime(time);
            Calendar temp = Calendar.getInstance();
            temp.set(Calendar.HOUR_OF_DAY, parsedTimeCalendar.get(Calendar.HOUR_OF_DAY));
            temp.set(Calendar.MINUTE, parsedTimeCalendar.get(Calendar.MINUTE));
            temp.set(Calendar.SECOND, parsedTimeCalendar.get(Calendar.SECOND));
            temp.set(Calendar.MILLISECOND, parsedTimeCalendar.get(Calendar.MILLISECOND));
            now = temp.getTime();
        }
        catch(ParseException ex)
        {
            now = new Date();
        }
        return now;
    }
}
