/*
 * Makes the contract transfer panel's owner close the dialog on any action event, whatever the
 * event's source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerCloseListener2 implements ActionListener
{
    final ContractTransferPanel parent;


    OwnerCloseListener2(ContractTransferPanel parent)
    {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        parent.owner.closeDialog();
    }
}
