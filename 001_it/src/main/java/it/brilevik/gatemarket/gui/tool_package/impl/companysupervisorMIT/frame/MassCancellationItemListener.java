/*
 * Reloads the mass-cancellation frame's market data whenever a Market becomes selected in the
 * combo it listens to.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.util.Market;

class MassCancellationItemListener implements ItemListener {

    final MassCancellationFrame frame;

    MassCancellationItemListener(final MassCancellationFrame frame) {
        this.frame = frame;
    }

    public void itemStateChanged(final ItemEvent e) {
        // Only SELECTED events act, so the DESELECTED event fired for the previous item triggers
        // no second load.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            final Market market = (Market) e.getItem();
            frame.loadMarketData(market);
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
