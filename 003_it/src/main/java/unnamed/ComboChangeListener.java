/*
 * Tells the panel to reapply the receiver to its rows on every item event; a combo fires both
 * DESELECTED and SELECTED for one change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboChangeListener implements ItemListener
{
    final ContractTransferPanel parent;

    ComboChangeListener(ContractTransferPanel panel)
    {
        this.parent = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        parent.applyReceiverToRows();
    }
}
