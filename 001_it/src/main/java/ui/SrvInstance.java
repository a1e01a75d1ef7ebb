package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

/**
 * Undoable edit of the parameter an input variable refers to, with the default value taken from it;
 * replays the change without recording a new edit.
 */
class SrvInstance extends AbstractUndoableEdit {

    final DefaultValueCellEditor editor;
    final InputVariable checker;
    final String value;
    final String oldValue;
    final String defaultValue;
    final String oldDefaultValue;

    SrvInstance(DefaultValueCellEditor editor, InputVariable checker, String value, String oldValue,
            String defaultValue, String oldDefaultValue) {
        this.editor = editor;
        this.checker = checker;
        this.value = value;
        this.oldValue = oldValue;
        this.defaultValue = defaultValue;
        this.oldDefaultValue = oldDefaultValue;
    }

    @Override
    public void redo() {
        super.redo();
        editor.propsUI.showPropertiesFor(checker);
        editor.applyDefaultValue(checker, value, oldValue, defaultValue, oldDefaultValue, false);
    }

    @Override
    public void undo() {
        super.undo();
        editor.propsUI.showPropertiesFor(checker);
        editor.applyDefaultValue(checker, oldValue, value, oldDefaultValue, defaultValue, false);
    }
}
