package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected market's or instrument's default values at the server and builds the tree again.
 */
class RemoveDefaultsActionListener implements ActionListener {

    final DefaultSetupPanel panel;

    RemoveDefaultsActionListener(DefaultSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.defaultValues.tree.removeSelectedDefaults();
        panel.resetTree();
    }
}
