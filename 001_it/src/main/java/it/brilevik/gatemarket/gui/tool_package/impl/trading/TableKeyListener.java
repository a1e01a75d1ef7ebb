/*
 * Key-release handler for a trading window's tables. Navigation keys (arrows, page keys, Tab) open
 * the selected order book, and any key without a character refreshes the trade selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyListener extends KeyAdapter {

    final TradingWindow window;
    TableKeyListener(TradingWindow window) {super(); this.window = window;}
    public void keyReleased(KeyEvent e) {
        final int keyCode = e.getKeyCode();
        // Handled on release, so the table's key-press handling has already moved the selection.
        if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_PAGE_UP || keyCode == KeyEvent.VK_PAGE_DOWN || keyCode == KeyEvent.VK_TAB) {
            window.openSelectedOrderBook();
        }

        // Keys with no character (navigation, Shift, Ctrl) may have changed the selection.
        if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
            window.prepareTradeSelection();
        }
    }
}
