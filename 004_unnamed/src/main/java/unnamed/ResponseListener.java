/*
 * Callback interface of twelve methods, each receiving an action code, an identifier and an error
 * code, all as longs.
 */
package unnamed;

public interface ResponseListener
{
	void onDisconnect (long actionCode, long requestId, long errorCode);

	void onConnect (long actionCode, long requestId, long errorCode);

	void onConnectionStatus (long actionCode, long requestId, long errorCode);

	void onTransactionStatus (long actionCode, long requestId, long errorCode);

	void onSubscribeStatus (long actionCode, long requestId, long errorCode);

	void onSubmit (long actionCode, long requestId, long errorCode);

	void onSubmitBinary (long actionCode, long requestId, long errorCode);

	/**
	 * From here on the identifier parameter is named sessionId instead of requestId, for the
	 * remaining five callbacks.
	 */
	void onSubscribe (long actionCode, long sessionId, long errorCode);

	void onNotifyData (long actionCode, long sessionId, long errorCode);

	void onUnsubscribe (long actionCode, long sessionId, long errorCode);

	void onInquireResponse (long actionCode, long sessionId, long errorCode);
	
	void onInquireData (long actionCode, long sessionId, long errorCode);
}
