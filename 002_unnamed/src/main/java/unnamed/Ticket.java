package unnamed;

/**
 * Plain holder for a timestamp, count and payload.
 */
class  Ticket {

	public long  timestamp;
	public int count;
	public Object payload;
}
