/*
 * Enter listener shared across the find dialog's controls: releasing a key whose character is
 * Enter starts a search.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindFrameKeyListener extends KeyAdapter {

    final FindFrame frame;

    FindFrameKeyListener(FindFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            frame.startSearch();
        }
    }
}
