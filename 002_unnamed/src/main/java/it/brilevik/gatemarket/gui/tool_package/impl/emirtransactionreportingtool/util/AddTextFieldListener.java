/*
 * Appends a DatePickerField row to an open TextFieldListDialog on each Add click, up to 25 rows.
 * It records the field in dateFields, which the OK handler reads in list order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import unnamed.DatePickerField;

class AddTextFieldListener implements ActionListener {
    final TextFieldListDialog dialog;

    AddTextFieldListener(TextFieldListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (dialog.numFields < 25) {
            JPanel complexPanel = new JPanel(new FlowLayout());
            DatePickerField textField = new DatePickerField();
            textField.setPreferredSize(new Dimension(220, 20));
            complexPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            complexPanel.add(textField, 0);
            // The field is appended last, so its text comes after all earlier rows when the OK
            // handler joins them.
            dialog.dateFields.add(textField);

            JButton deleteField = new JButton("Remove");
            deleteField.addActionListener(new RemoveTextFieldRowListener(this, textField, complexPanel));
            complexPanel.add(deleteField);

            // After the row is added, revalidate and repaint refresh the layout, and resize
            // re-packs the dialog within its width and height limits.
            dialog.dataPanel.add(complexPanel, dialog.createRowConstraints());
            dialog.numFields++;
            dialog.dataPanel.revalidate();
            dialog.dataPanel.repaint();
            dialog.resize();
        }
    }
}
