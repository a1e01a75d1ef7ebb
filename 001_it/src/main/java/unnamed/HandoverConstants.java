package unnamed;

/**
 * Codes of the proposal hand-over messages: the kinds of hand-over frame, the message states and
 * responses that the trading manager reads from their data, and the texts it shows.
 */
public final class HandoverConstants {

	/** Kinds of hand-over frame, as the frame itself names them. */
	public static final String INBOUND_KEY = CustomerFieldNames.HANDOVER_INBOUND;
	public static final String OUTBOUND_KEY = CustomerFieldNames.HANDOVER_OUTBOUND;

	/** MessageStatus of a request (the care order window sends its requests with 1) and of the answer that closes it. */
	public static final String STATUS_REQUEST = "1";
	public static final String STATUS_ANSWER = "2";

	/** ResponseCode of an answered and of a timed out request; UserResponse of a refusal. */
	public static final String RESPONSE_ANSWERED = CustomerFieldNames.RESPONSE_CODE;
	public static final String RESPONSE_TIMEOUT = "T";
	public static final String USER_REJECTED = CustomerFieldNames.USER_RESPONSE_REJECT;

	/** Separates a message class from the proposal id in a subscription or submit key. */
	public static final String ID_SEPARATOR = CustomerFieldNames.ID_SEPARATOR;

	public static final String SUBMIT_RELEASE_TRIGGERED_ORDER = "Submit.TS.ReleaseTriggeredOrder";

	public static final String INBOUND_HEADER_TEXT = "The inbound hand-over request has already been answered";
	public static final String OUTBOUND_HEADER_TEXT = "The outbound hand-over request has already been answered";
	public static final String NOTICE_TEMPLATE = "User <USER> has taken over order/proposal <PID>";

	private HandoverConstants() {
	}
}
