package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Edits a check cell of a configured table: the check is written into the data model's row when
 * the edit stops.
 */
public class CheckEditor extends DefaultCellEditor {
    private final DataTableModel model;
    private int row;
    private int column;

    public CheckEditor(DataTableModel model) {
        super(new JCheckBox());
        this.model = model;
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.row = table.convertRowIndexToModel(row);
        this.column = table.convertColumnIndexToModel(column);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        model.setValueAt(getCellEditorValue(), row, column);
        return super.stopCellEditing();
    }
}
