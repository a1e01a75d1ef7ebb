/*
 * Remove-button handler for a row built by the FilteredComboBoxModel constructor. It takes the
 * row's field out of timeFields and its panel out of dataPanel, and lowers numFields so the Add
 * limit of 25 counts only remaining rows, then relays out and repaints.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.ZoneSpinnerField;

class ComboKeyListener
    implements ActionListener
{

    ComboKeyListener(FilteredComboBoxModel filteredcomboboxmodel, ZoneSpinnerField spinnerfield, JPanel jpanel)
    {
        dialog = filteredcomboboxmodel;
        field = spinnerfield;
        panel = jpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.timeFields.remove(field);
        dialog.dataPanel.remove(panel);
        dialog.numFields--;
        dialog.dataPanel.revalidate();
        dialog.dataPanel.repaint();
    }

    final ZoneSpinnerField field;
    final JPanel panel;
    final FilteredComboBoxModel dialog;
}
