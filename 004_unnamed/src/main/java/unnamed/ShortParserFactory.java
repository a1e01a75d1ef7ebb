/*
 * Returns a new ShortParserImpl on each call, typed as ShortParser.
 */
package unnamed;

public abstract class ShortParserFactory {
	public static ShortParser createParser() {
		return new ShortParserImpl();
	}
}
