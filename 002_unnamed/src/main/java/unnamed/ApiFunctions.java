/*
 * Contract for the context, transaction, subscription and value calls of the API. Every method
 * returns an int. Because Java passes primitives by value, the array parameters such as long[]
 * data or String[] values are the only other way these signatures can hand results back to the
 * caller. Calls are keyed by long context, transaction, subscription or notification ids, or by a
 * Transaction object. addContextListener ties a ResponseListener to a context.
 */
package unnamed;

/**
 * Functions of the GKApi.
 */

public interface ApiFunctions {

	/**
	 * Takes the name of a configuration file, not its contents.
	 */
	int initialize(String configFileName);
	int getClassInfo(long contextID, int[] reserved, String[] dataFields);
	int getIntFields(long contextID, int[] reserved);
	/**
	 * Registers the listener that receives the events of the context.
	 */
	int addContextListener(long contextID,ResponseListener aListener);
	int releaseContext(long contextID);
	int destroyTransaction(long transactionId);
	int sendRequest(long contextID, String access, String marketClass, String marketField, long timeout);
	int submitTransaction(long contextID, String access, String marketClass, String marketField, String symbol, String type, long timeout);
	int unsubscribe(long contextID, long responseID);
	int getMarketData(String aClass, long[] data, int[] count);
	int getTransactionStatus(long transactionID, long[] data);
	int getConnectionStatus(long transactionID, long[] data);
	int getChannelId(long contextID, long[] data);
	int getNotifications(long contextID, long[] data);
	int getSubscriptionId(long transactionID, long[] data);
	int getClassNames(long transactionID, String[] data);
	/**
	 * String requiredFields[] is the same type as String[]; the required names go in and the
	 * long[] can receive values back.
	 */
	int getFieldsByName(long transactionID, String requiredFields[], long[] data); 
	
	/**
	 * A byte[][] lets the callee place a whole new inner byte array in the caller's slot, since
	 * the payload length is not fixed by the signature.
	 */
	int getBinaryValues(long notID,  byte[][] values);
	int getStringValues(long contextID, String requiredField, String[] values);
	int getLongValues(long contextID, String requiredField, long[] values);
	int getDoubleValues(long contextID, String requiredField, double[] values);
	int getIntValues(long contextID, String requiredField, int[] values);
	/**
	 * Unlike the context calls, this one starts from an access string and an int timeout, and it
	 * takes the Transaction object to work on.
	 */
	int startTransaction(String access, int timeout, Transaction txn);
	int subscribe(long contextID, long responseId);
	int submitWithTransaction(long contextID, long timeout, Transaction transaction, long type);
	int setNotificationPeriod(long contextID, long responseId, long timeout);
	
	int getDispatchWithId(int dispatchType, long steps); 
	int setStringValue(Transaction txn, String value);
	int setStringValues(Transaction txn, String fields, String values);
	int setLongValue(Transaction txn, String fields, long values);
	int setIntValue(Transaction txn, String fields, int values);
	int setDoubleValue(Transaction txn, String fields, double values);
	int setTransactionTimeout(Transaction txn, long timeout);
	/**
	 * Takes the transaction both as a long id and as a BinaryTransaction object. The parameter
	 * order here is subType then dataType.
	 */
	int submitBinary(long contextID, long txn, BinaryTransaction bintrx, long trxType, byte subType, byte dataType);
	int inquire(long contextID, Transaction txn, long timeout, long[] cookie);
	int inquireData(long contextID, Transaction txn, long timeout, long[] cookie);
	/**
	 * Every argument is an array. The signature alone does not require the four arrays to have the
	 * same length.
	 */
	int connect(String rtserver[], String login[], String password[], String comment[]);
}
