package unnamed;

/**
 * Message naming a server and the client's message ID.
 * 
 */

public class TimeoutMessage extends SenderMessage implements ReferenceHolder {
	private static final long serialVersionUID = -514126746971143032L;
	/**
	 * Static, so setReference() on any instance changes the value for every TimeoutMessage.
	 */
	private static transient Byte reference;
	private String serverName;

	/**
	 * Constructs an empty instance, used when created via deserialization.
	 */
	public TimeoutMessage() {
		super();
	}
	/**
	 * Constructs an instance having the related server and the client's message ID.
	 */
	public TimeoutMessage(String serverName, long messageID) {
		this();
		this.serverName=serverName;
		// The messageID argument becomes senderMessageID. This instance's own message ID still
		// comes from the Message constructor.
		this.senderMessageID = messageID;
	}
	public String getServerName() {
		return serverName;
	}
	/**
	 * Processes this message by notifying the specified <code>ConnectionEvent</code> which
	 * behaves like a <code>Visitor</code> pattern.
	 */
	public void accept(ConnectionEvent visitor) {
	}
	public void setReference(Byte reference) {
		TimeoutMessage.reference=reference;
	}
	public Byte getReference() {
		return reference;
	}
	/**
	 * serverName is the only field written after those of SenderMessage.
	 */
	public void appendTo(StringBuilder sb, int level) {
		super.appendTo(sb, level);
		if (serverName!=null)
			sb.append(serverName);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
	}
	public int parseFrom(String s, int start, int level) throws IllegalAccessException, InstantiationException {
		int i = super.parseFrom(s, start, level);
		start=i;
		// serverName
		if (FieldCodec.isNullAt(s, i, level)) {
			i++; // skip null placeholder
			serverName = null;
		} else {
			// The field runs up to the next separator at this level, so a server name containing
			// that separator would be cut short.
			i = s.indexOf(SEPARATORS[level], i);
			serverName=s.substring(start, i);
		}
		i++; // skip sep
		return i;
	}

}
