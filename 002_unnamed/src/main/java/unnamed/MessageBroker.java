package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers message listeners by message type and dispatches messages to them,
 * either directly or through a queue served by a dispatch thread.
 */
public class MessageBroker {
	public static final String DEAL						= "DEAL";//$NON-NLS-1$

	public static final String FAST_ENTER_ORDER = "FAST_ENTER_ORDER";//$NON-NLS-1$

	public static final String NEW_PROPOSAL				= "NEW_PROPOSAL";//$NON-NLS-1$
	
	public static final String NEW_CAREORDER			= "NEW_CAREORDER";//$NON-NLS-1$
	
	public static final String WATCHING_START_ALL		= "WATCHING_START_ALL";//$NON-NLS-1$
	
	public static final String WATCHING_STOP_ALL		= "WATCHING_STOP_ALL";//$NON-NLS-1$
	
	public static final String NEW_CROSS_MARKET_BEST_PROPOSAL = "NEW_CROSS_MARKET_BEST_PROPOSAL"; //$NON-NLS-1$
	
    public static final String CONTEXT_MANAGER_QUEUE_MONITORING = "CONTEXT_MANAGER_QUEUE_MONITORING"; //$NON-NLS-1$
    
    public static final String SINGLE_CONTEXT_QUEUE_MONITORING  = "SINGLE_CONTEXT_QUEUE_MONITORING"; //$NON-NLS-1$
  
	public static final String QUIT_MESSAGE				= "QUIT_MESSAGE";//$NON-NLS-1$
	
	public static final String INSTANCE_TOOL_MESSAGE	= "INSTANCE_TOOL_MESSAGE"; //$NON-NLS-1$
	
	public static final String BOOK_REQUEST = "BOOK_REQUEST";//$NON-NLS-1$
	
    public static final String INSERT_INST = "INSERT_INST"; //$NON-NLS-1$

    public static final String SAVE_USER_SETTING = "SAVE_USER_SETTING"; //$NON-NLS-1$

    public static final String INSTANCE_TOOL_END = "INSTANCE_TOOL_END"; //$NON-NLS-1$
    
    public static final String LOG_FRAME = "LOG_FRAME"; //$NON-NLS-1$
    
    public static final String STARTUP_MONITOR = "STARTUP_MONITOR";//$NON-NLS-1$
    
    public static final String NEW_QUOTE = "NEW_QUOTE";//$NON-NLS-1$

    public static final String LOAD_QUOTE = "LOAD_QUOTE";//$NON-NLS-1$

    public static final String SAVE_GLOBAL_SETTINGS = "SAVE_GLOBAL_SETTINGS";//$NON-NLS-1$

	private static Map listenersByType;
	static SynchronizedQueue queue;
	static boolean stopped;
	
	/**
	 * lock guards addListener, removeListener and notifyListeners, so concurrent
	 * adds and dispatches are mutually excluded.
	 */
	private static EmptySerializable lock;
	
	static {
		initialize(); 
	}
	
	/**
	 * Stops a previously started dispatcher, if any, and starts a new queue
	 * and dispatch thread.
	 */
	public static void initialize() {
		// A running dispatcher is stopped by setting stopped and waking it with a non-Message
		// item, which the dispatcher skips. Listeners registered before a re-initialize are
		// dropped.
		if(queue != null) {
			queue.clear();
			stopped = true;
			listenersByType.clear();
			queue.offer(""); //offer a void String to awake the sleeping dispatchTread, so it can end //$NON-NLS-1$
			if (dispatchThread != null && Thread.currentThread() != dispatchThread) {
				try {
					dispatchThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		// lock, queue and the listener map are all replaced, so references obtained earlier refer
		// to the old dispatcher.
		lock = new EmptySerializable();
		queue = new SynchronizedQueue("Broker"); //$NON-NLS-1$
		stopped = false;
		listenersByType = new HashMap();
		MessageDispatcher dispatcher = new MessageDispatcher();
		dispatchThread = new Thread(dispatcher,"Broker Message Dispach Thread");//$NON-NLS-1$
		dispatchThread.setPriority(Thread.MAX_PRIORITY);
		dispatchThread.start();
	}
    
    protected static Thread dispatchThread;

	/**
	 * @param type the message type
	 * @param listener the listener to add
	 * @return false if the listener was already registered for this type
	 */
	static public boolean addListener(String type, BrokerListener listener) {
		synchronized (lock) {
		List listenerList = (List)listenersByType.get(type);
		
		if (listenerList == null) {
			listenerList = new ArrayList();
			listenersByType.put(type, listenerList);
		}
		
		// A duplicate listener is not added a second time. A type's list is created on the first
		// add and removed when its last listener is removed.
		return (listenerList.contains(listener)) ? false : listenerList.add(listener); 
		}
	}
	
	/**
	 * Checks whether encapsulate some listeners for inner MessageType
	 * @param type message type 
	 * @return true if exist listener list for this type, false otherwise 
	 */
	static public boolean hasListeners(String type) {
		// A type counts as having listeners only while its list exists; lists are dropped when
		// they become empty.
		return listenersByType.get(type) != null;
	}
	
	/**
	 * @param type the message type
	 * @param listener the listener to remove
	 * @return true if the listener was removed
	 */
	static public boolean removeListener(String type, BrokerListener listener) {
		synchronized (lock) {
            List listenerList = (List)listenersByType.get(type);
            if (listenerList != null) {
                boolean b = listenerList.remove(listener);
                if (b && (listenerList.size() == 0)) {
                    listenersByType.remove(type);
                }
                return (b);
            } else { 
                return (false);
            }			
		}
	}

	/**
	 * @param type the message type
	 * @param listener the listener to look for
	 * @return true if the listener is registered for this type
	 */
	public static boolean hasListener(String type, BrokerListener listener) {
		synchronized (lock) {
		List listenerList = (List)listenersByType.get(type); 
		
		if (listenerList != null) {
			return listenerList.contains(listener);
		} else { 
			return (false);
		}		
		}
	}

	/**
	 * Queues the message for the dispatch thread.
	 *
	 * @param message the message to queue
	 */
	public static void post(BrokerMessage message) {
		// The message is delivered later on the dispatch thread, in queue order.
		queue.offer(message);
	}
	
	/**
	 * @param message the message to dispatch
	 * @param sync if true, notifies the listeners in the calling thread,
	 * otherwise queues the message
	 */
	public static void dispatch(BrokerMessage message, boolean sync) {
		if (sync) {
			notifyListeners(message);
		} else {
			post(message);
		}
	}
	
	/**
	 * @param message the message to pass to the listeners of its type
	 */
	static void notifyListeners(BrokerMessage message) {
		Object[] listeners = null;
		synchronized (lock) {
            List listenerList = (List)listenersByType.get(message.getType());
            
            if (listenerList != null) {
                // Listeners are copied under the lock and called outside it, so a listener can add
                // or remove listeners without deadlocking or upsetting this loop.
                listeners = listenerList.toArray();
            }	
		}	
        if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				((BrokerListener)listeners[i]).brokerMessage(message);	
			}
        }
	}

    /**
     * Compares the calling thread with the {@link MessageDispatcher} thread.
     * 
     * @return true if the calling thread is not the dispatch thread
     */
    public synchronized static boolean isDispatchThread() {
        // This returns true when the caller is NOT the dispatch thread, the opposite of what the
        // name says.
        return (Thread.currentThread()!=dispatchThread);
    }

}
