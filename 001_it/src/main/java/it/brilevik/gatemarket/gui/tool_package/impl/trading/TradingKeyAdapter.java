/*
 * Turns key events into calls to the trading window's handlers for Delete, navigation keys, Enter
 * and Escape. keyPressed only records and consumes Enter; everything else is decided when the key
 * is released.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TradingKeyAdapter extends KeyAdapter {

    TradingKeyAdapter(TradingWindow window) {
        this.window = window;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            e.consume();
            enterPressed = true;
        }
    }

    public void keyReleased(KeyEvent e) {
        int i = e.getKeyCode();
        // Delete
        if (i == 127) {
            window.handleDeleteKey();
            // Delete returns here, so it never also reaches the Enter or Escape checks.
            return;
        }
        // Up, Down, Page Up, Page Down, Tab
        if (i == 38 || i == 40 || i == 33 || i == 34 || i == 9) {
            window.handleNavigationKey();
        }
        char c = e.getKeyChar();
        if (c == '\n') {
            e.consume();
            // only an Enter that was also pressed in this component counts
            if (enterPressed) {
                enterPressed = false;
                window.handleEnterKey();
            }
        } else if (i == KeyEvent.VK_ESCAPE || c == '\033') {
            window.handleEscapeKey();
        }
    }

    private final TradingWindow window;
    /**
     * Set by keyPressed on Enter and cleared once the matching release has been handled.
     */
    private boolean enterPressed = false;
}
