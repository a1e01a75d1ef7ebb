package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Stores a confirmation level typed, for both sides.
 */
class PanelKeyListener extends KeyAdapter {

    final ConfirmLevelsPanel panel;

    PanelKeyListener(ConfirmLevelsPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e) {
        if (DefaultSetup.enabled) {
            panel.applyDefaults((Component) e.getSource());
        }
    }
}
