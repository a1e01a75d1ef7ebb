package unnamed;

import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.MessageQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//*****************************************************************
//  Message passing interface.  This infrastructure uses a
//  producer/consumer pattern where messages are received, queued
//  and dispatched to listeners for processing asynchronously.  It
//  is supported by a single static thread to handle the dispatch.
//  Clients can enqueue messages using the static enqueue() method
//  Clients can listen for all messages of a specific type using
//  the static addListener() method.  That listener will then be
//  notified for all messages of that type.
//  To send messages a client can do something like:
//
//    BrokerMessage mesg = new BrokerMessage(EventBus.LOG_FRAME_TYPE);
//    mesg.put("MESSAGE", "hello world");
//    EventBus.enqueue(mesg);
//
// *****************************************************************
public class EventBus {

	// -------------------
	// c o n s t a n t s
	// -------------------
	// Define the subject types of EventMessages.

	public static final String DEAL_TYPE = "DEAL";
	public static final String FAST_ENTER_ORDER_TYPE = "FAST_ENTER_ORDER";
	public static final String NEW_PROPOSAL_TYPE = "NEW_PROPOSAL";
	
	public static final String NEW_CAREORDER_TYPE = "NEW_CAREORDER";

	public static final String WATCHING_START_ALL_TYPE = "WATCHING_START_ALL";
	public static final String WATCHING_STOP_ALL_TYPE = "WATCHING_STOP_ALL";
	public static final String NEW_CROSS_MARKET_BEST_PROPOSAL_TYPE = "NEW_CROSS_MARKET_BEST_PROPOSAL";
	public static final String CONTEXT_MANAGER_QUEUE_MONITORING_TYPE = "CONTEXT_MANAGER_QUEUE_MONITORING";
	public static final String SINGLE_CONTEXT_QUEUE_MONITORING_TYPE = "SINGLE_CONTEXT_QUEUE_MONITORING";
	public static final String QUIT_MESSAGE_TYPE = "QUIT_MESSAGE";
	public static final String INSTANCE_TOOL_MESSAGE_TYPE = "INSTANCE_TOOL_MESSAGE";
	public static final String BOOK_REQUEST_TYPE = "BOOK_REQUEST";
	public static final String INSERT_INST_TYPE = "INSERT_INST";
	public static final String SAVE_USER_SETTING_TYPE = "SAVE_USER_SETTING";
	public static final String INSTANCE_TOOL_END_TYPE = "INSTANCE_TOOL_END";
	public static final String LOG_FRAME_TYPE = "LOG_FRAME";
	public static final String STARTUP_MONITOR_TYPE = "STARTUP_MONITOR";
	public static final String NEW_QUOTE_TYPE = "NEW_QUOTE";
	public static final String LOAD_QUOTE_TYPE = "LOAD_QUOTE";
	
	// --------------------------------------------------------
	// m e m b e r   v a r i a b l e s   ( d a t a    a r e a )
	// --------------------------------------------------------
	//* contains lists of listeners, indexed by message type name
	private static Map subscribers;

	/**
	 * Shared with the dispatch thread, which takes messages from this queue and stops its loop
	 * once quitting is true.
	 */
	static MessageQueue queue;
	static boolean quitting;
	private static Lock subscribersLock;
	static {
		// The dispatch thread starts as soon as the class is first loaded, so enqueue() works
		// without any setup call.
		reset();
	}
	//*****************************************************************
	//  Purpose: Resets all statics to initial values so can rerun
	//*****************************************************************

