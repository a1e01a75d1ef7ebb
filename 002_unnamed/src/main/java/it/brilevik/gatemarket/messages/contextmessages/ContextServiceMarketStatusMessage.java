/*
 * Asks for service market status as a context message whose payload is the inherited data array.
 * perform passes unit, delivery, data, key and recovery flag to the receiver's
 * contextServiceMarketStatus. The reply template is a failed ServiceMarketStatusSubscribeNotify,
 * and packing adds nothing to what ContextLocalMessages writes and reads.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ServiceMarketStatusSubscribeNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;

/**
 * Context version of the service market status request.
 */
public class ContextServiceMarketStatusMessage extends ContextLocalMessages implements Packable {

	
	private static final long serialVersionUID = 9003480784840206148L;

	/** class platform reference */
	private static transient Byte reference = null;
	


	public void perform(Messages messagesInterface) {
		((ContextMessagesReceiver)messagesInterface).contextServiceMarketStatus(this.getUnit(),this.getDelivery(),this.data, this, 
				getKey(), isRecoveryMessage());
	}

	
	
	public ContextServiceMarketStatusMessage() {
		super();
	}
	
	

	/**
	 * Constructs a <code>ContextServiceMarketStatusMessage</code>.
	 * @param unit  Unit
	 * @param data  data
	 */
	public ContextServiceMarketStatusMessage(ToolIdentifier unit, String[] data) {
		// Stores the array reference as given; delivery and key stay null until setDelivery and
		// setKey are called.
		this();
		this.unit = unit;
		this.data = data;
	}
	
	public ContextListenerMessage getReplyTemplate() {
		// Built with result false and specification Server error, carrying this message's unit,
		// delivery, ID, key and recovery flag; the two remaining arguments are null.
		ServiceMarketStatusSubscribeNotify ntfy = new ServiceMarketStatusSubscribeNotify(this.getUnit(), this.getDelivery(), getMessageID() , this.getKey(),null, this.isRecoveryMessage(), null); 

		ntfy.setResult(false);
		ntfy.setSpecification("Server error");
		return ntfy;
	}

	public boolean hasReply() {
		return true;
	}
	
	/**
	 * Sets the reference used by the platform for object serialization.
	 */
	public void setClassReference(Byte reference) { 
		// The field is static: one reference is shared by every instance of this class.
		this.reference = reference;
	}
	
	public Byte getClassReference() { return reference; }        
	
	/**
	 * There are no fields of its own, so both methods only delegate.
	 */
	@Override
	public void fillPackedFormat(StringBuffer buf, int deepnessLevel) {
		super.fillPackedFormat(buf, deepnessLevel);
	}
	@Override             
	public int buildFromPackedFormat(String dataStream, int offset, int deepnessLevel) throws InstantiationException, IllegalAccessException  {
		int x = offset;
		x = super.buildFromPackedFormat(dataStream, x, deepnessLevel);
		return x;
	}

}
