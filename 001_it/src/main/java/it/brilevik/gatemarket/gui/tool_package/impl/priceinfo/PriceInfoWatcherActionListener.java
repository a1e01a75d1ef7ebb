package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the price info watcher when the action fires.
 */
class PriceInfoWatcherActionListener implements ActionListener {

    final PriceInfoTool tool;

    PriceInfoWatcherActionListener(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openPriceInfoWatcher();
    }

}
