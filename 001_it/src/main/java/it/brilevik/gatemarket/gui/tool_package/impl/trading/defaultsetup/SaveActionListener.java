package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the changed default values to the server, unless a save is still running.
 */
class SaveActionListener implements ActionListener {

    final DefaultSetupPanel panel;

    SaveActionListener(DefaultSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.isReady()) {
            panel.defaultValues.tree.save();
        }
    }
}
