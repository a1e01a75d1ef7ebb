package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * This interface defines an object that accepts a server response.
 *
 */
public interface ServerResponse {
	/**
	 * Standard message for an error
	 */
	public static final String SERVER_ERROR = "Server error";
	
	/**
	 * Returns whether the response has an error
	 * @return boolean True if message has an error associated with it
	 */	
	public boolean hasError();
	
	/**
	 * Returns the error associated to the message
	 * @return 	SenderMessage Only effective for a messages that it know it has
	 * 			an error associated with. (hasError has to be called first)
	 */	
	public SenderMessage getErrorInfo();
	
	/**
	 * Returns the id of the message this response refers to
	 * @return  messageId Corresponding message identifier
	 */	
	public long getMessageId();
	
	/**
	 * Returns the service that sent the response
	 * @return  ServiceIdentifier Service that sent the message
	 */	
	public Delivery getSource();
}
