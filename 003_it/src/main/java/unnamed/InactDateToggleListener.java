/*
 * Keeps the inactivation date label and picker enabled only while the edit panel's checkbox is
 * ticked, re-checked on each toggle.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InactDateToggleListener implements ActionListener
{
    final GiveUpEditPanel panel;

    InactDateToggleListener(GiveUpEditPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.setInactDateEnabled(panel.inactDateCheckBox.isSelected());
    }
}
