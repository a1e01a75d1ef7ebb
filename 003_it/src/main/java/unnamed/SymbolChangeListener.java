/*
 * When a symbol is selected in the positions panel, stores it under "Symbol" in the shared filter
 * map and reapplies all filters to the positions table; the empty entry is stored as it is.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SymbolChangeListener implements ItemListener {

    final PositionsPanel2 positionsPanel;

    SymbolChangeListener(PositionsPanel2 positionsPanel) {
        this.positionsPanel = positionsPanel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            positionsPanel.hiddenFilter.put("Symbol", (String) positionsPanel.symbols.getSelectedItem());
            positionsPanel.posListTable.setColumnFilters(positionsPanel.hiddenFilter);
        }
    }
}
