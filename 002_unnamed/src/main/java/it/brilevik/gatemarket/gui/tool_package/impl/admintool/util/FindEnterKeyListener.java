/*
 * Starts a search when a key released on the dialog itself carries the Enter character.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindEnterKeyListener extends KeyAdapter {

    final FindFrame frame;

    FindEnterKeyListener(FindFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            frame.startSearch();
        }
    }
}
