package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the default setup window.
 */
class ExitActionListener implements ActionListener {

    final DefaultSetupPanel panel;

    ExitActionListener(DefaultSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.disposeWindow();
    }
}
