/*
 * Binds the GKApi interface to a native library through JNI. Each operation backed by the library
 * takes its own lock and forwards its arguments to the matching native function, returning that
 * function's int status unchanged. Notifications come back in through the GKApiListener methods,
 * most of which look up the CallBackListener registered for the context ID and pass the call on. A
 * context whose listener has not been registered through addContextListener has its notifications
 * dropped, so registration must come before any reports for that context. The library is loaded
 * once, when the class is first initialized.
 */
package it.brilevik.gatemarket.api.extra.c;

import it.brilevik.gatemarket.api.japi.ApplicationBinaryData;
import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.CallBackListener;
import it.brilevik.gatemarket.api.japi.GKApi;

import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Implementazione delle API tramite la libreria nativa GK_API_JAVA
 * 
 * 
 */
public class CApi implements GKApi, GKApiListener{

	
	/**
	 * Maps each context ID, boxed as a Long, to its CallBackListener. Long compares by value, so a
	 * freshly boxed ID finds the stored entry. The synchronized wrapper makes each get and put
	 * atomic, so callbacks can read the map while another thread registers a listener.
	 */
	private Map callBackListenerMap = Collections.synchronizedMap(new HashMap());

	
	
	static{
		// Runs once during class initialization, so the library is bound before any instance calls
		// a native method.
		try{
			System.loadLibrary( "GKApiWrapper/Release/GK_API_JAVA" );
		} catch(Exception e) { 
			e.printStackTrace();
		 }
	}
	
	/**
	 * One lock object per operation. Concurrent calls to the same native function wait for each
	 * other. Calls guarded by different monitors, such as submit and dispatch, can run at the same
	 * time.
	 */
	private Monitor monitorInitialize = new Monitor();
	private Monitor monitorCreateContext = new Monitor();
	private Monitor monitorCreateTransaction = new Monitor();
	private Monitor monitorDestroyTransaction = new Monitor();
	private Monitor monitorDisconnect = new Monitor();
	private Monitor monitorDispach = new Monitor();
	private Monitor monitorGetConnectionStatus = new Monitor();
	private Monitor monitorGetMarketRensponse = new Monitor();
	private Monitor monitorInquire = new Monitor();
	private Monitor monitorReleaseContext = new Monitor();
	private Monitor monitorSelect = new Monitor();
	private Monitor monitorSubmit = new Monitor();
	private Monitor monitorSubscribe = new Monitor();
	private Monitor monitorUnSubscribe = new Monitor();
	private Monitor monitorConnect = new Monitor();
	private Monitor monitorGetInquire = new Monitor();
	private Monitor monitorGetTransaction = new Monitor();
	private Monitor monitorGetClassName = new Monitor();
	private Monitor monitorDecodeData = new Monitor();
	private Monitor monitorGetChain = new Monitor();
	private Monitor monitorInquireCallBackResponse = new Monitor();
	private Monitor monitorInquireCallBackData = new Monitor();
	
	// Dichiarazioni native
	public native int GK_getTransactionID (long aContextID, long[] anID);
	public native int GK_GetChain (long aContextID, long[] anID);
	public native int GK_DecodeData (long aContextID, String[] aStream);
	public native int GK_GetClassName (long aContextID, String[] aClassName,long[] anID);
	public native int GK_GetInquireID (long aContextID, long[] anID);
	public native int GK_GetMarketRensponse (long aContextID, int[] aMarketStatus, String[] aMarketResponse);
	public native int GK_GetConnectionStatus (long aContextID, int[] aGateStatus);
	public native int GK_Select (int aSelectParameter, long aContextID);
	public native int GK_Initialize (String aRandomFileName);
	public native int GK_CreateContext(String aContext, long[] aContextID, int[] aGKStatus);
	public native int GK_Dispach(long aContextID);
	public native int GK_ReleaseContext (long aContextID);
	public native int GK_Connect (long aContextID,String aMarketAddressAndPort,String aGateKeeperAddressAndPort,String aContext,long aTimeOfTimeout);
	public native int GK_ConnectEx (long aContextID,String aMarketAddressAndPort, String aGateKeeperAddressAndPort,String aContext, String aUserName, String aPassword, long aTimeOfTimeout);
	public native int GK_Disconnect (long aContextID, long anID);
	public native int GK_CreateTransaction (long aContextID, long[] aTransaction);
	public native int GK_DestroyTransaction (long aContextID, long aTransaction);
	public native int GK_Submit (long aContextID, long aTransactionID, ApplicationData anApplicazioneData, long anID);
	public native int GK_Subscribe  (long aContextID, ApplicationData anApplicazioneData, long anID, long[] aSubscription);
	public native int GK_UnSubscribe (long aContextId, long aSubscription, long anID);
	public native int GK_Inquire  (long aContextID, ApplicationData anApplicazioneData, long anID, long[] aTransaction);


