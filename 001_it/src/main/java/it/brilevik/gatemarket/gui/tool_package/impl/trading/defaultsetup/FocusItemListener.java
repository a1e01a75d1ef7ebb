package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the focus or mouse location chosen, for both sides.
 */
class FocusItemListener implements ItemListener {

    final OrderSetupPanel panel;

    FocusItemListener(OrderSetupPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (DefaultSetup.enabled && e.getStateChange() == ItemEvent.SELECTED) {
            panel.refreshComponent((Component) e.getSource());
        }
    }
}
