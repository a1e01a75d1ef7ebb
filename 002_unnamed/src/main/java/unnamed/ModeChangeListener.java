/*
 * On any item state change, asks the LeiTraderGroupDialog it holds to update its OK button state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeChangeListener implements ItemListener
{
    final LeiTraderGroupDialog panel;

    ModeChangeListener(final LeiTraderGroupDialog tdp)
    {
        this.panel = tdp;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.updateOkButtonState();
    }
}
