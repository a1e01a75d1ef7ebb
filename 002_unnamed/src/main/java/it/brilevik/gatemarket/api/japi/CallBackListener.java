/*
 * Declares the methods a client implements to be called back, one for each kind of response, data
 * or status event. Every method takes a context id and a message id; the third long is a reply
 * code in all but the first two.
 */
package it.brilevik.gatemarket.api.japi;

public interface CallBackListener {
	/**
	 * Here the third value is a subscription id.
	 */
	public void notifyPeriodCallBackResponse(long contextId, long messageId, long subscriptionId);
    /**
     * Here the third value is a transaction id.
     */
    public void transactionCallBackStatus(long contextId,long messageId, long transactionId);
	
	public void connectCallBackResponse(long contextId, long messageId, long replyCode);     
	public void connectCallBackMarketStatus(long contextId,long messageId, long replyCode);  
	public void disonnectCallBackResponse(long contextId,long messageId, long replyCode);    
	public void submitCallBackResponse(long contextId,long messageId, long replyCode);       
	public void submitBinaryCallBackResponse(long contextId,long messageId, long replyCode);       
	public void subscribeCallBackResponse(long contextId,long messageId, long replyCode);    
	/**
	 * Data callbacks come in text and binary pairs, matching the text and binary operations of
	 * GKApi.
	 */
	public void subscribeCallBackData(long contextId,long messageId, long replyCode);        
	public void subscribeCallBackBinaryData(long contextId,long messageId, long replyCode);
	public void subscribeCallBackStatus(long contextId,long messageId, long replyCode);      
	public void unsubscribeCallBackResponse(long contextId,long messageId, long replyCode);   
	public void inquireCallBackResponse(long contextId,long messageId, long replyCode); 

	public void inquireCallBackData(long contextId,long messageId, long replyCode);     
	public void inquireCallBackBinaryData(long contextId,long messageId, long replyCode); 
		
}
