package unnamed;

/**
 * Plain holder for a sequence number and flags.
 */
class  Header {

	public long sequence;
	public int flags;
}
