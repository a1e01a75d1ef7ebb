package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * A unit message with no content of its own.
 */
public class AckMessage extends UnitMessage implements ByteReference {

	private static final long serialVersionUID = 4732286291953796786L;

	private static transient Byte reference;

	/**
	 * Constructor for a new instance
	 */
	public AckMessage() {
	}

	/**
	 * Constructor for a new instance
	 * @param unit the unit this message applies to
	 * @param messageID the identification
	 */
	public AckMessage(ToolIdentifier unit, long messageID) {
		// An ack carries no payload: no delivery and an empty text.
		super(unit, null, messageID, "");
	}

	@Override
	public void handle(SerializableMessage handler) {
	}

	/**
	 * @see UnitMessage#copy()
	 */
	@Override
	public UnitMessage copy() {
		// The copy keeps only the unit and message id, which is all this message holds.
		return new AckMessage(unit, messageID);
	}

	@Override
	public void setReference(Byte reference) {
		// Static, so the reference byte is shared by every instance of this class.
		AckMessage.reference = reference;
	}
	
	@Override
	public Byte getReference() {
		return reference;
	}
	
	@Override
	public void writeTo(StringBuffer buffer, int level) {
		// Writes and reads nothing beyond what UnitMessage handles, so the encoding is the
		// parent's unchanged.
		super.writeTo(buffer, level);
	}

	@Override
	public int readFrom(String source, int startingIndex, int level) throws IllegalAccessException, InstantiationException {
		return super.readFrom(source, startingIndex, level);
	}

}
