package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Questa classe rappresenta un listener che reagisce all'evento della pressione del bottone "Close".
 */
class CloseListener3 implements ActionListener
{
    final SubAccountPanel2 panel;

    CloseListener3(SubAccountPanel2 subaccountpanel2)
    {
        panel = subaccountpanel2;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Closes without sending anything; edits in the panel are dropped.
        panel.owner.closeDialog();
    }
}
