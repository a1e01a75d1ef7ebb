/*
 * When its trading window closes, this listener stops fast-entry key delivery to the window,
 * detaches itself and then calls the window's startUpdate.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final TradingWindow window;

    WindowCloseListener(TradingWindow window) {super(); this.window = window;}

    public void windowClosed(final WindowEvent e) {
        FastEntryManager.removeWindow(window);
        window.removeWindowListener(this);

        window.startUpdate();
    }
}
