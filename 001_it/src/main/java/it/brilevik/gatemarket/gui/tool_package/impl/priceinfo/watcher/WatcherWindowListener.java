/*
 * When the window is closed, builds an ActionRecord around this listener and passes it to the
 * watcher's tool frame listener to execute.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WatcherWindowListener extends WindowAdapter {

	final PriceInfoWatcher outer;
    PriceInfoWatcher watcher;

    public WatcherWindowListener(PriceInfoWatcher outer, PriceInfoWatcher watcher) {
        super();
        this.outer = outer;
        this.watcher = watcher;
    }

    public void windowClosed(WindowEvent e)
    {
        ActionRecord rec = new ActionRecord(this);
        outer.priceInfoToolFrameListener.execute(rec);
    }

}
