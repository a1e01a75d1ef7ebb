package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;

/**
 * "Fault" unsubscribe notification. Performing it does nothing.
 */

public class ContextFaultUnsubscribeNotify extends ContextUnsubscribeNotify implements Packable {
    private  static final long serialVersionUID=4732286291953796786L;
    private static transient  Byte reference;
	
	/**
	 * Creates an uninitialized/empty ContextFaultUnsubscribeNotify. */
    public ContextFaultUnsubscribeNotify() {
	}
	
    /**
	 * A ContextFaultUnsubscribeNotify with the given parameters is created. 
     * @param listener The unit of the sender 
     * @param senderMessageID The message ID of the message which this notification is a reply to 
     */
    public ContextFaultUnsubscribeNotify(ToolIdentifier listener, long senderMessageID) {
		// The subclass always passes a null second argument and an empty string to the parent
		// constructor.
		super(listener, null, senderMessageID, "");
		return;
	}
    
	/**
	 * Performing this notification deliberately has no effect on the target.
	 */
	public void perform(Messages messages) {}

	public ContextUnsubscribeNotify copy() {		
		// The copy carries the unit and this message's own ID as the sender ID, and gets a fresh
		// message ID of its own.
		return new ContextFaultUnsubscribeNotify(this.unit, this.messageID);
	}
	
	public void setClassReference(Byte reference){
		ContextFaultUnsubscribeNotify.reference=reference;
	}
	public Byte getClassReference(){
		return reference;
	}

    /**
     * No extra fields: the packed form is identical to the superclass's, so both methods only
     * delegate.
     */
    public void fillPackedFormat(StringBuffer packedBuff, int level){
			super.fillPackedFormat(packedBuff, level);
	}
    
	/**
	 * Same format as the superclass.
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
    public int buildFromPackedFormat(String packed, int pos, int level)throws InstantiationException,IllegalAccessException{
    	return super.buildFromPackedFormat(packed, pos, level);
	}
	 
}
