package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A cell editor of the strategy editor's tables that remembers the row it edits, so that its
 * subclasses can check and report the change of that row when editing stops.
 */
public class RowCellEditor extends DefaultCellEditor {

    private int editedRow = -1;

    public RowCellEditor(JTextField textField) {
        super(textField);
    }

    public RowCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editedRow = row;
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /** The row being (or last) edited, -1 before any editing. */
    public int getEditedRow() {
        return editedRow;
    }
}
