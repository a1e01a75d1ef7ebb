package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores a setup check box's state, for both sides.
 */
class SetupItemListener implements ItemListener {

    final OrderSetupPanel panel;

    SetupItemListener(OrderSetupPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (DefaultSetup.enabled) {
            panel.refreshComponent((Component) e.getSource());
        }
    }
}
