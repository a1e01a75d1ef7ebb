/*
 * Reloads the trades frame's trader groups whenever a Market becomes selected in the instrument
 * combo it listens to.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.util.Market;

class TradesInstrumentListener implements ItemListener {

    final CompanySupervisorTradesFrame frame;

    TradesInstrumentListener(final CompanySupervisorTradesFrame frame) {
        this.frame = frame;
    }

    public void itemStateChanged(final ItemEvent e) {
        // Only SELECTED events act, so the DESELECTED event for the previous item causes no extra
        // reload.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            final Market market = (Market) e.getItem();
            frame.reloadTraderGroups(market);
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
