package it.brilevik.gatemarket.gui.ui.table;

/**
 * Receives status text and cell or row selection notifications from the table.
 */
public interface TableListener {
    void setStatusText(String text);
    /**
     * Implementations receive the column id and model index of the selected cell.
     */
    void onCellSelected(Object columnId, int modelIndex, int scanCode, boolean rightclick);
    void onRowSelected(int rowModel, int row, int scanCode);
}
