package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * Base class of sender messages carrying a result, an inquire key and a delivery.
 */
public abstract class InquiryMessage extends SenderMessage {

	private static final long serialVersionUID = -7851699785810559114L;

	protected boolean result;
	
	protected String specification;
	protected String className;
	
	protected boolean recoveryMessage = false;
	
	/**
	 * Inquire key; 0 means it has not been set.
	 */
	protected long inquireKey;

	protected Delivery delivery;
	
	/**
	 * Constructor for a new instance
	 */
	protected InquiryMessage() {
	}
	
	/**
	 * This method allows the null mechanism of inquireKey
	 * @return inquireKey if it is explicitly set or getSenderMessageID() if not (so that if one never touches the inquireKey, 
	 * a notion of key based on the sender message id already exists)
	 */
	public long getEffectiveInquireKey() {
		// 0 stands for unset, so a key of 0 falls back to the sender id, e.g. sender id 7 gives 7.
		if (inquireKey == 0)
			return getSenderMessageID();
		else
			return inquireKey;
	}

	public void setInquireKey(long inquireKey) {
		this.inquireKey = inquireKey;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}
	
	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	public abstract InquiryMessage copy();
	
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
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		// Written after the parent's fields in the order result, specification, class name,
		// recovery, inquire key, delivery; readFrom relies on this order.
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
		// The key is always written as a number, including 0 when unset.
		buffer.append(inquireKey).append(TagSpec.SEPARATORS[level]);
		if (delivery != null)
			delivery.fillPackedFormat(buffer, level + 1);
		else
			buffer.append(TagSpec.NULL_TAG);		
		buffer.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		int next = super.readFrom(source, startingIndex, level);
		// The result flag starts directly at the position the parent returned.
		result = source.charAt(next++) == TagSpec.TRUE_TAG;
		// each flag is followed by a separator
		next++;
		int index;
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
		// A missing separator gives -1 from indexOf, which makes substring throw.
		index = source.indexOf(TagSpec.SEPARATORS[level], next);
		inquireKey = Long.parseLong(source.substring(next, index));
		next = index + 1;
		// A null delivery is one tag character; otherwise ServiceIdentifier parses its own fields
		// at level + 1.
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			next++;
			delivery = null;
		} else {
			delivery = new Delivery();
			next = delivery.buildFromPackedFormat(source, next, level + 1);
		}
		// Skips the separator after the delivery, so the returned index is past this message.
		next++;
		return next;
	}
	
}
