/*
 * Carries a boolean fixed at construction and passes it to the window's switchMode when it is run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

class ModeSwitchTask implements Runnable {

    ModeSwitchTask(TradingWindow window, boolean value) {
        this.window = window;
        this.value = value;
    }

    public void run() {
        window.switchMode(value);
    }

    private final TradingWindow window;
    private final boolean value;
}
