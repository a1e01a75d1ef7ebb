/*
 * Lets a single report file be dragged onto the dialog's text field. The path is written into the
 * field, which updates the chooser's file through its document listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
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
        super();
        this.chooser = chooser;
    }

    @Override
    public void dragEnter(DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }


    @Override
    public void drop(DropTargetDropEvent event) {
        try{
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            Transferable transferable = event.getTransferable();
            List list =(List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
            // A null list or several files are refused. An empty list throws at get(0) and ends in
            // the catch below as a failed drop.
            if(list==null || list.size()>1){
                event.getDropTargetContext().dropComplete(false);
                return;
            }
            File file = (File) list.get(0);
            // Only an existing regular file that the chooser's report filter accepts is taken, so
            // folders are refused.
            if(file!=null && file.isFile()&& chooser.filter.accept(file)){
                // The component is the one the DropTarget was built on, the file name field in
                // FileChooser.
                JTextField item= (JTextField) ((DropTarget) event.getSource()).getComponent();
                item.setText(file.getPath());
                event.getDropTargetContext().dropComplete(true);
            }
            else{
                event.getDropTargetContext().dropComplete(false);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            event.getDropTargetContext().dropComplete(false);
        }
    }

}
