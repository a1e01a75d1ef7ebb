package unnamed;

/**
 * A sub-market of a market, by the code its trader groups are kept under.
 */
public class SubMarketInfo {

	private final String code;

	SubMarketInfo(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
