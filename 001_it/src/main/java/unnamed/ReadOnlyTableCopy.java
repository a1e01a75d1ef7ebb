/*
 * JTable whose cells all answer false to both editable and selected checks, keeping edits out and
 * the selection look off; it keeps a popup reference.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ReadOnlyTableCopy extends JTable {

    final BsbPopup popup;

    ReadOnlyTableCopy(BsbPopup popup, TableModel model) {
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
