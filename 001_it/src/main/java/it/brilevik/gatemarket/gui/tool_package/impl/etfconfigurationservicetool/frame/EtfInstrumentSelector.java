package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;

import java.util.List;

import unnamed.ItemSelectionListener2;

/**
 * Instrument selector tied to the frame; it currently uses the parent's dictionary dialog
 * unchanged.
 */
class EtfInstrumentSelector extends DialogInstrumentSelector
{
  final EtfConfigurationServiceFrame frame;

  EtfInstrumentSelector(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame, ItemSelectionListener2 paramItemSelectionListener2, List paramList)
  {
    super(paramItemSelectionListener2, paramList);
    this.frame = paramEtfConfigurationServiceFrame;
  }

  protected DictionaryDialog getDictionaryDialog()
  {
    return super.getDictionaryDialog();
  }
}
