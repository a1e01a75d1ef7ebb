/*
 * Sets the filter panel's refresh button enabled exactly when its market combo has a selection,
 * re-checked on each account type combo action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AccountTypeChangeListener implements ActionListener
{
    final GiveUpFilterPanel panel;

    AccountTypeChangeListener(GiveUpFilterPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (panel.marketIdComboBox.getSelectedItem() != null)
            panel.refreshButton.setEnabled(true);
        else
            panel.refreshButton.setEnabled(false);
    }
}
