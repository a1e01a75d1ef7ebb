package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Class that represents a transaction and it allows to set/get the data. <p>
 *
 *
 **/
public class GKI_Transaction {
    /**
     * <p>
     * The local identifier of the transaction. The local identifier - it is
     * also the transaction identifier - is unique per application.<br>
     * It can overflow. The probability that is assigned two times the same
     * identifier is very low and it is negligible.<br>
     * The API sets the identifier to the transaction.
     */
    public long LocalID;
    /**
     * <p>
     * The remote identifier to the transaction.<br>
     */
    public long RemoteID;
    /**
     * <p>
     * The status of the transaction.<br>
     * The Status of a transaction can take the following values:
     * {@link GKI_TransactionStatus#FREE} and {@link GKI_TransactionStatus#BUSY}.<br>
     * <br>
     * When finaly a Class is created the status is {@link GKI_TransactionStatus#FREE}.<br>
     * <br>
     * By default the field valid is {@link GKI_Validity#REMOTE_ID_NOT_CREATED}, it means that the remote identifier is
     * not created and then the transaction is not yet sent to the market server.<br>
     * When the Api perform a transaction its StatusOnGoing = {@link GKI_TransactionStatus#BUSY} until the
     * response from the market server is receved.<br>
     * If the transaction is accepted by the market server then {@link GKI_Transaction#Status} to be
     * {@link GKI_TransactionStatus#FREE}, and {@link GKI_Transaction#RemoteID} to be valid.<br>
     */
    public long Status;
    /**
     * <p>
     * The validity of the remote identifier.<br>
     * The valid field can have two values:<br>
     * {@link GKI_Validity#REMOTE_ID_NOT_CREATED}: the remote identifier is not created<br>
     * {@link GKI_Validity#REMOTE_ID_CREATED}: the remote identifier is created
     */
    public long Validity;

    /**
     * <p>
     * The data associated to the transaction; useful to the user to track out the data and to identify the transaction.
     */
    public long UserData;

    /**
     * <p>
     * Get the local identifier of the transaction.
     *
     * @return {@link long}. The local identifier of the transaction.
     */
    public synchronized long getLocalID() {
        // All accessors share this object's monitor, so a get never sees a half-applied set from
        // another thread.
        return this.LocalID;
    }
    /**
     * <p>
     * Set the local identifier of the transaction.
     *
     * @param val
     */
    public synchronized void setLocalID(long val) {
        // Values may wrap and repeat; nothing here checks that an identifier is unique.
        this.LocalID = val;
    }
    /**
     * <p>
     * Get the remote identifier to the transaction.<br>
     * The field is managed only by the Connector. To determine if the remote identifier field is set
     * check the valid field value.<br>
     *
     * @return {@link long} the remote identifier to the transaction.
     */
    public synchronized long getRemoteID() {
        // Only meaningful while Validity is GKI_Validity.REMOTE_ID_CREATED.
        return this.RemoteID;
    }
    /**
     * <p>
     * Sets the remote identifier to the transaction.<br>
     * The field is managed only by the Connector.<br>
     * To determine if the remote identifier field is set check the valid field value.
     *
     * @param val
     */
    public synchronized void setRemoteID(long val) {
        // Store the identifier before setting Validity to created, so readers that check Validity
        // first see a matching value.
        this.RemoteID = val;
    }
    /**
     * <p>
     * Get the status of the transaction.
     *
     * @return {@link long}. The status of the transaction.
     */
    public synchronized long getStatus() {
        // Expected to hold a GKI_TransactionStatus constant. Note that BUSY is 0 and FREE is 1, so
        // a zero-initialized object reads as BUSY.
        return this.Status;
    }
    /**
     * <p>
     * Sets the status of the transaction.
     *
     * @param val
     */
    public synchronized void setStatus(long val) {
        // No range or transition check; the caller keeps BUSY while awaiting the reply and FREE
        // after it.
        this.Status = val;
    }
    /**
     * <p>
     * Get the validity of the remote identifier.
     *
     * @return {@link long}. The validity of the remote identifier.
     */
    public synchronized long getValidity() {
        // Tells whether RemoteID can be used; GKI_Validity.REMOTE_ID_NOT_CREATED means it cannot.
        return this.Validity;
    }
    /**
     * <p>
     * Set the validity of the remote identifier.
     *
     * @param val
     */
    public synchronized void setValidity(long val) {
        // Expected to be 0 or 1 from GKI_Validity; it is not checked.
        this.Validity = val;
    }
    /**
     * <p>
     * Get the data associated to the transaction.
     *
     * @return {@link long}. The data associated to the transaction.
     */
    public synchronized long getUserData() {
        // Opaque to this class; it is returned exactly as stored.
        return this.UserData;
    }
    /**
     * <p>
     * Sets the data associated to the transction.
     *
     * @param val
     */
    public synchronized void setUserData(long val) {
        // Stored without interpretation, so the caller can identify its own transaction in a
        // notification.
        this.UserData = val;
    }
}
