package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.MarketEntry;

/**
 * 0 for an instrument whose product (Prod, trimmed) is the underlying: a MarketEntry's service
 * name, or the text typed. No underlying matches no instrument.
 */
class UnderlyingMatcher implements Comparable {

	private final String code;

	UnderlyingMatcher(Object underlying) {
		code = underlying instanceof MarketEntry ? ((MarketEntry) underlying).getServiceName()
				: underlying != null ? underlying.toString() : null;
	}

	public int compareTo(Object object) {
		String prod = ((Instrument) object).getProperty("Prod");
		return code != null && prod != null && code.equals(prod.trim()) ? 0 : 1;
	}
}
