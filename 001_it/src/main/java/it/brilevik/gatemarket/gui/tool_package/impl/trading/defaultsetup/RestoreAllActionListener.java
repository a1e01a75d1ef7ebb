package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Drops the edits of every market and instrument.
 */
class RestoreAllActionListener implements ActionListener {

    final DefaultSetupPanel panel;

    RestoreAllActionListener(DefaultSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.restoreAll();
    }
}
