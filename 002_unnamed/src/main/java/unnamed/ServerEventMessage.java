/*
 * Carries a server event code, state, specification, server name and login reply, and hands them
 * to a ResultVisitor through onServerEvent. After the sender message id, writeTo appends these
 * fields plus a recovery flag and an optional delivery, and readFrom parses them back with a
 * moving cursor. Null strings travel as the null tag, and the delivery is packed one level deeper.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * A message carrying a server event together with the server state and the server name.
 */
public class ServerEventMessage extends SenderMessage implements ByteReference {
	
	private static final long serialVersionUID = -8596681153522243168L;
	/**
	 * Static, so the value is shared by every ServerEventMessage.
	 */
	private static transient Byte reference;
	
	int event;
	int actualState;
	int loginReply;
	String specification;
	String serverName;
	protected boolean recoveryMessage = false;
	protected Delivery delivery;
	
	/**
	 * recoveryMessage and delivery are not passed to the visitor, and the cast fails unless the
	 * handler is a ResultVisitor.
	 */
	@Override
	public void handle(SerializableMessage handler) {
		((ResultVisitor)handler).onServerEvent(event, actualState, specification, serverName, loginReply);
	}

	public ServerEventMessage() {
	}
	
	/**
	 * With this constructor senderMessageID, recoveryMessage and delivery keep their defaults of
	 * 0, false and null.
	 */
	public ServerEventMessage(int event, int actualState, String specification, String serverName, int loginReply) {
		this();
		this.event = event;
		this.actualState = actualState;
		this.specification = specification;
		this.serverName = serverName;
		this.loginReply = loginReply;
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
	
	public String getServerName() {
		return serverName;
	}

	public int getEvent() {
		return event;
	}

	public int getState() {
		return actualState;
	}

	@Override
	public void setReference(Byte reference) {
		ServerEventMessage.reference = reference;
	}

	@Override
	public Byte getReference() {
		return reference;
	}
	
	@Override
	public void writeTo(StringBuffer buffer, int level) {
		super.writeTo(buffer, level);
		// Fields are written in the order readFrom parses them: event, state, specification,
		// server name, login reply, recovery flag, delivery. Reordering either side breaks the other.
		buffer.append(event).append(TagSpec.SEPARATORS[level]);
		buffer.append(actualState).append(TagSpec.SEPARATORS[level]);
		// A null specification is written as the null tag; non-null text must not contain this
		// level's separator.
		if (specification != null) 
			buffer.append(specification);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
		if (serverName != null) 
			buffer.append(serverName);
		else {
			buffer.append(TagSpec.NULL_TAG);
		}		
		buffer.append(TagSpec.SEPARATORS[level]);
		buffer.append(loginReply).append(TagSpec.SEPARATORS[level]);
		buffer.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		// The delivery uses level + 1 separators inside this level's field.
		if (delivery != null)
			delivery.fillPackedFormat(buffer, level + 1);
		else 
			buffer.append(TagSpec.NULL_TAG);
		buffer.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		int next = super.readFrom(source, startingIndex, level);
		int index = source.indexOf(TagSpec.SEPARATORS[level], next);
		// The integer fields have no null form. Each is parsed with Integer.parseInt up to the
		// next separator, which throws NumberFormatException on empty or non-numeric text.
		event = Integer.parseInt(source.substring(next, index));
		next = index + 1;
		index = source.indexOf(TagSpec.SEPARATORS[level], next);
		actualState = Integer.parseInt(source.substring(next, index));
		next = index + 1;
		// A null tag is one character, so index = next + 1 lands on its separator; otherwise the
		// text up to the separator is the value.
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
			serverName = null;
		} else {
			index = source.indexOf(TagSpec.SEPARATORS[level], next);
			serverName = source.substring(next, index);
		}
		next = index + 1;
		index = source.indexOf(TagSpec.SEPARATORS[level], next);
		loginReply = Integer.parseInt(source.substring(next, index));
		next = index + 1;
		recoveryMessage = source.charAt(next++) == TagSpec.TRUE_TAG;
		// skip the separator after the flag
		next++;
		// buildFromPackedFormat must return the position of the closing separator, and next++
		// below skips it in both branches.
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
