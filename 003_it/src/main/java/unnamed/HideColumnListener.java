package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the popup, then calls setColumnHidden on the column recorded by setColumn.
 */
class HideColumnListener implements ActionListener {
    final HideColumnMenuItem _sourceInstance;

    HideColumnListener(HideColumnMenuItem parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();

        // Passes false as the second argument; the column comes from the last setColumn call.
        _sourceInstance.table.setColumnHidden(_sourceInstance.internalColumn, false);
    }
}
