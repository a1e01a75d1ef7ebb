/*
 * Splits a MULTIPLE_RESPONSE body into its sub-packets and turns each one into the matching
 * response or notification body class. The layout read is a 4-byte count followed by records of
 * type byte, 2-byte total length, 2-byte sequence number and body, the same layout
 * GKFMultipleRequestPacketBody writes. getPackets uses only absolute reads, so the body's own
 * position is left alone.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GKFMultipleResponsePacketBody extends GKFPacketBody {

	// calcola e conserva il nro di pacchetti presenti nel body
	private int nroPackets;

	// numero di byte per rappresentare alcuni elementi del body
	private int bytesNroPackets = 4;
	private int bytesPacketType = 1;
	private int bytesPacketLen = 2;
	private int bytesPacketSN = 2;

	public GKFMultipleResponsePacketBody(ByteBuffer body) {
		super(GKFPacketType.MULTIPLE_RESPONSE, body);
	}

	/**
	 * The count is read again from offset 0 on each call, so the field only caches the last value
	 * read.
	 */
	public int getNroPackets() {
		nroPackets = body.getInt(0);
		return nroPackets;
	}

	public List getPackets() {

		List ris = new ArrayList();

		int n = getNroPackets();

		int i = bytesNroPackets;
		int j = 0;
		// pos rappresenta la posizione di partenza nel body dove si trova un
		// sottopacchetto
		int pos = i;

		// sizeSubPacket rappresenta la dimensione complessiva di un
		// sottopacchetto

		// value rappresenta il valore effettivo del pacchetto (ad esempio body
		// di un GKFInquireResponsePacketBody )
		int sn;
		int sizeSubPacket;
		int sizeBody;
		byte subPacketType;
		ByteBuffer value;
		for (int k = 0; k < n; k++) {

			// inizio a leggere il sottopacchetto

			if (i + bytesPacketType + bytesPacketLen + bytesPacketSN > body.capacity()) {
				break;
			}

			subPacketType = body.get(i);
			i++;
			// The length is read as unsigned and counts the 5 header bytes as well as the body.
			sizeSubPacket = body.getShort(i) & 0xFFFF;
			i = i + bytesPacketLen;
			sn = body.getShort(i) & 0xFFFF;
			i = i + bytesPacketSN;

			sizeBody = sizeSubPacket - (bytesPacketType + bytesPacketLen + bytesPacketSN);
			// sizeBody è la dimensione del body da cui recuperare l'istanza
			// value

			if (sizeBody < 0 || sizeBody > body.capacity() - i) {
				break;
			}

			// The copy leaves value's position at sizeBody, not 0. Readers such as
			// GKFProtocolErrorVirtualPacketBody.getMessage reset it before reading.
			value = ByteBuffer.allocate(sizeBody);

			for (j = 0; j < sizeBody; j++) {
				value.put(body.get(j + i));

			}
			i = i + sizeBody;

			GKFPacketBody pbody = null;

			// KEEP_ALIVE, CONNECTION_RESPONSE and any type not listed here leave pbody null. Those
			// records are skipped, though their bytes are still stepped over.
			switch (subPacketType) {
				case GKFPacketType.KEEP_ALIVE:
					break;

				case GKFPacketType.CONNECTION_RESPONSE:
					break;

				case GKFPacketType.DISCONNECTION_RESPONSE:
					pbody = new GKFDisconnectionResponsePacketBody(value);
					break;

				case GKFPacketType.CREATE_TRANSACTION_SUBMIT_RESPONSE:
					pbody = new GKFCreateTransactionSubmitResponsePacketBody(value);
					break;

				case GKFPacketType.SUBMIT_RESPONSE:
					pbody = new GKFSubmitResponsePacketBody(value);

					break;
				case GKFPacketType.SUBSCRIBE_RESPONSE:
					pbody = new GKFSubscribeResponsePacketBody(value);

					break;

				case GKFPacketType.SUBSCRIBE_NOTIFY:
					pbody = new GKFSubscribeNotifyPacketBody(value);

					break;
				case GKFPacketType.UNSUBSCRIBE_RESPONSE:
					pbody = new GKFUnsubscribeResponsePacketBody(value);

					break;
				case GKFPacketType.INQUIRE_RESPONSE:
					pbody = new GKFInquireResponsePacketBody(value);

					break;
				case GKFPacketType.INQUIRE_NOTIFY:
					pbody = new GKFInquireNotifyPacketBody(value);

					break;
				case GKFPacketType.CONNECTION_STATUS_NOTIFY:
					pbody = new GKFConnectionStausMarketNotifyPacketBody(value);

					break;
				case GKFPacketType.TRANSACTION_STATUS_NOTIFY:
					pbody = new GKFTransactionStatusNotifyPacketBody(value);

					break;
				case GKFPacketType.SUBSCRIBE_STATUS_NOTIFY:
					pbody = new GKFSubscribeStatusNotifyPacketBody(value);

					break;
				case GKFPacketType.CREATE_TRANSACTION_SUBSCRIBE_RESPONSE:
					pbody = new GKFCreateTransactionSubscribeResponsePacketBody(value);

					break;
				case GKFPacketType.SET_NOTIFICATION_PERIOD_RESPONSE:
					pbody = new GKFSetNotificationPeriodResponsePacketBody(value);

					break;

				case GKFPacketType.TRASMISSION_ERROR:
					pbody = new GKFTrasmissionErrorVirtualPacketBody(value);

					break;

				case GKFPacketType.PROTOCOL_ERROR:

					pbody = new GKFProtocolErrorVirtualPacketBody(value);
					break;

				case GKFPacketType.INQUIRE_BINARY_NOTIFY:

					pbody = new GKFInquireBinaryNotifyPacketBody(value);
					break;
				case GKFPacketType.CREATE_TRANSACTION_SUBMIT_BINARY_RESPONSE:

					pbody = new GKFCreateTransactionSubmitBinaryResponsePacketBody(value);
					break;
				case GKFPacketType.SUBMIT_BINARY_RESPONSE:

					pbody = new GKFSubmitBinaryResponsePacketBody(value);
					break;
				default:
					break;

			}
			// Only decoded records are added, each carrying the sequence number read from its own
			// header.
			if (pbody != null) {

				pbody.setSequenceNumber(sn);
				ris.add(pbody);
			}
			// Example: a record at offset 4 with length 20 has its 15-byte body at offsets 9 to
			// 23, and the next record starts at 24. pos + sizeSubPacket always equals i after the
			// copy.
			pos = pos + sizeSubPacket;
			i = pos;

		}

		return ris;
	}

}
