/*
 * Removes one combo box row made by the ComboBoxListDialog constructor. The box leaves comboBoxes,
 * so OK no longer reads it. Its panel leaves dataPanel and numFields drops, which frees room for
 * Add.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class RemoveComboBoxListener implements ActionListener {
    final ComboBoxListDialog dialog;
    final CustomComboBox box;
    final JPanel panel;

    RemoveComboBoxListener(
            ComboBoxListDialog dialog,
            CustomComboBox box,
            JPanel panel) {
        this.dialog = dialog;
        this.box = box;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.comboBoxes.remove(this.box);
        dialog.dataPanel.remove(panel);
        dialog.numFields--;
        // Revalidate re-lays out the remaining rows, and repaint clears the area of the removed
        // one.
        dialog.dataPanel.revalidate();
        dialog.dataPanel.repaint();
    }
}
