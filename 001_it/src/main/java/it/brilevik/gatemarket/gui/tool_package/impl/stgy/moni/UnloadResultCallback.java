package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

/** Counts the unloads a monitor started (count[0]); when the last is answered, the handler hears whether all went. */
class UnloadResultCallback implements ActionHandler {
    final StgyMonitorToolFrame frame;
    final int[] count;
    final StringBuffer errors;
    final ActionHandler handler;

    UnloadResultCallback(StgyMonitorToolFrame frame, int[] count, StringBuffer errors, ActionHandler handler) {
        this.frame = frame;
        this.count = count;
        this.errors = errors;
        this.handler = handler;
    }

    public synchronized void handle(boolean success, DataSourceListener source, String msg) {
        if (!success) {
            errors.append("- ").append(msg).append('\n');
        }
        if (--count[0] == 0) {
            handler.handle(errors.length() == 0, source, errors.toString());
        }
    }
}
