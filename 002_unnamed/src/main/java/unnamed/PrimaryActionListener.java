/*
 * On any action event, asks the TraderGroupDialog it holds to submit the trader group through
 * submitTraderGroup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener
{
    final TraderGroupDialog panel;

    PrimaryActionListener(final TraderGroupDialog _panel)
    {
        this.panel = _panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.submitTraderGroup();
    }
}
