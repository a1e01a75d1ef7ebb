/*
 * Reacts to a new symbol choice by storing it under Symbol in the panel's hidden filter, then
 * refilling product groups for the current market and symbol.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import it.brilevik.gatemarket.util.Market;

class SymbolSelectionListener implements ItemListener {
   SymbolSelectionListener(WhatIfPanel2 panel) {
      this.panel = panel;
   }
   
   @Override
   public void itemStateChanged(ItemEvent event) {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         Market marketObject = (Market) panel.market.getSelectedItem();
         String marketId = marketObject.getId();
         String selectedSymbol = (String) panel.symbol.getSelectedItem();
         // The empty first entry is stored as well, in which case the groups are listed by market
         // alone.
         panel.hiddenFilter.put("Symbol", selectedSymbol);
         panel.populateProductGroups(marketId, selectedSymbol);
      }
   }
   
   final WhatIfPanel2 panel;
}
