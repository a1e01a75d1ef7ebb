package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop handler for the file name field: it takes a single regular file that the chooser's
 * extension filter accepts and puts its path in the field.
 */
class FileDropListener extends DropTargetAdapter {
	
	final FileChooser chooser;
	
	FileDropListener(FileChooser chooser){
		this.chooser=chooser;
	}

	@Override
    public void dragEnter(DropTargetDragEvent dtde) {
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

	@Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            // Accept the right type of drop
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            Transferable t = dtde.getTransferable();
            DropTargetContext dtc = dtde.getDropTargetContext();

            // Get a file transferable
			List files =	(List)t.getTransferData(DataFlavor.javaFileListFlavor);
            // A drop of more than one file is refused; an empty list throws on get(0) and ends in
            // the catch below.
            if(files==null || files.size()>1) {
                // Tell the transferable we are finished with the DnD
                dtc.dropComplete(false);
                return;
            }
            File file = (File)files.get(0);
            // A directory or a wrongly typed file is refused, so the field only gets paths that
            // confirm can accept.
            if(file==null || file.isFile()==false || chooser.filter.accept(file)==false) {
                // Tell the transferable we are finished with the DnD
                dtc.dropComplete(false);
                return;
            }
            
            // put the file's path into the text field
            it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField txt = (it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField)((DropTarget) dtde.getSource()).getComponent();
            // Setting the text fires the document listener, which updates the chooser's file.
            txt.setText(file.getPath());

            // Tell the transferable we are finished with the DnD
            dtc.dropComplete(true);

        } catch(Exception e) {
            e.printStackTrace();
            // Tell the transferable we are finished with the DnD
            dtde.dropComplete(false);
        }
    }

}
