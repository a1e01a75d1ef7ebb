package unnamed;

/**
 * Plain holder for position, quantity, symbol and raw data.
 */
class  Payload2 {

	public long position;
	public long quantity;

	public String symbol; 
	public byte[] data; 
	public long timestamp;
}
