/*
 * When an account type is selected in the positions panel, stores its key under "AccountType" in
 * the panel's shared filter map and reapplies the whole map to the positions table.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AccountTypeChangeListener3 implements ItemListener {

    final PositionsPanel2 positionsPanel;

    AccountTypeChangeListener3(PositionsPanel2 positionsPanel) {
        this.positionsPanel = positionsPanel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only the newly selected item is acted on, so each change applies the filter once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            positionsPanel.hiddenFilter.put("AccountType", ((TreeItem) positionsPanel.accountType.getSelectedItem()).getKey());
            positionsPanel.posListTable.setColumnFilters(positionsPanel.hiddenFilter);
        }
    }
}
