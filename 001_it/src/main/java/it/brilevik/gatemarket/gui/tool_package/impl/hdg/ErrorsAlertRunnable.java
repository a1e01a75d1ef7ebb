package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;

import javax.swing.tree.TreePath;

import java.util.List;

import unnamed.AlsValue;
import unnamed.BasketInstrument;

/**
 * The errors of a hedge, each "time, text": its row shows the error level until acknowledged, each error goes to the desk's alerts and the error sound plays.
 */
class ErrorsAlertRunnable implements Runnable {
    final HdgToolFrame frame;
    final String objId;
    final List errors;

    ErrorsAlertRunnable(HdgToolFrame frame, String objId, List errors) {
        this.frame = frame;
        this.objId = objId;
        this.errors = errors;
    }

    public void run() {
        BasketInstrument kObj = frame.hdgModel.getKeyObject(objId);
        AlsValue als = kObj == null ? null : (AlsValue) frame.hdgModel.getValueAt(frame.hdgModel.getParentKeyObject(kObj), "ALS");
        if (als != null && !errors.isEmpty()) {
            als.raise(AlsValue.LEVEL_ERROR);
        }
        for (int i = 0; i < errors.size(); i++) {
            raise(String.valueOf(errors.get(i)));
        }
        frame.chkAsyncEnablings();
    }

    /** The desk's alert of the tool's error events (8): its sound and its message. */
    private void raise(String text) {
        AlertsManager.addAlert(new TreePath(new String[] {frame.tool.getToolUnit().getToolId(), "8"}), "8", text,
                frame.getTitle(), frame);
    }
}
