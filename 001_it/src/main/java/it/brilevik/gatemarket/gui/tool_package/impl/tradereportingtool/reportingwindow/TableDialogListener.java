/*
 * Routes all four settings-dialog callbacks, apply, cancel, ok and try, to
 * TradeReportingWindow.applyIconColors with the key and value received, so the window cannot tell
 * which button fired; any difference must come from the key or value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

class TableDialogListener implements UserSettingsListener {
    final TradeReportingWindow reportingWindow;

    TableDialogListener(TradeReportingWindow reportingWindow) {
        this.reportingWindow = reportingWindow;
    }

    public void onApply(String key, Object value) {
        this.reportingWindow.applyIconColors(key, value);
    }

    public void onCancel(String key, Object value) {
        this.reportingWindow.applyIconColors(key, value);
    }

    public void onOk(String key, Object value) {
        this.reportingWindow.applyIconColors(key, value);
    }

    public void onTry(String key, Object value) {
        this.reportingWindow.applyIconColors(key, value);
    }
}
