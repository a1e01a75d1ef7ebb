package it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover;

import unnamed.CustomerFieldNames;
import unnamed.HandoverConstants;

/**
 * The codes of the quote hand-over messages (Message.MS.QuoteInboundHandOverRequestEx and its
 * responses: MessageStatus, ResponseID, UserResponse), the codes of the proposals' hand-over
 * messages of the same message service, and the texts shown to the user.
 */
public final class HandOverMessages {

	public static final String INBOUND = HandOverKind.INBOUND;

	public static final String OUTBOUND = HandOverKind.OUTBOUND;

	/** MessageStatus: a hand-over asked, or closed by its answer. */
	public static final String STATUS_REQUEST = HandoverConstants.STATUS_REQUEST;

	public static final String STATUS_CLOSED = HandoverConstants.STATUS_ANSWER;

	/** ResponseID: the other operator answered, did not answer in time, or could not answer. */
	public static final String RESPONSE_ANSWERED = HandoverConstants.RESPONSE_ANSWERED;

	public static final String RESPONSE_TIMEOUT = HandoverConstants.RESPONSE_TIMEOUT;

	public static final String RESPONSE_NOT_ANSWERED = "N";

	/** UserResponse of an answered hand-over. */
	public static final String USER_ACCEPTED = CustomerFieldNames.USER_RESPONSE_ACCEPT;

	public static final String USER_REFUSED = CustomerFieldNames.USER_RESPONSE_REJECT;

	public static final String CLOSED_MESSAGE = "Hand-over closed";

	private HandOverMessages() {
	}

	public static String acceptedText(String operator, String qid) {
		return "Hand-over of quote " + qid + " accepted by " + operator;
	}

	public static String refusedText(String operator, String qid) {
		return "Hand-over of quote " + qid + " refused by " + operator;
	}

	public static String timeoutText(String operator, String qid) {
		return "Hand-over of quote " + qid + " not answered in time by " + operator;
	}

	public static String notAnsweredText(String operator, String qid) {
		return "Hand-over of quote " + qid + " not answered by " + operator;
	}

	public static String forcedHandOverText(String qid, String operator) {
		return "Quote " + qid + " handed over by force to " + operator;
	}

	public static String appendNote(String message, String note) {
		return message + "\nNote: " + note;
	}
}
