/*
 * Add-button handler for FilteredComboBoxModel. While fewer than 25 rows exist, it appends an
 * empty ZoneSpinnerField row with a Remove button to the dialog's shared state, then relays out
 * and resizes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import unnamed.TransactionInputView;
import unnamed.ZoneSpinnerField;

class FilteringCellRenderer
    implements ActionListener
{

    FilteringCellRenderer(FilteredComboBoxModel filteredcomboboxmodel, TransactionInputView trxInput)
    {
        dialog = filteredcomboboxmodel;
        inputView = trxInput;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The limit is checked against numFields, so it holds only while every remove also lowers
        // that count; at 25 a press does nothing.
        if (dialog.numFields < 25)
        {
            JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            ZoneSpinnerField spinnerfield = new ZoneSpinnerField(false, null, inputView.getContext());
            spinnerfield.setPreferredSize(new Dimension(220, 20));
            jpanel.add(spinnerfield, 0);
            // Putting the field in timeFields is what makes OK include it; the row's Remove
            // handler takes it out again.
            dialog.timeFields.add(spinnerfield);
            JButton jbutton = new JButton("Remove");
            jbutton.addActionListener(new CustomComboPopup(this, spinnerfield, jpanel));
            jpanel.add(jbutton);
            dialog.dataPanel.add(jpanel, dialog.createFieldConstraints());
            dialog.numFields++;
            dialog.dataPanel.revalidate();
            dialog.dataPanel.repaint();
            // Resizing after the add lets the dialog grow until resize caps its height, after
            // which rows scroll.
            dialog.resize();
        }
    }

    final TransactionInputView inputView;
    final FilteredComboBoxModel dialog;
}
