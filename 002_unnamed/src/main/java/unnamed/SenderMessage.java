/*
 * Adds the sender message id after BaseMessage's fields when writing and reading. Subclasses call
 * these methods first and continue from the position readFrom returns.
 */
package unnamed;

/**
 *	A message that keeps track of the sender message id.
 */
public abstract class SenderMessage extends BaseMessage {
		
	private static final long serialVersionUID = -997415630491271618L;

	protected long senderMessageID;

	public long getSenderMessageID() {
		return senderMessageID;
	}

	public String toString() {
		return "senderMessage <" + senderMessageID + "> " + super.toString();
	}

	@Override
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		buffer.append(senderMessageID).append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		int next = super.readFrom(source, startingIndex, level);
		int index = source.indexOf(TagSpec.SEPARATORS[level], next);
		// The id is the decimal text up to the separator. Empty or non-numeric text throws
		// NumberFormatException, and the returned index points past the separator.
		senderMessageID = Long.parseLong(source.substring(next, index));
		return index + 1;
	}
	
}
