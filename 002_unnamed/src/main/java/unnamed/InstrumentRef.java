package unnamed;

/**
 * Plain holder referring to an instrument by symbol and exchange.
 */
class  InstrumentRef {

	public long timestamp;
	public long quantity;
	public String symbol; 
	public String exchange; 

}
