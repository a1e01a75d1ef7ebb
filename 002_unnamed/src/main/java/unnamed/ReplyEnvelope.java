/*
 * Pairs a message with an integer key and encodes both as text: writeTo appends the key, a
 * one-character type index and the message's own encoding one level deeper, and readFrom rebuilds
 * the message from that index.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.Serializable;
import java.util.Objects;

public class ReplyEnvelope implements Serializable, Visitable, ByteReference {
	private static final long serialVersionUID = 8501036440664434814L;
	/**
	 * Static, so the reference is shared by every ReplyEnvelope.
	 */
	private static transient Byte reference;
	private Integer key;
	private Object message;
	
	public ReplyEnvelope() {
	}

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message == null ? null : message.getClass().getName() + "/" + message.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ReplyEnvelope) {
			ReplyEnvelope ree = (ReplyEnvelope)obj;

			// A null message or key only equals a null message or key.
			return Objects.equals(ree.getMessage(), getMessage()) &&
				Objects.equals(ree.getKey(), getKey());
		}
		else
			return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: key 5 with a null message hashes to 5.
		return 31 * (message == null ? 0 : message.hashCode()) + (key == null ? 0 : key.hashCode());
	}

	/**
	 * Only a Visitable message receives the visitor; the envelope passes it on and does nothing
	 * else.
	 */
	@Override
	public void accept(Visitor visitor) {
		if (message != null && message instanceof Visitable) 
			((Visitable)message).accept(visitor);
	}

	@Override
	public void setReference(Byte reference) {
		ReplyEnvelope.reference = reference;
	}

	@Override
	public Byte getReference() {
		return reference;
	}

	@Override
	public void writeTo(StringBuffer sb, int level) {
		if (key != null) 
			sb.append(String.valueOf(key));
		else
			sb.append(TagSpec.NULL_TAG);

		sb.append(TagSpec.SEPARATORS[level]);

		if (message != null) {
			// The message must implement ByteReference; its InstanceResolver index is written as a
			// single char right before its encoding.
			ByteReference r = (ByteReference)message;
			
			sb.append((char)InstanceResolver.getInstance().getIndex(r));
			r.writeTo(sb, level + 1);
		}
		else
			sb.append(TagSpec.NULL_TAG);

		sb.append(TagSpec.SEPARATORS[level]);
	}
	
	@Override
	public int readFrom(String buffer, int start, int level) throws IllegalAccessException, InstantiationException {
		int pos1 = start;
		int pos2;
		
		if (TagSpec.CODEC.matchesTag(buffer, pos1, level)) {
			pos2 = pos1+1;
			key = null;
		}
		else {
			pos2 = buffer.indexOf(TagSpec.SEPARATORS[level], pos1);
			key = new Integer(buffer.substring(pos1, pos2));
		}

		pos1 = pos2+1;
		
		if (TagSpec.CODEC.matchesTag(buffer, pos1, level)) {
			pos2 = pos1+1;
			message = null;
		}
		else {
			// The index character is read back as a byte and turned into a new instance, which
			// then parses itself at level + 1.
			message = InstanceResolver.getInstance().createByIndex((byte)buffer.charAt(pos1));
			pos2 = ((ByteReference)message).readFrom(buffer, pos1+1, level + 1);
		}
		
		// The nested readFrom stops at this level's closing separator, so adding one moves past
		// it.
		return pos2 + 1;
	}
}
