package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a leg with the buy side
 */
class BuyAction implements ActionListener
{
    final CombinationPanel panel;

    BuyAction(final CombinationPanel panel)
    {
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e)
    {
        // The buy label becomes the new leg's creation side.
        panel.addLeg(Leg.buyLabel);
    }
}
