/*
 * Represents one framed packet laid out as STX, type, 2-byte length, 2-byte sequence number, body,
 * ETX and a checksum byte, so len is body size plus 8. One constructor builds a packet to send and
 * computes its checksum. Another parses received bytes and checks STX, length and ETX.
 * toByteBuffer writes the frame out in the same order.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFPacket {

	protected byte packetType;
	protected int sequenceNumber;
	protected int len;
	protected ByteBuffer body;
	protected byte crc;
	public static final byte STX = (byte) 2;
	public static final byte ETX = (byte) 3;

	/**
	 * A null body becomes an empty buffer, giving an 8-byte packet. The checksum is taken from the
	 * fields as they stand now, so a later setSequenceNumber needs setChecksum before sending.
	 */
	public GKFPacket(byte packetType, int sequenceNumber, ByteBuffer body) {

		this.packetType = packetType;
		this.sequenceNumber = sequenceNumber;

		if (body == null) {

			this.body = ByteBuffer.allocate(0);
		}
		else {

			this.body = body;
		}

		// Set Len

		len = this.body.capacity() + 8;

		// Set crc

		crc = calculateChecksum();

	}

	public GKFPacket(int sequenceNumber, GKFPacketBody body) {
		this(body.getPacketType(), sequenceNumber, body.getBody());
	}

	/**
	 * data must be exactly one frame, since its capacity has to equal the length field. The
	 * received crc byte is stored as is and not compared with calculateChecksum here; debug prints
	 * both.
	 */
	public GKFPacket(ByteBuffer data) throws GKFIllegalPacketException {

		byte stx = data.get(0);

		if (stx != STX) {
			throw new GKFIllegalPacketException("Byte 0 is not STX");
		}

		// Read the PacketType

		packetType = data.get(1);

		// Read the Len

		len = data.getShort(2) & 0xFFFF;

		// Check len

		if (len != data.capacity()) {
			throw new GKFIllegalPacketException("Packet length not match field length");
		}

		// Needed so that len - 2 and len - 8 below stay non-negative.
		if (len < 8) {
			throw new GKFIllegalPacketException("Packet length shorter than header and trailer");
		}

		// Read the sequenceNumber

		sequenceNumber = data.getShort(4) & 0xFFFF;

		// Check if n-1 is ETX

		byte etx = data.get(len - 2);
		if (etx != ETX) {

			throw new GKFIllegalPacketException("Byte n-1 is not ETX");
		}

		byte[] body1 = new byte[len - 8];

		// Moves the caller's buffer to offset 6 so the bulk get reads the body. data is left
		// positioned at len - 2.
		data.position(6);

		data.get(body1);

		// This copy's position ends at len - 8, and toByteBuffer resets it before writing.
		body = ByteBuffer.allocate(len - 8);
		body.order(ByteOrder.BIG_ENDIAN);

		body.put(body1);

		// Read the crc

		crc = data.get(len - 1);

	}

	public ByteBuffer getBody() {
		return body;
	}

	public byte getPacketType() {
		return packetType;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sn) {
		sequenceNumber = sn;
	}

	public int getLen() {
		return len;
	}

	public byte getCrc() {
		return crc;
	}

	/**
	 * XOR of every byte except STX and the crc itself: body, type, both length bytes, both
	 * sequence number bytes and ETX. Example: RESET (type 0x21, length 8, sequence 0, empty body)
	 * gives 0x21 ^ 0x08 ^ 0x03 = 0x2A.
	 */
	public byte calculateChecksum() {

		byte csum = 0;

		// xor body

		for (int i = 0; i < body.capacity(); i++) {

			csum ^= body.get(i);

		}

		// built headerchecksum

		ByteBuffer header = ByteBuffer.allocate(6);
		header.order(ByteOrder.BIG_ENDIAN);
		header.put(packetType);
		header.putShort((short) len);
		header.putShort((short) sequenceNumber);
		header.put(ETX);

		// xor header

		for (int i = 0; i < header.capacity(); i++) {

			csum ^= header.get(i);

		}

		return csum;

	}

	public void setChecksum() {

		crc = calculateChecksum();
	}

	public ByteBuffer toByteBuffer() {

		ByteBuffer b = ByteBuffer.allocate(len);

		b.put(STX);
		b.put(packetType);
		// The 2-byte field holds 0 to 65535, so bodies up to 65527 bytes fit. The short cast keeps
		// only the low 16 bits of a larger len.
		b.putShort((short) len);
		b.putShort((short) sequenceNumber);
		// put copies from position to limit. Without this reset, a body whose position sits at its
		// end would add nothing, and ETX and crc would land too early.
		body.position(0);
		b.put(body);
		b.put(ETX);
		b.put(crc);
		// Rewound so callers read the frame from STX. The body's position is left at its limit.
		b.position(0);

		return b;

	}

	public String toStringTrunc() {

		ByteBuffer b = toByteBuffer();

		StringBuffer s = new StringBuffer("");

		s.append("STX[").append(Integer.toHexString(b.get(0))).append("] ");
		s.append("Packet_Type[").append(Integer.toHexString(packetType)).append("] ");
		s.append("Length[").append(len).append("] ");
		s.append("SN[").append(sequenceNumber).append("] ");

		s.append("crc[").append(crc & 0xFF).append("] ");
		s.append("ETX[").append(ETX).append("] ");

		return s.toString();

	}

	/**
	 * The hex list inside body[...] covers every byte of the frame, STX through crc, not only the
	 * body.
	 */
	public String toString() {

		ByteBuffer b = toByteBuffer();

		StringBuffer s = new StringBuffer("");

		s.append("STX[").append(Integer.toHexString(b.get(0))).append("] ");
		s.append("Packet_Type[").append(Integer.toHexString(packetType)).append("] ");
		s.append("Length[").append(len).append("] ");
		s.append("SN[").append(sequenceNumber).append("] ");

		s.append("crc[").append(crc & 0xFF).append("] ");

		s.append("body[");
		int counter = b.capacity();

		for (int i = 0; i < counter; i++) {

			s.append(Integer.toHexString(GKI_Utility.unsignedByte(b.get(i)))).append(":");

		}

		s.append("] ");
		s.append("ETX[").append(ETX).append("] ");

		return s.toString();

	}

	/**
	 * getBody() prints through ByteBuffer.toString, which shows position, limit and capacity, not
	 * the bytes.
	 */
	public void debug() {

		System.out.println("Ricevuto pacchetto: " + getPacketType());
		System.out.println("\t       sn: " + getSequenceNumber());
		System.out.println("\t      len: " + getLen());
		System.out.println("\t     body: " + getBody());
		System.out.println("\t crc recv: " + Integer.toHexString(GKI_Utility.unsignedByte(getCrc())));
		System.out.println("\t crc calc: " + Integer.toHexString(GKI_Utility.unsignedByte(calculateChecksum())));

	}

}
