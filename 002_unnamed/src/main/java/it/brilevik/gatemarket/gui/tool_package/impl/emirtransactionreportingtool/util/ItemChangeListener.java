/*
 * Remove-button handler for a FieldsDialog text row. It takes the row's field out of textFields
 * and its panel out of dataPanel, and lowers numFields so the Add limit counts only remaining
 * rows, then relays out and repaints.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

class ItemChangeListener
    implements ActionListener
{

    ItemChangeListener(FieldsDialog fieldsdialog, UndoableTextField undoabletextfield, JPanel jpanel)
    {
        dialog = fieldsdialog;
        field = undoabletextfield;
        panel = jpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.textFields.remove(field);
        dialog.dataPanel.remove(panel);
        dialog.numFields--;
        dialog.dataPanel.revalidate();
        dialog.dataPanel.repaint();
    }

    final UndoableTextField field;
    final JPanel panel;
    final FieldsDialog dialog;
}
