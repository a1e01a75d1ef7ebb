package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.InstrumentFilter2;

/**
 * Accepts only instruments that the ETF dictionary check recognises.
 */
class EtfInstrumentFilter
  implements InstrumentFilter2
{
  final EtfConfigurationServiceFrame frame;

  EtfInstrumentFilter(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public String describe()
  {
    // The class name tells this filter from others, so renaming the class changes it.
    return getClass().getName();
  }

  public boolean accepts(Instrument instrument)
  {
    return ETFToolBase.isETFInDictionary(instrument);
  }
}
