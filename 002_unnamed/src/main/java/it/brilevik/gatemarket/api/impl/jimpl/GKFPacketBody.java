/*
 * Holds the type code, body buffer and sequence number of one message body, the part GKFPacket
 * frames. Subclasses fill packetType and body for each message kind.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFPacketBody {

	protected byte packetType;
	protected ByteBuffer body;
	protected int sequenceNumber;

	public GKFPacketBody(byte packetType, ByteBuffer body) {

		this.packetType = packetType;
		this.body = body;
		sequenceNumber = 0;
	}

	/**
	 * Sets type 0 and a null body. Subclasses assign both afterwards, and debug throws
	 * NullPointerException until body is set.
	 */
	public GKFPacketBody() {
		this((byte) 0, null);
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

	public void setSequenceNumber(int i) {

		sequenceNumber = i;
	}

	public void debug() {

		System.out.println("Pacchetto: " + Integer.toHexString(packetType));
		System.out.print("\t body: ");
		for (int i = 0; i < body.capacity(); i++) {
			System.out.print(Integer.toHexString(GKI_Utility.unsignedByte(body.get(i))) + ":");

		}
		System.out.println("");

	}

	public String toString() {

		return new StringBuffer().append("Type[").append(Integer.toHexString(packetType)).append("], SN[").append(sequenceNumber).append("]")
				.toString();
	}

}
