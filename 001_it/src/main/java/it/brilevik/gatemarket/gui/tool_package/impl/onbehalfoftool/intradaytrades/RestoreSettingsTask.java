/*
 * Replays the settings saved for the frame once the frame exists. First come the joined table
 * settings, followed by a colour refresh, and then the joined filters, which applyFilters restores
 * and queries at once. Each saved list is cleared and set to null after use, so running the task
 * again does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.util.Map;

class RestoreSettingsTask implements Runnable {
    final IntradayTradesFrame frame;

    RestoreSettingsTask(IntradayTradesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        Object settings;
        if (this.frame.ordersDataSaved != null && !this.frame.ordersDataSaved.isEmpty()) {
            settings = DockingWindowsUtils.joinSettings(this.frame.ordersDataSaved);
            // An empty joined string leaves the table layout as it is.
            if (settings != null && settings.toString().length() != 0) {
                this.frame.table.setGTableSettings(settings.toString());
                this.frame.configureTableColors();
            }

            this.frame.ordersDataSaved.clear();
            this.frame.ordersDataSaved = null;
        }

        if (this.frame.savedFilters != null && !this.frame.savedFilters.isEmpty()) {
            settings = (Map)DockingWindowsUtils.joinSettings(this.frame.savedFilters);
            if (settings != null) {
                this.frame.intradayTradesQueryPanel.applyFilters((Map)settings);
            }

            this.frame.savedFilters.clear();
            this.frame.savedFilters = null;
        }

    }
}
