/*
 * Removes a DatePickerField row built by the TextFieldListDialog constructor. The field leaves
 * dateFields so the OK handler skips it, the panel leaves dataPanel and numFields drops by one.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.DatePickerField;

class RemoveTextFieldListener implements ActionListener {
    final TextFieldListDialog dialog;
    final DatePickerField textField;
    final JPanel panel;

    RemoveTextFieldListener(TextFieldListDialog dialog,
                            DatePickerField textField,
                            JPanel panel) {
        this.dialog = dialog;
        this.textField = textField;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dateFields.remove(this.textField);
        dialog.dataPanel.remove(panel);
        dialog.numFields--;
        // Refreshes the layout so later rows move up into the gap.
        dialog.dataPanel.revalidate();
        dialog.dataPanel.repaint();
    }
}
