package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;

import javax.swing.tree.TreePath;

import java.util.List;

import unnamed.AlsValue;
import unnamed.BasketInstrument;

/**
 * An error of a hedge: its row shows the error level until acknowledged, the error goes to the desk's alerts and the error sound plays.
 */
class ErrorAlertRunnable implements Runnable {
    final HdgToolFrame frame;
    final String objId;
    final String time;
    final String error;

    ErrorAlertRunnable(HdgToolFrame frame, String objId, String time, String error) {
        this.frame = frame;
        this.objId = objId;
        this.time = time;
        this.error = error;
    }

    public void run() {
        BasketInstrument kObj = frame.hdgModel.getKeyObject(objId);
        AlsValue als = kObj == null ? null : (AlsValue) frame.hdgModel.getValueAt(frame.hdgModel.getParentKeyObject(kObj), "ALS");
        if (als != null) {
            als.raise(AlsValue.LEVEL_ERROR);
        }
        raise(time + " " + error);
        frame.chkAsyncEnablings();
    }

    /** The desk's alert of the tool's error events (8): its sound and its message. */
    private void raise(String text) {
        AlertsManager.addAlert(new TreePath(new String[] {frame.tool.getToolUnit().getToolId(), "8"}), "8", text,
                frame.getTitle(), frame);
    }
}
