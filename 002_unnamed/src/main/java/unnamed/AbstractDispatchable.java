package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * Base for messages that carry a source, can report an error back to it and dispatch to a visitor;
 * subclasses supply each of these.
 */
public abstract class AbstractDispatchable extends BaseMessage
		implements ServerResponse {
private static final long serialVersionUID = -1834538755208229970L;

	/**
	 * Get source server reference for the delivery information
	 * @return - the DLV server Id
	 */
	@Override
	public abstract Delivery getSource();
	/**
	 * Builds the message sent back to the source to signal an error
	 * @return - the error message
	 */
	@Override
	public abstract SenderMessage getErrorInfo();
	
	/**
	 * Answer <code>true</code> if this inner message has a back message to 
	 * send to user.
	 * @return
	 */
	@Override
	public abstract boolean hasError();
	
	/**
	 * Implement visitator pattern
	 * @param msg - the visitor
	 */
	@Override
	public abstract void handle(SerializableMessage msg);
}
