package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the export entry's action: closes the popup, then asks the table to refresh.
 */
class ExportActionListener implements ActionListener {
    final ExportMenuItem _sourceInstance;

    ExportActionListener(ExportMenuItem parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();
        _sourceInstance.table.refreshTable();
    }
}
