package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

/**
 * Provides a way to close the order entry window.
 */
public interface CloseableWindow {
    /**
     * Releases the resources held by the window.
     */
    void close();
}
