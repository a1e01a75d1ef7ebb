package it.brilevik.gatemarket.gui.service.stgyadapt.core.tool;

/**
 * The keys under which the strategy adapter hands on what it holds for an instrument.
 */
public class InstrumentKeys
{
	/** The key of an instrument's entries: its instrument code. */
	public static String toKey(String instrumentCode)
	{
		return instrumentCode;
	}
}
