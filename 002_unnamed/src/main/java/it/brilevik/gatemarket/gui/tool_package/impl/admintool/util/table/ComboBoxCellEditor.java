package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo cell editor whose delegate exchanges ComboValue objects rather than plain strings.
 */
public class ComboBoxCellEditor extends DefaultCellEditor {

    public ComboBoxCellEditor(JComboBox box) {
        super(box);
        editorComponent = box;
        ((JComboBox) editorComponent).setFont(AdminToolConstants.DEFAULT_FONT);
        // Replaces the superclass delegate so that setValue and getCellEditorValue go through
        // ComboEditorDelegate.
        delegate = new ComboEditorDelegate(this, box);
    }



    /**
     * Shows a ComboValue's own model and renderer in the shared combo box and writes the choice back
     * into that ComboValue. (DefaultCellEditor.EditorDelegate is a protected inner class, so its
     * subclass stands here; ComboEditorDelegate.java holds the same body.)
     */
    class ComboEditorDelegate extends DefaultCellEditor.EditorDelegate {
        ComboValue cellValue;
        final ComboBoxCellEditor editor;
        final JComboBox comboBox;

        ComboEditorDelegate(ComboBoxCellEditor comboboxcelleditor, JComboBox box) {
            this.editor = comboboxcelleditor;
            this.comboBox = box;
        }

        @Override
        public void setValue(Object value) {
            // Any cell value other than a ComboValue throws ClassCastException.
            cellValue = (ComboValue) value;
            comboBox.setModel(cellValue.getModel());
            comboBox.setRenderer(cellValue.getRenderer());
            comboBox.setSelectedItem(cellValue.getModel().getSelectedItem());
        }

        @Override
        public Object getCellEditorValue() {
            // Assumes the selected item is a String, since the name is stored as a String.
            String s = (String) comboBox.getSelectedItem();
            // Changes the cell's own ComboValue and returns that same object.
            cellValue.setName(s);
            return cellValue;
        }
    }
}
