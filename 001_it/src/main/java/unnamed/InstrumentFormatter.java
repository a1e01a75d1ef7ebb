package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The text an adapter's messages give for an instrument.
 */
public class InstrumentFormatter
{
  /** The instrument's summary: its id, market, data source, visible code and ISIN. */
  public static String getInstrToString(Instrument instrument)
  {
    return instrument.getSummary();
  }
}
