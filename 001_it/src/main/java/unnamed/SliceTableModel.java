package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a time slice (time, level, size): level and size can be changed while the slice editor is editable. */
class SliceTableModel extends DefaultTableModel {
    final TimeSliceEditor editor;

    SliceTableModel(TimeSliceEditor editor, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.editor = editor;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column > 0 && editor.editable;
    }
}
