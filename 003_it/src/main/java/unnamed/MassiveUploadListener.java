/*
 * Sends an edited row of the rectify table back to a MassiveUploadTool for revalidation. On each
 * UPDATE event it detaches itself from the source model, builds a request from the row at the
 * event's first index, calls revalidateRow and then reattaches itself. OkActionListener3 detaches
 * and reattaches this same instance around its submissions.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class MassiveUploadListener implements TableModelListener {
    final RectifyContractsDialog dialog;

    MassiveUploadListener(RectifyContractsDialog rectifyContractsDialog) {
        this.dialog = rectifyContractsDialog;
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        // Row inserts and deletes are ignored.
        if(event.getType() == TableModelEvent.UPDATE) {
            ((KeyedTableModel)event.getSource()).removeTableModelListener(this);
            if(this.dialog.tool instanceof MassiveUploadTool) {
                Map row = this.dialog.gTableModel.getRow(event.getFirstRow());
                Map request = new HashMap<>();
                String openClose;
                // A null value, or any value other than "0", maps to "2".
                if("0".equals(row.get("OpenClose"))) {
                    openClose = "1";
                } else {
                    openClose = "2";
                }

                request.put("ContractNumber", row.get("ContractNumber"));
                request.put("MarketId", row.get("MarketId"));
                request.put("Side", row.get("Side"));
                request.put("OpenClose", openClose);
                request.put("ContractDate", row.get("ContractDate"));
                // Only the event's first row is sent, and its position index is passed as
                // HiddenKey.
                request.put("HiddenKey", event.getFirstRow());
                ((MassiveUploadTool)this.dialog.tool).revalidateRow(request);
            }

            ((KeyedTableModel)event.getSource()).addTableModelListener(this);
        }

    }
}