	// GKApiListener
	public void connectCallBackRensponse(long aContextID, long anID, long aGKStatus){
		// If no listener was registered for this context, get returns null and the callback is
		// skipped. The same holds for every callback that dispatches through the map.
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.connectCallBackResponse(aContextID, anID, aGKStatus);
	}
	public void connectCallBackMarketStatus(long aContextID, long SignedMarketStatus, long anID){
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.connectCallBackMarketStatus(aContextID, SignedMarketStatus, anID);
	}
	public void disconnectCallBackRensponse(long aContextID, long anID, long aGKStatus){
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.disonnectCallBackResponse(aContextID, anID, aGKStatus);
	}
	
	public void submitCallBackRensponse(long aContextID, long anID, long aGKStatus){
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.submitCallBackResponse(aContextID, anID, aGKStatus);
	}
	public void subscribeCallBackData(long aContextID, long anID, long aGKStatus){
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.subscribeCallBackData(aContextID, anID, aGKStatus);
	}
	public void subscribeCallBackRensponse(long aContextID, long anID, long aGKStatus){
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.subscribeCallBackResponse(aContextID, anID, aGKStatus);
	}
	public void unsubscribeCallBackRensponse(long aContextID, long anID, long SignedGKStatus){
		CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
		if(listener!=null) listener.unsubscribeCallBackResponse(aContextID, anID, SignedGKStatus);
	}
	public void inquireCallBackRensponse(long aContextID, long anID, long aGKStatus){
		// Only the two inquire callbacks take a lock. Concurrent inquire responses therefore reach
		// the listener one at a time. A response and a data callback use different monitors and
		// can still overlap.
		synchronized(monitorInquireCallBackResponse)
		{
			CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
			if(listener!=null) listener.inquireCallBackResponse(aContextID, anID, aGKStatus);		
		}
		
	}
	/**
	 * This lock is separate from the one for the response callback. aStruct is forwarded to the
	 * listener as received.
	 */
	public void inquireCallBackData(long aContextID, long aStruct, long anID){
		synchronized(monitorInquireCallBackData)
		{	
			CallBackListener listener=(CallBackListener) callBackListenerMap.get(new Long(aContextID));
			if(listener!=null) listener.inquireCallBackData(aContextID, aStruct, anID);		
		}
	}
	public void notificationPeriodCallBackRensponse(long aContextID, long anID, long SignedGKStatus){
	}
	public void transactionCallBackStatus(long aContextID, long aStruct, long anID){
	}
	public void subscribeCallBackStatus(long aContextID, long anID, long aGKStatus){
	}

	/**
	 * Registers a listener for a context, or replaces the existing one: a second call with the
	 * same ID overwrites the first. Passing null makes later callbacks for that context skip
	 * dispatch. Always returns 0.
	 */
	public int addContextListener(long aContext,CallBackListener aCallBackListener ){
		Long context=new Long(aContext);
		

		// put returns the previous listener, which is discarded here.
		callBackListenerMap.put(context,  aCallBackListener);
		return 0;
	}
	
	// Interfaccia Public Generazione Header
	
