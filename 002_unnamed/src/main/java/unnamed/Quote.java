package unnamed;

/**
 * Plain holder for a quote with timestamp and message.
 */
class  Quote {

	public long timestamp;
	public int code;
	public String message;
}
