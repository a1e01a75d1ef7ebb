/*
 * Base class for a GUI tool that runs its work one item at a time through a private message queue,
 * drained by a daemon thread the constructor starts. Server replies enter through
 * addMessageFromServerToQueue as received-message tasks. onMessage unwraps such a task, logs it,
 * performs the message against this instance and then wakes any thread waiting on the task. Each
 * on* handler first offers the message to a DataComponent that registered through send(), found by
 * the "DTCMP" property of the message's unit, and otherwise calls an empty _on* hook that a
 * subclass overrides. Outgoing messages pass through sendMessageToServer to the
 * ToolInstanceManager, so setToolInstanceListener must run before any send. A static map filled by
 * registerToolName lets the static helpers find an instance from a ToolIdentifier.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.StartupMonitor;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TextEventListener;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.util.IntHolder;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageBinaryData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.trsp.TrspEvent;

import unnamed.BrokerMessage;
import unnamed.ComponentListener2;
import unnamed.DataComponent;
import unnamed.EventBus;
import unnamed.ProgressMessages;
import unnamed.MessageKeys;
import unnamed.BrokerListener;
import unnamed.ResourceBundleRegistry;
import unnamed.MenuBuilder;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.MarketService;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

@SuppressWarnings("unchecked")
public abstract class ToolInstance implements ToolApiCallBackListener, ComponentListener2, BrokerListener, ToolListener 
{
    /**
     * Level values 0 to 7 that callers may pass to setToolFunctionalityLevel; this class only
     * stores the chosen level and never compares it with these constants.
     */
    public static int FUNCTIONALITY_LEVEL_USER = 0;
    public static int FUNCTIONALITY_LEVEL_MEMBER = 1;
    public static int FUNCTIONALITY_LEVEL_ALL = 2;
    public static int FUNCTIONALITY_LEVEL_APPROVAL = 3;
    public static int FUNCTIONALITY_LEVEL_SYSTEM_OBOM = 4;
    public static int FUNCTIONALITY_LEVEL_BITOP_BOTH = 5;
    public static int FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION = 6;
    public static int FUNCTIONALITY_LEVEL_BITOP_PDDC = 7;
    
    private int requestCount = 0;
    /**
     * Identity of this tool; registerToolName sets its tool id, which is the key into
     * toolInstanceByID, and getUnit and sendInquiry work on copies so per-message properties never
     * land on this shared unit.
     */
    ToolIdentifier toolUnit;

    /**
     * Static and shared by all tools; it must be set through setMapOfToolID before any call to
     * hasItem, which dereferences it.
     */
    private static Map mapOfToolID;

    public ToolInstanceManager toolInstanceListener;

    /**
     * Queue drained by toolInstanceThread; it is named after the simple class name, the same name
     * the thread gets.
     */
    InstanceMessageQueue messageInQueue; 
    public FrameManagerImpl toolFrameListener;

    private final static boolean debug = false;
    public static final String RESULT = "RESULT";

    /**
     * Every menu item handed out by getMenuItem, kept so resetMenuItem can strip and hide them
     * later.
     */
    private List listOfMenuItem;

    private int toolID;

    /**
     * When non-null, loadUserSettings hands requests to this listener instead of sending an
     * inquiry to the server.
     */
    private TextEventListener dataSettingLoaderRedirect;

    String loggerName;

    int inQueue;
    int outQueue;
    private long oldTime;
    /**
     * Static registry from tool id string to instance, shared across all tools; a later
     * registerToolName with the same name replaces the earlier entry.
     */
    private static Map toolInstanceByID = new HashMap();

    public static MarketService service;
    /**
     * When non-null, sendMessageToServer replaces every outgoing message with the one
     * applyServiceId returns.
     */
    public static ServiceRegistry converterEnginer;
    private Thread toolInstanceThread;

    /**
     * DataComponents waiting for replies, keyed by data component id: send adds an entry,
     * componentChanged removes it, and findApiCallback looks it up by the unit's "DTCMP" property.
     */
    private Map mapOfToolApiCallBackListener = new HashMap();

    private int toolFunctionalityLevel;
    private int toolCapability;

    protected static void setMapOfToolID(Map mapOfToolID)
        {
        ToolInstance.mapOfToolID = mapOfToolID;
        }
	
    /**
     * Reports whether the static map set by setMapOfToolID has the given login id as a key.
     */
    public boolean hasItem(String genericLoginId)
		{
		return mapOfToolID.containsKey(genericLoginId);
		}


    /**
     * Called by the owning code to build the tool; each concrete tool must supply it.
     */
    public abstract void initialize();

    /** Runs once the tool is initialized, before its toolbar is shown; a tool that finishes its start here overrides it. */
    public void initialized() {
    }
    
    /**
     * No toolbar by default; a tool with toolbar entries overrides this.
     */
    public List getToolBar()
        {
        return null;
        }
    /**
     * The frame manager is linked back to this instance first, and the worker thread is started
     * only as the last step, after messageInQueue and the queue name exist.
     */
    public ToolInstance()
        {
        toolFrameListener = new FrameManagerImpl();
        toolFrameListener.tool = this;
        
        toolUnit = new ToolIdentifier();
        listOfMenuItem = new ArrayList();

        MessageQueueRunner runner = new MessageQueueRunner(this);
        toolInstanceThread = new Thread(runner);

        String className = getClass().getName();
        // The text after the last dot: "a.b.MyTool" gives "MyTool", and a nested "a.b.Outer$Inner"
        // gives "Outer$Inner".
        String queueName = className.substring(className.lastIndexOf('.') + 1);
        messageInQueue = new InstanceMessageQueue(this, queueName);
        oldTime = System.currentTimeMillis();

        toolInstanceThread.setName(queueName);
        // A daemon thread does not keep the JVM alive, so an open tool queue never blocks exit.
        toolInstanceThread.setDaemon(true);
        toolInstanceThread.start();
        }


    /**
     * Sets loggerName before building the handler; until this runs loggerName is null, and
     * logMessage, isLog and log all pass that null name to AppLogger.
     */
    protected void _initLogger(String message, String loggerName, Level level)
        {
        this.loggerName = loggerName;
        AppLogger.createFileHandler(message, 10 * 1024 * 1024, 10, AppLogger.configureLogger(this.loggerName, level), AppLogger.getFormatter());

        }

    public void onMessage(Object object)
        {
        // The object must be a ReceivedMessageTask, or this cast throws ClassCastException before
        // anything is logged.
        ReceivedMessageTask task = (ReceivedMessageTask) object;
        ReceiveMessage msg = task.receiveMessage;

        // Result replies are logged at FINER, everything else at SEVERE; a result therefore shows
        // only with fine logging enabled.
        Level msgLevel = msg.isResult() ? Level.FINER : Level.SEVERE;
        logMessage(msgLevel, msg);

        try 
            {
            msg.perform(this);
            }
        catch (Exception e) 
            {
            e.printStackTrace();
            // The failure is printed, then rethrown wrapped in RuntimeException, so the exception
            // propagates to whoever called onMessage.
            throw new RuntimeException(e);
            }
        finally 
            {
            // Runs on success and on failure alike, so a thread waiting on the task's notifier is
            // woken even when perform throws.
            notifyMessageDone(task);
            }
        }

    private void notifyMessageDone(ReceivedMessageTask task)
        {
        // Tasks without a notifier have no waiter, so there is nothing to wake.
        if (null != task.notifier) {
            synchronized(task.notifier)
                {
                 task.notifier.notifyAll();
                }
        }
        }
    
    private void logMessage(Level messageLevel, GenericMessage msg)
        {
        // The loggability check comes first so the message's toString is built only when the line
        // will actually be written.
        if (AppLogger.isLoggable(loggerName, messageLevel)) 
            {
            String toLog = "";
            toLog = msg.toString();
            AppLogger.log(loggerName, messageLevel, toLog + '\n');
            }
        }

    public FrameManager getToolFrameListener()
        {
        return toolFrameListener;
        }

    /**
     * Queues without waiting; returns false when the runner is null or no tool is registered under
     * the unit's tool id, true once queued.
     */
    public static boolean invokeToolDispatcherThread(ToolIdentifier unit, Runnable runner)
        {
        if (null == runner)
            return false;

        ToolInstance listener = getToolInstance(unit);
        if (null == listener)
            return false;

        listener.messageInQueue.enqueue(runner);
        return true;
        }

	/**
	 * Blocks the caller until the runner has run on the target tool's queue, and rethrows whatever
	 * the runner threw as an InvocationTargetException.
	 */
	public static boolean invokeToolRunnable(ToolIdentifier unit, Runnable runner) throws InterruptedException,
			InvocationTargetException
		{
		if (null == runner)
			return false;
		
		final ToolInstance listener = getToolInstance(unit);
		if (null == listener)
			return false;
		
		Object notifier = new Object();
		
		final SyncRunnable synchedRunner = new SyncRunnable(runner, notifier);
		synchronized (notifier)
			{
	        // Queueing while holding the notifier's monitor matters: notifyAll must hold the same
	        // monitor, so it cannot fire until wait below has released it, and the wake-up is not
	        // lost.
	        listener.messageInQueue.enqueue(synchedRunner);
				
			notifier.wait();
			}
		Throwable throwable = synchedRunner.getThrowable();
		if (null != throwable)
			throw new InvocationTargetException(throwable);
		
		return true;
		}

	// When the flag is set and the caller is already on the tool thread, runs at once instead of queuing.
	public void invokeToolDispatcherThread(Runnable runner, boolean invokeLater)
		{
		if (null == runner)
			return;
		
		// With invokeLater false the runner is queued even from the tool thread, so it runs only
		// after everything already in the queue.
		if (invokeLater)
			{
			if (Thread.currentThread() == toolInstanceThread)
				runner.run();
			else
			    messageInQueue.enqueue(runner);
			
			}
		else
		    messageInQueue.enqueue(runner);
		}

	/**
	 * Same blocking pattern as invokeToolRunnable, but on this instance's queue; a null runner
	 * returns at once without waiting.
	 */
	public void invokeAndWait(Runnable runner) throws InterruptedException, InvocationTargetException
		{
		if (null == runner)
			return;
		
		Object notifier = new Object();
		
		final SyncRunnable synchedRunner = new SyncRunnable(runner, notifier);
		synchronized (notifier)
			{
	        messageInQueue.enqueue(synchedRunner);
				
			notifier.wait();
			}
		Throwable throwable = synchedRunner.getThrowable();
		if (null != throwable)
			throw new InvocationTargetException(throwable);
		}

    /**
     * Wraps the message with its source and this tool, then returns at once; the work happens when
     * the queue reaches the task.
     */
    public void addMessageFromServerToQueue(ReceiveMessage message, Object source)
        {
        ReceivedMessageTask receiveMessageTask = new ReceivedMessageTask(message, source, this);
        messageInQueue.enqueue(receiveMessageTask);
        }

    public void addMessageFromServerToQueue(ReceiveMessage message)
        {
        addMessageFromServerToQueue(message, null);
        }
    
    public void setSaveFrameAvaiable(boolean value)
        {
        // Forwards the flag to the frame manager's setSaving.
        toolFrameListener.setSaving(value);
        }
    
    /**
     * The same manager is handed to the frame manager, so both send through one instance;
     * getToolApi, getPassword and the other getters below dereference it.
     */
    public void setToolInstanceListener(ToolInstanceManager toolInstanceManager)
        {
        toolInstanceListener = toolInstanceManager;
        toolFrameListener.setToolInstanceListener(toolInstanceListener);
        }

    public ToolIdentifier getToolUnit()
        {
        return toolUnit;
        }

    /**
     * Looks up by unit.getToolId(); returns null when no tool registered that name.
     */
    public static ToolInstance getToolInstance(ToolIdentifier unit)
        {
        return (ToolInstance) toolInstanceByID.get(unit.getToolId());
        }
  
    /**
     * Sets the unit's tool id and registers this instance under it, which makes it reachable by
     * the static invoke helpers.
     */
    public void registerToolName(String toolName)
        {
        toolUnit.setToolId(toolName);
        toolInstanceByID.put(toolName, this);
        }
    
    /**
     * A numeric id kept apart from the string tool name used by registerToolName.
     */
    public void setToolID(int toolID)
        {
        this.toolID = toolID;
        }
    
    @Override
    public int getToolID()
        {
        return toolID;
        }


    protected ToolFrame createToolFrame()
        {
        return new ToolFrame(toolFrameListener, toolUnit, null);
        }
    
    public void init(ToolFrame toolFrame)
        {
        toolFrame.init(toolFrameListener, toolUnit, null); 
        }    
    
    /**
     * Logs, closes the frame manager, then clears the message queue.
     */
    public void disposeTool()
        {
        AppLogger.log(toolUnit.toString() + '\n' + "dispose tool");

        toolFrameListener.close();
        messageInQueue.clear();
        }


    public void sendMessageToServer(SendMessage event)
        {
        // Records the sending thread's name on the message before conversion, so the converted
        // message keeps it only if applyServiceId carries it over.
        event.setThreadName(Thread.currentThread().getName());
        if (converterEnginer != null)
            {
            // The returned object replaces the event; logging and sending below use the converted
            // message.
            event = converterEnginer.applyServiceId(event);
            }

        logMessage(Level.FINER, event);
        toolInstanceListener.sendEvent(event);
        }

    
    public ToolApiSystem getToolApi()
        {
        return toolInstanceListener.getToolApi();
        }

    
    public String getPassword()
        {
        return toolInstanceListener.getPassword();
        }
    
    public String getUserName()
        {
        return toolInstanceListener.getUserName();
        }

    public String getMemberName()
        {
        return toolInstanceListener.getMemberName();
        }
    
    public String getServerHost()
        {
        // Returns the manager's getServerName value.
        return toolInstanceListener.getServerName();
        }

    
    /**
     * Empty by default; a tool that keeps static state overrides it.
     */
    public void resetStaticField()
        {
        }

    
    /*
     * The replies and notices of the servers: MainWindow hands each one to the tool it answers, and
     * it runs here on the tool's own thread. A data component registered for the message takes it;
     * otherwise the hook of its kind gets its fields, and the message itself as the last argument.
     */

    @Override
    public void onInquireNotify(InquireMessageNotify message)
        {
        // A user-setting frame reply always releases the frame first. The message then still goes
        // to a callback or to the hook.
        if (message.getClassName().equals("Inquire.UserSetting.Frame"))
            {
            // Released with the reply's result flag before the callback lookup, so this happens
            // even when a DataComponent then takes the message.
            toolFrameListener.releaseFrame(message.getUnit(), message.isResult());
            }
        // dispatchToCallback returns false when no DataComponent is registered for the unit, and
        // only then does the hook see the message.
        if (!dispatchToCallback(message))
            _onInquireNotify(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getSendMessageID(), message.getMessageID(), message);
        }

    /**
     * Empty hook for inquiry replies no DataComponent took.
     */
    public void _onInquireNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    /**
     * Unlike most handlers here this one is not final and does no callback lookup itself; it
     * builds a MessageDispatchTask for the message.
     */
    @Override
    public void onInquireData(InquireMessageData message)
        {
        Runnable messageRunner = new MessageDispatchTask(this, message);
        // User setting notifications must run on the Swing event thread
        if(message.getClassName().equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG) 
                || message.getClassName().equals(GuiConstants.NOTIFY_USER_SETTING_DATA_TAG))
            {
            // Off the event thread the task runs later and asynchronously, after this method has
            // returned.
            if(SwingUtilities.isEventDispatchThread())
                messageRunner.run();
            else
                SwingUtilities.invokeLater(messageRunner);
            }
        else
            {
            // Every other class name runs at once on the current thread.
            messageRunner.run();
            }
        }

    /**
     * Empty hook that also receives the data text, the lastOne flag and the chain value.
     */
    public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            String data, boolean lastOne, long chain, long sendMessageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onSubmitNotify(SubmitMessageNotify message)
        {
        // The user-setting submit kinds go to the frame manager directly and skip the callback
        // lookup. Only other class names are checked against registered callbacks first.
        if (message.getClassName().equals("Submit.UserSetting.Frame"))
            {
            // A frame save reply goes to onSaveResult, while a data save reply below goes to
            // setSaveResult.
            toolFrameListener.onSaveResult(message.isResult(), message.getUnit());
            }
        else if (message.getClassName().equals("Submit.UserSetting.Data"))
            {
            toolFrameListener.setSaveResult(message.isResult(), message.getUnit());
            }
        else if (message.getClassName().equals("Submit.UserSetting.RemoveFrame") || !dispatchToCallback(message))
            {
            // "Submit.UserSetting.RemoveFrame" short-circuits the condition, so it reaches the
            // hook without a callback lookup; other class names reach it only when no
            // DataComponent took the message.
            _onSubmitNotify(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getSendMessageID(), message.getMessageID(), message);
            }
        }

    public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    /**
     * These handlers are final, so a subclass changes behaviour only through the _on* hooks.
     */
    @Override
    public final void onSubmitBinaryNotify(SubmitBinaryMessageNotify message)
        {
        if (!dispatchToCallback(message))
            _onSubmitBinaryNotify(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getSendMessageID(), message.getMessageID(), message);
        }

    public void _onSubmitBinaryNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onSubscribeNotify(SubscribeMessageNotify message)
        {
        if (!dispatchToCallback(message))
            _onSubscribeNotify(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getSendMessageID(), message.getMessageID(), message);
        }

    public void _onSubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onSubscribeData(SubscribeMessageData message)
        {
        if (!dispatchToCallback(message))
            _onSubscribeData(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getData(), message.getSendMessageID(), message.getMessageID(), message);
        }

    public void _onSubscribeData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            String data, long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onSubscribeStatus(SubscribeMessageStatus message)
        {
        if (!dispatchToCallback(message))
            _onSubscribeStatus(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getData(), message.getSendMessageID(), message.getMessageID(), message);
        }

    public void _onSubscribeStatus(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            String data, long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onSubscribeBinaryData(SubscribeMessageBinaryData message)
        {
        if (!dispatchToCallback(message))
            _onSubscribeBinaryData(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getBinaryData(), message.getSendMessageID(), message.getMessageID(), message);
        }

    /**
     * Binary subscription data (a GDF record) that no data component of the tool takes.
     */
    public void _onSubscribeBinaryData(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
            String className, byte[] data, long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onUnsubscribeNotify(UnsubscribeMessageNotify message)
        {
        if (!dispatchToCallback(message))
            _onUnsubscribeNotify(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getSendMessageID(), message.getMessageID(), message);
        }

    public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
            long sendMessageID, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onUnitStatusData(ToolIdentifierStatusData message)
        {
        // Status data skips the callback lookup and always goes to the hook.
        _onUnitStatusData(message.getUnit(), message.getDelivery(), message.getStatus(), message.getMessageID(), message);
        }

    public void _onUnitStatusData(ToolIdentifier unit, Delivery delivery, String status, long messageID, ReceiveMessage message)
        {
        }

    @Override
    public final void onLoginNotify(LoginNotify message)
        {
        // Login replies also skip the callback lookup and carry only unit, result and
        // specification.
        _loginNotify(message.getUnit(), message.isResult(), message.getSpecification());
        }

    public void _loginNotify(ToolIdentifier unit, boolean result, String specification)
        {
        }

    @Override
    public final void onTrspEvent(TrspEvent event)
        {
        // Transport events go straight to the hook.
        _onTrspEvent(event);
        }

    public void _onTrspEvent(TrspEvent event)
        {
        }

    @Override
    public void fatalErrorAndClose(String error)
        {
        }

    /**
     * Empty listener methods; a tool that reacts to these events overrides them.
     */
    public void onServerEvent(ServerEvent message)
        {    
        }

    public void onToolStatus(String messageState)
        {

        }

    public void brokerMessage(BrokerMessage message)
        {

        }



    public void instanceToolPhaseEnd(boolean stateFlag)
        {
  
        }

    
    final public void startupMessage(String messageText)
        {
        // Posts with APPEND false.
        sendMessageWithFlag(messageText, false);
        }
    /**
     * Every call posts LAST_ONE false, so receivers of "INSTANCE_TOOL_MESSAGE" see startup as
     * still running until startupExecuted posts LAST_ONE true.
     */
    final protected void sendMessageWithFlag(String messageText, boolean stateFlag)
        {
        BrokerMessage message = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        message.put("MESSAGE", messageText);
        message.put(MessageKeys.APPEND, stateFlag);
        message.put("LAST_ONE", Boolean.FALSE);
        EventBus.post(message);

        }

    final protected void sendProgressMessage(boolean isVisibleFlag, int percentage, String messageText)
        {
        BrokerMessage message = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        // A hidden bar is posted as -1: (false, 50, text) puts -1, while (true, 50, text) puts 50.
        if (!isVisibleFlag)
            message.put("PROGRESS_BAR", new Integer(-1));
        else
            message.put("PROGRESS_BAR", new Integer(percentage));
        message.put(MessageKeys.MARKET, messageText);
        EventBus.post(message);
        }

    final protected void sendMappedMessage(String labelText, IntHolder selectedResult)
        {
        // Posts only when ProgressMessages returns a message; a null return posts nothing.
        BrokerMessage mappedMessage = ProgressMessages.startOrUpdateProgress(labelText, selectedResult);
        if (null != mappedMessage)
            EventBus.post(mappedMessage);
        }

    final public void startupExecuted()
        {
        // Carries only LAST_ONE true, with no text, to mark the end of this tool's startup
        // messages.
        BrokerMessage message = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        message.put("LAST_ONE", Boolean.TRUE);
        EventBus.post(message);
        }

    public void sendInquiry(String objectName, String settingType, String param)
        {
        // A copy, so "WND_ID" is set only on this message and never on the shared unit; a null
        // param leaves the property out.
        ToolIdentifier unit = getToolUnit().copy();
        if (param != null)
            {
            unit.setProperty("WND_ID", param);
            }

        sendMessageToServer(new InquireMessage(unit, new String[]
            { objectName, settingType }));
        }

    public void sendLogonCriticalError(String errorMessage)
        {
        BrokerMessage message = new BrokerMessage("INSTANCE_TOOL_MESSAGE");
        // The payload is a two-element array: tool id first, error text second.
        message.put("LOGON_CRITICAL_ERROR", new String[]
            { getToolUnit().getToolId(), errorMessage });
        EventBus.post(message);
        }

    
    public JMenuItem getMenuItem(String[] path)
        {
        // A null item is not recorded; asking for the same path twice records the item twice,
        // which resetMenuItem tolerates.
        JMenuItem menuItem = MenuBuilder.showMenuPath(path);
        if (menuItem != null)
            {
            listOfMenuItem.add(menuItem);
            }
        return menuItem;
        }

    /**
     * Removes every action listener from each recorded item and hides it; the list itself is kept,
     * so the same items are processed again on a later call.
     */
    public final void resetMenuItem()
        {

        for (int i = 0; i < listOfMenuItem.size(); i++)
            {
            JMenuItem menuItem = (JMenuItem) listOfMenuItem.get(i);
            ActionListener[] listeners = menuItem.getActionListeners();
            for (int j = 0; j < listeners.length; j++)
                {
                menuItem.removeActionListener(listeners[j]);
                }
            menuItem.setVisible(false);
            }
        }
    
    /**
     * Empty by default.
     */
    public void run()
        {
        }

    
    public final void setDataSettingLoaderRedirect(TextEventListener listener)
        {
        dataSettingLoaderRedirect = listener;
        }

    
    public final void loadUserSettings(String objectName, String settingType)
        {
        loadUserSettings(objectName, settingType, null);
        }
 

    /**
     * With no redirect set, the request becomes a server inquiry; with one set, no inquiry is sent
     * here.
     */
    public final void loadUserSettings(String objectName, String settingType, String windowId)
        {
        if (dataSettingLoaderRedirect == null)
            {
            sendInquiry(objectName, settingType, windowId);
            }
        else
            {
            // Counts one more pending inquiry in StartupMonitor, labelled with the tool id, before
            // handing the request on.
            StartupMonitor.increase(1, getToolUnit().getToolId() + ": new inquire for data");
            String instanceID = getToolUnit().getToolId();
            dataSettingLoaderRedirect.handle(instanceID, objectName, settingType, windowId);
            }
        }

    /**
     * Stored only; this class reads it back solely through getToolFunctionalityLevel.
     */
    public void setToolFunctionalityLevel(int level)
        {
        toolFunctionalityLevel = level;
        }
    
    public void setToolCapability(int level)
        {
        toolCapability = level;
        }

    
    public int getToolFunctionalityLevel()
        {
        return toolFunctionalityLevel;
        }


    
    public int getToolCapability()
        {
        return toolCapability;
        }

    /**
     * Calls the frame manager's waitForWorkers whatever areWeWaiting is.
     */
    public void refreshFrameListener(boolean areWeWaiting)
        {
        toolFrameListener.waitForWorkers();
        }

    /**
     * Resource lookups are scoped by the unit's tool id.
     */
    public static String getI18NString(ToolIdentifier unit, String key)
        {
        return ResourceBundleRegistry.getString(unit.getToolId(), key);
        }

    public static String getI18NString(ToolIdentifier unit, String key, String[] args)
        {
        return ResourceBundleRegistry.getFormattedString(unit.getToolId(), key, args);
        }

    public static Object getToolProperty(ToolIdentifier unit, String key)
        {
        return ResourceLoader.getProperty(unit.getToolId(), key);
        }

    public static Object getGlobalProperty(String key)
        {
        // A null tool id selects the global properties.
        return ResourceLoader.getProperty(null, key);
        }
    
    /**
     * Empty hook a tool overrides for its own cleanup.
     */
    public void onDispose()
        {
        
        
        }

	/**
	 * Returns null unless a tool overrides it.
	 */
	public String shuttingDown()
		{
	    return null;
		}


	@Override
	public boolean isLog(Level level)
		{
		// Uses the name set by _initLogger.
		return AppLogger.isLoggable(loggerName, level);
		}
	@Override
	public void lock(DataComponent nodeCallBackListener)
		{
		
		}

	@Override
	public void unlock(DataComponent nodeCallBackListener)
		{
		
		}
	@Override
	public void log(Level level, String message)
		{
		AppLogger.log(loggerName, level, message);
		}
	@Override
	public void send(DataComponent node, SendMessage message)
		{
		// Registered before sending, so a reply can find its component; a second send from the
		// same component overwrites its entry.
		mapOfToolApiCallBackListener.put(node.getDataComponentID(), node);
		sendMessageToServer(message);
		}


	@Override
	public void componentChanged(DataComponent dataComponent)
		{
		// Drops the registration, so later replies for this component fall through to the _on*
		// hooks.
		mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
		}
	
    // Callbacks are registered under the id carried in the unit's "DTCMP" property
    private DataComponent findApiCallback(ToolIdentifier unit)
        {
        // When the unit has no "DTCMP" property, the lookup uses a null key.
        String id = unit.getProperty("DTCMP");
        DataComponent node = (DataComponent) mapOfToolApiCallBackListener.get(id);
        
        return node;
        }
	
	@Override
	public ToolIdentifier getUnit()
		{
		// A copy, so callers may set properties without touching toolUnit.
		return getToolUnit().copy();
		}
	
    boolean dispatchToCallback(ReceiveMessage message)
        {
        DataComponent node = null;
        
        // A null message skips the lookup and returns false.
        if(message != null)
            node = findApiCallback(message.getUnit());
        if(node != null)
            {
            // The component stays registered after handling, so further replies with the same id
            // keep reaching it.
            message.perform(node);
            return true;
            }
        return false;
        }

	}
