/*
 * On each selection change of the category table, shows the FormatCategory stored in column 0 of
 * the selected row in the owning panel.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FormatSelectionListener2 implements ListSelectionListener
{
   final FormatPanel owner;


    FormatSelectionListener2( FormatPanel owner )
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        int row = owner.table.getSelectedRow();
        // -1 means no row is selected; the category already shown then stays.
        if (row != -1)
        {
            FormatCategory format =
                (FormatCategory) owner.table.getValueAt(row, 0);
            owner.showFormat(format);
        }
    }
}
