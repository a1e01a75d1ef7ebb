package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;

import javax.swing.undo.AbstractUndoableEdit;

/** The value of a customisation's key changed: undone, the key takes its former value again. */
class KeyValueEdit extends AbstractUndoableEdit {
    private final KeyValueCellEditor editor;
    private final MetaKeyValueInstance instance;
    private final String key;
    private final String value;
    private final String previousValue;
    private final int row;

    KeyValueEdit(KeyValueCellEditor editor, MetaKeyValueInstance instance, String key, String value, String previousValue, int row) {
        this.editor = editor;
        this.instance = instance;
        this.key = key;
        this.value = value;
        this.previousValue = previousValue;
        this.row = row;
    }

    @Override
    public void undo() {
        super.undo();
        editor.keyValueTable.setValueAt(previousValue, row, 1);
        editor.applyKeyValueEdit(instance, key, previousValue, value, row, false);
    }

    @Override
    public void redo() {
        super.redo();
        editor.keyValueTable.setValueAt(value, row, 1);
        editor.applyKeyValueEdit(instance, key, value, previousValue, row, false);
    }
}
