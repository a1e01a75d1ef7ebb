/*
 * Handles the answer of an option pane about the selected rows of a CounterpartiesPanel table:
 * when option 0 is chosen, each selected view row is mapped to its model row, and its key, member
 * id and description are passed to the counterparties dialog with code 2.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class CounterpartyPropertyListener
    implements PropertyChangeListener
{
    /**
     * View row indices captured when the listener was built; they are not read again from the
     * table when the answer arrives.
     */
    final int[] selectedRows;
    final CounterpartiesPanel owner;

    CounterpartyPropertyListener(CounterpartiesPanel _parent, int selectedRows[])
    {
        owner = _parent;
        this.selectedRows = selectedRows;
    }

    public void propertyChange(PropertyChangeEvent event_)
    {
        if(event_.getPropertyName().equals("value"))
        {
            // The value property also fires with null or UNINITIALIZED_VALUE while the pane
            // resets, and those are ignored.
            if((event_.getNewValue() != null) && (event_.getNewValue() != JOptionPane.UNINITIALIZED_VALUE))
            {
                // Option 0 is the first button (YES_OPTION or OK_OPTION); any other answer, such
                // as closing the pane (-1), does nothing.
                if(((Integer)event_.getNewValue()).intValue() != 0)
                    return;
                for(int i = 0; i < selectedRows.length; i++)
                {
                    int j = selectedRows[i];
                    j = owner.table.getRowController().toModelRow(j);
                    // Rows whose model index comes back as -1 are skipped.
                    if(j != -1)
                    {
                        String rowKey = (String) owner.tableModel.getRowKey(j);
                        String memberId = (String) owner.tableModel.getValueAt(rowKey, "MktMemberID");
                        String memberDescription = (String) owner.tableModel.getValueAt(rowKey, "MktMemberDescription");
                        owner.counterpartiesDialog.handleCounterparty(owner.market.toString(),
                            rowKey, memberId, memberDescription, 2);
                    }
                }

            }
        }
    }
}
