/*
 * On any action event, tells the TraderGroupDialog it holds to close itself through its
 * closeDialog method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener2 implements ActionListener
{
    final TraderGroupDialog panel;

    SecondaryActionListener2(final TraderGroupDialog _panel)
    {
        this.panel = _panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.closeDialog();
    }
}
