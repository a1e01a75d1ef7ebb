package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;

import javax.swing.tree.TreePath;

import java.util.List;

import unnamed.AlsValue;
import unnamed.BasketInstrument;

/**
 * An alert of a hedge: its row shows the alert level until acknowledged, the alert goes to the desk's alerts and the alert sound plays.
 */
class InfoAlertRunnable implements Runnable {
    final HdgToolFrame frame;
    final String objId;
    final String time;
    final String alert;

    InfoAlertRunnable(HdgToolFrame frame, String objId, String time, String alert) {
        this.frame = frame;
        this.objId = objId;
        this.time = time;
        this.alert = alert;
    }

    public void run() {
        BasketInstrument kObj = frame.hdgModel.getKeyObject(objId);
        AlsValue als = kObj == null ? null : (AlsValue) frame.hdgModel.getValueAt(frame.hdgModel.getParentKeyObject(kObj), "ALS");
        if (als != null) {
            als.raise(AlsValue.LEVEL_ALERT);
        }
        raise(time + " " + alert);
        frame.chkAsyncEnablings();
    }

    /** The desk's alert of the tool's alert events (7): its sound and its message. */
    private void raise(String text) {
        AlertsManager.addAlert(new TreePath(new String[] {frame.tool.getToolUnit().getToolId(), "7"}), "7", text,
                frame.getTitle(), frame);
    }
}
