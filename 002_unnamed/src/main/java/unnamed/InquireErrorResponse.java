/*
 * Wraps an inquire request that failed and stands in for it as an error message: most getters
 * delegate to the wrapped request, hasError always answers true, and getErrorInfo builds a
 * negative InquireResponse to send back to the source. Serialization appends, after the superclass
 * fields, one character holding the wrapped request's resolver index and then the request's own
 * fields one nesting level deeper. readFrom uses that character to recreate the right class before
 * parsing the request. The wrapped request must be set, by the one-argument constructor or by
 * readFrom, before any delegating getter is called.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.inst.InstanceResolver;

public class InquireErrorResponse
	extends ClassMessage
	implements ByteReference {
private static final long serialVersionUID = 2821564903986252636L;

	private InquireRequest inquireMessage;
	/**
	 * Static, so one value is shared by every instance of this class; setReference on any instance
	 * changes what getReference returns on all of them.
	 */
	private static transient Byte reference;

	

	/**
	 * Dispatches this message to the given visitor
	 * @param msg - the visitor, a <code>MessageVisitor</code>
	 */
	@Override
	public void handle(SerializableMessage msg) {
		((MessageVisitor)msg).visitClassRequest(
				getUnit(), 
				getSource(), 
				key,
				getArgumentNames(),
				this);
	}

	public InquireErrorResponse() {}

	/**
	 * Create a <code>InquireErrorResponse</code> using the given inquire
	 * message as backup, which where in error.
	 * @param originalMsg - the inquiring message
	 */
	public InquireErrorResponse(InquireRequest originalMsg) {
		this();
		// A null request is rejected here because every delegating getter dereferences it.
		if (originalMsg == null) {
			throw new IllegalArgumentException(
					"Cannot set a null message");
		}
		inquireMessage = originalMsg;
		/* Start recovery fields */
		recoveryMessage = false;
		key = null;
		/* Stop recovery fields */
		contextMessageID = nextSerialNumber();
	}

	
	public boolean isValid() {
		return inquireMessage.getUnzipIfBynary();
	}
	@Override
	public String getMessageName() {
		return inquireMessage.getMessageName();
	}
	@Override
	public String getClassName() {
		return inquireMessage.getClassName();
	}
	
	@Override
	public Delivery getSource() {
		return inquireMessage.getSource();
	}


	@Override
	public String toString() {
		return inquireMessage.toString();
	}
	/**
	 * @return messageID of inquire message
	 */
	@Override
	public long getMessageId() {
		return inquireMessage.getMessageId();
	}
	@Override
	public String[] getArgumentNames() {
		return inquireMessage.getArgumentNames();
	}
	@Override
	public ToolIdentifier getUnit() {
		return inquireMessage.getUnit();
	}

	/**
	 * @return newly created message outgoing back to source for signal error
	 */
	@Override
	public SenderMessage getErrorInfo() {
		// The reply reuses the wrapped request's unit, source and message id plus this message's
		// key, so the sender can match it to its request; result false and the fixed specification
		// mark it as a failure.
		InquireResponse msg = 
			new InquireResponse(
					getUnit(),
					getSource(),
					getKey(),
					getMessageId());
		msg.setResult(false);
		msg.setClassName(inquireMessage.getClassName());
		msg.setSpecification(
				"Server error");
		return msg;
	}
	@Override
	public boolean hasError() {
		return true;/* Always */
	}
	/**
	 * @return inner inner message on wich apply error management policy
	 */
	@Override
	public ThreadedMessage getInnerMessage() {
		return inquireMessage;
	}

	@Override
	public void setReference(Byte reference) {
		InquireErrorResponse.reference = reference;
		
	}
	@Override
	public Byte getReference() {
		return InquireErrorResponse.reference;
	}

	@Override
	public void writeTo(StringBuffer b, int deep) {
		super.writeTo(b, deep);

		if (inquireMessage != null) {
			// The resolver index is written as a single character, and readFrom casts that
			// character back to a byte, so the index must fit in a byte for createByIndex to
			// rebuild the same class.
			b.append((char)InstanceResolver.getInstance()
					.getIndex(inquireMessage));
			inquireMessage.writeTo(b, deep + 1);
		} else {
			b.append(TagSpec.NULL_TAG);
		}
		b.append(TagSpec.SEPARATORS[deep]);
		
	}
	@Override
	public int readFrom(String p, int deep, int depth) 
			throws IllegalAccessException, InstantiationException {
	
		int index = 0;

		index = super.readFrom(p, deep, depth);

		// A null tag here means no wrapped request was written; index++ then lands on the
		// separator that the final ++index steps over.
		if (TagSpec.CODEC.matchesTag(p, index, depth)) {
			inquireMessage = null; index++;
		} else {
			inquireMessage = (InquireRequest)(
					InstanceResolver.getInstance()
					.createByIndex((byte)p.charAt(index++)));
			index = inquireMessage.readFrom(p, index, depth + 1);
		}
		return ++index;
	}
}
