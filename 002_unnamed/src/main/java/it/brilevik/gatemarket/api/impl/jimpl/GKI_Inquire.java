package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Interface that represents an inquire and it allows to set/get the data. <p>
 * 
 *  
 **/
class GKI_Inquire {
	/**
	 * <p>
	 * The local identifier of the inquire.<br>
	 * Sets the identifier to the inquire
	 */
	public long LocalID;
	/**
	 * <p>
	 * gets the remote identifier to the inquire
	 */
	public long RemoteID;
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
	 * The data associated to the inquire; useful to the user to track out the data and to identify the inquire.  
	 */
	public long UserData;

	/**
	 * <p>
	 * Get the local identifier of the inquire.<br>
	 * The local identifier - it is also the transaction identifier - is unique per application.<br>
	 * It can overflow. The probability that is assigned two times the same identifier is very low and it
	 * is negligible.
	 * @return {@link long}. The local identifier of the inquire.
	 */
	public synchronized long getLocalID() {
		// Synchronized so a read from another thread sees the latest value set through setLocalID.
		return this.LocalID;
	}
	/**
	 * <p>
	 * Set the local identifier of the inquire.<br>
	 * The local identifier - it is also the transaction identifier - is unique per application.<br>
	 * It can overflow. The probability that is assigned two times the same identifier is very low and it
	 * is negligible.<br>
	 * The API sets the identifier to the inquire.
	 * @param val 
	 */
	public synchronized void setLocalID(long val) {
		// Values may wrap and repeat; nothing here checks that an identifier is unique.
		this.LocalID = val;
	}
	/**
	 * <p>
	 * Get the remote identifier to the inquire.<br>
	 * The field is managed only by the Connector. To determine if the remote identifier field is set
	 * check the valid field value.<br> 
	 * @return {@link long} the remote identifier to the inquire.
	 */
	public synchronized long getRemoteID() {
		// Only meaningful when getValidity returns GKI_Validity.REMOTE_ID_CREATED; otherwise the
		// value is whatever was last stored.
		return this.RemoteID;
	}
	/**
	 * <p>
	 * Sets the remote identifier to the inquire.<br>
	 * The field is managed only by the Connector.<br>
	 * To determine if the remote identifier field is set check the valid field value.
	 * @param val 
	 * 
	 */
	public synchronized void setRemoteID(long val) {
		// Set this before marking Validity as created, so a reader that checks Validity first
		// never sees a stale remote identifier.
		this.RemoteID = val;
	}
	/**
	 * <p>
	 * Get the validity of the remote identifier.
	 * @return {@link long} The validity of the remote identifier.
	 */
	public synchronized long getValidity() {
		// Expected to hold a GKI_Validity constant, but any long is accepted.
		return this.Validity;
	}
	/**
	 * <p>
	 * Set the validity of the remote identifier.
	 * @param val 
	 */
	public synchronized void setValidity(long val) {
		// No range check: values outside GKI_Validity are stored as given.
		this.Validity = val;
	}
	/**
	 * <p>
	 * Get the data associated to the inquire.
	 * @return {@link long}. The data associated to the inquire.
	 */
	public synchronized long getUserData() {
		// Opaque to this class; it is returned exactly as stored.
		return this.UserData;
	}
	/**
	 * <p>
	 * Sets the data associated to the inquire.
	 * @param val 
	 */
	public synchronized void setUserData(long val) {
		// Stored without interpretation, so the caller can match a notification back to its own
		// data.
		this.UserData = val;
	}
}
