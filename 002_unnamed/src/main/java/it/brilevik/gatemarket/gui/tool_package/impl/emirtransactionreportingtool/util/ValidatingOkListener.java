/*
 * Validates every date-time row of a DateTimeListDialog when its OK action fires. It then either
 * marks the bad rows or sends the joined values to a RepeatableFieldsListener and closes the
 * dialog. It reads dialog.dateTimeFields, which maps each DateTimeField to its row panel, and sets
 * borders on those panels in place. reportKey is both the key passed to the listener and the
 * switch that decides whether "Z" is appended to each value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.TransactionReportingSupport;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.DateTimeField;
import unnamed.RepeatableFieldsListener;

class ValidatingOkListener implements ActionListener
{
    final String reportKey;
    final RepeatableFieldsListener owner;
    final DateTimeListDialog dialog;

    ValidatingOkListener(DateTimeListDialog dialog, String reportKey, RepeatableFieldsListener owner)
    {
        this.dialog = dialog;
        this.reportKey = reportKey;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Accumulates each valid row's text followed by the delimiter, so a non-empty result
        // always ends with a delimiter.
        String values = "";
        boolean hasError = false;
        Iterator iterator = dialog.dateTimeFields.keySet().iterator();
        // The loop visits every key before deciding anything, so all bad rows are outlined in red
        // at once. Rows are visited in the map's key-set iteration order.
        do {
            if (!iterator.hasNext()) {
                break;
            }
            DateTimeField dateField = (DateTimeField)iterator.next();
            String date = dateField.getTime();
            boolean isEmpty;
            // a time containing "-" must come with an empty date
            if(date.contains("-")){
                // In this branch the flag is true when the date is filled. A row whose time
                // contains "-" adds nothing to values, even when it passes the check.
                isEmpty=!dateField.getDate().isEmpty();
                if(isEmpty){
                    hasError = true;
                    JPanel panel = (JPanel)dialog.dateTimeFields.get(dateField);
                    panel.setBorder(BorderFactory.createLineBorder(Color.red));
                    dialog.dateTimeFields.put(dateField, panel);
                }
            }else {
                // Otherwise a row passes only if its date is non-empty.
                isEmpty = dateField.getDate().isEmpty();
                if (isEmpty) {
                    hasError = true;
                    JPanel panel = (JPanel) dialog.dateTimeFields.get(dateField);
                    panel.setBorder(BorderFactory.createLineBorder(Color.red));
                    dialog.dateTimeFields.put(dateField, panel);
                } else {
                    JPanel panel = (JPanel) dialog.dateTimeFields.get(dateField);
                    // Clears a red border left over from an earlier failed OK press.
                    panel.setBorder(null);
                    if (!reportKey.equals(TransactionReportingSupport.NO_ZONE_TYPE_1) && !reportKey.equals(TransactionReportingSupport.NO_ZONE_TYPE_2)) {
                        values = values + dateField.getText() + EmirTextUtils.delimiter;
                    } else {
                        // For the two NO_ZONE report keys, "Z" follows the text. For example, text
                        // T becomes "TZ" plus the delimiter instead of "T" plus the delimiter.
                        values = values + dateField.getText() + "Z" + EmirTextUtils.delimiter;
                    }
                }
            }
        } while(true);
        // On error the dialog stays open and nothing is sent to the owner.
        if(hasError){
            Map details = new HashMap(1);
            details.put("Fields validation error", "");
            TransactionReportingSupport.showErrorDialog(dialog, "Transaction Reporting", details, "One or more fields are not correctly populated", JOptionPane.ERROR_MESSAGE,JOptionPane.CLOSED_OPTION ,true);
            // Revalidate and repaint so the changed borders appear at once.
            dialog.dataPanel.revalidate();
            dialog.dataPanel.repaint();
        }else {
            // values keeps the original literal only when no row added text. Otherwise substring
            // drops its final character, so with a one-character delimiter d, rows A and B turn
            // "AdBd" into "AdB".
            owner.onEvent(reportKey, values != "" ? values.substring(0, values.length() - 1) : "");
            dialog.dispose();
        }
    }
}
