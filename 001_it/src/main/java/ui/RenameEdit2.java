/*
 * Undoable rename of an InputVariable. Undo and redo both show the variable's properties first.
 * They then call NameCellEditor2.applyNameChange with false, so no further edit is posted. Undo
 * passes oldName as the new name and name as the old one; redo passes them the other way round.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

class RenameEdit2 extends AbstractUndoableEdit {

    final NameCellEditor2 nameEditor;
    final InputVariable initialChecker;
    final String initialName;
    final String initialOldName;
    InputVariable checker;
    String name;
    String oldName;

    RenameEdit2(NameCellEditor2 nameEditor, InputVariable checker, String name, String oldName )  {
        super();
        this.nameEditor=nameEditor;
        this.initialChecker=checker;
        this.initialName=name;
        this.initialOldName=oldName;

        // The working fields start as copies of the final initial ones.
        this.checker=initialChecker;
        this.name=initialName;
        this.oldName=initialOldName;
    }

    public void redo(){
       super.redo();
       nameEditor.checkerTable.propsUI.showPropertiesFor(checker);

       nameEditor.applyNameChange(checker,name,oldName,false);
   }

   public void undo(){
       super.undo();
       nameEditor.checkerTable.propsUI.showPropertiesFor(checker);
       nameEditor.applyNameChange(checker,oldName,name,false);
   }

}
