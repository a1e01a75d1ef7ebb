/*
 * Remove-button handler for a row added through FilteringCellRenderer. It reaches the dialog via
 * that renderer and undoes the three pieces of dialog state the row added: its field in
 * timeFields, its panel in dataPanel and one count in numFields. The dialog is not resized
 * afterward.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.ZoneSpinnerField;

class CustomComboPopup
    implements ActionListener
{

    CustomComboPopup(FilteringCellRenderer filteringcellrenderer, ZoneSpinnerField spinnerfield, JPanel jpanel)
    {
        owner = filteringcellrenderer;
        field = spinnerfield;
        panel = jpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.dialog.timeFields.remove(field);
        owner.dialog.dataPanel.remove(panel);
        owner.dialog.numFields--;
        owner.dialog.dataPanel.revalidate();
        owner.dialog.dataPanel.repaint();
    }

    final ZoneSpinnerField field;
    final JPanel panel;
    final FilteringCellRenderer owner;
}
