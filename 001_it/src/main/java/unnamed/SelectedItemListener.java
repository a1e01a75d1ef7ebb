/*
 * Item listener that passes each newly selected Market to the legs panel's setMarket. Deselection
 * events are ignored, and a selected item that is not a Market would throw ClassCastException.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.util.Market;

class SelectedItemListener implements ItemListener {
  final CombinationLegsPanel combinationLegsPanel;

  SelectedItemListener(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }

  public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED) {
      combinationLegsPanel.setMarket((Market)e.getItem());
    }
  }
}
