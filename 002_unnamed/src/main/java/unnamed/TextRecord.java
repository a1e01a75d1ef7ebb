package unnamed;

/**
 * Plain holder pairing a code and message.
 */
class  TextRecord {

	public int  code;
	public String message;
}
