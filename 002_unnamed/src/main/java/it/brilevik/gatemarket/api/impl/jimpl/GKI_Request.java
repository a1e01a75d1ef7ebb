package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Well known position of a request
 * 
 **/
class GKI_Request {
	/**
	 * <p>
	 * The request type.
	 */
	public int type;
	/**
	 * <p>
	 * The request type data; both the incoming and outcoming requests are register with one of the following
	 *  classes:<br>
	 *  <br>
	 *  For a {@link GKI_RequestType#SUBSCRIBE} is used a {@link GKI_Subscription}.<br>
	 *  For a {@link GKI_RequestType#INQUIRE} is used a {@link GKI_Inquire}.<br>
	 *  For a {@link GKI_RequestType#SUBMIT} is used a {@link GKI_Transaction}.<br>
	 *  <br>  
	 */
	public Object RequestData;
}
