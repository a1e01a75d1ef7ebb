/*
 * Bridges the ApiFunctions calls to native methods and passes EventListener2 callbacks on to
 * per-context ResponseListener objects. The native library is loaded when the class loads. After
 * that, most wrappers take a private lock and hand their arguments to a native overload, returning
 * its int status, so concurrent calls of one kind queue while calls of different kinds may run
 * together. Callbacks find the listener that addContextListener registered for the context id and
 * call one fixed listener method on it. Several interface methods do no native work and return a
 * constant.
 */
package unnamed;

import it.brilevik.gatemarket.api.extra.c.Monitor;

import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public class GkApiBridge implements EventListener2, ApiFunctions {

	/**
	 * Maps a Long context id to its ResponseListener. The synchronized wrapper lets registration
	 * and callbacks run on different threads. Callbacks build a new Long for each lookup, which
	 * still matches because Long compares by value.
	 */
	private Map handlers =
		java.util.Collections.synchronizedMap(new HashMap());
	static {
		try {
			System.loadLibrary("GKApiWrapper/Release/GK_API_JAVA");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Monitor instances here serve only as targets of synchronized blocks. Each guards one wrapper
	 * method or a pair, so concurrent calls of one kind wait while calls of different kinds
	 * proceed.
	 */
	private Monitor lockCreateTransaction = new Monitor();

	/**
	 * Registering a second listener for the same context id replaces the first, since put
	 * overwrites. The method returns 0 in every case.
	 */
	@Override
	public int addContextListener(long contextId, ResponseListener listener) {
		long myContextId = contextId;
		Long idL = new java.lang.Long(myContextId);
		handlers.put(idL, listener);
		return 0;
	}

	public native int a(String configString);

	public native int a(String codes, long response[], int onServer[]);
	private Monitor nameLock = new Monitor();
	private Monitor lockGetMarketData = new Monitor();

	/**
	 * The arrays go straight to the native overload and its result is returned unchanged. Only one
	 * getMarketData call runs at a time.
	 */
	@Override
	public int getMarketData(String codes, long response[], int onServer[])
	{
		synchronized (lockGetMarketData) {
			return a(codes,response,onServer);
		}
	}

	/**
	 * Every callback looks up the listener by context id and calls it directly. A context with no
	 * registered listener is skipped.
	 */
	@Override
	public void onTrade(long contextId, long userData, long trade) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onNotifyData(contextId, userData, trade);
		}
	}

	/**
	 * Forwards to the listener's onConnectionStatus. Each callback here maps to one listener
	 * method fixed in code, so changing that mapping changes what listeners receive.
	 */
	@Override
	public void onQuote(long contextId, long userData, long response) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onConnectionStatus(contextId, userData, response);
		}
	}

	@Override
	public void onBook(long contextId, long userData, long response) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onTransactionStatus(contextId, userData, response);
		}
	}

	@Override
	public void onStatus(long contextId, long userData, long response) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onSubmitResponse(contextId, userData, response);
		}
	}

	/**
	 * Unlike most callbacks, this holds lockOnReply while calling onDisconnect. Two onReply
	 * callbacks therefore never overlap, even for different contexts, and a slow listener delays
	 * later replies.
	 */
	@Override
	public void onReply(long contextId, long userData, long response) {
		synchronized (lockOnReply) {
			ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
			if (listener != null) {
				listener.onDisconnect(contextId, userData, response);
			}
		}
	}

	private Monitor lockOnReply = new Monitor();

	/**
	 * The event is dropped and no listener is looked up or called. The same holds for
	 * onOrderReject and onClose below.
	 */
	@Override
	public void onOrderAck(long contextId, long userData, long response) {
		return ;
	}

	@Override
	public void onOrderReject(long contextId, long userData, long response) {
		return ;
	}

	@Override
	public void onClose(long contextId,long userData, long response) {
		return ;
	}

	@Override
	public void onError(long contextId, long userData, long response) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onInquireResponse(contextId, userData, response);
		}
	}

	@Override
	public void onTimeout(long contextId, long userData, long response) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onUnsubscribed(contextId, userData, response);
		}
	}

	/**
	 * Serialized on lockOnPrice like onReply, and forwarded to the listener's
	 * onSetNotificationPeriod.
	 */
	@Override
	public void onPrice(long contextId, long userData, long response) {
		synchronized (lockOnPrice) {
			ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
			if (listener != null) {
				listener.onSetNotificationPeriod(contextId, userData, response);
			}
		}
	}

	private Monitor lockOnPrice = new Monitor();

	@Override
	public void onSubscription(long contextId, long userData, long response) {
		ResponseListener listener = (ResponseListener) handlers.get(new java.lang.Long(contextId));
		if (listener != null) {
			listener.onMultipacketResponse(contextId, userData, response);
		}
	}

	public native int d(long contextId, long[] response);
	private Monitor lockGetNotifications = new Monitor();

	public native int b(long contextId, long rowId);
	private Monitor lockSubscribe = new Monitor();

	public native int a(long contextId, long subscriptionID);
	private Monitor lockUnsubscribe = new Monitor();

	public native int a(long contextId);
	private Monitor lockReleaseContext = new Monitor();

	public native int a(long contextId, String user_name, String server_name, String group_name, String market_name, String order, long userData);

	public native int a(long contextId, int ints[]);
	private Monitor lockGetIntFields = new Monitor();

	public native int a(long contextId, int idx[], String names[]);
	private Monitor lockGetClassInfo = new Monitor();

	public native int b(long contextId, Transaction transaction, long userData, long value[]);
	private Monitor lockInquire = new Monitor();

	public native int a(long contextId, String sessionName, String transactionName, String userName, long transactionId);

	public native int b(long transactionId);
	private Monitor lockDestroyTransaction = new Monitor();

	public native int a(long contextId, long requestId, Transaction transaction, long transactionId);

	public native int a(int timeToSleepUS, long contextId);
	private Monitor lockDispatchWithId = new Monitor();

	/**
	 * Has its own lock, separate from lockCreateTransaction, so it may run alongside sendRequest
	 * or submitTransaction.
	 */
	@Override
	public int   submitWithTransaction(long contextId, long requestId, Transaction transaction, long transactionId) {
		synchronized (lockSubmitWithTransaction) {
			return a(contextId, requestId, transaction,  transactionId);
		}
	}

	private Monitor lockSubmitWithTransaction = new Monitor();

	//from ApiFunctions

	@Override
	public int  initialize(String config) {
		// nameLock is taken by no other method, so initialization only excludes other initialize
		// calls.
		synchronized (nameLock) {
			return a(config);
		}
	}

	/**
	 * Returns 0 without calling native code, and the arrays are not read.
	 */
	@Override
	public int  connect(String users[], String passwords[], String servers[], String alternateGroups[])
	{
		return 0;
	}

	/**
	 * From here to getDispatchWithId, each method takes a lock of its own and passes its arguments
	 * unchanged to one native overload, returning that overload's int as is.
	 */
	@Override
	public int   getNotifications(long contextId, long response[]) {
		synchronized (lockGetNotifications) {
			return d(contextId,  response);
		}
	}

	@Override
	public int   subscribe(long contextId, long rowId) {
		synchronized (lockSubscribe) {
			return b(contextId,  rowId);
		}
	}

	@Override
	public int   unsubscribe(long contextId, long subscriptionID) {
		synchronized (lockUnsubscribe) {
			return a(contextId,  subscriptionID);
		}
	}

	@Override
	public int   releaseContext(long contextId) {
		synchronized (lockReleaseContext) {
			return a(contextId);
		}
	}

	@Override
	public int   getIntFields(long contextId, int ints[]) {
		synchronized (lockGetIntFields) {
			return a(contextId,  ints);
		}
	}

	@Override
	public int   getClassInfo(long contextId, int idx[], String names[]) {
		synchronized (lockGetClassInfo) {
			return a(contextId,  idx, names);
		}
	}

	@Override
	public int   inquire( long contextId, Transaction transaction, long userData, long value[]) {
		synchronized (lockInquire) {
			return b(contextId, transaction, userData, value);
		}
	}

	@Override
	public int  destroyTransaction(long transactionId) {
		synchronized (lockDestroyTransaction) {
			return b(transactionId);
		}
	}

	@Override
	public int  getDispatchWithId(int timeToSleepUS, long contextId) {
		synchronized (lockDispatchWithId) {
			return a(timeToSleepUS, contextId);
		}
	}

	@Override
	public int  sendRequest(long contextId, String sessionName, String transactionName, String userName, long transactionId)
	{
		// sendRequest and submitTransaction share this lock, so they never run at the same
		// time.
		synchronized (lockCreateTransaction) {
			return a(contextId, sessionName,  transactionName,  userName, transactionId);
		}
	}

	@Override
	public int  submitTransaction(long contextId,String user_name,String server_name,String group_name,String market_name,String order, long userData) {
		synchronized (lockCreateTransaction) {
			return a(contextId, user_name, server_name, group_name,  market_name, order, userData);
		}
	}


	//UNSUPPORTED functions
	@Override
	public int startTransaction(String signature,int timeOut,Transaction tran) {
		// This method and the setters and getters below, down to subscribeEx, return 0 without
		// touching their arguments. Callers get a 0 status with their arrays left as passed.
		return 0;
	}

	@Override
	public int setStringValue(Transaction transaction,String String) {
		return 0;
	}

	@Override
	public int setStringValues(Transaction transaction,String key,String String) {
		return 0;
	}

	@Override
	public int setDoubleValue(Transaction transaction,String key,double value) {
		return 0;
	}

	@Override
	public int setIntValue(Transaction transaction,String key,int value) {
		return 0;
	}

	@Override
	public int setLongValue(Transaction transaction,String key,long value) {
		return 0;
	}

	@Override
	public int   getLongValues(long contextId,String key,long[] values) {
		return 0;
	}

	@Override
	public int   getIntValues(long contextId,String key,int[] values) {
		return 0;
	}

	@Override
	public int getDoubleValues(long contextId,String key,double[] values) {
		return 0;
	}

	@Override
	public int  getStringValues(long contextId, String key, String[] values) {
		return 0;
	}

	@Override
	public int getChannelId(long contextId, long[] id) {
		return 0;
	}

	@Override
	public int setTransactionTimeout(Transaction tran,long tout) {
		return 0;
	}

	public int getSocketChannel(long contextId,SocketChannel[]channel) {
		return 0;
	}

	public int subscribeEx(long contextId,Transaction transaction,long timeOut,long notificationPeriod,long[] subscriptionID){
		return 0;
	}

	@Override
	public int submitBinary(long contextId,long requestId,BinaryTransaction binTran,long timeOut, byte subType, byte valueType) {
        // Returns 4 rather than 0, without calling native code, so a caller checking for 0 sees a
        // non-zero result.
        return 4;
	}

	private Monitor lockInquireData = new Monitor();

	/**
	 * inquire and inquireData take different locks and call different native overloads (b and a)
	 * with the same arguments, so the two can run at the same time.
	 */
	@Override
	public int inquireData(long contextId, Transaction transaction, long userData, long[] value) {
		synchronized(lockInquireData) {
			return a(contextId, transaction, userData, value);
		}
	}

	public native int a(long contextId, Transaction transaction, long userData, long[] value);


	private Monitor lockSetNotificationPeriod = new Monitor();

	@Override
	public int setNotificationPeriod(long contextId, long subscriptionId, long notificationPeriod) {
		synchronized(lockSetNotificationPeriod) {
			return a_3(contextId, subscriptionId, notificationPeriod);
		}
	}

	public native int a_3(long contextId, long subscriptionId, long notificationPeriod);


	public int setNotificationPeriod(long contextId, long subscriptionID, long notificationPeriod, long xxx) {
		return 0;
	}

	@Override
	public int getTransactionStatus(long contextId, long[] transactionStatus) {
		synchronized (lockTransactionStatus) {
			return c(contextId, transactionStatus);
		}
	}

	public native int c(long contextId, long[] transactionStatus);
	
	private Monitor lockTransactionStatus = new Monitor();

	@Override
	public int getFieldsByName(long contextId, String[] names, long[] values) {
		synchronized (lockGetFieldsByName) {
			return a(contextId, names, values);
		}
	}

	public native int a(long contextId, String[] names, long[] values);

	private Monitor lockGetFieldsByName = new Monitor();

	/**
	 * Takes lockGetClassNames, so it waits while a getClassNames call is running, then returns 0
	 * without filling values.
	 */
	@Override
	public int getBinaryValues(long contextId, byte[][] values){
		synchronized (lockGetClassNames) {
			return 0;
		}
	}

	@Override
	public int getClassNames(long contextId, String[] classNames){
		synchronized (lockGetClassNames) {
			return a(contextId, classNames);
		}
	}

	public native int a(long contextId, String[] classNames);

	private Monitor lockGetClassNames = new Monitor();

	@Override
	public int getConnectionStatus(long contextId, long[] connectionStatus) {
		synchronized (lockGetConnectionStatus) {
			return b(contextId, connectionStatus);
		}
	}

	public native int b(long contextId, long[] connectionStatus);


	private Monitor lockGetConnectionStatus = new Monitor();

	@Override
	public int getSubscriptionId(long contextId, long[] subscriptionID) {
		synchronized (lockGetSubscriptionId) {
			return a(contextId, subscriptionID);
		}
	}

	public native int a(long contextId, long[] subscriptionID);

	private Monitor lockGetSubscriptionId = new Monitor();


}
