package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.MarketService;
import unnamed.ToolDescriptor;

/**
 * Selector that opens its dictionary as a dialog built from the descriptor's settings, using
 * either a dialog or a frame as owner.
 */
class DialogInstrumentSelector extends InstrumentSelectorPanel2
{
  public DialogInstrumentSelector(ItemSelectionListener2 paramItemSelectionListener2)
  {
    super(paramItemSelectionListener2);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 paramItemSelectionListener2, List paramList)
  {
    super(paramItemSelectionListener2, paramList);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 paramItemSelectionListener2, List paramList, boolean paramBoolean)
  {
    super(paramItemSelectionListener2, paramList, paramBoolean);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 paramItemSelectionListener2, boolean paramBoolean)
  {
    super(paramItemSelectionListener2, paramBoolean);
  }

  public DialogInstrumentSelector(ItemSelectionListener2 paramItemSelectionListener2, MarketService paramMarketService, int paramInt, boolean paramBoolean)
  {
    super(paramItemSelectionListener2, paramMarketService, paramInt, paramBoolean);
  }

  protected DictionaryDialog createDictionaryDialog(JDialog paramJDialog, ToolDescriptor localToolDescriptor)
  {
    // The argument order must match the DictionaryDialog constructor; this selector is passed as
    // the listener.
    return new DictionaryDialog(paramJDialog, localToolDescriptor.getToolID(), localToolDescriptor.getService(), localToolDescriptor.isSelected(), this, localToolDescriptor.getName(), localToolDescriptor.getExtras(), localToolDescriptor.isShowHeader(), localToolDescriptor.isVisible(), localToolDescriptor.isResizable(), localToolDescriptor.getList());
  }

  protected DictionaryDialog createDictionaryDialog(JFrame paramJFrame, ToolDescriptor localToolDescriptor)
  {
    return new DictionaryDialog(paramJFrame, localToolDescriptor.getToolID(), localToolDescriptor.getService(), localToolDescriptor.isSelected(), this, localToolDescriptor.getName(), localToolDescriptor.getExtras(), localToolDescriptor.isShowHeader(), localToolDescriptor.isVisible(), localToolDescriptor.isResizable(), localToolDescriptor.getList());
  }
}
