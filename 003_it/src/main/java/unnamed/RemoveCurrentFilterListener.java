/*
 * Action listener for Remove Current Quick Filter: it hides the popup, then passes the owning
 * entry's current column to the table's applyFilters as a one-element list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class RemoveCurrentFilterListener implements ActionListener {
    final QuickFilterMenuItem _sourceInstance;

    RemoveCurrentFilterListener(QuickFilterMenuItem parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();

        // For a popup opened on "price" the list is ["price"]; if setColumn never ran, it holds a
        // single null.
        List filters = new ArrayList();
        filters.add(_sourceInstance.filterColumn);
        _sourceInstance.table.applyFilters(filters);
    }
}