	public int connect(long aContextId, String aMarketAddressAndPort, String aGateKeeperAddressAndPort, String aContext,long aTimeOfTimeout){
		// connect shares monitorConnect with connectEx, so a plain connect and an authenticated
		// one never enter the library at the same time.
		synchronized(monitorConnect)
		{	
			return GK_Connect(aContextId,aMarketAddressAndPort,aGateKeeperAddressAndPort, aContext, aTimeOfTimeout);						
		}
	}
	
	public int connectEx(long aContextId, String aMarketAddressAndPort,String aGateKeeperAddressAndPort, String aContext,String anUserName ,String aPassword,long aTimeOfTimeout){
		synchronized(monitorConnect)
		{	
			return GK_ConnectEx(aContextId, aMarketAddressAndPort, aGateKeeperAddressAndPort,aContext,anUserName,aPassword, aTimeOfTimeout);						
		}
	}
	
	/**
	 * The string goes to GK_CreateContext as its context argument, and both arrays are handed to
	 * it as is.
	 */
	public int createContext(String aRandomFileName, long[] aContext, int[] aStatus){
		synchronized(monitorCreateContext)
		{	
			return GK_CreateContext(aRandomFileName, aContext,aStatus);			
		}

	}
	
	public int createTransaction(long aContextId, long[] aTransaction) {
		// createTransaction and destroyTransaction lock different monitors, so creating a
		// transaction does not wait for another one being destroyed.
		synchronized(monitorCreateTransaction)
		{	
			return GK_CreateTransaction(aContextId,aTransaction);			
		}
	}
	
	public int destroyTransaction(long aContext, long aTransaction){
		synchronized(monitorDestroyTransaction)
		{	
			return GK_DestroyTransaction(aContext,  aTransaction);			
		}
	}
	
	public int disconnect(long aContext, long aConnectionID){
		synchronized(monitorDisconnect)
		{
			return GK_Disconnect(aContext,  aConnectionID);						
		}
	}
	
	/**
	 * dispatch holds its own monitor, so a thread blocked in dispatch does not stop other threads
	 * from calling submit, subscribe or inquire.
	 */
	public int dispatch(long aContext){
		synchronized(monitorDispach)
		{	
			return GK_Dispach(aContext);			
		}
	}
	
	public int getConnectionStatus(long aContext, int[] aGateKeeperStatus){
		synchronized(monitorGetConnectionStatus)
		{	
			return GK_GetConnectionStatus(aContext, aGateKeeperStatus);			
		}
	}

	/**
	 * errorCode is passed in the position GK_GetMarketRensponse declares for aMarketStatus.
	 */
	public int getMarketResponse(long aContext,int[] errorCode,String[] asciiResponse){
		synchronized(monitorGetMarketRensponse)
		{	
			return GK_GetMarketRensponse(aContext, errorCode, asciiResponse);			
		}
	}
	
	/**
	 * The lock only serializes concurrent initialize calls. Nothing in this class makes it run
	 * before the other operations.
	 */
	public int initialize(String aName){
		synchronized(monitorInitialize)
		{	
			return GK_Initialize(aName);
		}
	}

	/**
	 * inquire locks monitorInquire, which the inquire callbacks do not use, so a callback is not
	 * held up by an inquire call in progress.
	 */
	public int inquire (long aContext, ApplicationData anApplicazioneData,long anID,long[] aTransactionID){
		synchronized(monitorInquire)
		{	
			return GK_Inquire(aContext, anApplicazioneData, anID,aTransactionID);
		}
	}
	
	public int releaseContext(long aContext){
		synchronized(monitorReleaseContext)
		{	
			return GK_ReleaseContext(aContext);					
		}
	}
	
	public int select(int aFlag, long aContextID){
		synchronized(monitorSelect)
		{	
			return GK_Select(aFlag, aContextID);					
		}
	}
	
	/**
	 * Passes the caller's transaction ID together with the ApplicationData reference, which goes
	 * to native code as is.
	 */
	public int submit (long aContextId, long aTranzactionID,ApplicationData anApplicazioneData,long anID){
		synchronized(monitorSubmit)
		{	
			return GK_Submit(aContextId, aTranzactionID, anApplicazioneData, anID);
		}
	}

