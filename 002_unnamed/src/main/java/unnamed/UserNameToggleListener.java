/*
 * On each item change, enables the dialog's users list only while its user control is selected,
 * then refreshes the OK button state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UserNameToggleListener implements ItemListener
{
    final TraderGroupDialog panel;

    UserNameToggleListener(final TraderGroupDialog panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.usersList.setEnabled(panel.user.isSelected());
        panel.updateOkButtonState();
    }
}
