/*
 * Connects the Delete Leg button to CombinationPanel.removeSelectedLegs, which removes every
 * selected table row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected legs
 */
class DeleteAction implements ActionListener
{
    final CombinationPanel panel;

    DeleteAction(final CombinationPanel panel)
    {
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e)
    {
        panel.removeSelectedLegs();
    }
}
