/*
 * Holds a market name, a symbol, a numeric type and price levels; the constructor leaves levels
 * null.
 */
package unnamed;

class SymbolInfo {
	String mkt;
	String symbol;
	int type;
	PriceLevel[] levels;

	public SymbolInfo( String market, String symbol, int type) {
		super();
		this.type = type;
		this.mkt = market;
		this.symbol = symbol;
	}
}
