/*
 * Moves a ComboValue between a table cell and a combo box editor. setValue shows the value's
 * model, renderer and selection, and getCellEditorValue writes the chosen item back as the name
 * and returns the same object.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ComboEditorDelegate extends DefaultCellEditor.EditorDelegate {
    ComboValue cellValue;
    final ComboBoxCellEditor editor;
    final JComboBox comboBox;
     ComboEditorDelegate(ComboBoxCellEditor comboboxcelleditor, JComboBox box) {
        // EditorDelegate is an inner class of DefaultCellEditor, so this qualified super call
        // binds the given editor as its enclosing instance.
        comboboxcelleditor.super();
        this.editor = comboboxcelleditor;
        this.comboBox = box;
    }

    @Override
    public void setValue(Object obj) {
        cellValue = (ComboValue) obj;
        comboBox.setModel(cellValue.getModel());
        comboBox.setRenderer(cellValue.getRenderer());
        comboBox.setSelectedItem(cellValue.getModel().getSelectedItem());
    }

    @Override
    public Object getCellEditorValue() {
        String s = (String) comboBox.getSelectedItem();
        cellValue.setName(s);
        return cellValue;
    }
}
