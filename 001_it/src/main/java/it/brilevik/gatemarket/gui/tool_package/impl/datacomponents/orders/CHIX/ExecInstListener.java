/*
 * Keeps the CHI-X peg-offset field and price label in step with the exec-instruction combo.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.CHIX;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExecInstListener implements ItemListener
{
    final CHIXOrderPanel panel;

    ExecInstListener(CHIXOrderPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only selecting a non-blank entry counts; a deselect event or the blank entry disables
        // the offset, resets the price label and clears the offset.
        boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED) && !( e.getItem().equals(CHIXOrderPanel.execInstrs[0]) );
        panel.setFieldEnabled("PegOffset", isSelected );
        panel.setPriceLabel( (isSelected ? "Peg Limit" : "Price") );
        if ( !isSelected ) panel.setFieldValue("PegOffset", "");
    }
}
