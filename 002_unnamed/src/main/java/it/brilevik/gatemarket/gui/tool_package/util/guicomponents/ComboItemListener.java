package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener
{
  
  final InstrComboBox combo;
  
  ComboItemListener(InstrComboBox combo)
  {
    
    this.combo = combo;
  }

  /**
   * On selection, writes the matcher's text into the editor and notifies preselection; does
   * nothing when no matcher is set.
   */
  public void itemStateChanged(ItemEvent e)
  {

    MatchStrategy matcher = combo.getPatternMatch();
    if (e.getStateChange() == ItemEvent.SELECTED && matcher != null)
    {

      // a code typed in the field comes as its text, which is shown as it is
      String text = e.getItem() instanceof String ? (String) e.getItem() : matcher.getString(e.getItem());
      combo.getEditor().setItem(text);

      combo.firePreselected(e.getItem());
    }
  }
}
