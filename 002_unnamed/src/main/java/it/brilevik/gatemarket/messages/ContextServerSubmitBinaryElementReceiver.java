package it.brilevik.gatemarket.messages;

import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryElementMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * This interface permits the handling of the 
 * 	service data binary submitted by a party involved
 * 	in the execution of a transaction relative to
 * 	a given key.<br>
 * The binary data submitted are associated to
 * 	a class, specifying some sort of structure, and
 * 	a key, which identifies the particular instance of
 * 	the object transmitted inside the transaction.
 * @see ContextClientMessage
 * @see ContextListenerMessage 
 *
 */

public interface ContextServerSubmitBinaryElementReceiver extends Messages {

	/**
	 * it handles the binary data associated to a given
	 * 	key and sent for the class described by the parameters.
	 * @see Messages
	 */
	public void contextSubmitBinaryElement(ToolIdentifier unit,	Delivery  delivery, String className,byte[] data ,ContextSubmitBinaryElementMessage message)	;

}
