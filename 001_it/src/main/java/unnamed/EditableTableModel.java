/*
 * Table model over the given rows and column names whose cells are all editable or all read-only,
 * following the owner's editable flag at each call.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class EditableTableModel extends DefaultTableModel {
    final EditableTablePanel owner;

    EditableTableModel(final EditableTablePanel scroller, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);
        owner = scroller;
    }

    public boolean isCellEditable(final int row, final int column) {
        return owner.editable;
    }
}
