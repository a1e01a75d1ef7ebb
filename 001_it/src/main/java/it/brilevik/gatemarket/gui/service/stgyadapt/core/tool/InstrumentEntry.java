package it.brilevik.gatemarket.gui.service.stgyadapt.core.tool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * An instrument as an entry of a working portfolio, kept under its key (market and instrument
 * id), so one instrument gives one entry whatever object stands for it.
 */
public class InstrumentEntry
{
	private final Instrument instrument;

	public InstrumentEntry(Instrument instrument)
	{
		this.instrument = instrument;
	}

	public Instrument getInstrument()
	{
		return instrument;
	}

	/** The key of the instrument's entry: its market and instrument id. */
	public static String keyOf(Instrument instrument)
	{
		return instrument.getProperty("Market") + '/' + instrument.getProperty(Instrument.INSTRUMENT_ID);
	}
}
