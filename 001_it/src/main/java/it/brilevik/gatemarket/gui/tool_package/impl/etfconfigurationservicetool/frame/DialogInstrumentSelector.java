/*
 * Instrument selector panel whose five constructors pass their arguments unchanged to the parent
 * class. Its only override is how the dictionary dialog is built. Both factory overloads copy
 * every setting out of a ToolDescriptor into a new DictionaryDialog and pass this selector along,
 * so the dialog can report back to it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.MarketService;
import unnamed.ToolDescriptor;

class DialogInstrumentSelector extends InstrumentSelectorPanel2
{
  public DialogInstrumentSelector(ItemSelectionListener2 listener)
  {
    super(listener);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 listener, List instrumentList)
  {
    super(listener, instrumentList);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 listener, List instrumentList, boolean readOnly)
  {
    super(listener, instrumentList, readOnly);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 listener, boolean readOnly)
  {
    super(listener, readOnly);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 listener, MarketService service, int toolId, boolean readOnly)
  {
    super(listener, service, toolId, readOnly);
  }

  protected DictionaryDialog createDictionaryDialog(JDialog owner, ToolDescriptor settings)
  {
    // The descriptor's values go in the order the DictionaryDialog constructor takes them, with
    // this selector placed between the selected flag and the name.
    return new DictionaryDialog(owner, settings.getToolID(), settings.getService(), settings.isSelected(), this, settings.getName(), settings.getExtras(), settings.isShowHeader(), settings.isVisible(), settings.isResizable(), settings.getList());
  }

  /**
   * Same mapping as the overload above, but for a frame owner.
   */
  protected DictionaryDialog createDictionaryDialog(JFrame owner, ToolDescriptor settings)
  {
    return new DictionaryDialog(owner, settings.getToolID(), settings.getService(), settings.isSelected(), this, settings.getName(), settings.getExtras(), settings.isShowHeader(), settings.isVisible(), settings.isResizable(), settings.getList());
  }
}
