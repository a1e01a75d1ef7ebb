package it.brilevik.trsp.common;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;

import java.io.Serializable;
import java.util.Random;

/**
 * connection identifier
 */
public class ConnectionID implements Packable, Serializable, Comparable {

	private static final long serialVersionUID = -849278713522847310L;
	private static transient Byte reference;
	private static Random rng = new Random();

	/**
	 * connection ID number
	 */
	private Integer connectionId;

	/**
	 * fault session index
	 */
	private int faultSessionId = 0;

	/**
	 * The random part keeps two connections with the same number from being equal; it is drawn at
	 * construction and carried through packing.
	 */
	private long connectionIdRndPart; // parte random della connessione che
										// sincronizza connectionId

	/**
	 * empty constructor<br>
	 * required by unpacking
	 */
	public ConnectionID() {
	}

	/**
	 * constructor as wrapper
	 * @param id connection ID number
	 */
	public ConnectionID(int id) {
		super();
		this.connectionId = new Integer(id);
		this.connectionIdRndPart = rng.nextLong();
	}

	/**
	 * constructor as wrapper
	 * @param id connection ID number in textual form
	 */
	public ConnectionID(String id) {
		super();
		this.connectionId = new Integer(id);
		this.connectionIdRndPart = rng.nextLong();
	}

	/**
	 * @return wrapped connection id integral number
	 */
	public Integer getConnectionId() {
		return connectionId;
	}

	/**
	 * @return random part
	 */
	public long getConnectionIdRndPart() {
		return connectionIdRndPart;
	}

	/**
	 * increases fault session number
	 */
	public void increaseFaultSessionId() {
		this.faultSessionId++;
	}

	/**
	 * getter
	 * @return fault session id
	 */
	public int getFaultSessionId() {
		return faultSessionId;
	}

	/**
	 * two input instances are the same if the connection ID numbers, the random
	 * generated elements and the fault session ids are the same
	 * @param obj input object for comparison
	 * @return true if both elements are the same
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof ConnectionID)
			return connectionId.equals(((ConnectionID) obj).connectionId)
					&& connectionIdRndPart == ((ConnectionID) obj).connectionIdRndPart
					&& faultSessionId == ((ConnectionID) obj).faultSessionId;
		return false;
	}

	@Override
	public int hashCode() {
		int h = (connectionId == null) ? 0 : connectionId.hashCode();
		h = 31 * h + (int) (connectionIdRndPart ^ (connectionIdRndPart >>> 32));
		return 31 * h + faultSessionId;
	}

	/**
	 * @return rendered connection id
	 */
	@Override
	public String toString() {
		return connectionId.intValue() + "/" + faultSessionId;
	}

	/**
	 * the input object must possibly be of this same runtime class
	 * @param o input object of similar type for comparison
	 * @return comparison by integer ID
	 */
	public int compareTo(Object o) {
		// Ordering uses only the number, so two ids that compare as 0 may still be unequal by
		// random part or fault session; a non-ConnectionID argument throws ClassCastException.
		return connectionId.compareTo(((ConnectionID) o).connectionId);
	}

	/**
	 * @param reference the byte reference to set...
	 */
	public void setClassReference(Byte reference) {
		ConnectionID.reference = reference;
	}

	/**
	 * @return the byte reference allocated for this instance to be packed.unpacked
	 */
	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer sb, int offset) {
		// Packed layout is 11 characters: 2 for the number, 8 for the random part, 1 for the fault
		// session. Only the low 16 bits of the number survive.
		Utils.appendShortToBytes(connectionId, sb);
		Utils.appendLongToBytes(connectionIdRndPart, sb);
		// Only the low byte of the fault session survives; reading casts it back to a signed byte,
		// so 200 comes back as -56.
		sb.append((char) faultSessionId);
	}

	@Override
	public int buildFromPackedFormat(String info, int offset, int limit)
			throws InstantiationException, IllegalAccessException {
		// offset is moved to the second number byte so both number bytes are read relative to it;
		// the random part follows at offset+1..offset+8.
		offset++;
		connectionId = new Integer(Utils.bytesToShort((byte) info
				.charAt(offset), // byte #2
				(byte) info.charAt(offset - 1) // byte #1
				));
		connectionIdRndPart = Utils.bytesToLong((byte) info
				.charAt(offset + 8), // byte #8
				(byte) info.charAt(offset + 7), // byte #7
				(byte) info.charAt(offset + 6), // byte #6
				(byte) info.charAt(offset + 5), // byte #5
				(byte) info.charAt(offset + 4), // byte #4
				(byte) info.charAt(offset + 3), // byte #3
				(byte) info.charAt(offset + 2), // byte #2
				(byte) info.charAt(offset + 1) // byte #1
				);
		faultSessionId = (byte) info.charAt(offset + 9);
		// Returns the first index past the 11 characters read: start + 11.
		return offset + 10;
	}
}
