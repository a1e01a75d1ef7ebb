/*
 * OK handler for FieldsDialog that joins the texts of its text fields in list order, reports them
 * under the dialog's key through the RepeatableFieldsListener, then closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;
import unnamed.RepeatableFieldsListener;

class PostSelectionRunnable
    implements ActionListener
{

    PostSelectionRunnable(FieldsDialog fieldsdialog, RepeatableFieldsListener listener, String s)
    {
        dialog = fieldsdialog;
        this.listener = listener;
        reportKey = s;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String s = "";
        for (UndoableTextField undoabletextfield : (List<UndoableTextField>) dialog.textFields)
        {
            // Blank fields are skipped, so no empty value sits between delimiters.
            if (!undoabletextfield.getText().equals(""))
            {
                s += undoabletextfield.getText() + EmirTextUtils.delimiter;
            }
        }

        // The final character removed is the delimiter appended after the last value; with every
        // field blank the listener receives an empty string.
        listener.onEvent(reportKey, s != "" ? s.substring(0, s.length() - 1) : "");
        dialog.dispose();
    }

    final RepeatableFieldsListener listener;
    final String reportKey;
    final FieldsDialog dialog;
}
