/*
 * Receives drops on a tree table, unpacks the dragged tree from the transferable and hands its
 * top-level nodes to a subclass to check and import. drop refuses drops while the same table is
 * dragging and picks the local or serialized flavor by transfer kind. It then completes the drop
 * as a success, or as a failure if import throws after the drop was accepted.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

public abstract class TreeTableDropTarget implements DropTargetListener {

    protected TreeTable treeTable;
    protected TreeNodeColumn model;

    public TreeTableDropTarget(TreeTable treeTable, TreeNodeColumn model) {
        this.treeTable = treeTable;
        this.model = model;
    }

    public void dragEnter(DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    protected abstract boolean isAcceptable(List dataToAdd);

    protected abstract void importData(List dataToAdd);

    public void drop(DropTargetDropEvent event) {
        boolean accepted = false;
        try {
            // A drag started by this table is still running, so this is a drop onto its own source
            // and is refused; the flag is also reset here.
            if (treeTable.isDragging()) {
                event.rejectDrop();
                treeTable.setDragging(false);
                return;
            }
            Transferable transferable = event.getTransferable();

            // flavor not supported, reject drop
            DataFlavor flavor = event.isLocalTransfer() ? TreeNodeTransferable.localFlavor
                    : TreeNodeTransferable.serializedFlavor;
            if (!transferable.isDataFlavorSupported(flavor)) {
                event.rejectDrop();
                return;
            }
            DefaultTreeNode dropRoot = null;
            // pull data from transferable
            if (event.isLocalTransfer()) {
                dropRoot = (DefaultTreeNode) transferable.getTransferData(flavor);
            } else {
                LocalObjectInputStream objectStream = (LocalObjectInputStream) transferable
                        .getTransferData(flavor);
                dropRoot = (DefaultTreeNode) objectStream.readObject();
            }

            // The children of the holder root are the dragged rows, one entry per row.
            List dataToAdd = dropRoot.getLeafs();
            if (!isAcceptable(dataToAdd)) {
                event.rejectDrop();
                return;
            } else {
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                accepted = true;
                importData(dataToAdd);
            }
            event.getDropTargetContext().dropComplete(true);
        } catch (UnsupportedFlavorException ufe) {
            event.rejectDrop();
        } catch (Exception e) {
            // Once acceptDrop has been called, the drop must be finished with dropComplete(false);
            // before that point it can still be rejected.
            if (accepted) {
                event.dropComplete(false);
            } else {
                event.rejectDrop();
            }
        }
    }

    public void dragExit(DropTargetEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }
}
