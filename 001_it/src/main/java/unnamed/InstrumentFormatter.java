package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The ETF tools' row object: an instrument that a strategy instance works, keyed by its model
 * key; it also gives the text an adapter's messages give for an instrument.
 */
public class InstrumentFormatter extends BasketInstrument
{
  public InstrumentFormatter(String modelKey, String subKey, Instrument instrument, Instance instance)
  {
    super(modelKey, subKey, instrument, instance);
  }

  /** A lookup key, whose id its user sets. */
  public InstrumentFormatter()
  {
    this(null, null, null, null);
  }

  @Override
  public BasketInstrument copy()
  {
    return new InstrumentFormatter(id, subKey, instrument, stgyInstance);
  }

  /** The instrument as the desk shows it: its visible code. */
  public static String getInstrToString(Instrument instrument)
  {
    return String.valueOf(instrument);
  }
}
