/*
 * Undoes and redoes a change to an input variable's default value. Each direction shows that
 * variable's properties and then calls the editor's applyDefaultValueChange with the new and old
 * values in the appropriate order.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

class DefValueUndoableEdit extends AbstractUndoableEdit {
    DefValueUndoableEdit(DefaultValueCellEditor2 editor,final InputVariable aChecker,final String aDefValue,final String anOldDefValue) {
        super();
        this.editor=editor;
        this.aChecker=aChecker;
        this.aDefValue=aDefValue;
        this.anOldDefValue=anOldDefValue;

        this.eChk=aChecker;
        this.eDefValue=aDefValue;
        this.eOldDefValue=anOldDefValue;
    }

    @Override
    public void redo() {
        super.redo();
        editor.checkerTable.propsUI.showPropertiesFor(eChk);
        // recordUndo is false here, so replaying the change does not post another undoable edit.
        editor.applyDefaultValueChange(eChk,eDefValue,eOldDefValue,false);
    }

    @Override
    public void undo() {
        super.undo();
        editor.checkerTable.propsUI.showPropertiesFor(eChk);
        // The old and new values are swapped relative to redo, restoring the previous default.
        editor.applyDefaultValueChange(eChk,eOldDefValue,eDefValue,false);
    }

    InputVariable eChk;
    String eDefValue;
    String eOldDefValue;
    final InputVariable aChecker;
    final String aDefValue;
    final String anOldDefValue;
    final DefaultValueCellEditor2 editor;
}
