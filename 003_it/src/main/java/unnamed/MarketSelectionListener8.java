/*
 * Reacts to a new market choice by recording its id under MarketId in the panel's hidden filter,
 * then refilling the symbol list for that market.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import it.brilevik.gatemarket.util.Market;

class MarketSelectionListener8 implements ItemListener {
   MarketSelectionListener8(WhatIfPanel2 panel) {
      this.panel = panel;
   }
   
   @Override
   public void itemStateChanged(ItemEvent event) {
      // DESELECTED events for the previous market are ignored.
      if (event.getStateChange() == ItemEvent.SELECTED) {
         Market marketObject = (Market) panel.market.getSelectedItem();
         String marketId = marketObject.getId();
         panel.hiddenFilter.put("MarketId", marketId);
         panel.populateSymbols(marketId);
      }
   }
   
   final WhatIfPanel2 panel;
}
