package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Instances dragged from a monitor and dropped on another move to it: the drag carries the source
 * monitor's serial number, and the source's selected instances move.
 */
class FrameDropListener extends DropTargetAdapter {
    final StgyMonitorToolFrame frame;

    FrameDropListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void drop(DropTargetDropEvent e) {
        if (!e.isDataFlavorSupported(MoveTransferable.MOVE_FLAVOR)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            Long serial = (Long) e.getTransferable().getTransferData(MoveTransferable.MOVE_FLAVOR);
            StgyMonitorToolFrame source = frame.getMoniStatic().getFrame(serial);
            if (source != null && source != frame) {
                frame.getMoniStatic().moveInstances(source, source.getSelectedInstances(), frame);
            }
            e.dropComplete(true);
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }
}
