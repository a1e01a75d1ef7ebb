package unnamed;

/**
 * A market of the derivatives settings' underlying market lists: its key, "name | sub-market" as the market shows it,
 * which the panels read as the item's source, code, name or market code.
 */
public class MarketItem {

	public final String source;

	public final String code;

	public final String name;

	public final String marketCode;

	public MarketItem(String key) {
		source = code = name = marketCode = key;
	}

	@Override
	public String toString() {
		return source;
	}
}
