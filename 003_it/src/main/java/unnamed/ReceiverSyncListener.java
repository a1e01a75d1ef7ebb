/*
 * Keeps a row's receiver code and receiver name in step after a cell update, then refreshes the OK
 * button and, for a massive-upload tool, sends the edited row for revalidation. Only UPDATE events
 * are handled. The listener detaches itself from the model that sent the event before writing
 * cells, so its own setValueAt calls don't re-enter it, and reattaches at the end. abiDescr is
 * read from code to name and descrAbi from name to code.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ReceiverSyncListener implements TableModelListener
{
    final ContractTransferPanel parent;

    ReceiverSyncListener(ContractTransferPanel panel)
    {
        this.parent = panel;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void tableChanged(TableModelEvent event)
    {
        // Inserts and deletes are ignored.
        if (event.getType() != TableModelEvent.UPDATE)
        {
            return;
        }
        /* temporary remove the listener while the table is being updated */
        ((KeyedTableModel) event.getSource()).removeTableModelListener(this);

        // Takes the GTable's text at index 0 of the event's column as the column name; a null text
        // matches neither branch.
        String columnName = parent.myGTable.getCellText(0, event.getColumn());
        if ((columnName != null) && (columnName.equals("ReceiverAbiCode")))
        {
            // The event row is already a model row, so the correct key is found while the table
            // is sorted.
            int row = event.getFirstRow();
            Object rowKey = parent.gTableModel.getRowKey(row);
            String key = (String) parent.abiDescr.get(parent.gTableModel.getRow(rowKey).get("ReceiverAbiCode"));
            try
            {
                parent.gTableModel.setValueAt(key, rowKey, "ReceiverName");
            }
            catch (TableException e)
            {
                e.printStackTrace();
            }
        }
        else if ((columnName != null) && (columnName.equals("ReceiverName")))
        {
            int row = event.getFirstRow();
            Object rowKey = parent.gTableModel.getRowKey(row);
            String field = (String) parent.descrAbi.get(parent.gTableModel.getRow(rowKey).get("ReceiverName"));
            try
            {
                parent.gTableModel.setValueAt(field, rowKey, "ReceiverAbiCode");
            }
            catch (TableException e)
            {
                e.printStackTrace();
            }
        }
        // Runs for any updated column, not only the two receiver columns, so the OK button
        // reflects every edit.
        parent.updateOkButtonState();
        if ((parent.tool instanceof MassiveUploadTool))
        {
            // This reads by the event row, the same model row as above.
            Map rowMap = parent.gTableModel.getRow(event.getFirstRow());
            Map rowValues = new HashMap();
            String receiverAbiCode = null;
            Object value = null;
            // In same-receiver mode the code comes from the combo's selected market entry instead
            // of the row; it stays null when nothing is selected or the entry is null.
            if (parent.sameReceiverChk.isSelected())
            {
                ItemColumnValue item = (ItemColumnValue) parent.abiComboBox.getSelectedItem();
                MarketEntry marketEntry = null;
                if (item != null) {
                    marketEntry = item.getItem();
                }
                if (marketEntry != null) {
                    receiverAbiCode = marketEntry.getId();
                }
            }
            else
            {
                receiverAbiCode = (String) rowMap.get("ReceiverAbiCode");
            }
            String rectifyPosition;
            // Both flags invert: a cell holding "1" sends "N", and anything else, including null
            // or "0", sends "Y".
            if ("1".equals(rowMap.get("Gross position rectification"))) {
                rectifyPosition = "N";
            } else {
                rectifyPosition = "Y";
            }
            String shareClientCode;
            if ("1".equals(rowMap.get("ShareClientCode"))) {
                shareClientCode = "N";
            } else {
                shareClientCode = "Y";
            }
            rowValues.put("ContractNumber", rowMap.get("ContractNumber"));
            rowValues.put("ContractDate", rowMap.get("ContractDate"));
            rowValues.put("AccountType", rowMap.get("AccountType"));
            rowValues.put("Side", rowMap.get("Side"));
            rowValues.put("Quantity", rowMap.get("Quantity"));
            rowValues.put("ReceiverAbiCode", receiverAbiCode);
            rowValues.put("RectifyPosition", rectifyPosition);
            Object additionalInfo = rowMap.get("AdditionalInfo");
            // A missing AdditionalInfo is sent as an empty string rather than null.
            rowValues.put("AdditionalInfo", additionalInfo == null ? "" : additionalInfo);
            rowValues.put("ShareClientCode", shareClientCode);
            // HiddenKey holds the event's first row index, autoboxed to an Integer.
            rowValues.put("HiddenKey", event.getFirstRow());
            ((MassiveUploadTool) parent.tool).revalidateRow(rowValues);
        }
        /* set the current view as the listener */
        ((KeyedTableModel) event.getSource()).addTableModelListener(this);
    }
}
