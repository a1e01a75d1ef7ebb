package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The validity of the transaction, subscription and inquire remote identifier.<br>
 **/
public class GKI_Validity {
	/**
	 * The remote identifier is not created
	 **/
	public static final int REMOTE_ID_NOT_CREATED = 0;
	/**
	 * The remote identifier is created
	 **/
	public static final int REMOTE_ID_CREATED = 1;
	/**
	 * Max Validity ReplyCode value.
	 **/
	public static final int last = REMOTE_ID_CREATED;
}
