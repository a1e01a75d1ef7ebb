/*
 * Ranks a dictionary row by its instrument's SecurityType: 0 for ETF and 1 for anything else.
 * compareTo ignores this object and returns the rank of the argument row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.util.Map;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class EtfFirstComparable
  implements Comparable
{
  final AbstractToolSettings settings;

  EtfFirstComparable(AbstractToolSettings settings)
  {
    this.settings = settings;
  }

  // ETF instruments rank 0, everything else 1
  public int rank(Map row)
  {
    Instrument instrument = (Instrument)row.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
    // A missing property counts as non-ETF.
    String str = instrument.getProperty("SecurityType");
    return (str != null) && (str.equals("ETF")) ? 0 : 1;
  }

  public int compareTo(Object o)
  {
    return rank((Map)o);
  }
}
