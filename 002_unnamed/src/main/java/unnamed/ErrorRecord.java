package unnamed;

/**
 * Plain holder pairing an error code and message.
 */
class  ErrorRecord {

	public int code;
	public String message;
}
