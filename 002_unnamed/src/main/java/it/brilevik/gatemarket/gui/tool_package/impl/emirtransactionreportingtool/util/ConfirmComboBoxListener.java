/*
 * Runs only on OK. It reads the dialog's comboBoxes list after all Add and Remove edits and turns
 * it into one string for the field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import unnamed.RepeatableFieldsListener;

/**
 * Joins the non-empty selections with EmirTextUtils.delimiter, passes them to the listener and
 * closes the dialog.
 */
class ConfirmComboBoxListener implements ActionListener {
    final ComboBoxListDialog dialog;
    final RepeatableFieldsListener listener;
    final String fieldName;

    ConfirmComboBoxListener(ComboBoxListDialog dialog,
                            RepeatableFieldsListener listener,
                            String fieldName) {
        this.dialog = dialog;
        this.listener = listener;
        this.fieldName = fieldName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String interimValue = "";
        // The raw list is cast to CustomComboBox, which holds because only combo boxes are added
        // to it. Every selection must be non-null, since equals is called on it.
        for (CustomComboBox comboBox : (List<CustomComboBox>) dialog.comboBoxes) {
            if (!comboBox.getSelectedItem().equals(""))
                interimValue += comboBox.getSelectedItem() + EmirTextUtils.delimiter;
        }
        // Each kept value is followed by the delimiter, and the final character is then cut off.
        // For example, selections A, empty, B give A, delimiter, B. With no kept values, an empty
        // string is sent.
        this.listener.onEvent(
                fieldName,
                (interimValue != ""
                        ? interimValue.substring(0, interimValue.length() - 1)
                        : ""));
        dialog.dispose();
    }
}
