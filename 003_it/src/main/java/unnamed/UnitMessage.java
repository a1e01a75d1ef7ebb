package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Specifies that the referenced message applies to a specific <code>ToolIdentifier</code>.
 * 
 */

public class UnitMessage extends PendingRequest implements ReferenceHolder {
	private static final long serialVersionUID = 4732286291953796786L;
	/**
	 * Static, so the value is shared by all UnitMessages.
	 */
	private static transient Byte reference;

    public UnitMessage() {
		super();
	}
    /**
     * Constructs a new instance having the specified unit and message ID.
     */
    public UnitMessage(ToolIdentifier unit, long messageID) {
        super(unit, null, messageID,"");
    }

    /**
     * The copy keeps the unit and message ID only. Any other state set after construction is not
     * carried over.
     */
    public PendingRequest copy() {
        return new UnitMessage(unit, messageID);
    }

	public void setReference(Byte reference) {
		UnitMessage.reference=reference;
	}
	public Byte getReference() {
		return reference;
	}
	/**
	 * Visiting does nothing for this type.
	 */
	public void accept(ConnectionEvent visitor) {
	}
	/**
	 * The string form is exactly that of PendingRequest. No extra fields are added.
	 */
	public void appendTo(StringBuilder sb, int level) {
		super.appendTo(sb, level);
	}

	public int parseFrom(String s, int start, int level) throws IllegalAccessException, InstantiationException {
		return super.parseFrom(s, start, level);
	}
}
