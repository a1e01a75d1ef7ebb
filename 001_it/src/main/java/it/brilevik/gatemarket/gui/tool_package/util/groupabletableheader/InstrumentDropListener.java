/*
 * Receives drops onto a GroupableTable and, for each dropped instrument whose key the table's
 * model does not already hold, calls addInstrument on the table's header listener. Drags are
 * accepted with a move action on entry. On drop, only data in the instrument flavor that yields an
 * InstrumentSelection is processed, and the drop context is told whether the transfer completed.
 * GroupableTable passes itself as both table and tableComponent.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.InstrumentFlavors;
import unnamed.InstrumentSelection;

class InstrumentDropListener implements DropTargetListener {

    GroupableTable table;

    final GroupableTable tableComponent;
    Map fieldsToFields;

    public InstrumentDropListener(GroupableTable tableComponent, GroupableTable table) {
        this.tableComponent = tableComponent;
        this.table = table;
        fieldsToFields = new HashMap();
        fieldsToFields.put("InstrumentID", "Instruments.Isin");
        fieldsToFields.put("Description", "Instruments.Description");
    }

    @Override
	public void dragEnter(DropTargetDragEvent evt) {
        // Accepting here with a move action lets the drag continue over the table. dragOver,
        // dragExit and dropActionChanged do nothing.
        evt.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    @Override
	public void dragOver(DropTargetDragEvent evt) {}
    @Override
	public void dragExit(DropTargetEvent evt) {}

    @Override
	public void dropActionChanged(DropTargetDragEvent evt) {}

    @Override
	public void drop(DropTargetDropEvent evt) {
        try
        {
            Transferable transferabale =  evt.getTransferable();
            DataFlavor flavor = InstrumentFlavors.INSTRUMENT_FLAVOR;
            // Drops that do not offer the instrument flavor are reported as not completed and are
            // then rejected.
            if (transferabale.isDataFlavorSupported(flavor))
            {
                evt.acceptDrop(DnDConstants.ACTION_MOVE);
                Object data = transferabale.getTransferData(flavor);
                InstrumentSelection selection;

                GroupTableModel model = (GroupTableModel)table.getModel();

                // If the flavor is supported but the data is some other type, the drop is
                // rejected.
                if (data instanceof InstrumentSelection) {
                    selection = (InstrumentSelection)data;

                    Iterator iter = selection.keys();
                    while(iter.hasNext()) {
                        String key = (String)iter.next();
                        // A key that already has a row, where indexOfKey is not -1, is skipped, so
                        // dropping the same instrument twice adds it only once.
                        if (((GroupTableModel)
                             tableComponent.getModel()).indexOfKey(key) == -1) {
                            Object isin = selection.getInstrument(key).get(
                                "Isin");
                            Object description = selection.getInstrument(key).get(
                                "Description");
                            Object tickerCode = selection.getInstrument(key).get("InstrumentID");
                            // Each of the three attributes is passed as its string form, or as
                            // null when absent. This needs the table's header listener to be set
                            // beforehand through setGroupableHeaderListener.
                            tableComponent.table_GroupableHeaderListener.addInstrument(key, tickerCode != null ? tickerCode.toString() :null,
                                isin != null ? isin.toString() :null
                                , description != null ? description.toString() : null);
                        }

                    }
                    // Success is reported only after every key in the selection has been handled.
                    evt.getDropTargetContext().dropComplete(true);
                }
                else {
                    evt.rejectDrop();
                }
            }
            else {
                evt.getDropTargetContext().dropComplete(false);
                evt.rejectDrop();
            }
        }catch(UnsupportedFlavorException ufe){
            ufe.printStackTrace();
            // Any failure while reading or adding is printed and reported as an incomplete drop,
            // so the drag source does not treat it as done.
            evt.getDropTargetContext().dropComplete(false);
        }catch(Exception e){
            e.printStackTrace();
            evt.getDropTargetContext().dropComplete(false);
        }
    }
}
