package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listens to the client-code table and, for a massive upload tool, sends each updated row back to
 * the tool for revalidation.
 */
class UploadRowListener implements TableModelListener {
    final RectifyClientDialog panel;

    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // Type 0 is TableModelEvent.UPDATE; inserts and deletes are ignored.
        if(tablemodelevent.getType() == 0)
        {
            // detached while handling the update, re-attached at the end
            ((KeyedTableModel)tablemodelevent.getSource()).removeTableModelListener(this);
            panel.validateClientCodes();
            if(panel.tool instanceof MassiveUploadTool)
            {
                Map map = panel.gTableModel.getRow(tablemodelevent.getFirstRow());
                HashMap hashmap = new HashMap();
                Object obj = map.get("GrossPositionRectification");
                String string;
                // The flag is inverted on purpose: a stored "1" is sent as "N", and anything else,
                // including null, as "Y".
                if(obj != null && obj.equals("1"))
                    string = "N";
                else
                    string = "Y";
                hashmap.put("ContractDate", map.get("ContractDate"));
                hashmap.put("ContractNumber", map.get("ContractNumber"));
                hashmap.put("MarketId", map.get("MarketId"));
                hashmap.put("Side", map.get("Side"));
                Object obj1 = map.get("ClientCode");
                // A missing client code or client info is sent as an empty string, never as null.
                hashmap.put("ClientCode", ((obj1 == null) ? "" : obj1));
                hashmap.put("GrossPositionRectification", string);
                Object obj2 = map.get("ClientInfo");
                hashmap.put("ClientInfo", ((obj2 == null) ? "" : obj2));
                // The row index goes under HiddenKey so the tool can tie its result to the table
                // row.
                hashmap.put("HiddenKey", Integer.valueOf(tablemodelevent.getFirstRow()));
                ((MassiveUploadTool)panel.tool).revalidateRow(hashmap);
            }
            ((KeyedTableModel)tablemodelevent.getSource()).addTableModelListener(this);
        }
    }

    UploadRowListener(RectifyClientDialog rectifyclientdialog) {
        this.panel = rectifyclientdialog;
    }
}
