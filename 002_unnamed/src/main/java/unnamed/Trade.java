package unnamed;

/**
 * Plain holder for a trade with timestamp and message.
 */
class  Trade {

	public long timestamp;
	public int code;
	public String message;
}
