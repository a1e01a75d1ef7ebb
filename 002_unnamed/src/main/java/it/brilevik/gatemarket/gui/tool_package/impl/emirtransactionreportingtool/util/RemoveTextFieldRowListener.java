/*
 * Removes a DatePickerField row that AddTextFieldListener created, reaching its dialog through
 * that listener. It updates dateFields, dataPanel and numFields the same way as the handler for
 * the constructor rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.DatePickerField;

class RemoveTextFieldRowListener implements ActionListener {
    final AddTextFieldListener addListener;
    final DatePickerField textField;
    final JPanel panel;

    RemoveTextFieldRowListener(
            AddTextFieldListener addListener,
            DatePickerField textField,
            JPanel panel) {
        this.addListener = addListener;
        this.textField = textField;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The field is taken out of dateFields so that OK no longer joins its text.
        addListener.dialog.dateFields.remove(this.textField);
        addListener.dialog.dataPanel.remove(panel);
        addListener.dialog.numFields--;
        addListener.dialog.dataPanel.revalidate();
        addListener.dialog.dataPanel.repaint();
    }
}
