package unnamed;

/**
 * Plain holder for a submit's outcome: its timestamp, reply code and message.
 */
class SubmitOutcome {

	public long timestamp;
	public int code;
	public String message;
}
