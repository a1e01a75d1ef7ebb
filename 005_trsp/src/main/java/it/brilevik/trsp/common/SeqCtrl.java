package it.brilevik.trsp.common;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * as sent at head-level of a sequence of serialized byte frames determines the sequence code to apply in order to:<br>
 * 1) resume a connection<br>
 * 2) identify the appropriate transmit/target object<br>
 * <br>
 * <i><b>This parameter is external to the transmitted data</b></i>
 * 
 */
public class SeqCtrl implements Packable, Serializable {

	private static final long serialVersionUID = -139666339285011882L;
	private static transient Byte reference;

	/**
	 * starting sequence number; constant: -1
	 */
	public static final int START_SEQUENCE_NUMBER = -1;
	
	/**
	 * sequence code not defined; in case of apply by the server, no previous chain recovery exists<br>
	 * in case it is client request it means no transmission has ever gone and it is the first attempt to build up a transmission
	 * constant: -1;
	 */
	public static final int UNDEFINED = -1;

	/**
	 * sequence code
	 */
	private int sequenceNumber;

	private static final String TOSTRING = "seq ctrl/";

	public SeqCtrl() {
		sequenceNumber = SeqCtrl.UNDEFINED;
	}

	/**
	 * a code to apply; it equals to:<br>
	 * 1) idle code = -1: no transmission has ever gone<br>
	 * 2) climbing number >=0: transmission was of N elements, N represented here
	 * @param sequenceNumber sequence code
	 */
	public SeqCtrl(int sequenceNumber) {
		super();
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @return sequence code
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	@Override
	public int hashCode() {
		return sequenceNumber;
	}

	/**
	 * objects are the same by their sequence code
	 * @param obj object to check
	 * @return true if input is a SeqCtrl instance with the same sequence number
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof SeqCtrl)
			return sequenceNumber == ((SeqCtrl) obj).sequenceNumber;
		else
			return false;
	}

	@Override
	public String toString() {
		if (sequenceNumber == SeqCtrl.UNDEFINED)
			return TOSTRING + "UNDEFINED";
		else {
			return TOSTRING + sequenceNumber;
		}
	}

	@Override
	public void setClassReference(Byte reference) {
		SeqCtrl.reference = reference;
	}

	@Override
	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer sb, int offset) {
		// Packed as decimal text with no length, so it must be the last item in the packed string.
		sb.append(sequenceNumber);
	}

	@Override
	public int buildFromPackedFormat(String info, int offset, int limit)
			throws InstantiationException, IllegalAccessException {
		// Reads all remaining text as the number and ignores limit; the return of info.length()
		// marks everything consumed. Non-numeric text throws NumberFormatException.
		sequenceNumber = new Integer(info.substring(offset)).intValue();
		return info.length();
	}
}
