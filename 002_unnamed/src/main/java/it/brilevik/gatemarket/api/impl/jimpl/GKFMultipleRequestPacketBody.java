/*
 * Packs several ready-made GKFPacket objects into one MULTIPLE_REQUEST body: a 4-byte count, then
 * for each packet a type byte, a 2-byte length, a 2-byte sequence number and its body.
 * initMultiPacket consumes the list it is given.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public class GKFMultipleRequestPacketBody extends GKFPacketBody {

	public static int bytesNroPackets = 4;
	public static int bytesPacketType = 1;
	public static int bytesPacketLen = 2;
	public static int bytesPacketSN = 2;

	private int nroPackets;

	/**
	 * The size is 4 plus, per packet, its body capacity and 5 header bytes. For example, bodies of
	 * 10 and 3 bytes give 4 + 15 + 8 = 27.
	 */
	public GKFMultipleRequestPacketBody(LinkedList list) {
		int sizeBody = 0;

		sizeBody += bytesNroPackets;
		for (int i = list.size() - 1; i >= 0; i--) {

			GKFPacket p = (GKFPacket) list.get(i);

			sizeBody += p.getBody().capacity();
			sizeBody += bytesPacketType + bytesPacketLen + bytesPacketSN;
		}

		initMultiPacket(list, sizeBody);

	}

	public void initMultiPacket(LinkedList list, int sizeBody) {

		int nroPackets = list.size();

		ByteBuffer b = ByteBuffer.allocate(sizeBody);

		b.order(ByteOrder.BIG_ENDIAN);

		// put number of sub packets

		b.putInt(nroPackets);

		for (int i = 0; i < nroPackets; i++) {

			// removeLast both picks the packet and shrinks the list. Sub-packets therefore go out
			// in reverse list order, and the caller's list is empty afterwards.
			GKFPacket pkt = (GKFPacket) list.removeLast();

			// put type sub packet

			b.put(pkt.getPacketType());

			// put len sub packet

			b.putShort((short) (pkt.getLen() - 3));

			// put sn sub packet

			b.putShort((short) pkt.getSequenceNumber());

			// put body sub packet

			ByteBuffer app = pkt.body;
			// The length written just before is getLen() - 3, that is body + 8 - 3, covering the 5
			// header bytes plus the body. A 10-byte body is announced as 15.
			b.put(app.array());

		}

		this.nroPackets = nroPackets;
		body = b;
		packetType = GKFPacketType.MULTIPLE_REQUEST;

	}

	/**
	 * The caller supplies the size. It must cover everything written, or put throws
	 * BufferOverflowException.
	 */
	public GKFMultipleRequestPacketBody(LinkedList list, int sizeBody) {

		initMultiPacket(list, sizeBody);

	}

	/**
	 * Leaves body null until setBody is called, and nroPackets at 0 until setNroPackets is called.
	 */
	public GKFMultipleRequestPacketBody() {
		packetType = GKFPacketType.MULTIPLE_REQUEST;
	}

	public void setBody(ByteBuffer b) {
		body = b;
	}

	public void setNroPackets(int i) {
		nroPackets = i;
	}

	public int getNroPackets() {
		return nroPackets;
	}

}
