/*
 * Appends one more row to an open ComboBoxListDialog on each Add click. The row is a left-aligned
 * panel holding a combo box over the shared option array and a Remove button wired to undo exactly
 * that row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

class AddComboBoxListener implements ActionListener {
    final ComboBoxListDialog dialog;
    final Object[] objs;

    AddComboBoxListener(ComboBoxListDialog dialog, Object[] objs) {
        this.dialog = dialog;
        this.objs = objs;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clicks do nothing once numFields reaches 25, and rows made by the dialog's constructor
        // count toward that limit.
        if (dialog.numFields < 25) {
            JPanel complexPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            CustomComboBox comboBox = new CustomComboBox(objs);
            comboBox.setPreferredSize(new Dimension(220, 20));
            complexPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            complexPanel.add(comboBox, 0);
            dialog.comboBoxes.add(comboBox);
            JButton deleteField = new JButton("Remove");
            deleteField.addActionListener(new RemoveComboBoxRowListener(this, comboBox, complexPanel));
            complexPanel.add(deleteField);

            // Uses the dialog's own row constraints so the new row stacks under the existing ones.
            // Revalidate and repaint show it at once, and resize re-packs the dialog within its
            // size limits.
            dialog.dataPanel.add(complexPanel, dialog.createRowConstraints());
            dialog.numFields++;
            dialog.dataPanel.revalidate();
            dialog.dataPanel.repaint();
            dialog.resize();
        }
    }
}
