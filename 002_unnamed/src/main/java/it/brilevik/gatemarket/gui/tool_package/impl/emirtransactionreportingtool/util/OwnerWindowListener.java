/*
 * Add-button handler for FieldsDialog. While fewer than 25 rows exist, it appends an empty
 * UndoableTextField row limited to maxChars characters, with a Remove button, then relays out and
 * resizes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

class OwnerWindowListener
    implements ActionListener
{

    OwnerWindowListener(FieldsDialog fieldsdialog, int i)
    {
        dialog = fieldsdialog;
        // Character limit applied to every field this listener creates.
        maxChars = i;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The count is numFields, which Remove handlers lower; at 25 a press does nothing.
        if (dialog.numFields < 25)
        {
            // Left alignment, so the field and button hug the left edge.
            JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            UndoableTextField undoabletextfield = new UndoableTextField();
            undoabletextfield.setMaxChars(maxChars);
            undoabletextfield.setPreferredSize(new Dimension(220, 20));
            jpanel.add(undoabletextfield, 0);
            // Registering the field in textFields is what makes OK include its text.
            dialog.textFields.add(undoabletextfield);
            JButton jbutton = new JButton("Remove");
            jbutton.addActionListener(new OwnerComponentListener(this, undoabletextfield, jpanel));
            jpanel.add(jbutton);
            dialog.dataPanel.add(jpanel, dialog.createFieldConstraints());
            dialog.numFields++;
            dialog.dataPanel.revalidate();
            dialog.dataPanel.repaint();
            dialog.resize();
        }
    }

    final int maxChars;
    final FieldsDialog dialog;
}
