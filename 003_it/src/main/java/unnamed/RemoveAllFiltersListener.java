/*
 * Action listener for Remove All Quick Filters: it hides the popup, then calls applyFilters with
 * null instead of a column list, unlike the remove-current listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllFiltersListener implements ActionListener {
    final QuickFilterMenuItem _sourceInstance;

    RemoveAllFiltersListener(QuickFilterMenuItem parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();
        _sourceInstance.table.applyFilters(null);
    }
}
