/*
 * Table cell editor built on an AutoCompleteField. It selects all existing text each time editing
 * starts, so typing replaces the old value instead of adding to it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField;

class SelectAllCellEditor extends DefaultCellEditor {
    public SelectAllCellEditor(AutoCompleteField field) {
        super(field);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        ((JTextField)this.editorComponent).selectAll();
        return component;
    }
}
