/*
 * Toggles a CheckableElement directly when a table cell starts editing, instead of showing an
 * editor component. It reaches the row's check box through the table's default renderer for
 * JCheckBox. That renderer must be an ElementCellRenderer that has already drawn that row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class CheckBoxCellEditor extends DefaultCellEditor {
    public CheckBoxCellEditor() {
        super(new JCheckBox());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof CheckableElement) {
            ElementCellRenderer renderer = (ElementCellRenderer) table.getDefaultRenderer(JCheckBox.class);
            JCheckBox checkBox = renderer.getCheckBox(row);
            // A row with no cached check box, or with a disabled element, is left unchanged.
            if (checkBox == null) {
                return null;
            }

            CheckableElement element = (CheckableElement) value;
            if (!element.isEnabled()) {
                return null;
            }
            if (checkBox.isSelected()) {
                checkBox.setSelected(false);
                element.setSelectedAndPropagate(false);
            } else {
                checkBox.setSelected(true);
                element.setSelectedAndPropagate(true);
            }

            // changing the row height forces the table to repaint the row
            int height = table.getRowHeight();
            table.setRowHeight(height - 1);
            table.setRowHeight(height);
        }
        // Returning null means no editor component is shown; the toggle above is the whole edit.
        return null;
    }
}
