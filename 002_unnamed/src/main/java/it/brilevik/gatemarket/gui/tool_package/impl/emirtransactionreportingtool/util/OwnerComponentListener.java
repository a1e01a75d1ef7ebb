/*
 * Remove-button handler for a text row added through OwnerWindowListener. It reaches the
 * FieldsDialog via that listener and drops the row's field from textFields, its panel from
 * dataPanel and one count from numFields, then relays out and repaints; the dialog keeps its size.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

class OwnerComponentListener
    implements ActionListener
{

    OwnerComponentListener(OwnerWindowListener ownerwindowlistener, UndoableTextField undoabletextfield, JPanel jpanel)
    {
        owner = ownerwindowlistener;
        field = undoabletextfield;
        panel = jpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.dialog.textFields.remove(field);
        owner.dialog.dataPanel.remove(panel);
        owner.dialog.numFields--;
        owner.dialog.dataPanel.revalidate();
        owner.dialog.dataPanel.repaint();
    }

    final UndoableTextField field;
    final JPanel panel;
    final OwnerWindowListener owner;
}
