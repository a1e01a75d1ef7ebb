package unnamed;

/**
 * Plain holder describing an instrument on an exchange.
 */
class InstrumentPosition {

	public long position;
	public long quantity;
	public String symbol; 
	public String exchange; 
	public long timestamp;
}
