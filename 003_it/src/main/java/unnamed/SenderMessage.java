package unnamed;

/**
 * Base class for messages that also carry the identifier assigned by the
 * original sender.
 * 
 */

public abstract class SenderMessage extends Message {

    private static final long serialVersionUID = -997415630491271618L;
    /** The sender supplied message ID. */
    protected long senderMessageID;
	/**
	 * Returns the sender's specified message ID.
	 */
	public long getSenderMessageID() {
		return senderMessageID;
	}
    /**
     * Returns the message text and sender message ID.
     */
    public String toString() {
        return new StringBuffer().append("senderMessage <")
        	.append(senderMessageID).append("> ").append(super.toString())
			.toString();
    }
	/**
	 * senderMessageID follows the Message fields. Subclasses append their own fields after it, and
	 * parseFrom() reads them in the same order.
	 */
	public void appendTo(StringBuilder sb, int level) {
		super.appendTo(sb, level);
		sb.append(senderMessageID).append(SEPARATORS[level]);
	}
	public int parseFrom(String s, int start, int level) throws IllegalAccessException, InstantiationException {
		int i = super.parseFrom(s, start, level);
		start=i;
		// senderMessageID
		i = s.indexOf(SEPARATORS[level], i);
		// Long.parseLong throws NumberFormatException if this field is not a number.
		senderMessageID=Long.parseLong(s.substring(start, i));
		i++; // skip sep
		return i;
	}
}
