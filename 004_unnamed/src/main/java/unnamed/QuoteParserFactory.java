/*
 * Returns a new QuoteParserImpl on each call, typed as QuoteParser.
 */
package unnamed;

public abstract class QuoteParserFactory {
	public static QuoteParser createParser() {
		return new QuoteParserImpl();
	}
}
