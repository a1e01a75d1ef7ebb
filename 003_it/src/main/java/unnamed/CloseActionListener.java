/*
 * Closes the give-up entry dialog through the edit panel's owner when the Close button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
    final GiveUpEditPanel panel;

    CloseActionListener(GiveUpEditPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        
        panel.owner.closeDialog();
    }
}
