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


}
