/*
 * Asks the owner of the table panel to close its dialog whenever the control this listener is
 * attached to fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerCloseListener implements ActionListener
{
    final ToolTablePanel parent;

    OwnerCloseListener(ToolTablePanel parent)
    {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        parent.owner.closeDialog();
    }
}
