/*
 * Base class for a tool. It owns the tool's frame manager and ToolIdentifier, a message queue
 * served by a daemon thread running an InstanceQueueWorker, and the list of menu items it created.
 * Results arrive through enqueueMessage or handleEvent and are queued as PendingRequest objects.
 * processQueuedMessage logs each one, records it as the last notified message, lets it visit this
 * object through accept, and finally wakes any thread waiting on its notifier. The final
 * on...Message visitor methods unpack each message type into arguments for overridable on...Event
 * hooks, while outgoing requests go to the ToolInstanceManager through forwardMessage and
 * user-facing status is posted to MessageBroker.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.toolapi.CommandService;
import unnamed.ConfigLoader;
import unnamed.BaseMessage;
import unnamed.Connect;
import unnamed.FormModel;
import unnamed.InquireData;
import unnamed.InquireRequest;
import unnamed.Inquire;
import unnamed.InstrumentListener;
import unnamed.IntValue;
import unnamed.LinkEvent;
import unnamed.MenuBuilder2;
import unnamed.BrokerMessage;
import unnamed.MessageBroker;
import unnamed.MessageKeys;
import unnamed.BrokerListener;
import unnamed.MessageVisitor2;
import unnamed.ProgressMessages;
import unnamed.ResourceBundleRegistry;
import unnamed.ResultMessage2;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.StartupMonitor;
import unnamed.StatusMessage;
import unnamed.Submit;
import unnamed.SubmitBinData;
import unnamed.SubscribeData;
import unnamed.Subscribe;
import unnamed.SubscribeMessageStatus2;
import unnamed.SynchronizedQueue;
import unnamed.ThreadedMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnsubscribeResponse;

public abstract class ToolInstance implements BrokerListener,
        MessageVisitor2, ToolEventHandler {


    /**  le Frame del tool */
    protected ToolFrameManagerImpl toolFrameListener;

    /** ha l'informazione del tool  */
    ToolIdentifier toolUnit;

    /**
     * Set through setToolInstanceListener. forwardMessage and the session getters dereference it,
     * so that call must come before any of them.
     */
    public ToolInstanceManager toolInstanceListener;

    /** Message queue for corso delle azioni verso questo tool */
    SynchronizedQueue messageInQueue;

    private final boolean debug = false;

    public static int FUNCTIONALITY_LEVEL_USER = 0;

    public static int FUNCTIONALITY_LEVEL_MEMBER = 1;

    public static int FUNCTIONALITY_LEVEL_ALL = 2;

    public static final String RESULT = "RESULT";

    /** lista dei menu che questo tool associa, serve per la visibilita'/invisibilita' */
    private List listOfMenuItem;

    private int toolID;
    
    /**
     * When non-null, inquireWithRedirect hands inquiries to this listener instead of forwarding an
     * InquireRequest.
     */
    private InstrumentListener dataSettingLoaderRedirect;


    /**
     * Null until createLogger runs; logMessage passes it to AppLogger as it is.
     */
    String loggerName;
    int inQueue;
    int outQueue;
    private long oldTime;
    
    public static FormModel service;
    
    private int toolFunctionalityLevel;
    private int toolCapability;

    /**
     * The worker thread starts at the end of this constructor, before any subclass constructor
     * body has run, so queue processing can begin while the subclass is still initializing. The
     * queue itself is created before start is called.
     */
    public ToolInstance() {
    	toolFrameListener = new ToolFrameManagerImpl();
        toolUnit = new ToolIdentifier();
        listOfMenuItem = new ArrayList();
        InstanceQueueWorker queueWorker = new InstanceQueueWorker(this);
        toolInstanceThread = new Thread(queueWorker);

        // Keeps only the simple class name. For a class a.b.QuoteTool, lastIndexOf finds the last
        // dot and +1 starts the substring at Q, giving QuoteTool. For a class with no package,
        // lastIndexOf returns -1, so +1 gives 0 and the whole name is kept. The result names both
        // the queue and the thread.
        String toolName = this.getClass().getName();
        int clsStart = toolName.lastIndexOf('.') + 1;
        toolName = toolName.substring(clsStart);
        messageInQueue = new InstanceMessageQueue(this, toolName);
        oldTime = System.currentTimeMillis();
        toolInstanceThread.setName(toolName);
        // As a daemon, this thread does not keep the JVM alive on its own.
        toolInstanceThread.setDaemon(true);
        toolInstanceThread.start();
    }

    /**
     * Stores the logger name that logMessage later checks, and attaches a file handler built by
     * AppLogger with the given file name to the logger configured at the given level.
     */
    protected void createLogger(String filename, String logger, Level level) {
        this.loggerName = logger;
        AppLogger.createFileHandler(filename,
                10485760, 10,
				AppLogger.configureLogger(this.loggerName, level),
				AppLogger.getFormatter());
    }

    /**
     * The queued object must be a PendingRequest. Successful results are logged at FINER and
     * failed ones at SEVERE.
     */
    final void processQueuedMessage(Object toolEvent) {
        PendingRequest pr = (PendingRequest)toolEvent;
        ResultMessage2 event = pr.handler;
        Level level ;
    	if (event.isSuccess()){
    		level = Level.FINER;
    	}else{
    		level = Level.SEVERE;
    	}
        logMessage(level, event);
            // Set before accept, so the handler reached through the visit can read the current
            // message through getLastNotifyMessage.
            this.lastNotifyMessage = event;
            try {
                // A handler exception is printed and rethrown wrapped in a RuntimeException. The
                // finally block still releases the notifier first, so a waiting sender is woken
                // even when a handler throws.
                event.accept(this);
        	} catch (Exception e) {
	        	e.printStackTrace();
        	    throw new RuntimeException(e);
        	
            }
            finally{
        		releaseNotifier(pr);
        		}
     	
    }    
    /**
     * notifyAll requires holding the notifier's monitor, hence the synchronized block. A null
     * notifier, which is what handleEvent passes, means no thread is waiting.
     */
    private void releaseNotifier(PendingRequest pr){
      	if (pr.notifier != null) {
    		synchronized(pr.notifier){
    			pr.notifier.notifyAll();
    		}
    	}
    }
    /**
     * The loggability check comes first, so toString is called only when the level is enabled for
     * this logger.
     */
    private void logMessage(Level level, BaseMessage event) {
        if (AppLogger.isLoggable(this.loggerName, level)) {
            String message = event.toString();
            AppLogger.log(this.loggerName, level, message);
        }
    }

    public ToolFrameManager getToolFrameListener() {
        return toolFrameListener;
    }

    /**
     * The notifier is the object a sender can wait on. It receives notifyAll after the message has
     * been processed, whether processing succeeded or threw.
     */
    public void enqueueMessage(ResultMessage2 tevent, Object notifier) {
        PendingRequest pr = new PendingRequest(this, tevent, notifier);
        messageInQueue.add(pr);
    }

    /**
     * permette di postare un evento alla coda di questo strumento
     * @param toolEvent l'evento
     */
    public void handleEvent(ResultMessage2 toolEvent) {
        enqueueMessage(toolEvent, null);
    }

    public void setToolFrameVisible(boolean flag) {
        toolFrameListener.setShuttingDown(flag);
    }

    /**
     * Also hands the manager to the frame manager, so the tool and its frames share the same
     * instance.
     */
    public void setToolInstanceListener(ToolInstanceManager toolInstanceListener) {
        this.toolInstanceListener = toolInstanceListener;
        toolFrameListener.setToolInstanceListener(this.toolInstanceListener);
    }
    
    /**
     * mantiene il valore del ToolWindowState di cui questo tool e' il rapprentante
     */
    public ToolIdentifier getMarketSession() {
        return toolUnit;
    }

    /**
     * Sets the id on this tool's own ToolIdentifier, the same object that createToolFrame and
     * attachToolFrame pass to frames.
     */
    public void setToolUnitValue(String isbn) {
    	toolUnit.setToolId(isbn);
    }

    public void setToolID(int toolID) {
        this.toolID = toolID;
    }

    public int getToolID() {
        return toolID;
    }

    /**
     * Subclasses can override this to return another frame class. The frame receives this tool's
     * frame manager and ToolIdentifier, with a null third argument.
     */
    protected ToolFrame createToolFrame() {
        return new ToolFrame(toolFrameListener, toolUnit, null);
    }
    
    protected void attachToolFrame(ToolFrame existingFrame) {
        existingFrame.initFrame(toolFrameListener, toolUnit, null);
    }
    /**
     * it empties the queue and disposes the frames
     */
    public void disposeTool() {
    	// Logs the call, disposes every frame through the frame manager, and then drops the
    	// messages still waiting in the queue.
    	it.brilevik.gatemarket.logger.AppLogger.log(toolUnit.toString() + 
                "\n" + "dispose tool");
        this.toolFrameListener.disposeAllFrames();
        messageInQueue.clear();
    }

    @Override
    public void forwardMessage(ThreadedMessage msg) {
    	// Stamps the message with the sending thread's name, then logs it at FINER before
    	// forwarding it to the manager.
    	msg.setThreadName(Thread.currentThread().getName());
        logMessage(Level.FINER, msg);
        toolInstanceListener.forwardMessage(msg);
    }
   
    @Override
    public CommandService getCommandService() {
    	// The session getters below all delegate to the ToolInstanceManager and need it to be set
    	// first.
    	return toolInstanceListener.getCommandService();
    }
    @Override
    public String getPassword() {
    	return toolInstanceListener.getPassword();
    }
    @Override
    public String getUserName() {
    	return toolInstanceListener.getUserName();
    }
    @Override
    public String getSessionInfo() {
    	return toolInstanceListener.getSessionInfo();
    }
    

    public void onStart(){
    	
    }
    @Override
    final public void onInquireMessage(Inquire inquireMessageResponse) {
    	String className = inquireMessageResponse.getClassName();
    	// A failed frame-settings inquiry releases the frame for its unit before the generic hook
    	// runs. Every inquiry, whether it failed or not, is then passed to onDataMessage.
    	if (className.equals("Inquire.UserSetting.Frame") && !inquireMessageResponse.isSuccess()) {
    		this.toolFrameListener.releaseFrame(inquireMessageResponse.getUnit());
    	}
        	onDataMessage(inquireMessageResponse.getUnit(), inquireMessageResponse.getServiceIdentifier(), 
                inquireMessageResponse.isSuccess(), 
                inquireMessageResponse.getSpecification(), 
                inquireMessageResponse.getClassName(), 
                inquireMessageResponse.getRequestId(),
                inquireMessageResponse.getMessageId());
    }
    @Override
    final public void onSimpleMessage(Connect connectMessage) {
        // Connect messages are reduced to unit, success flag and text for onFrameNotice.
        onFrameNotice(connectMessage.getUnit(), connectMessage.isSuccess(), connectMessage.getSpecification());
    }
    /**
     * This and the other on...Event hooks do nothing by default; subclasses override only the ones
     * they need.
     */
    public void onFrameNotice(ToolIdentifier toolUnit, boolean success, String messageText) {
    }
    /**
     * a tool implements this method to handle the inquire responses
     */
    public void onDataMessage(ToolIdentifier toolUnit, Delivery requestMessage, boolean success, String responseObject, String responseType, long requestId, long threadId) {
    }

    /**
     * 
     * @param inquireDataResponse
     */
    @Override
    final public void onDataWithPayload(InquireData inquireDataResponse) {
    	onPayloadMessage(inquireDataResponse.getUnit(), inquireDataResponse.getServiceIdentifier(), 
                inquireDataResponse.isSuccess(), 
                inquireDataResponse.getSpecification(), 
                inquireDataResponse.getClassName(), 
                inquireDataResponse.getData(), 
                inquireDataResponse.isLastOne(), 
                inquireDataResponse.getRequestId(),
                inquireDataResponse.getMessageId());
    }
    public void onPayloadMessage(ToolIdentifier unit, Delivery instrumentType,
            boolean success, String message, String className, String payload, boolean lastOne, long requestId, long threadId) {
    }
    @Override
    public void onStatusMessage(SubmitBinData statusMessage) {
        onStatusEvent(statusMessage.getUnit(), statusMessage.getServiceIdentifier(), statusMessage.isSuccess(), statusMessage.getSpecification(), statusMessage.getClassName(), statusMessage.getRequestId(), statusMessage.getMessageId());
    }
    public void onStatusEvent(ToolIdentifier unit, Delivery instrumentType,
                              boolean success, String message, String className, long requestId, long threadId) {
    	
    }

    /**
     * 
     * @param submitResult
     */
    @Override
    final public void onSubmitMessage(Submit submitResult) {
    	// Frame-settings saves go to the frame manager's onSaveFinished and data-settings saves go
    	// to notifySaveResult. Remove-frame results and every other class name reach onRemoveEvent
    	// with the same arguments.
    	if (submitResult.getClassName().equals("Submit.UserSetting.Frame")) {
    		this.toolFrameListener.onSaveFinished(submitResult.isSuccess(), 
    				submitResult.getUnit());
    	} else if (submitResult.getClassName().equals("Submit.UserSetting.Data")) {
    		this.toolFrameListener.notifySaveResult(submitResult.isSuccess(), 
    				submitResult.getUnit());
    	} else if (submitResult.getClassName().equals("Submit.UserSetting.RemoveFrame")) {
    		onRemoveEvent(submitResult.getUnit(), submitResult.getServiceIdentifier(), submitResult.isSuccess(), 
        			submitResult.getSpecification(), submitResult.getClassName(), 
        			submitResult.getRequestId(), 
        			submitResult.getMessageId());
    	} else {
    		onRemoveEvent(submitResult.getUnit(), submitResult.getServiceIdentifier(), submitResult.isSuccess(), 
        			submitResult.getSpecification(), submitResult.getClassName(), 
        			submitResult.getRequestId(), 
        			submitResult.getMessageId());
    	}	
    }
    public void onRemoveEvent(ToolIdentifier unit, Delivery instrumentType,
            boolean success, String message, String className, long threadId, long requestId) {
    	
    }
    public final void onDataNotice(ToolIdentifier toolUnit, boolean success, String message, String className, long requestId) {
    }
    /**
     * 
     * @param unsubscribeMessage
     */
    @Override
    final public void onCloseMessage(Subscribe unsubscribeMessage) {
    onCloseEvent(unsubscribeMessage.getUnit(), unsubscribeMessage.getServiceIdentifier(), 
            unsubscribeMessage.isSuccess(), 
            unsubscribeMessage.getSpecification(), 
            unsubscribeMessage.getClassName(), 
            unsubscribeMessage.getRequestId(), 
            unsubscribeMessage.getMessageId());
    }
    public void onCloseEvent(ToolIdentifier unit, Delivery instrumentType,
            boolean success, String message, String className, long threadId, long requestId) {
    }
    public String getToolTitle(){
       	return null;
    }
    /**
     * 
     * @param progressMessage
     */
    @Override
    final public void onProgressMessage(UnsubscribeResponse progressMessage){
    	onProgressEvent(progressMessage.getUnit(), 
    			progressMessage.getServiceIdentifier(), 
    			progressMessage.isSuccess(), 
    			progressMessage.getSpecification(), 
    			progressMessage.getRequestId(), 
    			progressMessage.getMessageId());
    	
    }
    public void onProgressEvent(ToolIdentifier unit, Delivery instrumentType,
    		boolean success, String message, long threadId, long requestId) {
    }
	/**
     * 
     * @param progressMessage
     */
    @Override
    final public void onCountMessage(StatusMessage progressMessage){
    	// Count messages carry a status string rather than a success flag and text.
    	onCountEvent(progressMessage.getUnit(),
    			progressMessage.getServiceIdentifier(),
    			progressMessage.getStatus(),
    			progressMessage.getMessageId());
    	
    }
    public void onCountEvent(ToolIdentifier unit, Delivery instrumentType,
    		String status, long requestId) {
    }

    /**
     * 
     * @param sdm SubscribeData
     */
    @Override
    final public void onDataPayloadMessage(SubscribeData sdm) {
        onDataPayloadEvent(sdm.getUnit(), sdm.getServiceIdentifier(), sdm.isSuccess(), sdm.getSpecification(), sdm.getClassName(), sdm.getData(), sdm.getRequestId(), sdm.getMessageId());
    }
    public void onDataPayloadEvent(ToolIdentifier unit, Delivery instrumentType,
            boolean success, String tabName, String className, String payload, long requestId, long threadId) {
    }
    /**
     * 
     * @param unsubscribeMessageResponse
     */
    @Override
    final public void onExtraMessage(SubscribeMessageStatus2 unsubscribeMessageResponse) {
        onExtraEvent(unsubscribeMessageResponse.getUnit(), unsubscribeMessageResponse.getServiceIdentifier(), unsubscribeMessageResponse.isSuccess(), unsubscribeMessageResponse.getSpecification(), 
            unsubscribeMessageResponse.getClassName(), unsubscribeMessageResponse.getData(), unsubscribeMessageResponse.getRequestId(), unsubscribeMessageResponse.getMessageId());    
    }
    public void onExtraEvent(ToolIdentifier unit, Delivery instrumentType,
            boolean success, String tabName, String className, String payload, long requestId, long threadId) {
    }

    @Override
    final public void onTextMessage(LinkEvent us) {
        onTextEvent(us);
    }
    public void onTextEvent(LinkEvent us) {
    	
    }
    @Override
    public void onMessageData(String msgdata) {
    }
    
    @Override
    public void brokerMessage(BrokerMessage msg) {
    }

    public void onVisibilityChanged(boolean toolFrameVisible) {
    }

    /**
     * serve per postare particolari messaggi informativi per l'utente
     */
    protected final void postInfoMessage(String message) {
        postMessage(message, false);
    }
    /**
     * Posts an INSTANCE_TOOL_MESSAGE with LAST_ONE set to false. postLastMessage sends the same
     * message type with LAST_ONE set to true and no text.
     */
    protected final void postMessage(String message, boolean append) {
        BrokerMessage msg = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        msg.put("MESSAGE", message);
        msg.put(MessageKeys.APPEND, append);
        msg.put("LAST_ONE", Boolean.FALSE);
        MessageBroker.post(msg);
    }
    protected final void postProgress(boolean isIndeterminate, int progress, String target) {
        BrokerMessage msg = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        if (!isIndeterminate) {
            msg.put("PROGRESS_BAR", new Integer(-1));
        } else {
            msg.put("PROGRESS_BAR", new Integer(progress));
        }
        msg.put(MessageKeys.MARKET, target);
        MessageBroker.post(msg);
    }
    /**
     * metodo che posta i messaggi di tipo progresso
     */
	protected final void postResult(String market, IntValue result) {
        // ProgressMessages can return null, in which case nothing is posted.
        BrokerMessage msg = ProgressMessages.startOrUpdateProgress(market, result);
        if (msg != null) {
            MessageBroker.post(msg);
        }
	}
    
    /**
     * serve per postare l'ultimo messaggio
     */
    public final void postLastMessage() {
        BrokerMessage msg = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        msg.put("LAST_ONE", Boolean.TRUE);
        MessageBroker.post(msg);
    }
    /**
     * metodo che inquire
     * @param inquireClass String
     * @param inquireSpecs String
     * @param windowID String
     */
    public void inquireData(final String inquireClass, final String inquireSpecs, final String windowID) {
        // The WND_ID property is set on the result of copy() rather than on the tool's own
        // identifier. A null windowID leaves that property unset here.
        ToolIdentifier tuv = getMarketSession().copy();
        if( windowID != null )
        	tuv.setProperty("WND_ID", windowID);
        InquireRequest req = new InquireRequest(tuv,  
            new String[]{inquireClass, inquireSpecs});
    	this.forwardMessage(req);
    }
    protected void postCriticalError(String errorMessage) {
        BrokerMessage msg = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        // The payload is a two-element array: the tool id first, then the error text.
        msg.put("LOGON_CRITICAL_ERROR", new String[] {getMarketSession().getToolId(), errorMessage});
        MessageBroker.post(msg);
    }
    /**
     * Only non-null items are remembered, so hideMenuItems acts exactly on the items MenuBuilder2
     * returned.
     */
    public JMenuItem createMenuItem(String[] menuItemName){
    	JMenuItem item = MenuBuilder2.showMenuItem(menuItemName);
    	if (item != null) {
    		listOfMenuItem.add(item);
    	}
    	return item;
    }

    /**
     * Removes every action listener before hiding each item, so the item no longer fires its
     * actions even if it is made visible again. The items stay in the list.
     */
    public final void hideMenuItems(){
    	for (int i = 0; i < listOfMenuItem.size(); i++){
    		JMenuItem item =(JMenuItem) listOfMenuItem.get(i);
    		ActionListener[] listener = item.getActionListeners();
    		for(int j = 0; j < listener.length; j++){
    			item.removeActionListener(listener[j]);
    		}
    		item.setVisible(false);
    	}
    }
    public void run() {
    }

    /**
     * Written by processQueuedMessage just before each message is visited.
     */
    private ResultMessage2 lastNotifyMessage;
    /**
     * contiene il thread che processa la queue degli eventi da processare da parte di questo tool
     */
    private Thread toolInstanceThread;
    
    public final void setDataSettingLoaderRedirect(InstrumentListener instrumentListener) {
    	this.dataSettingLoaderRedirect = instrumentListener;
    }
    /**
     * 
     * @param inquireClass
     * @param inquireSpecs
     */
    public final void inquire(String inquireClass, String inquireSpecs) {
    	inquireWithRedirect(inquireClass, inquireSpecs, null);
    }
    /**
     * Without a redirect listener the request goes out directly through inquireData. With one,
     * StartupMonitor.increase is called with 1 and the listener receives the tool id together with
     * the inquiry arguments.
     */
    public final void inquireWithRedirect(String inquireClass, String inquireSpecs, String windowId) {
    	if (this.dataSettingLoaderRedirect == null) {
    		inquireData(inquireClass, inquireSpecs,windowId);
    	}
    	else {
            StartupMonitor.increase(1, this.getMarketSession().getToolId() + ": new inquire for data");
    		String toolId = this.getMarketSession().getToolId();
    		this.dataSettingLoaderRedirect.instrumentChanged(toolId, inquireClass, inquireSpecs,windowId);
    	}
    }

    /**
     * @param toolFunctionality int
     */
    public void setFunctionalityLevel(int toolFunctionality) {
        toolFunctionalityLevel = toolFunctionality;
    }
    public void setCapability(int toolCapability) {
        this.toolCapability = toolCapability;
    }
    public int getFunctionalityLevel2() {
        return toolFunctionalityLevel;
    }
    public int getCapability() {
        return this.toolCapability;
    }
    public void onFrameReady(boolean hasCommandPanel) {
    	// Delegates to the frame manager's waitForSaves.
    	this.toolFrameListener.waitForSaves();
    }


    /**
     * serve per recuperare una stringa con un particolare codice.
     * @param mSession ToolWindowState
     * @param code String
     * @return String
     */
    public static String getStringProperty(ToolIdentifier mSession, String code) {
        // Looks the code up in the resource bundle registered under the identifier's tool id.
        return ResourceBundleRegistry.getString(mSession.getToolId(), code);
    }

    public static String getFormattedString(ToolIdentifier mSession, String code, String[] values) {
        return ResourceBundleRegistry.getFormattedString(mSession.getToolId(), code, values);
    }

    /**
     * serve per recuperare il valore di una proprieta'
     * @param propertyDescriptor String
     * @return Object
     */
    public static Object getPropertyValue(ToolIdentifier mSession, String propertyDescriptor) {
        return ConfigLoader.getProperty(mSession.getToolId(), propertyDescriptor);
    }

    /**
     * Same lookup as getPropertyValue, but with null passed as the tool id.
     */
    public static Object getGlobalPropertyValue(String propertyDescriptor) {
        return ConfigLoader.getProperty(null, propertyDescriptor);
    }

    protected final ResultMessage2 getLastNotifyMessage() {
        return lastNotifyMessage;
    }	

    
    //abstract
    abstract public void initialize();
    public void onReset() {
    }
  
    /**
     * menu to add to existing menu tree
     */
    public List getAdditionalMenuItems() {return null;}

}
