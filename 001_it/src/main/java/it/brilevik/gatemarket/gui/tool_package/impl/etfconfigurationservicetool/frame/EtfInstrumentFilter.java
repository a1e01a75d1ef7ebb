package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.service.etf.EtfUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.InstrumentFilter;

/**
 * Accepts only instruments that the ETF dictionary check recognises.
 */
class EtfInstrumentFilter
  implements InstrumentFilter
{
  final EtfConfigurationServiceFrame frame;

  EtfInstrumentFilter(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame)
  {
    this.frame = paramEtfConfigurationServiceFrame;
  }

  public String getFilterId()
  {
    // The class name is used as the filter id, so renaming the class changes the id.
    return getClass().getName();
  }

  public boolean accept(Instrument paramInstrument)
  {
    return EtfUtils.isETFInDictionary(paramInstrument);
  }
}
