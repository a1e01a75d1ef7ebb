package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;

/** The + and - of the date and amount rows; the yield follows the rows. */
class RowEditListener implements AddRemoveEditorListener {

    final SubscriptionParamsPanel panel;

    RowEditListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void reset() {
        panel.addDateAmountRow(new HashMap());
    }

    /** The first row stays: its - empties it. */
    public void removeRow(int row) {
        EditableColumnTable table = panel.jTable_DateAmount;
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        Object key = table.getRowController().convertRowViewToRowKey(row);
        try {
            if (row == 0) {
                model.setValueAt(null, key, "Date");
                model.setValueAt(null, key, "Amount");
            } else {
                model.removeRow(key);
            }
        } catch (TableException e) {
            e.printStackTrace();
        }
        panel.updateYieldEnabled();
    }
}
