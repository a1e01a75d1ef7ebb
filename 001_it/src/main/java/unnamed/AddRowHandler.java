package unnamed;

import java.util.HashMap;

/** The + and - of a price quotation editor's table: a new row of the table's type, or the row removed. */
class AddRowHandler implements AddRemoveEditorListener {

    final PqrEditorPanel panel;
    final EditableColumnTable table;
    final String type;

    AddRowHandler(PqrEditorPanel panel, EditableColumnTable table, String type) {
        this.panel = panel;
        this.table = table;
        this.type = type;
    }

    public void reset() {
        panel.addRow2(new HashMap(), type);
    }

    public void removeRow(int row) {
        ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) table.getModel())
                .removeRow(table.getRowController().convertRowViewToRowKey(row));
    }
}
