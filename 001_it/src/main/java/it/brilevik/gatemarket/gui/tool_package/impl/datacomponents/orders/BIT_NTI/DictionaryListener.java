package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The anonymity chosen decides whether the order goes for a trader group: the panel's groups follow it.
 */
class DictionaryListener implements ItemListener {

    final BitNtiOrderPanel panel;

    DictionaryListener(BitNtiOrderPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.updateTraderGroups();
        }
    }
}
