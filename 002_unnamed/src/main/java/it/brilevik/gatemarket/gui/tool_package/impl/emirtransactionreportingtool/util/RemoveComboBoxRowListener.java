/*
 * Removes a combo box row that AddComboBoxListener created, reaching the dialog through that
 * listener. Its effect matches the Remove handler of the constructor rows, so comboBoxes,
 * dataPanel and numFields stay in step.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class RemoveComboBoxRowListener implements ActionListener {
    final AddComboBoxListener addListener;
    final CustomComboBox box;
    final JPanel panel;

    RemoveComboBoxRowListener(
            AddComboBoxListener addListener,
            CustomComboBox box,
            JPanel panel) {
        this.addListener = addListener;
        this.box = box;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        addListener.dialog.comboBoxes.remove(this.box);
        addListener.dialog.dataPanel.remove(panel);
        addListener.dialog.numFields--;
        // Refreshes the layout so the remaining rows close the gap.
        addListener.dialog.dataPanel.revalidate();
        addListener.dialog.dataPanel.repaint();
    }
}
