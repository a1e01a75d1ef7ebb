/*
 * Reacts to cell updates in the dialog's keyed table model. It revalidates client codes through
 * the dialog and, when the tool is a MassiveUploadTool, sends a copy of the updated row to
 * revalidateRow. The listener removes itself from the event's source before this work and adds
 * itself back afterwards, so model changes made in the meantime do not call it again.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class UploadRowListener implements TableModelListener {
    final RectifyClientDialog panel;

    public void tableChanged(TableModelEvent event)
    {
        // Only updates are handled; inserts and deletes are ignored.
        if(event.getType() == TableModelEvent.UPDATE)
        {
            // detached while handling the update, re-attached at the end
            ((KeyedTableModel)event.getSource()).removeTableModelListener(this);
            panel.validateClientCodes();
            if(panel.tool instanceof MassiveUploadTool)
            {
                // Only the event's first row is read, so a multi-row update sends just that one
                // row to the tool.
                Map map = panel.gTableModel.getRow(event.getFirstRow());
                HashMap row = new HashMap();
                Object storedRectification = map.get("GrossPositionRectification");
                String grossPositionRectification;
                // This is the same mapping used on submit: "1" gives "N", and other or missing
                // values give "Y".
                if(storedRectification != null && storedRectification.equals("1"))
                    grossPositionRectification = "N";
                else
                    grossPositionRectification = "Y";
                row.put("ContractDate", map.get("ContractDate"));
                row.put("ContractNumber", map.get("ContractNumber"));
                row.put("MarketId", map.get("MarketId"));
                row.put("Side", map.get("Side"));
                Object clientCode = map.get("ClientCode");
                row.put("ClientCode", ((clientCode == null) ? "" : clientCode));
                row.put("GrossPositionRectification", grossPositionRectification);
                Object clientInfo = map.get("ClientInfo");
                row.put("ClientInfo", ((clientInfo == null) ? "" : clientInfo));
                // The row's index in the model travels as HiddenKey alongside the copied fields,
                // and a null client code or client info is sent as an empty string.
                row.put("HiddenKey", Integer.valueOf(event.getFirstRow()));
                ((MassiveUploadTool)panel.tool).revalidateRow(row);
            }
            ((KeyedTableModel)event.getSource()).addTableModelListener(this);
        }
    }

    UploadRowListener(RectifyClientDialog rectifyclientdialog) {
        this.panel = rectifyclientdialog;
    }
}
