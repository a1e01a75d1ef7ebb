/*
 * Dialog-based instrument selector, tied to a frame and built from a listener and an instrument
 * list; getDictionaryDialog returns whatever the parent gives.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;

import java.util.List;

import unnamed.ItemSelectionListener2;

class EtfInstrumentSelector extends DialogInstrumentSelector
{
  final EtfConfigurationServiceFrame frame;

  EtfInstrumentSelector(EtfConfigurationServiceFrame frame, ItemSelectionListener2 listener, List instrumentList)
  {
    super(listener, instrumentList);
    this.frame = frame;
  }

  protected DictionaryDialog getDictionaryDialog()
  {
    return super.getDictionaryDialog();
  }
}
