/*
 * Byte codes for the type field at frame offset 1, shared by the packet and body classes. Most
 * requests are followed by their response at the next code. The values are hex, so 0x29 is
 * followed by 0x30 and no constant uses 0x2A to 0x2F.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFPacketType {

	/**
	 * Every value here is below 0x80, so the byte stays positive and Integer.toHexString prints it
	 * without sign extension. A code of 0x80 or more would print as ffffff followed by two digits.
	 */
	public static final byte RESET = (byte) 0x21;
	public static final byte KEEP_ALIVE = (byte) 0x22;
	/**
	 * ACK and NACK sit below 0x21 to 0x61, the range of the message codes.
	 */
	public static final byte ACK = (byte) 0x06;
	public static final byte NACK = (byte) 0x15;

	public static final byte CONNECTION_REQUEST = (byte) 0x23;
	public static final byte CONNECTION_RESPONSE = (byte) 0x24;

	public static final byte DISCONNECTION_REQUEST = (byte) 0x25;
	public static final byte DISCONNECTION_RESPONSE = (byte) 0x26;

	public static final byte CREATE_TRANSACTION_SUBMIT_REQUEST = (byte) 0x27;
	public static final byte CREATE_TRANSACTION_SUBMIT_RESPONSE = (byte) 0x28;
	public static final byte DESTROY_TRANSACTION_REQUEST = (byte) 0x29;

	public static final byte SUBMIT_REQUEST = (byte) 0x30;
	public static final byte SUBMIT_RESPONSE = (byte) 0x31;

	public static final byte SUBSCRIBE_REQUEST = (byte) 0x32;
	public static final byte SUBSCRIBE_RESPONSE = (byte) 0x33;

	public static final byte SUBSCRIBE_NOTIFY = (byte) 0x34;

	public static final byte UNSUBSCRIBE_REQUEST = (byte) 0x35;
	public static final byte UNSUBSCRIBE_RESPONSE = (byte) 0x36;

	public static final byte INQUIRE_REQUEST = (byte) 0x37;
	public static final byte INQUIRE_RESPONSE = (byte) 0x38;

	public static final byte INQUIRE_NOTIFY = (byte) 0x39;

	public static final byte CONNECTION_STATUS_NOTIFY = (byte) 0x40;

	public static final byte TRANSACTION_STATUS_NOTIFY = (byte) 0x41;
	public static final byte SUBSCRIBE_STATUS_NOTIFY = (byte) 0x42;

	public static final byte CREATE_TRANSACTION_SUBSCRIBE_REQUEST = (byte) 0x43;
	public static final byte CREATE_TRANSACTION_SUBSCRIBE_RESPONSE = (byte) 0x44;

	public static final byte SUBSCRIBE_REQUEST_EX = (byte) 0x45;

	public static final byte SET_NOTIFICATION_PERIOD_REQUEST = (byte) 0x46;
	public static final byte SET_NOTIFICATION_PERIOD_RESPONSE = (byte) 0x47;

	/**
	 * These two codes are also decoded as sub-packets by GKFMultipleResponsePacketBody, into the
	 * Virtual body classes.
	 */
	public static final byte TRASMISSION_ERROR = (byte) 0x7F;
	public static final byte PROTOCOL_ERROR = (byte) 0x7E;

	public static final byte CONNECTION_MULTIPLE_REQUEST = (byte) 0x48;
	public static final byte CONNECTION_MULTIPLE_RESPONSE = (byte) 0x49;

	public static final byte MULTIPLE_REQUEST = (byte) 0x50;
	public static final byte MULTIPLE_RESPONSE = (byte) 0x51;

	public static final byte CONNECTION_MULTIPLE_REQUEST_EX = (byte) 0x52;
	public static final byte CONNECTION_MULTIPLE_RESPONSE_EX = (byte) 0x53;

	public static final byte CONNECTION_REQUEST_EX = (byte) 0x55;
	public static final byte CONNECTION_RESPONSE_EX = (byte) 0x56;

	/**
	 * Numbered between the EX connection pairs rather than next to the other inquire codes.
	 */
	public static final byte INQUIRE_BINARY_NOTIFY = (byte) 0x54;

	public static final byte CREATE_TRANSACTION_SUBMIT_BINARY_REQUEST = (byte) 0x57;
	public static final byte SUBMIT_BINARY_REQUEST = (byte) 0x58;

	public static final byte CREATE_TRANSACTION_SUBMIT_BINARY_RESPONSE = (byte) 0x59;

	public static final byte SUBMIT_BINARY_RESPONSE = (byte) 0x60;

	/** The binary data of a subscription (a GDF record), laid out as SUBSCRIBE_NOTIFY. */
	public static final byte SUBSCRIBE_BINARY_NOTIFY = (byte) 0x61;

}
