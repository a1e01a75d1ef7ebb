/*
 * Applies the owner's pending state when run. A non-empty list of saved chart settings is joined
 * into one object and restored, then cleared and nulled so it applies only once. After that, if
 * both a pending instrument and market are set, a chart is shown for them and both are reset to
 * null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

class SavedDataApplyRunnable implements Runnable {
    final SetSavedDataRunnable setter;

    SavedDataApplyRunnable(SetSavedDataRunnable savedDataRunnable) {
        this.setter = savedDataRunnable;
    }

    public void run() {
        if ( (this.setter.owner.listOfChartSavedData != null) &&
            (this.setter.owner.listOfChartSavedData.size() != 0)) {
            Object savedData = DockingWindowsUtils.
                joinSettings(this.setter.owner.listOfChartSavedData);
            this.setter.owner.restoreState(savedData);
            this.setter.owner.listOfChartSavedData.clear();
            this.setter.owner.listOfChartSavedData = null;
        }
        if ( (this.setter.owner.instrumentID != null) &&
            (this.setter.owner.mkt != null)) {
            this.setter.owner.showChart(this.setter.owner.
                                                        instrumentID,
                                                        this.setter.owner.mkt);
            this.setter.owner.instrumentID = null;
            this.setter.owner.mkt = null;
        }
    }
}
