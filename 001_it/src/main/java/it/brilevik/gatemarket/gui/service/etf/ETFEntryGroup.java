/*
 * Groups ETF unit entries under one instrument and a row id, keyed by each unit's instrument key.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.InstrumentEntry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.HashMap;
import java.util.Map;

public class ETFEntryGroup
{
	private Instrument instrument;
	private String rowId;
	private Map entries;
	
	public ETFEntryGroup(Instrument instrument)
	{
		// A group built from the instrument alone gets row id "-1" and a new empty map.
		this(instrument, "-1", new HashMap());
	}
	
	public ETFEntryGroup(Instrument instrument, String rowId, Map entries)
	{
		this.instrument=instrument;
		this.rowId=rowId;
		this.entries=entries;
	}
	
	public Instrument getInstrument()
	{
		return instrument;
	}
	
	public String getRowId()
	{
		return rowId;
	}
	
	public void addEntry(ETFUnitsEntry etfUnit)
	{
		// A unit whose instrument yields the same key replaces the earlier entry.
		entries.put(InstrumentEntry.keyOf(etfUnit.getInstrument()), etfUnit);
	}
	
	public Map getEntries()
	{
		return entries;
	}
}
