/*
 * Appends a date-time row to an open DateTimeListDialog on each Add click. The row is a panel
 * holding a DateTimeField built from the source view's context and a Remove button tied to that
 * row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import unnamed.DateTimeField;
import unnamed.TransactionInputView;

class AddDateTimeListener implements ActionListener {
    final DateTimeListDialog dialog;
    final TransactionInputView source;

    AddDateTimeListener(DateTimeListDialog dialog, TransactionInputView source) {
        this.dialog = dialog;
        this.source = source;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // No row is added once numFields is 25 or more.
        if (dialog.numFields < 25) {
            JPanel complexPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            // The context is read from the source view at click time, once for each new field.
            DateTimeField textField = new DateTimeField(source.getContext());
            textField.setPreferredSize(new Dimension(220, 20));
            complexPanel.add(textField, 0);
            // The field is the key and its row panel the value, so the Remove handler can drop the
            // entry by field alone.
            dialog.dateTimeFields.put(textField, complexPanel);
            JButton deleteField = new JButton("Remove");
            deleteField.addActionListener(new RemoveDateTimeRowListener(this, textField, complexPanel));
            complexPanel.add(deleteField);

            dialog.dataPanel.add(complexPanel, dialog.createRowConstraints());
            dialog.numFields++;
            dialog.dataPanel.revalidate();
            dialog.dataPanel.repaint();
            dialog.resize();
        }
    }
}
