/*
 * Holds a server name with the sender message id and serializes the name after SenderMessage's
 * fields; handle does nothing. A null name is written as the null tag and read back as null.
 * Otherwise the text up to this level's separator becomes the name.
 */
package unnamed;

public class ServerNameMessage extends SenderMessage implements ByteReference {
	
	private static final long serialVersionUID = -514126746971143032L;

	/**
	 * Static, so every ServerNameMessage shares one value.
	 */
	private static transient Byte reference;
	
	private String serverName;

	public ServerNameMessage() {
	}
	
	public ServerNameMessage(String serverName, long senderMessageID) {
		this();
		this.serverName = serverName;
		this.senderMessageID = senderMessageID;
	}

	public String getServerName() {
		return serverName;
	}

	@Override
	public void handle(SerializableMessage handler) {
	}

	@Override
	public void setReference(Byte reference) {
		ServerNameMessage.reference = reference;
	}

	@Override
	public Byte getReference() {
		return reference;
	}
	
	@Override
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		if (serverName != null) 
			buffer.append(serverName);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		int next = super.readFrom(source, startingIndex, level);
		int index;
		if (TagSpec.CODEC.matchesTag(source, next, level)) {
			index = next + 1;
			serverName = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			serverName = source.substring(next, index);
		}
		// Returns the position past the separator so that a caller can continue reading.
		return index + 1;
	}
}
