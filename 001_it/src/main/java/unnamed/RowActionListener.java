package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/** The + and - of the spread rule editor's rows: a new empty row, or the row removed. */
class RowActionListener implements AddRemoveEditorListener {

    final RuleEditorPanel panel;

    RowActionListener(RuleEditorPanel panel) {
        this.panel = panel;
    }

    public void reset() {
        panel.addRow3(null);
    }

    public void removeRow(int row) {
        ((KeyedTableModel) panel.table.getModel()).removeRow(panel.table.getRowController().convertRowViewToRowKey(row));
    }
}
