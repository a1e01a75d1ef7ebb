package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

/**
 * Counts the removals a monitor started (count[1]); when no unload (count[0]) and no removal is
 * left, the handler hears whether all went.
 */
class RemoveResultCallback implements ActionHandler {
    final StgyMonitorToolFrame frame;
    final int[] count;
    final StringBuffer errors;
    final ActionHandler handler;

    RemoveResultCallback(StgyMonitorToolFrame frame, int[] count, StringBuffer errors, ActionHandler handler) {
        this.frame = frame;
        this.count = count;
        this.errors = errors;
        this.handler = handler;
    }

    public void handle(boolean success, DataSourceListener source, String msg) {
        synchronized (count) {
            if (!success) {
                errors.append("- ").append(msg).append('\n');
            }
            count[1]--;
            if (count[0] == 0 && count[1] == 0) {
                handler.handle(errors.length() == 0, source, errors.toString());
            }
        }
    }
}
