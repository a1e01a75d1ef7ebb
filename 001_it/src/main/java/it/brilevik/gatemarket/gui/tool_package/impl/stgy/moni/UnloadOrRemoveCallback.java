package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

import unnamed.InstanceRemoveThread;
import unnamed.InstanceStateThread;

/** An instance unloaded is then removed (its removal counted by the remove callback); a failed unload is told. */
class UnloadOrRemoveCallback implements ActionHandler {
    final StgyMonitorToolFrame frame;
    final int[] count;
    final RemoveResultCallback removeCall;
    final StringBuffer errors;

    UnloadOrRemoveCallback(StgyMonitorToolFrame frame, int[] count, RemoveResultCallback removeCall, StringBuffer errors) {
        this.frame = frame;
        this.count = count;
        this.removeCall = removeCall;
        this.errors = errors;
    }

    public void handle(boolean success, DataSourceListener source, String msg) {
        synchronized (count) {
            count[0]--;
            if (success) {
                count[1]++;
                InstanceRemoveThread remove = new InstanceRemoveThread(frame, ((InstanceStateThread) source).getInstance());
                remove.setActionHandler(removeCall);
                remove.start();
                return;
            }
            errors.append("- ").append(msg).append('\n');
            if (count[0] == 0 && count[1] == 0) {
                removeCall.handler.handle(false, source, errors.toString());
            }
        }
    }
}
