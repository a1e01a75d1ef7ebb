/*
 * Closes the delete dialog when its Close button fires, reaching the dialog through the owning
 * panel's owner field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener5
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.owner.closeDialog();
    }

    final MultipleDeleteDialogPanel owner;

    CloseActionListener5(MultipleDeleteDialogPanel multipledeletedialogpanel)
    {
        owner = multipledeletedialogpanel;
    }
}
