package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.inst.InstanceResolver;

/**
 * <p>Context version of an inquire request, wrapping an <code>InquireMessage</code>.
 */
public class ContextInquireMessage extends ContextRequestMessage implements Packable {




	private static final long serialVersionUID = 2821564903986252636L;

	/** class platform reference */
	private static transient Byte reference = null;

	private InquireMessage inquireMessage;


	@Override
	public void perform(Messages messagesInterface) {
		((ContextMessagesReceiver)messagesInterface).contextInquire(this.getUnit(), this.getDelivery(),
				this.key, this.getMessageParameter(), this);
	}

	/** Constructs an empty <code>ContextInquireMessage</code>. */
	public ContextInquireMessage() {
		super();
	}

	/**
	 * Constructs a <code>ContextInquireMessage</code>.
	 * @param inquireMessage the inquireMessage
	 */
	public ContextInquireMessage(InquireMessage inquireMessage) {
		this();
		if (inquireMessage == null) throw new IllegalArgumentException("Cannot set a null message");
		this.inquireMessage = inquireMessage;
		this.recoveryMessage = false;
		this.key = null;
		contextMessageID = generateContextMessageSerialID() ;
	}

	/* > ---------------------------------------------------------------------- < */
	/* > -------------------Methods oriented to the ToolApi classes------------ < */
	/* > ---------------------------------------------------------------------- < */

	/**
	 * Delegates to the wrapped inquire message.
	 * @return the value of <code>isUnzipIfBynary()</code> of the wrapped inquire message
	 */
	public boolean isUnzipIfBynary() {return inquireMessage.isUnzipIfBynary();}


	/**
	 * Returns Class of the parameters for the inquire message.
	 * @return  Class of the parameters for the inquire message
	 */
	public String getClassData() { return inquireMessage.getClassData(); }

	/**
	 * Returns the class name of the inquire message.
	 * @return the class name of the inquire message
	 */
	public String getClassName() { return inquireMessage.getClassName(); }

	/**
	 * Gets the Delivery .
	 * @return Delivery
	 */
	public Delivery getDelivery() { return inquireMessage.getDelivery(); }

	public String toString() { return inquireMessage.toString(); }

	/**
	 * Gets the messageID of the inquire message.
	 * @return messageID of the inquire message
	 */
	public long      getMessageID()        { return inquireMessage.getMessageID(); }

	/**
	 * Gets parameters.
	 * the order of the parameters follows the order of the classData.
	 * @return array of parameters
	 */
	public String[]  getMessageParameter() { return inquireMessage.getMessageParameter(); }


	/**
	 * Returns the Unit associated with the inquire message.
	 * @return the Unit associated with the inquire message
	 */
	public ToolIdentifier      getUnit()             { return inquireMessage.getUnit();    }

	/* > ---------------------------------------------------------------------- < */
	/* > -------------------End of  oriented to the ToolApi classes------------ < */
	/* > ---------------------------------------------------------------------- < */

	public ContextListenerMessage getReplyTemplate() {
		GenericInquireNotify ntfy = new GenericInquireNotify(this.getUnit(), this.getDelivery() , this.getKey(), getMessageID()); 

		ntfy.setResult(false);
		ntfy.setClassName(inquireMessage.getClassName());
		ntfy.setSpecification("Server error");
		return ntfy;
	}

	public boolean hasReply() {
		return true;
	}

	@Override
	public SendMessage getMessage() {
		return inquireMessage;
	}

	/**
	 * Sets the reference used by the platform for object serialization.
	 */
	public void setClassReference(Byte reference) { 
		this.reference = reference;
	}

	public Byte getClassReference() { return reference; }

	@Override
	public void fillPackedFormat(StringBuffer buf, int deepnessLevel) {
		super.fillPackedFormat(buf, deepnessLevel);
		
		if (inquireMessage != null) {
			InstanceResolver resolver = InstanceResolver.getInstanceResolver();
			buf.append((char)resolver.getReference(inquireMessage));
			inquireMessage.fillPackedFormat(buf, deepnessLevel+1);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);;
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

	}
	@Override             
	public int buildFromPackedFormat(String dataStream, int offset, int deepnessLevel) throws InstantiationException, IllegalAccessException  {
		int x = offset;
		x = super.buildFromPackedFormat(dataStream, x, deepnessLevel);

		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			inquireMessage = null;
			x++;
		} else {
			InstanceResolver resolver = InstanceResolver.getInstanceResolver();
			inquireMessage =  (InquireMessage) resolver.resolve((byte)dataStream.charAt(x));
			x = inquireMessage.buildFromPackedFormat(dataStream, x+1, deepnessLevel+1);
		}
		
		return x+1;
	}

}
