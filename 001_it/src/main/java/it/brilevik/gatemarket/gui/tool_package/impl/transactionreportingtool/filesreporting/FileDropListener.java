/*
 * Accepts a single file dropped on the chooser's text field and writes its path there, so the
 * field's document listener sets the chosen file.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JTextField;

class FileDropListener extends DropTargetAdapter {

	final FileChooser chooser;

    FileDropListener(FileChooser chooser) {
    	this.chooser = chooser;
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // Allows copy and move during the drag; the real checks happen only on drop.
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public void drop(DropTargetDropEvent dtde) {
        try {
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            List fileList = (List) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // More than one file is refused; an empty list passes here, but get(0) then throws and
            // the catch reports the drop as failed.
            if (fileList == null || fileList.size() > 1) {
	            dtde.getDropTargetContext().dropComplete(false);
                return;
            }
            File file = (File) fileList.get(0);
            // Directories and files the chooser's filter rejects are refused.
            if (file == null || !file.isFile() || !chooser.filter.accept(file)) {
	            dtde.getDropTargetContext().dropComplete(false);
	            return;
            }
            // The text field is taken from the event's drop target, not from chooser.
            JTextField textField = (JTextField) ((DropTarget) dtde.getSource()).getComponent();
            textField.setText(file.getPath());
            dtde.getDropTargetContext().dropComplete(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            dtde.getDropTargetContext().dropComplete(false);
        }
    }
}
