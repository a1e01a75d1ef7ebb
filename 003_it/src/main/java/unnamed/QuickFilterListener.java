/*
 * Action listener for the Quick Filter item: it hides the popup first, then asks the table to
 * quick-filter the column stored by the owning entry's setColumn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickFilterListener implements ActionListener {
    final QuickFilterMenuItem _sourceInstance;

    QuickFilterListener(QuickFilterMenuItem parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();
        _sourceInstance.table.applyQuickFilter(_sourceInstance.filterColumn);
    }
}
