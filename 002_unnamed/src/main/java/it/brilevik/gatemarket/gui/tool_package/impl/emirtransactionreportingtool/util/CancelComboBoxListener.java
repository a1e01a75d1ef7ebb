/*
 * Closes a ComboBoxListDialog without calling its RepeatableFieldsListener. The edited selections
 * are dropped and no value is passed on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelComboBoxListener implements ActionListener {
    final ComboBoxListDialog dialog;

    CancelComboBoxListener(
            ComboBoxListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
