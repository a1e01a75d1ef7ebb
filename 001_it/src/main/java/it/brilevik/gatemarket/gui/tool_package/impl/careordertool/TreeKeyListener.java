package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A selection moved with the keys updates the menus; Enter works the row as a double click does. */
class TreeKeyListener extends KeyAdapter {

    final CareOrderWindow window;

    TreeKeyListener(CareOrderWindow window) {
        this.window = window;
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            window.onProposalRowClick();
        else
            window.updateMenuState();
    }
}
