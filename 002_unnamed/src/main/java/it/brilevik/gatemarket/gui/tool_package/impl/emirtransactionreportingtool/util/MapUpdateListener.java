/*
 * OK handler for FilteredComboBoxModel that joins the texts of its time fields in list order,
 * reports them under the dialog's key, then closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import unnamed.RepeatableFieldsListener;
import unnamed.ZoneSpinnerField;

class MapUpdateListener
    implements ActionListener
{

    MapUpdateListener(FilteredComboBoxModel filteredcomboboxmodel, RepeatableFieldsListener listener, String s)
    {
        dialog = filteredcomboboxmodel;
        this.listener = listener;
        reportKey = s;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String s = "";
        for (ZoneSpinnerField spinnerfield : (List<ZoneSpinnerField>) dialog.timeFields)
        {
            // Blank rows are skipped, so they leave no empty slot between delimiters.
            if (!spinnerfield.getText().equals(""))
            {
                s += spinnerfield.getText() + EmirTextUtils.delimiter;
            }
        }

        // The last character removed is the delimiter added after the final value; for example
        // "10:00", a blank row and "12:30" give the two times joined by one delimiter. With no
        // non-blank rows the listener gets an empty string.
        listener.onEvent(reportKey, s != "" ? s.substring(0, s.length() - 1) : "");
        dialog.dispose();
    }

    final RepeatableFieldsListener listener;
    final String reportKey;
    final FilteredComboBoxModel dialog;
}
