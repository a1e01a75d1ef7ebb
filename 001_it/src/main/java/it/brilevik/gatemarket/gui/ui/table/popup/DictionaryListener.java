package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the export entry's action: closes the popup, then asks the table to refresh.
 */
class DictionaryListener implements ActionListener {
    final ExcelExporterPopupController _sourceInstance;

    DictionaryListener(ExcelExporterPopupController parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();
        _sourceInstance.table.exportToXLS();
    }
}
