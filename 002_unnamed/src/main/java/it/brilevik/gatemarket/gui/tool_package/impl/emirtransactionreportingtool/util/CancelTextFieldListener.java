/*
 * Closes a TextFieldListDialog without calling its RepeatableFieldsListener. The edited texts are
 * dropped and no value is passed on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelTextFieldListener implements ActionListener {
    final TextFieldListDialog dialog;

    CancelTextFieldListener(
            TextFieldListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