	public static void reset() {
		// A queue is already present only on a rerun. In that case pending messages are dropped,
		// the subscribers are cleared and an empty string is queued so a dispatcher blocked in
		// getObject() returns. The dispatcher skips anything that is not an BrokerMessage.
		if (queue != null) {
			queue.clear();
			quitting = true;
			subscribers.clear();
			queue.addObject("");
			if (dispatchThread != null && Thread.currentThread() != dispatchThread) {
				try {
					dispatchThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		// Every reset makes a new lock, queue, subscriber map and dispatch thread. Code that holds
		// one of the old objects keeps the old instance.
		subscribersLock = new Lock();
		EventBus.queue = new MessageQueue("Broker");
		EventBus.quitting = false;
		subscribers = new HashMap(); // map strings to lists of subscribers
		MessageDispatcher md = new MessageDispatcher();
		EventBus.dispatchThread=new Thread(md,"Broker Message Dispach Thread");
		EventBus.dispatchThread.setPriority(Thread.MAX_PRIORITY);
		EventBus.dispatchThread.start();
	}

	//*****************************************************************
	//  A d d  L i s t e n e r
	//-----------------------------------------------------------------
	//  Notes: This is used by clients that want to listen for all
	//  messages of a specific type.  We take the message type string
	//  and fetch all listeners associated with it.  If none, we build.
	//  An interface pointer value may be added a only once.
	//*****************************************************************

	public static boolean subscribe(String messageType, BrokerListener ear) {
		// The list for a type is created on the first registration. A listener already in the list
		// is not added again, and false is returned.
		synchronized (subscribersLock) {
		List specialEars = (List) subscribers.get(messageType);
		if (specialEars == null) {
			specialEars = new ArrayList();
			subscribers.put(messageType, specialEars);
		}
		if (specialEars.contains(ear))
			return false;
		return specialEars.add(ear);
		}
	}

	/**
	 * True if the specified message type has at least one listener.
	 */

	public static boolean hasSubscribers(String messageType) {
		// A list is only created when a listener is added, and it is dropped when its last
		// listener is removed, so a present entry means at least one listener.
		return subscribers.get(messageType) != null;
	}
	//*****************************************************************
	//  R e m o v e   L i s t e n e r
	//-----------------------------------------------------------------
	//  Notes: A listener can be removed from a currently added message
	//  list.  If successful a true value is returned.
	//*****************************************************************

	public static boolean unsubscribe(String type, BrokerListener l) {

		// must be synchronized because also done in MessageDispatcher 
		synchronized (subscribersLock) {
			List specialEars = (List) subscribers.get(type);
			if (specialEars != null) {
				boolean result = specialEars.remove(l);
				// An empty list is removed so that hasSubscribers() reports false for this type.
				if (result && specialEars.size() == 0)
					subscribers.remove(type);
				specialEars=null;
				return result;
			}
			return false;
		}
	}

	//*****************************************************************
	//  True if the listener is registered for the message type.
	//*****************************************************************

	public static boolean hasListener(String type, BrokerListener l) {
		// Returns false when no list exists for the type.
		synchronized (subscribersLock) {
		List specialEars = (List) subscribers.get(type);
		if (specialEars != null)
			return specialEars.contains(l);
		return false;
		}
	}

	//*****************************************************************
	//  e n q u e u e
	//-----------------------------------------------------------------
	//  Notes: This is a static function that clients use to queue an
	//      event message (whatever that is) on the queue which is being
	//      consumed by a dispatch thread will handle.
	//*****************************************************************

	public static void post(BrokerMessage event) {
		// Returns at once. Listeners run later on the dispatch thread, in queue order.
		queue.addObject(event);
	}

	//*****************************************************************
	//  s e n d
	//-----------------------------------------------------------------
	//  Notes: This is a static function that clients use to either
	//      dispatch an event message immediately on the calling thread
	//      or queue it for the dispatch thread.
	//*****************************************************************

	public static void send(BrokerMessage event, boolean broadcastImmediately) {
		// When immediate, listeners run on the caller's thread before send() returns, and an
		// exception thrown by a listener reaches the caller.
		if (broadcastImmediately)
			dispatch(event);
		else
			post(event);
	}

	//*****************************************************************
	//  d i s p a t c h
	//-----------------------------------------------------------------
	//  Notes: This is a static function that clients programs can call
	//      to immediately diseminate a message to the typed list of
	//      listeners.  (It is also called on behalf of the internal
	//      dispatch thread for asynchronous or queued dispatching.)
	//*****************************************************************

	static void dispatch(BrokerMessage event) {
		Object[] listeners = null;
		// The listeners are copied under the lock, so onMessage() may add or remove listeners
		// without breaking this loop. A listener removed after the copy still gets this message.
		synchronized (subscribersLock) {
			List specialEars = (List) subscribers.get(event.getType());
			if (specialEars != null)
				listeners = specialEars.toArray();
		}
		if (listeners != null) {
			// Listeners are called in registration order. An exception stops the remaining
			// listeners for this message.
			for (int i = 0; i < listeners.length; ++i) {
				((BrokerListener) listeners[i]).brokerMessage(event);
			}
			listeners=null;
		}
		event=null;
	}

	protected static Thread dispatchThread;
	// true when called from any thread other than the dispatch thread
	public static synchronized boolean isNotDispatchThread() {
		// dispatchThread is replaced on every reset(), so only the current dispatcher counts as
		// the dispatch thread.
		return Thread.currentThread() != EventBus.dispatchThread;
	}

	public static synchronized void requestBook(
		String instrumentId,
		String instrumentDescription,
		String instrumentName,
		String instrumentMarket,
		String instrumentSubMarket,
		Map extraInfo) {

		// Listeners for BOOK_REQUEST_TYPE read the fields under these same key strings. The
		// message is queued, not dispatched on this thread.
		BrokerMessage em = new BrokerMessage(BOOK_REQUEST_TYPE);
		em.put("INSTRUMENT_ID", instrumentId);
		em.put("INSTRUMENT_DESCRIPTION", instrumentDescription);
		em.put("INSTRUMENT_NAME", instrumentName);
		em.put("INSTRUMENT_MARKET", instrumentMarket);
		em.put("INSTRUMENT_SUB_MARKET", instrumentSubMarket);
		em.put("EXTRA_INFO", extraInfo);
		EventBus.post(em);

	}

}
