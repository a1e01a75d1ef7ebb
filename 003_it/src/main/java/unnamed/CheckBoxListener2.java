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
        // A state change of 1 is ItemEvent.SELECTED; deselection passes false.
        boolean selected = event.getStateChange() == 1;
        parent.setSameReceiverMode(selected);
    }
}
