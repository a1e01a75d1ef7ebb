/*
 * Maps numeric reply codes 1 to 24 to short readable texts. Each constant is both a code and an
 * index into message, which the static block fills once when the class loads. Code 0 has no
 * constant, so message[0] stays null.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFMarketReplyCode {

	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int NOT_CONNECTED = 3;
	public static final int WRONG_PARAMETER = 4;
	public static final int TIMED_OUT = 5;
	public static final int INVALID_TRASNSACTION = 6;
	public static final int INVALID_SUBSCRIPTION = 7;
	public static final int REQUEST_ACCEPTED = 8;
	public static final int REQUEST_REJECTED = 9;
	public static final int REQUEST_WARNING = 10;
	public static final int ALREADY_CONNECTED = 11;
	public static final int INVALID_MARKET = 12;
	public static final int INVALID_CLASS = 13;
	public static final int NO_MARKET_CONTEXT = 14;
	public static final int INVALID_FIELD = 15;
	public static final int REQUEST_ON_GOING = 16;
	public static final int LICENCE_ERROR = 17;
	public static final int PROPOSAL_ALREADY_EXIST = 18;
	public static final int PROPOSAL_NOT_EXISTS = 19;
	public static final int INVALID_PROPOSAL_KEY = 20;
	public static final int MISSING_FIELD_VALUE = 21;
	public static final int ACCESS_DENIED = 22;
	public static final int INSUFFICIENT_PRIVILEGE = 23;
	public static final int WRONG_FIELD_VALUE = 24;

	/**
	 * Highest code in use. message is sized last + 1 so that message[last] is valid. A new code
	 * needs last raised and a message entry added, or looking it up throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int last = 24;

	/**
	 * Indexed directly by code: message[TIMED_OUT] is message[5], "Time Out". Any code below 0 or
	 * above last throws.
	 */
	public static final String message[] = new String[last + 1];

	static {
		// Every constant from 1 to last gets exactly one entry here, and a constant left out would
		// read back as null.
		message[SUCCESS] = "Success";
		message[FAILED] = "Failed";
		message[NOT_CONNECTED] = "Not Connected";
		message[WRONG_PARAMETER] = "Wrong Parameter";
		message[TIMED_OUT] = "Time Out";
		message[INVALID_TRASNSACTION] = "Invalid Transaction Id";
		message[INVALID_SUBSCRIPTION] = "Invalid Subscription Id";
		message[REQUEST_ACCEPTED] = "Request Accepted";
		message[REQUEST_REJECTED] = "Request Rejected";
		message[REQUEST_WARNING] = "Request Warning";
		message[ALREADY_CONNECTED] = "Already Connected";
		message[INVALID_MARKET] = "Invalid Market";
		message[INVALID_CLASS] = "Invalid Class";
		message[NO_MARKET_CONTEXT] = "No Market Context";
		message[INVALID_FIELD] = "Invalid Field";
		message[REQUEST_ON_GOING] = "Request On Going";
		message[LICENCE_ERROR] = "Licence Error";
		message[PROPOSAL_ALREADY_EXIST] = "Proposal Already Exists";
		message[PROPOSAL_NOT_EXISTS] = "Proposal Not Exists";
		message[INVALID_PROPOSAL_KEY] = "Invalid Proposal Key";
		message[MISSING_FIELD_VALUE] = "Missing Field Value";
		message[ACCESS_DENIED] = "Access Denied";
		message[INSUFFICIENT_PRIVILEGE] = "Insufficient Provilegue";
		message[WRONG_FIELD_VALUE] = "Wrong Field Value";

	}

}
