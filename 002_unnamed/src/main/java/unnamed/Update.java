package unnamed;

/**
 * Plain holder for an update with timestamp and message.
 */
class  Update {

	public long timestamp;
	public int code;
	public String message;
}