	public int submitBinary(long aContextId, long aConnectionID, ApplicationBinaryData anApplicazioneData,long anID, byte aTmfVersion, byte aIDNegotiationFlag){
		return 4;
	}
	
	/**
	 * subscribe and unSubscribe use separate monitors, so a subscription can be opened while
	 * another one is being closed.
	 */
	public int subscribe (long aContextId, ApplicationData anApplicazioneData,long anID,long[] aSubscriptionID){
		synchronized(monitorSubscribe)
		{	
			return GK_Subscribe(aContextId, anApplicazioneData, anID,aSubscriptionID);
		}
	
	}

	public int subscribeEx(long aContextId, ApplicationData ApplicationData,long requestID, long aSecond, long[] aSubscriptionID)
	{
		return 0;
	}
	
	public int  unSubscribe(long aContextId, long SubscriptionID,long anID){
		synchronized(monitorUnSubscribe)
		{		
			return GK_UnSubscribe(aContextId,SubscriptionID,anID);
		}
	}

	public int  setNotificationPeriod(long aContextId,long aRequestID,long aGKHeartBeat, long aMarketHeartBeat)
	{
		return 0; 
	}
	
	/**
	 * getInquireID locks monitorGetInquire rather than monitorInquire, so reading an inquire ID
	 * does not wait for an inquire call in progress.
	 */
	public int getInquireID(long aContext,long[] anID){
		synchronized(monitorGetInquire)
		{	
			return GK_GetInquireID(aContext, anID);
		}
	}
	
	public int getClassName(long aContext,String[] aClassName,long[] anID){
		synchronized(monitorGetClassName)
		{
			return GK_GetClassName(aContext, aClassName, anID);
		}
	}
	
	public int decodeData (long aContextID,byte[][] aStream){
		synchronized(monitorDecodeData)
		{		
			return 0;
		}	
	}
	
	
	/**
	 * Both decodeData overloads take monitorDecodeData, so they exclude each other. This String[]
	 * overload is the one that calls GK_DecodeData.
	 */
	public int  decodeData (long aContextID,String[] aStream){
		synchronized(monitorDecodeData)
		{		
			return  GK_DecodeData(aContextID, aStream);
		}	
	}
	
	/**
	 * getChain, getTransactionID and getInquireID each lock their own monitor, so these reads
	 * never wait on one another.
	 */
	public int getChain(long aContext,long[] anID){
		synchronized(monitorGetChain)
		{	
			return GK_GetChain(aContext, anID);
		}
	}
	
	public int getTransactionID(long aContext,long[] anID){
		synchronized(monitorGetTransaction)
		{		
			return GK_getTransactionID(aContext, anID);
		}
	}
	
	public int createApplicationData (String aClassName,int anIdentifier,ApplicationData anApplicationData){
		return 0;
	}

	public int encodeData (ApplicationData aStruct, String aData){
		return 0;
	}


	public int getSocketChannel (long aContextID, SocketChannel[] aSocketChannel){
		return 0;
	}
	
	
	public int getSubscriptionID(long aContext,long[] anID){
		return 0;
	}
	
	public int getValueDouble (long aContext, String aName,double[] aValue){
		return 0;
	}
	
	public int  getValueInt (long aContext, String aName,int[] aValue){
		return 0;
	}
	
	public int getValueLong (long aContext, String aName,long[] aValue){
		return 0;
	}
	
	
	public int  getValueString (long aContext, String aName,String[] aValue){
		return 0;
	}
	
	public int setTransactionId(ApplicationData aStruct,long aTransactionID){
		return 0;
	}
	
	public int  setValueDouble (ApplicationData aStruct, String aName,double aValue){
		return 0;
	}
	
	public int  setValueInt (ApplicationData aStruct,String aName,int aValue){
		return 0;
	}
	
	public int  setValueLong (ApplicationData aStruct, String aName,long aValue){
		return 0;
	}
	
	public int  setValueString (ApplicationData aStruct, String aName,String aValue){
		return 0;
	}
	
	public int getVersion (String[] aKey, String[] aVersion, String[] aBuildNumber, String[] aSystem){
		return 0;
	}

}
