/*
 * Runnable that removes one window from FastEntryManager.openWindows, so the window stops
 * receiving dispatched key events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

final class OpenWindowRemover implements Runnable {

    final TradingWindow window;
    OpenWindowRemover(TradingWindow window) {this.window = window;}

    public void run() {
        FastEntryManager.openWindows.remove(window);
    }
}
