/*
 * Reloads the orders frame's trader groups whenever a Market becomes selected in the instrument
 * combo it listens to.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.util.Market;

class OrdersInstrumentListener implements ItemListener {

    final CompanySupervisorOrdersFrame frame;

    OrdersInstrumentListener(final CompanySupervisorOrdersFrame frame) {
        this.frame = frame;
    }

    public void itemStateChanged(final ItemEvent e) {
        // Only SELECTED events act, so the DESELECTED event for the previous item causes no extra
        // reload.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            final Market market = (Market) e.getItem();
            frame.loadTraderGroups(market);
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
