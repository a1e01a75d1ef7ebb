package unnamed;

import it.brilevik.gatemarket.util.Delivery;

/**
 * Interface for messages that must be delivered or otherwise sent.
 * 
 */

public interface Deliverable {
	public static final String SERVER_ERROR_TEXT="Server error";
	/** Returns true if message was sent in recovery mode. */
    public boolean isRecovery();
    /** Returns the sender supplied message. */
    public SenderMessage getSenderMessage();
    /** Returns our internal unique message identifier. */ 
    public long getMessageID();

	public Delivery getDelivery();
}
