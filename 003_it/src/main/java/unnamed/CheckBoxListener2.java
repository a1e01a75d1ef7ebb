/*
 * Passes a check box's state to the transfer panel, turning same-receiver mode on when the box
 * becomes selected and off when it is cleared.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener2 implements ItemListener
{
    final ContractTransferPanel parent;

    CheckBoxListener2(ContractTransferPanel panel)
    {
        this.parent = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // Deselection passes false.
        boolean selected = event.getStateChange() == ItemEvent.SELECTED;
        parent.setSameReceiverMode(selected);
    }
}
