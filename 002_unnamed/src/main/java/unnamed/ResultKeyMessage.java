/*
 * A ResultMessage variant that also carries a key, class name, recovery flag and optional
 * delivery, and reports them to a ResultVisitor through onKeyedResult. It keeps its own result and
 * specification fields, which isResult, setResult and setSpecification use. writeTo appends key,
 * result, specification, class name, recovery flag and delivery after whatever ResultMessage
 * writes, and readFrom consumes them in that order with the same encoding.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * A result message that also carries a key, a class name and a delivery.
 */
public class ResultKeyMessage extends ResultMessage implements ByteReference {

	private static final long serialVersionUID = -5118584630716239951L;
	/**
	 * Static, so one value is shared by every ResultKeyMessage, whichever instance set it.
	 */
	private static transient Byte reference;
	private String key;
	protected boolean result;
	protected String specification;
	protected String className;
	protected boolean recoveryMessage = false;
	protected Delivery delivery;

	/**
	 * The cast throws ClassCastException unless the handler is a ResultVisitor.
	 */
	@Override
	public void handle(SerializableMessage handler) {
		((ResultVisitor) handler).onKeyedResult(unit, delivery, result, specification, className, key, senderMessageID);
	}
	
	/**
	 * Constructor for a new instance
	 */
	public ResultKeyMessage() {
	}

	/**
	 * Constructor for a new instance
	 * @param unit the unit this message applies to
	 */
	public ResultKeyMessage(ToolIdentifier unit, Delivery delivery, String className, String key, long senderMessageID) {
		// result, specification and recoveryMessage stay at false, null and false until their
		// setters are called.
		this();
		this.unit = unit;
		this.className = className;
		this.key = key;
		this.delivery = delivery;
		this.senderMessageID = senderMessageID;
	}

	/**
	 * @see ResultMessage#isResult()
	 */
	@Override
	public boolean isResult() {
		// Returns this class's own result field, the one that handle, writeTo and readFrom use.
		return result;
	}

	/**
	 * @see ResultMessage#setResult(boolean)
	 */
	@Override
	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * @see ResultMessage#setSpecification(String)
	 */
	@Override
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
		ResultKeyMessage.reference = reference;
	}

	@Override
	public Byte getReference() {
		return reference;
	}
	
	@Override
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		// The key is written first after ResultMessage's fields; a null key becomes the null tag.
		if (key != null) 
			buffer.append(key);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
		// The flag is one character plus a separator, which readFrom skips as two positions.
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
		// The delivery is packed at level + 1 so its separators cannot be mistaken for this
		// level's.
		if (delivery != null)
			delivery.fillPackedFormat(buffer, level + 1);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}
		buffer.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		// super.readFrom returns the position just past ResultMessage's fields, where the key
		// begins.
		int next = super.readFrom(source, startingIndex, level);
		int index;
		// On a null tag index lands on the separator after the one-character marker; otherwise the
		// value runs up to the next separator.
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			index = next + 1;
			key = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			key = source.substring(next, index);
		}
		next = index + 1;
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
		// Either step over a null marker or let buildFromPackedFormat return the closing
		// separator's position; the trailing next++ then skips that separator.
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
