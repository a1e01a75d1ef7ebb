package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.io.Serializable;

/**
 * Base class for messages carrying a unique message ID.
 * 
 */

public abstract class Message implements UnreferencedPackable, Serializable, Comparable {
	private static final long serialVersionUID = -8832859606857278562L;
	/**
	 * One counter is shared by every Message subclass. nextMessageID() is synchronized so
	 * constructors on different threads get distinct IDs, starting at 0.
	 */
	protected static long msgCount = 0;
	/** This instance's unique ID. */
	protected long messageID = -1;
	/** Server specific */
	protected ToolIdentifier unit;

	/**
	 * Initializes a new instance with a unique message ID.
	 */
	public Message() {
		super(); 
		// setMessageID() and buildFromPackedFormat() replace this value, so two instances can end up with the
		// same ID.
		messageID = nextMessageID();
	}
	/** 
	 * Returns the message's unit.
	 */
	public ToolIdentifier getUnit() {
		return unit;
	}

	/**
	 * Sets this instance's unique ID.
	 */
	public void setMessageID(long aLong) {
		messageID = aLong;
	}
	/**
	 * Returns this instance's unique message ID.
	 */
	public long getMessageID() {
		return messageID;
	}

	/**
	 * Returns a string describing this instance's unique ID.
	 */
	public String getIdText() {
		StringBuffer sb = new StringBuffer();
		sb.append("msgID <").append(messageID).append(">");
		return sb.toString();

	}
	/**
	 * Returns a string describing this instance's unit.
	 */
	public String toString() {
		String unitText=(unit!=null)?unit.toString():null;
		StringBuffer sb = new StringBuffer(10+((unitText!=null)?unitText.length():4));
		sb.append("unit [").append(unitText).append("] ");
		return sb.toString();

	}
	protected synchronized static long nextMessageID() {
		return msgCount++;
	}

	/**
	 * Returns a logical comparison of the <code>MessageID</code> of the
	 * specified object to this instance's <code>MessageId</code>.
	 */
	public boolean equals(Object obj) {
		// Equality uses the message ID alone, across all subclasses.
		boolean result = false;
		if (obj instanceof Message) {
			Message xc = (Message) obj;
			result = xc.getMessageID() == getMessageID();
		}
		return result;
	}

	public int hashCode() {
		return (int) (messageID ^ (messageID >>> 32));
	}

	/**
	 * Returns the integer result of comparing this object's 
	 * <code>MessageID</code> to that of a specified object.
	 */
	public int compareMessageID(Message ttMthdMsgBs) {
		// Uses Long.compareTo, which stays correct where subtracting the IDs would overflow, for
		// example Long.MIN_VALUE compared with 1.
		Long ownId = new Long(getMessageID());
		Long otherId = new Long(ttMthdMsgBs.getMessageID());
		return ownId.compareTo(otherId);
	}
	/**
	 * Processes this message by notifying the specified <code>ConnectionEvent</code> which
	 * behaves like a <code>Visitor</code> pattern.
	 */
	public abstract void accept(ConnectionEvent visitor);
	/**
	 * Appends the message ID and unit in serialized string form.
	 */
	public void fillPackedFormat(StringBuffer sb, int level) {
		// Writes "<id>SEP<unit or NULL_OBJ>SEP". The unit is written at level + 1 so its inner
		// separators differ from this level's.
		sb.append(messageID).append(FIELD_SEPARATORS[level]);
		if (unit != null)
			unit.fillPackedFormat(sb, level + 1);
		else
			sb.append(NULL_OBJ);
		sb.append(FIELD_SEPARATORS[level]);

	}
	public int buildFromPackedFormat(String s, int start, int level) throws IllegalAccessException, InstantiationException {
		int i = start;
		// Must read fields in the same order fillPackedFormat() writes them. It returns the index just
		// past this part, where the subclass fields begin.
		i = s.indexOf(FIELD_SEPARATORS[level], i);
		messageID = Long.parseLong(s.substring(start, i));
		i++; // skip sep
		// unit
		if (Utils.isNullValue(s, i, level)) {
			i++; // skip null placeholder
			unit = null;
		} else {
			unit = new ToolIdentifier();
			i = unit.buildFromPackedFormat(s, i, level + 1);
		}
		i++; // skip sep
		return i;
		
	}

	/**
	 * Throws ClassCastException for an object that is not a Message.
	 */
	public int compareTo(Object o) {
		return compareMessageID((Message) o);
	}
}
