package unnamed;

/**
 * Plain holder for a timestamp and flags.
 */
class  Envelope {

	public long timestamp;
	public int  flags;
}
