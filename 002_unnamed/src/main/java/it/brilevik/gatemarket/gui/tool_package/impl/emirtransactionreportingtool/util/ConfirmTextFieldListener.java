/*
 * On OK, joins the text of each non-empty DatePickerField of a TextFieldListDialog, in row order,
 * with EmirTextUtils.delimiter. It sends the result under the field name to the
 * RepeatableFieldsListener and then closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import unnamed.DatePickerField;
import unnamed.RepeatableFieldsListener;

class ConfirmTextFieldListener implements ActionListener {
    final TextFieldListDialog dialog;
    final RepeatableFieldsListener listener;
    final String fieldName;

    ConfirmTextFieldListener(TextFieldListDialog dialog,
                             RepeatableFieldsListener listener,
                             String fieldName) {
        this.dialog = dialog;
        this.listener = listener;
        this.fieldName = fieldName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String interimValue = "";
        for (DatePickerField textField : (List<DatePickerField>)dialog.dateFields) {
            // Blank fields are skipped, so clearing a row has the same effect on the result as
            // removing it.
            if (!textField.getText().equals(""))
                interimValue += textField.getText() + EmirTextUtils.delimiter;
        }
        // Drops the final character, which follows the last kept text; if every field is blank, an
        // empty string is sent.
        this.listener.onEvent(
                fieldName,
                (interimValue != ""
                        ? interimValue.substring(0, interimValue.length() - 1)
                        : ""));
        dialog.dispose();
    }
}
