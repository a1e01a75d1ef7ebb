/*
 * Treats a newly selected combo item as a trader code and shows that trader in the owning panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CopyFromItemListener implements ItemListener {
    final  TraderAdministratorPanel2 owner;

    CopyFromItemListener(TraderAdministratorPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

        // Deselection events are ignored, and a code that Trader.fromCode resolves to null leaves
        // the panel unchanged.
        if(e.getStateChange() == ItemEvent.SELECTED) {
            final String traderCode = (String)e.getItem();
            Trader fromTrader = Trader.fromCode(traderCode);
            if(fromTrader != null) {
                owner.showTrader(fromTrader);
            }
        }
    }
}
