package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Starts editing on a single click and replaces the default delegate, so the edited value is a
 * KeyStrokeHolder.
 */
class ShortcutCellEditor extends DefaultCellEditor {
    JTable table;
    public ShortcutCellEditor(KeyStrokeField field, JTable table) {
        super(field);
        this.table = table;
        this.clickCountToStart = 1;
        delegate = new ShortcutEditorDelegate(this, field);
    }
}
