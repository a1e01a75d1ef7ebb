package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the popup, then calls show on the column recorded by setColumn.
 */
class DataSourceTableModel implements ActionListener {
    final HeaderColumnsPopupController _sourceInstance;

    DataSourceTableModel(HeaderColumnsPopupController parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _sourceInstance.popupManager.hidePopup();

        // show(column, false) hides the column last passed to updateForColumn.
        _sourceInstance.table.show(_sourceInstance.internalColumn, false);
    }
}
