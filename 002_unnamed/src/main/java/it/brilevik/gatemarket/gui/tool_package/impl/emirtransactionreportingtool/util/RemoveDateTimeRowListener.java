/*
 * Removes a date-time row that AddDateTimeListener created, reaching the dialog through that
 * listener. It keeps dateTimeFields, dataPanel and numFields in step, as the Remove handler of the
 * constructor rows does.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.DateTimeField;

class RemoveDateTimeRowListener implements ActionListener {
    final AddDateTimeListener addListener;
    final DateTimeField field;
    final JPanel panel;

    RemoveDateTimeRowListener(
            AddDateTimeListener addListener,
            DateTimeField field,
            JPanel panel) {
        this.addListener = addListener;
        this.field = field;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Removal is by field key, and the panel passed in is the value stored under that key.
        addListener.dialog.dateTimeFields.remove(field);
        addListener.dialog.dataPanel.remove(panel);
        addListener.dialog.numFields--;
        addListener.dialog.dataPanel.revalidate();
        addListener.dialog.dataPanel.repaint();
    }
}
