package ui;

import javax.swing.undo.AbstractUndoableEdit;

/** The strategy's "loadable by other tools" flag changed: undone and redone through its editor. */
class FlagChangeEdit extends AbstractUndoableEdit {
    final FlagCellEditor editor;
    final boolean newValue;
    final boolean oldValue;

    FlagChangeEdit(FlagCellEditor editor, boolean newValue, boolean oldValue) {
        this.editor = editor;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    @Override
    public void undo() {
        super.undo();
        editor.commitFlagChange(oldValue, newValue, false);
        ((javax.swing.table.DefaultTableModel) editor.owner.getModel()).setValueAt(Boolean.valueOf(oldValue), 0, 1);
    }

    @Override
    public void redo() {
        super.redo();
        editor.commitFlagChange(newValue, oldValue, false);
        ((javax.swing.table.DefaultTableModel) editor.owner.getModel()).setValueAt(Boolean.valueOf(newValue), 0, 1);
    }

    @Override
    public String getPresentationName() {
        return "Loadable by other tools";
    }
}
