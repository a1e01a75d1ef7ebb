/*
 * Declares the client operations as methods that each return an int. Any further result uses array
 * parameters such as long[] context or String[] reason, which give an implementation a slot it can
 * write, since Java passes primitives and references by value. Operations on a session take a long
 * context, while those that build a payload take the ApplicationData instead.
 */
package it.brilevik.gatemarket.api.japi;

public interface GKApi {

	/**
	 * Ties a CallBackListener to a context.
	 */
	int addContextListener(long context, CallBackListener listener);

	int getMarketResponse(long context, int[]replyId, String[] reason);

	int getConnectionStatus(long context, int[]handle);

	int select(int timeout, long context);

	int initialize(String configFile);

	int createContext(String clientID,long[]context, int[]ccsid);

	int dispatch(long context);

	int releaseContext(long context);

	int connect(long context, String UserId, String password, String Market,long timeout);
	
	int connectEx(long context, String UserId, String password, String Market,String Market1,String Market2,long timeout);

	int disconnect(long context, long timeout);

	int createTransaction(long context, long[]transactionId);

	int destroyTransaction(long context, long transactionId);

	int submit(long context, long transactionId, ApplicationData applicationData,long classMask);
	
	/**
	 * The chain and zip bytes are passed as arguments as well as being fields of
	 * ApplicationBinaryData.
	 */
	int submitBinary(long context, long transactionId, ApplicationBinaryData applicationData,long classMask, byte chain, byte zip);

	int subscribe(long context, ApplicationData applicationData, long classMask,long[]subscriptionId);

	int unSubscribe(long context, long subscriptionId, long classMask);

	int inquire(long context, ApplicationData applicationData, long classMask,long[]applicationID);

	int getInquireID(long context, long[]applicationID);

	int getClassName(long context, String[]className,long[]classType);

	int decodeData(long context, String[]data);
	
	/**
	 * The overload is chosen at compile time by argument type: String[] for text data, byte[][]
	 * for binary data.
	 */
	int decodeData(long context, byte[][]binaryData);

	int getChain(long context, long[]chain);

    int getTransactionID(long context, long[]transactionId);

	int getSubscriptionID(long context, long[]subscriptionId);

	int getValueString(long context, String fieldName, String[]outString);

	int getValueLong(long context, String fieldName, long[] value);

	int getValueInt(long context, String fieldName, int[]value);

	int getValueDouble(long context, String fieldName, double[]value);

	/**
	 * Takes the ApplicationData instance as an argument, since the int return leaves no room for
	 * an object.
	 */
	int createApplicationData(String className, int clazzType,ApplicationData applicationData);

	int encodeData(ApplicationData applicationData, String data);

	/**
	 * These setters work on the payload object alone and need no context.
	 */
	int setValueString(ApplicationData applicationData, String fieldName, String data);

	int setValueLong(ApplicationData applicationData, String fieldName, long data);

	int setValueInt(ApplicationData applicationData, String fieldName, int data);

	int setValueDouble(ApplicationData applicationData, String fieldName, double data);

	int setTransactionId(ApplicationData applicationData, long transactionId);

	/**
	 * Uses four one-slot String arrays, one for each version field.
	 */
	int getVersion(String[]API_Version, String[]LIB_Version,String[]Build_Date, String[]Build_Version );

}
