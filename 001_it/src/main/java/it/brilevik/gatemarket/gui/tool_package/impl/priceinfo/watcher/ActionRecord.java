package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

/**
 * A closed watcher window, handed to the tool: the tool forgets the window.
 */
class ActionRecord implements Runnable {

    final WatcherWindowListener source;

    ActionRecord(WatcherWindowListener source) {
        this.source = source;
    }

    public void run() {
        PriceInfoWatcher watcher = source.watcher;
        watcher.priceInfoToolFrameListener.releaseWindow(watcher.getToolIdentifier().getProperty("WND_ID"));
    }
}
