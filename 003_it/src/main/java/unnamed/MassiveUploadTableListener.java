/*
 * Reacts to cell updates in the position-rectify table; inserts and deletes are ignored. An
 * AdditionalInfo edit on row 0 is copied to every row, and the OK button state is refreshed. For a
 * MassiveUploadTool, the edited row is also rebuilt into a map and sent for revalidation. The
 * listener removes itself before writing and re-adds itself at the end, so its own setValueAt
 * calls do not raise nested events.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class MassiveUploadTableListener implements TableModelListener {
   final PositionRectifyDialog panel;

   MassiveUploadTableListener(PositionRectifyDialog panel) {
      this.panel = panel;
   }

   @Override
   public void tableChanged(TableModelEvent event) {
      // Inserts and deletes are ignored.
      if (event.getType() == TableModelEvent.UPDATE) {
         ((KeyedTableModel)event.getSource()).removeTableModelListener(this);
         // The edited column index is resolved through the main table's column controller.
         String columnName = this.panel.myGTable.getMainTable().getColumnController().getColumnInternalName(event.getColumn());
         // Edits in other columns skip the copy but still reach the OK-button update and the
         // revalidation below.
         if (columnName != null && columnName.equals("AdditionalInfo")) {
            // The event row is already a model row, so after sorting "first row" means model
            // row 0.
            int modelRow = event.getFirstRow();
            Object rowKey = ((KeyedTableModel)event.getSource()).getRowKey(modelRow);
            // An edit on the first row is copied to every row
            if (modelRow == 0) {
               // Row 0 is included and rewritten with its own value. A failed write is printed and
               // the loop moves on to the next row.
               for(int i = 0; i < ((KeyedTableModel)event.getSource()).getRowCount(); ++i) {
                  try {
                     ((KeyedTableModel)event.getSource()).setValueAt(((KeyedTableModel)event.getSource()).getValueAt(rowKey, "AdditionalInfo"), ((KeyedTableModel)event.getSource()).getRowKey(i), "AdditionalInfo");
                  } catch (TableException e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         this.panel.updateOkButton();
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

            rowData.put("AbiCode", rowMap.get("AbiCode"));
            rowData.put("AccountType", rowMap.get("AccountType"));
            rowData.put("OrigSubAccount", rowMap.get("OrigSubAccount"));
            rowData.put("SubAccount", rowMap.get("SubAccount"));
            rowData.put("GrossPositionRectification", rectification);
            rowData.put("ISINCode", rowMap.get("ISINCode"));
            rowData.put("Quantity", rowMap.get("Quantity"));
            Object additionalInfo = rowMap.get("AdditionalInfo");
            // A null AdditionalInfo is sent as an empty string.
            rowData.put("AdditionalInfo", additionalInfo == null ? "" : additionalInfo);
            rowData.put("PositionType", positionType);
            // HiddenKey carries the model row index; it is the one entry not copied from the row
            // map.
            rowData.put("HiddenKey", event.getFirstRow());
            ((MassiveUploadTool)this.panel.tool).revalidateRow(rowData);
         }

         ((KeyedTableModel)event.getSource()).addTableModelListener(this);
      }

   }
}
