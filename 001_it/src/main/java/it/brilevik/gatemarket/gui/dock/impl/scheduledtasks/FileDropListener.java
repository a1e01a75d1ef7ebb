package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * A sound file dropped on the sound field becomes the task's sound.
 */
class FileDropListener extends DropTargetAdapter {
    final ScheduleTaskPanel panel;

    FileDropListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void drop(DropTargetDropEvent e) {
        if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List files = (List) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            if (!files.isEmpty() && panel.filter.accept((File) files.get(0))) {
                panel.setSoundFile(files.get(0).toString());
            }
            e.dropComplete(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            e.dropComplete(false);
        }
    }
}
