package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a request submit transaction.
 * 
 * The internal {@link GKI_Connector} management use this class
 * for tracing the response for the id of a transaction.
 * See {@link GKI_Connector#requestSubmit}.
 **/
class GKI_SubmitResponse {
	/**
	 * <p>
	 * The unique transaction identifier of the request transaction.
	 */
	public long TransactionID;
	/**
	 * <p>
	 * The response result given by the market server.<br>
	 * If the {@link MarketReply} is different from: GK_ACCEPTED means that the transaction is not managed.
	 * In this case for a possible specification see the {@link Specification}.  
	 */
	public int MarketReply;
	/**
	 * <p>
	 * The specification of the response; if the market can not process an operation this field can
	 * contain some information regarding the cause.
	 */
	public String Specification;
}
