package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * An ETF's last configuration: its divisor and its basket, the units of each instrument by the
 * instrument's key.
 */
public class EtfComposition
{
	private final Instrument instrument;
	private final String divisor;
	private final Map units;

	public EtfComposition(Instrument instrument, String divisor, Map units)
	{
		this.instrument = instrument;
		this.divisor = divisor;
		this.units = units;
	}

	public Instrument getInstrument()
	{
		return instrument;
	}

	public String getDivisor()
	{
		return divisor;
	}

	/** The basket: ETFUnitsEntry by instrument key. */
	public Map getUnits()
	{
		return units;
	}
}
