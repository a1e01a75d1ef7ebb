/*
 * Reports a keyed result to a ResultVisitor and serializes its key, result flag, specification,
 * class name, recovery flag and optional delivery after the sender message id. handle passes these
 * fields, with unit and sender id, to onKeyedResult. writeTo and readFrom share one field order
 * and one encoding (null tag for null strings, one character per flag), so they must change in
 * step.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * A sender message carrying a result together with a key, a class name and a delivery.
 */
public class KeyedResultMessage extends SenderMessage implements ByteReference {

	private static final long serialVersionUID = -5118584630716239951L;
	/**
	 * Static, so setReference on any instance sets the single value shared by every
	 * KeyedResultMessage.
	 */
	private static transient Byte reference;
	private String key;
	protected boolean result;
	protected String specification;
	protected String className;
	protected boolean recoveryMessage = false;
	protected Delivery delivery;

	/**
	 * The handler must be a ResultVisitor, or the cast throws ClassCastException.
	 */
	@Override
	public void handle(SerializableMessage handler) {
		((ResultVisitor) handler).onKeyedResult(unit, delivery, result, specification, className, key, senderMessageID);
	}
	
	/**
	 * Constructor for a new instance
	 */
	public KeyedResultMessage() {
	}

	/**
	 * Constructor for a new instance
	 * @param unit the unit this message applies to
	 */
	public KeyedResultMessage(ToolIdentifier unit, Delivery delivery, String className, String key, long senderMessageID) {
		// result, specification and recoveryMessage keep their defaults of false, null and false
		// until set.
		this();
		this.unit = unit;
		this.className = className;
		this.key = key;
		this.delivery = delivery;
		this.senderMessageID = senderMessageID;
	}

	/**
	 * @param result the result flag
	 */
	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * @param specification the specification text
	 */
	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public ToolIdentifier getUnit() {
		return unit;
	}

	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	@Override
	public void setReference(Byte reference) {
		KeyedResultMessage.reference = reference;
	}

	@Override
	public Byte getReference() {
		return reference;
	}
	
	@Override
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		// The key comes right after the sender id, so readFrom must read it before the result
		// flag.
		if (key != null) 
			buffer.append(key);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
		buffer.append(result ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		if (specification != null) 
			buffer.append(specification);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
		if (className != null) 
			buffer.append(className);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}
		buffer.append(TagSpec.SEPARATORS[level]);
		buffer.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		// The delivery uses level + 1 so its own separators differ from this level's.
		if (delivery != null)
			delivery.fillPackedFormat(buffer, level + 1);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}
		buffer.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		int next = super.readFrom(source, startingIndex, level);
		int index;
		// A null tag counts as one character, so index = next + 1 is its separator and next =
		// index + 1 moves to the following field.
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			index = next + 1;
			key = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			key = source.substring(next, index);
		}
		next = index + 1;
		// A single flag character; anything but TRUE_TAG gives false.
		result = source.charAt(next++) == TagSpec.TRUE_TAG;
		// skip the separator after the flag
		next++;
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			index = next + 1;
			specification = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			specification = source.substring(next, index);
		}
		next = index + 1;
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			index = next + 1;
			className = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			className = source.substring(next, index);
		}
		next = index + 1;
		recoveryMessage = source.charAt(next++) == TagSpec.TRUE_TAG;
		next++;
		// buildFromPackedFormat must return the position of the separator that closes the
		// delivery; next++ then steps past it to the returned position.
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			next++;
			delivery = null;
		} else {
			delivery = new Delivery();
			next = delivery.buildFromPackedFormat(source, next, level + 1);
		}
		next++;
		return next;
	}
	
}
