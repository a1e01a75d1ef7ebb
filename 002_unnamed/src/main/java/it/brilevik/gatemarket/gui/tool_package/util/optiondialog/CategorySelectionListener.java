/*
 * Connects the category table of a FormatOptionPanel to its editor area. When a row is selected,
 * it reads the OptionPanel stored in that row and passes it to the owner's setFormat.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.OptionPanel;

class CategorySelectionListener
    implements ListSelectionListener
{
    final FormatOptionPanel owner;

    CategorySelectionListener(FormatOptionPanel regionalformatoptionpanel)
    {
        owner = regionalformatoptionpanel;
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        int i = owner.table.getSelectedRow();
        // -1 means the selection was cleared, and calling getValueAt with it would be an invalid
        // row.
        if(i != -1)
        {
            OptionPanel regionalpanel = (OptionPanel)owner.table.getValueAt(i, 0);
            owner.setFormat(regionalpanel);
        }
    }
}
