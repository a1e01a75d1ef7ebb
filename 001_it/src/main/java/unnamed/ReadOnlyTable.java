/*
 * JTable that reports every cell as neither editable nor selected, so no cell can be edited and
 * rendering never receives a selected state.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ReadOnlyTable extends JTable {

    final BsbPopup popup;

    ReadOnlyTable(BsbPopup popup, TableModel model) {
        super(model);
        this.popup = popup;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public boolean isCellSelected(int row, int col) {
        return false;
    }

}
