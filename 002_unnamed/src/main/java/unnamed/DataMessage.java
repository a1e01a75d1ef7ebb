/*
 * Carries one piece of chained data together with a result flag, specification text, class name,
 * recovery and unzip flags, an inquire key and an optional delivery. writeTo flattens these fields
 * into a separator-delimited string after what SenderMessage writes, and readFrom walks the same
 * string with a cursor in the same order, so the two must change together. Null strings become
 * TagSpec.NULL_TAG, booleans become one TRUE_TAG or FALSE_TAG character, numbers are written in
 * decimal, and the delivery is packed one nesting level deeper.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * Base class of sender messages carrying a piece of data that belongs to a chain.
 */
public abstract class DataMessage extends SenderMessage {
	
	private static final long serialVersionUID = -4188503979651307318L;

	protected boolean result;
	
	protected String specification;
	
	protected String className;
	
	protected boolean recoveryMessage = false;
	
	/**
	 * Inquire key; 0 means it has not been set.
	 */
	protected long inquireKey;
	
	/**
	 * True if this is the last piece of data.
	 */
	protected boolean lastOne;
	
	protected String data;
	
	/**
	 * Chain identification.
	 */
	protected long chain;

	/**
	 * Optional; it is packed with level + 1 so that its inner fields use the next level's
	 * separators.
	 */
	protected Delivery delivery;
	
	/**
	 * Printed by toString, but writeTo does not write it and readFrom does not restore it.
	 */
	String key;
	
	private boolean unzipIfBynary;
	
	public boolean isUnzipIfBynary() {
		return unzipIfBynary;
	}

	public void setUnzipIfBynary(boolean unzipIfBynary) {
		this.unzipIfBynary = unzipIfBynary;
	}

	/**
	 * Constructor for a new instance
	 */
	protected DataMessage() {
	}
	
	/**
	 * This method allows the null mechanism of inquireKey
	 * @return inquireKey if it is explicitly set or getSenderMessageID() if not (so that if one never touches the inquireKey, 
	 * a notion of key based on the sender message id already exists)
	 */
	public long getEffectiveInquireKey() {
		// Zero doubles as the unset marker. With inquireKey 0 and sender id 17 this returns 17,
		// and after setInquireKey(42) it returns 42, so an explicit 0 cannot be told apart from an
		// unset key.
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
	
	abstract public DataMessage copy();

	public void setData(String data) {
		this.data = data;
	}
	
	public void setLastOne(boolean lastOne) {
		this.lastOne = lastOne;
	}
	
	/**
	 * @return true if this DataMessage contains the last and final piece of data
	 */
	public boolean isLastOne() {
		return lastOne;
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
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("key <").append(key).append("> ");
		sb.append("result <").append(result).append("> ");
		sb.append("class <").append(className).append("> ");
		sb.append("data <").append(data).append("dlv <").append(delivery).append("> ");
		sb.append("rec <").append(recoveryMessage).append("> ");
		sb.append("last <").append(lastOne).append("> ");
		
		sb.append(describe()).append(" ").append(super.toString());
		
		return sb.toString();
	}

	public void setChain(long chain) {
		this.chain = chain;
	}
	
	public long getChain() {
		return chain;
	}
	
	@Override
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		// Each boolean is one tag character followed by this level's separator, which is why
		// readFrom skips exactly two characters per flag.
		buffer.append(result ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		// A null string is written as the null tag so that readFrom can restore null. Non-null
		// text must not contain this level's separator, or reading would cut it short.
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
		buffer.append(unzipIfBynary ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		// The raw key is written, so an unset key travels as 0 and getEffectiveInquireKey still
		// falls back after reading.
		buffer.append(inquireKey).append(TagSpec.SEPARATORS[level]);
		buffer.append(lastOne ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		if (data != null) 
			buffer.append(data);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
		buffer.append(chain).append(TagSpec.SEPARATORS[level]);
		if (delivery != null)
			delivery.fillPackedFormat(buffer, level + 1);
		else
			buffer.append(TagSpec.NULL_TAG);	
		buffer.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		int next = super.readFrom(source, startingIndex, level);
		// Only TRUE_TAG reads as true; any other character gives false.
		result = source.charAt(next++) == TagSpec.TRUE_TAG;
		// each flag is followed by a separator
		next++;
		int index;
		// On a null tag the field is null and index sits just after the one-character marker, on
		// its separator. Otherwise index is the next separator: with next at 20 and text "abc",
		// index is 23 and the next field starts at 24.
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
		unzipIfBynary = source.charAt(next++) == TagSpec.TRUE_TAG;
		next++;
		index = source.indexOf(TagSpec.SEPARATORS[level], next);
		// Long.parseLong throws NumberFormatException if the text up to the separator is empty or
		// not numeric.
		inquireKey = Long.parseLong(source.substring(next, index));
		next = index + 1;
		lastOne = source.charAt(next++) == TagSpec.TRUE_TAG;
		next++;
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			index = next + 1;
			data = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			data = source.substring(next, index);
		}
		next = index + 1;
		index = source.indexOf(TagSpec.SEPARATORS[level], next);
		chain = Long.parseLong(source.substring(next, index));
		next = index + 1;
		// A null delivery steps over its marker. Otherwise buildFromPackedFormat must return the
		// position of the closing separator, which the final next++ skips before returning.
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
