package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * Rows of a pricing snap view, with the values the user typed and sent, each shown in its cell
 * until the request is answered.
 */
public class PrcTableModel extends KeyedTableModel {
    private final PendingRequestList requests = new PendingRequestList();

    public PrcTableModel(String key) {
        super(key);
    }

    public void addRequest(Object rowKey, String column, Object value) {
        requests.addRequest(rowKey, column, value);
        fireTableCellUpdated(rowKey, getColumnIndex(column), null, event);
    }

    public void removeRequest(Object rowKey, String column) {
        if (requests.removeRequest(rowKey, column)) {
            fireTableCellUpdated(rowKey, getColumnIndex(column), null, event);
        }
    }

    public Object getRequestingValueFor(Object rowKey, String column) {
        return requests.getRequestingValueFor(rowKey, column);
    }

    public void clearRequests() {
        requests.clear();
        fireTableDataChanged();
    }
}
