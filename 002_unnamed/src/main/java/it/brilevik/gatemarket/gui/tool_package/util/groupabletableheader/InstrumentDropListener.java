/*
 * Accepts drag-and-drop of rows onto a grouped table and adds each dropped row that the table
 * lacks as an instrument. drop reads the payload in the local flavor. For a RowMapData, it checks
 * each row key against the model of _table_GroupableHeader. For rows that are new, it passes the
 * Isin, Description and InstrumentID values to that table's instrument listener. Drags are
 * accepted as moves when they enter, and the other drag callbacks do nothing.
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

import unnamed.PayloadTransferable;
import unnamed.RowMapData;

class InstrumentDropListener implements DropTargetListener {
  Table_GroupableHeader table;
  Map fieldMapping;

  public InstrumentDropListener(Table_GroupableHeader _table_GroupableHeader, Table_GroupableHeader table) {
    super();
    this._table_GroupableHeader = _table_GroupableHeader;
    this.table = table;

    this.fieldMapping = new HashMap();
    fieldMapping.put("InstrumentID", "Instruments.Isin");
    fieldMapping.put("Description", "Instruments.Description");
  }

  @Override
  public void dragEnter(DropTargetDragEvent dtde) {
    // Accepts every drag as a move without checking its flavor; drop checks the flavor.
    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
  }

  @Override
  public void dragExit(DropTargetEvent dte) {
  }

  @Override
  public void dragOver(DropTargetDragEvent dtde) {
  }

  @Override
  public void drop(DropTargetDropEvent dtde) {
    try {
      Transferable tr = dtde.getTransferable();
      DataFlavor flavor = PayloadTransferable.localFlavor;
      // Only the local payload flavor is accepted; any other transfer ends as a failed, rejected
      // drop.
      if (tr.isDataFlavorSupported(flavor)) {
        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
        Object object = tr.getTransferData(flavor);
        GroupableTableModel model = (GroupableTableModel) table.getModel();
        if (object instanceof RowMapData) {
          RowMapData data = (RowMapData) object;
          for (Iterator iterator = data.rowKeys(); iterator.hasNext();) {
            String rowKey = (String) iterator.next();
            // Only rows not yet present in the model are added
            if (((GroupableTableModel) _table_GroupableHeader.getModel()).getRowIndex(rowKey) == -1) {
              // A missing row value is passed on as null rather than as text, so addInstrument
              // must accept null for any of the three.
              Object isin = data.getRow(rowKey).get("Isin");
              Object description = data.getRow(rowKey).get("Description");
              Object instrID = data.getRow(rowKey).get("InstrumentID");
              _table_GroupableHeader.table_GroupableHeaderListener
                  .addInstrument(rowKey, instrID != null ? instrID.toString() : null,
                      isin != null ? isin.toString() : null, description != null ? description.toString() : null);
            }

          }
          // Reports success even when every row key was already present and nothing was added.
          dtde.getDropTargetContext().dropComplete(true);
        } else {
          // A payload in the right flavor that is not a RowMapData is rejected.
          dtde.rejectDrop();
        }
      } else {
        dtde.getDropTargetContext().dropComplete(false);
        dtde.rejectDrop();
      }
    } catch (UnsupportedFlavorException ufe) {
      // Any failure while reading or adding rows ends the accepted drop as failed; rows added
      // before the failure stay in the model.
      ufe.printStackTrace();
      dtde.getDropTargetContext().dropComplete(false);
    } catch (Exception e) {
      e.printStackTrace();
      dtde.getDropTargetContext().dropComplete(false);
    }

  }

  @Override
  public void dropActionChanged(DropTargetDragEvent dtde) {
  }

  /**
   * Table whose model decides which rows are new and whose listener receives them.
   */
  final Table_GroupableHeader _table_GroupableHeader;

}
