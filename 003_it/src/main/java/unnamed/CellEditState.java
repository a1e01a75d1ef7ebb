package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Class used by {@link AbstractTableCellEditor} during editing of table cells in order to save the state of the value
 * which will possibly be validated when stopping editing.
 */
public class CellEditState {
    /**
     * Fields are package-private so the editor in this package reads them directly; the value is
     * the unwrapped original value.
     */
    GTable table;
    Object value;
    int row;
    int col;
    
    /**
     * Constructor for the snapshot of the state.
     * @param table The table being edited
     * @param value The value of the cell being edited.
     * @param row Row index of the cell being edited.
     * @param col Column index of the cell being edited.
     */
    public CellEditState (GTable table, Object value, int row, int col){
        this.table = table;
        this.value = value;
        this.row = row;
        this.col = col;
    }
}
