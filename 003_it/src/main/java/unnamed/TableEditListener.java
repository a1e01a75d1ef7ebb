/*
 * Keeps the receiver selection table consistent after cell updates and, for a MassiveUploadTool,
 * sends the edited row for revalidation. An AdditionalInfo edit on row 0 is copied to all rows.
 * Editing ReceiverAbiCode fills ReceiverName from the panel's abiDescr map, and editing
 * ReceiverName fills ReceiverAbiCode from descrAbi. The listener detaches itself before these
 * writes and reattaches at the end, so a paired write does not trigger the opposite lookup in
 * turn. Every update also refreshes the OK button state.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableEditListener implements TableModelListener {
   final ReceiverSelectionPanel panel;

   TableEditListener(ReceiverSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void tableChanged(TableModelEvent event) {
      if (event.getType() == TableModelEvent.UPDATE) {
         ((KeyedTableModel)event.getSource()).removeTableModelListener(this);
         // The edited column index is resolved against the locked table's column controller.
         String columnName = this.panel.myGTable.getLockedTable().getColumnController().getColumnInternalName(event.getColumn());
         if ("AdditionalInfo".equals(columnName)) {
            int modelRow = event.getFirstRow();
            Object rowKey = ((KeyedTableModel)event.getSource()).getRowKey(modelRow);
            // An edit on the first row is copied to every row
            if (modelRow == 0) {
               // Row 0 is included and rewritten with its own value. Failed writes are printed and
               // the loop continues.
               for(int i = 0; i < ((KeyedTableModel)event.getSource()).getRowCount(); ++i) {
                  try {
                     ((KeyedTableModel)event.getSource()).setValueAt(((KeyedTableModel)event.getSource()).getValueAt(rowKey, "AdditionalInfo"), ((KeyedTableModel)event.getSource()).getRowKey(i), "AdditionalInfo");
                  } catch (TableException e) {
                     e.printStackTrace();
                  }
               }
            }
         } else if ("ReceiverAbiCode".equals(columnName)) {
            int modelRow = event.getFirstRow();
            Object rowKey = ((KeyedTableModel)event.getSource()).getRowKey(modelRow);
            // A code absent from abiDescr yields null, which is then written into ReceiverName.
            String receiverName = (String)this.panel.abiDescr.get(this.panel.gTableModel.getRow(rowKey).get("ReceiverAbiCode"));

            try {
               // Raises no event back into this listener, because it was detached above.
               this.panel.gTableModel.setValueAt(receiverName, rowKey, "ReceiverName");
            } catch (TableException e) {
               e.printStackTrace();
            }
         } else if ("ReceiverName".equals(columnName)) {
            int modelRow = event.getFirstRow();
            Object rowKey = ((KeyedTableModel)event.getSource()).getRowKey(modelRow);
            // Reverse lookup; a name absent from descrAbi writes null into ReceiverAbiCode.
            String receiverAbi = (String)this.panel.descrAbi.get(this.panel.gTableModel.getRow(rowKey).get("ReceiverName"));

            try {
               this.panel.gTableModel.setValueAt(receiverAbi, rowKey, "ReceiverAbiCode");
            } catch (TableException e) {
               e.printStackTrace();
            }
         }

         this.panel.updateOkButton();
         // Runs after the paired fill, so a ReceiverName edit sends the ReceiverAbiCode just
         // looked up.
         if (this.panel.tool instanceof MassiveUploadTool) {
            // The row map is read by the event's row, the same model row as above.
            Map rowMap = this.panel.gTableModel.getRow(event.getFirstRow());
            HashMap rowData = new HashMap();
            String positionType;
            // PositionType "0" gives "L"; any other value, null included, gives "S".
            if ("0".equals(rowMap.get("PositionType"))) {
               positionType = "L";
            } else {
               positionType = "S";
            }

            String rectification;
            // GrossPositionRectification "1" gives "N"; any other value, null included, gives "Y".
            if ("1".equals(rowMap.get("GrossPositionRectification"))) {
               rectification = "N";
            } else {
               rectification = "Y";
            }

            rowData.put("PositionType", positionType);
            rowData.put("Volume", rowMap.get("Volume"));
            rowData.put("ReceiverAbiCode", rowMap.get("ReceiverAbiCode"));
            rowData.put("GrossPositionRectification", rectification);
            Object additionalInfo = rowMap.get("AdditionalInfo");
            // A null AdditionalInfo is sent as an empty string.
            rowData.put("AdditionalInfo", additionalInfo == null ? "" : additionalInfo);
            rowData.put("AccountType", rowMap.get("AccountType"));
            rowData.put("ISINCode", rowMap.get("ISINCode"));
            rowData.put("AbiCode", rowMap.get("AbiCode"));
            rowData.put("SubAccount", rowMap.get("SubAccount"));
            // HiddenKey carries the model row index; it is the one entry not copied from the row
            // map.
            rowData.put("HiddenKey", event.getFirstRow());
            ((MassiveUploadTool)this.panel.tool).revalidateRow(rowData);
         }

         ((KeyedTableModel)event.getSource()).addTableModelListener(this);
      }

   }
}
