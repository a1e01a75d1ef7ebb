/*
 * Removes a date-time row made by the DateTimeListDialog constructor. It drops the field's map
 * entry, takes its panel out of dataPanel and subtracts one from numFields, which lets Add make
 * rows again below the limit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.DateTimeField;

class RemoveDateTimeListener implements ActionListener {
    final DateTimeListDialog dialog;
    final DateTimeField field;
    final JPanel panel;

    RemoveDateTimeListener(
            DateTimeListDialog dialog,
            DateTimeField field,
            JPanel panel) {
        this.dialog = dialog;
        this.field = field;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dateTimeFields.remove(field);
        dialog.dataPanel.remove(panel);
        dialog.numFields--;
        // Re-lays out the remaining rows.
        dialog.dataPanel.revalidate();
        dialog.dataPanel.repaint();
    }
}
