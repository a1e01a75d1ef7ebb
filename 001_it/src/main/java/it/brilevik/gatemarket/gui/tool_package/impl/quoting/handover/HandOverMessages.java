package it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover;

/**
 * The codes of the quote hand-over messages (Message.MS.QuoteInboundHandOverRequestEx and its
 * responses: MessageStatus, ResponseID, UserResponse) and the texts shown to the user.
 */
public final class HandOverMessages {

	public static final String INBOUND = HandOverKind.INBOUND;

	public static final String OUTBOUND = HandOverKind.OUTBOUND;

	/** MessageStatus: a hand-over asked, or closed. */
	public static final String STATUS_REQUEST = "1";

	public static final String STATUS_CLOSED = "2";

	/** ResponseID: the other operator answered, did not answer in time, or could not answer. */
	public static final String RESPONSE_ANSWERED = "1";

	public static final String RESPONSE_TIMEOUT = "2";

	public static final String RESPONSE_NOT_ANSWERED = "3";

	/** UserResponse of an answered hand-over. */
	public static final String USER_ACCEPTED = "1";

	public static final String USER_REFUSED = "2";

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
