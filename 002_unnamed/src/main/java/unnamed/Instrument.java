package unnamed;

/**
 * Plain holder describing an instrument on an exchange.
 */
class  Instrument {

	public long position;
	public long quantity;
	public String symbol; 
	public String exchange; 
	public long timestamp;
}
