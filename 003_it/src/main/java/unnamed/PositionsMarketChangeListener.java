/*
 * When a market is selected in the positions panel, reloads the symbol choices for that market. It
 * then stores the market id under "MarketId" in the shared filter map and reapplies the filters to
 * the positions table.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import it.brilevik.gatemarket.util.Market;

class PositionsMarketChangeListener implements ItemListener {

    final PositionsPanel2 positionsPanel;

    PositionsMarketChangeListener(PositionsPanel2 positionsPanel) {
        this.positionsPanel = positionsPanel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            positionsPanel.updateSymbols((Market) positionsPanel.market.getSelectedItem());
            positionsPanel.hiddenFilter.put("MarketId", ((Market) positionsPanel.market.getSelectedItem()).getId());
            positionsPanel.posListTable.setColumnFilters(positionsPanel.hiddenFilter);
        }
    }
}
