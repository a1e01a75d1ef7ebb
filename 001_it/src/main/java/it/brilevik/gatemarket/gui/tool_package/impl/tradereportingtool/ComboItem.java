package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the trade reporting market combos: the market code it shows, the market it stands
 * for and the segments of every market grouped under that code.
 */
public class ComboItem
{
	private final String code;

	private final Market market;

	private final List segments = new ArrayList();

	public ComboItem(String code, Market market)
	{
		this.code = code;
		this.market = market;
	}

	public String getCode()
	{
		return code;
	}

	public Market getMarket()
	{
		return market;
	}

	public void addSegment(String segment)
	{
		if (segment != null && !segments.contains(segment))
			segments.add(segment);
	}

	public String toString()
	{
		return code;
	}
}
