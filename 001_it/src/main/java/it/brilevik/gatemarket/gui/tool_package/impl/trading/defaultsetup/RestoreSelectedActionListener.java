package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Drops the edits of the selected market or instrument.
 */
class RestoreSelectedActionListener implements ActionListener {

    final DefaultSetupPanel panel;

    RestoreSelectedActionListener(DefaultSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.restoreSelected();
    }
}
