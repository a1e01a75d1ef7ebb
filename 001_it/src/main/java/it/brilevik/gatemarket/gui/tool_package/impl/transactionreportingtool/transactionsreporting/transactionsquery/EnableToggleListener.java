/*
 * Ties an item-selectable control to a ComponentTitledBorder, enabling the border when the item
 * becomes selected and disabling it when it is deselected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import it.brilevik.gatemarket.util.ComponentTitledBorder;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableToggleListener
    implements ItemListener
{
    final ComponentTitledBorder  owner;

    EnableToggleListener(ComponentTitledBorder owner)
    {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        owner.enable(ie.getStateChange() == ItemEvent.SELECTED);
    }
}
