package it.brilevik.trsp.common;

import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.Serializable;
import java.util.logging.Level;

/**
 * wrapper used at the DCL to be easily re-sequenced or reset according to chain status representation needs<br>
 * wrapped objects being in this wrapper must be serializable<br>
 * wrapped objects are treated as Packable instances
 * @see java.io.Serializable
 * @see it.brilevik.trsp.pack.Packable
 * @see it.brilevik.trsp.common.Sequenceable
 */
public class Container
		implements Serializable, Packable, Sequenceable, UpLayInfo {

	/**
	 * resolver of the byte references of the packed contents
	 */
	public static InstanceResolver resolver;
	/**
	 * The resolver is static and must be set before packing or unpacking; it maps contents to a
	 * one-character reference and back.
	 */
	private static final long serialVersionUID = 3681706577494476100L;
	private static transient Byte reference;

	/**
	 * no-operation; constant: 0
	 */
	public static final byte NOP = 0;

	/**
	 * simple message; constant: 0
	 */
	public static final byte MESSAGE = 0;

	/**
	 * Throwable object for return; constant: 1
	 */
	public static final byte THROWABLE = 1;

	/**
	 * object reference
	 */
	private Object content;

	/**
	 * operation code<br>
	 * predefined codes are:<br>
	 * literally:<br>
	 * <ul>
	 * <li>NOP</li>
	 * <li>MESSAGE</li>
	 * <li>THROWABLE</li>
	 * </ul>
	 * as integrals:<br>
	 * <ul>
	 * <li>NOP:0</li>
	 * <li>MESSAGE:0</li>
	 * <li>THROWABLE:1</li>
	 * </ul>
	 * preferred usage literal
	 * @see it.brilevik.trsp.common.Container#NOP
	 * @see it.brilevik.trsp.common.Container#MESSAGE
	 * @see it.brilevik.trsp.common.Container#THROWABLE
	 */
	private byte operation;

	/**
	 * sequence number<br>
	 * at construction, sequence number is set to UNDEFINED
	 * @see it.brilevik.trsp.common.SeqCtrl#UNDEFINED
	 */
	private int sequenceNumber;

	/**
	 * @param content wrapped object; must be a serializable implementer
	 * @param operation operation code
	 * @see java.io.Serializable
	 */
	public Container(Object content, byte operation) {
		super();
		this.content = content;
		this.operation = operation;
		this.sequenceNumber = SeqCtrl.UNDEFINED;
	}

	/**
	 * shortcut without arguments to build empty message
	 * @see it.brilevik.trsp.common.Container#Container(Object,byte)
	 */
	public Container() {
		this(null, Container.NOP);
	}

	/**
	 * wrapped object
	 * @return content object reference
	 */
	public Object getContent() {
		return content;
	}

	/**
	 * return values for literal codes are:
	 * <ul>
	 * <li>NOP:0</li>
	 * <li>MESSAGE:0</li>
	 * <li>THROWABLE:1</li>
	 *</ul>
	 * @return operation code
	 * @see it.brilevik.trsp.common.Container#NOP
	 * @see it.brilevik.trsp.common.Container#MESSAGE
	 * @see it.brilevik.trsp.common.Container#THROWABLE
	 */
	public byte getOperation() {
		return operation;
	}

	/**
	 * @param sequenceNumber sequence number
	 * @see it.brilevik.trsp.common.Sequenceable#setSequenceNumber(int)
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * equality is based on transmission sequence number
	 * @param obj object to test
	 * @return true if the objects are the same Container.class and the sequence code is the same
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Equality is by sequence number only, so two containers with different contents but the
		// same number are equal; hashCode matches.
		final Container other = (obj instanceof Container) ? (Container) obj
				: null;
		if (other == null)
			return false;
		return sequenceNumber == other.getSequenceNumber();
	}

	@Override
	public int hashCode() {
		return sequenceNumber;
	}

	/**
	 * UpLayInfo implementer of the wrapped object is passed info and let perform modification through the accessLock provided access
	 * @param info input set of info
	 * @see it.brilevik.trsp.common.UpLayInfo
	 */
	@Override
	public void fillInfo(MapProvider info) {
		// Failures of the content's own filling are logged and swallowed so one bad content does
		// not stop the caller.
		if (content != null && content instanceof UpLayInfo)
			try {
				((UpLayInfo) content).fillInfo(info);
			} catch (Exception exc) {
				if (TrspLogger.isLoggable(Level.WARNING))
					TrspLogger
							.log(
									Level.WARNING,
									new StringBuffer(
											"Bad filling of upper level info in class ")
											.append(content == null ? null
													: content.getClass()
															.getName())
											.toString());
			}
	}

	/**
	 * @return sequence code
	 * @see it.brilevik.trsp.common.Sequenceable#getSequenceNumber()
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @return string representation
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(sequenceNumber).append("-[").append(
				content == null ? null : content.getClass().getName() + "/"
						+ content.toString()).append("]");
		return buf.toString();
	}

	@Override
	public void setClassReference(Byte reference) {
		Container.reference = reference;
	}

	@Override
	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer sb, int offset) {
		// Packed layout: 4 characters of sequence number, 1 of operation, 1 content reference,
		// then the content's own packed form if any.
		Utils.appendIntToBytes(sequenceNumber, sb); // integral - 4 byte
		sb.append((char) operation); // byte
		Packable pak = (Packable) content;
		// A null content is still given a reference character, which unpacking resolves back to
		// null and then stops.
		sb.append((char) resolver.getReference(pak));
		if (pak != null)
			pak.fillPackedFormat(sb, offset);
	}

	@Override
	public int buildFromPackedFormat(String info, int offset, int limit)
			throws InstantiationException, IllegalAccessException {
		// offset is moved to the fourth sequence byte and the bytes are read backwards from it;
		// after the three increments it points past the reference character.
		offset += 3;
		sequenceNumber = Utils.bytesToInt(
				(byte) info.charAt(offset), // byte #4
				(byte) info.charAt(offset - 1),
				(byte) info.charAt(offset - 2),
				(byte) info.charAt(offset - 3) // byte #1
		);
		++offset;
		operation = (byte) info.charAt(offset);
		++offset;
		content = resolver.resolve((byte) info.charAt(offset));
		++offset;
		if (content != null) {
			// The content reads from here and returns where it stopped, so the container's end is
			// the content's end.
			offset = ((Packable) content).buildFromPackedFormat(info, offset,
					limit);
		}
		return offset;
	}
}
