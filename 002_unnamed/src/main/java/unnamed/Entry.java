package unnamed;

/**
 * Plain holder for a position with code and message.
 */
class  Entry {

	public long position;
	public int code;
	public String message;
}
