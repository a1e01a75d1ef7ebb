/*
 * Pairs an instrument with its unit count held as a string; both are set once and have no setters.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public class ETFUnitsEntry
{
	private Instrument instrument;
	private String units;
	
	public ETFUnitsEntry(Instrument instrument, String units)
	{
		this.instrument=instrument;
		this.units=units;
	}

	/**
	 * @return the instrument
	 */
	public Instrument getInstrument()
	{
		return instrument;
	}

	/**
	 * @return the units
	 */
	public String getUnits()
	{
		return units;
	}
}
