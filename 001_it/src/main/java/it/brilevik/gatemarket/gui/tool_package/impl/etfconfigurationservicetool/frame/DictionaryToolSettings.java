/*
 * Settings for picking instruments from the dictionary to add to the composition. Each committed
 * instrument that is not null and is not the frame's selected instrument becomes a new composition
 * row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import unnamed.ToolDescriptor;

class DictionaryToolSettings extends AbstractToolSettings
{
  final EtfConfigurationServiceFrame frame;

  public DictionaryToolSettings(EtfConfigurationServiceFrame frame, ToolIdentifier toolIdentifier, int int1)
  {
    super(toolIdentifier, int1);
    this.frame = frame;
  }

  public ToolDescriptor getDictionarySettings()
  {
    // The descriptor is built on the first call and kept, so later calls return the same object.
    if (this.dictionarySettings == null)
      this.dictionarySettings = new ToolDescriptor(ToolFrame.service, null, this.toolID, true, null, null, true, true, true);
    return this.dictionarySettings;
  }

  public void itemPreselected(Instrument instrument, Map map)
  {
  }

  public void itemsCommitted(Instrument[] arrayOfInstrument, Map map)
  {
    // Nulls are skipped, and the frame's own instrument is never added to its composition.
    for (int int1 = 0; int1 < arrayOfInstrument.length; int1++)
      if ((arrayOfInstrument[int1] != null) && (!arrayOfInstrument[int1].equals(this.frame.selectedInstr)))
        this.frame.addCompositionRow(arrayOfInstrument[int1], null);
  }
}
