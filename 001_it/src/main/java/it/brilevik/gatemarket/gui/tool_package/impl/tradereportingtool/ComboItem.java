package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.List;

/**
 * A market of the trade reporting combos: the code it shows (the first MTA market shows as BIT)
 * with the market it stands for and the segments of that code's markets.
 */
public class ComboItem {

	private final String code;

	private final Market market;

	private final List segments = new ArrayList();

	public ComboItem(String code, Market market) {
		this.code = code;
		this.market = market;
	}

	public String getCode() {
		return code;
	}

	public Market getMarket() {
		return market;
	}

	public void addSegment(String segment) {
		if (segment != null && !segments.contains(segment))
			segments.add(segment);
	}

	@Override
	public String toString() {
		return code;
	}
}
