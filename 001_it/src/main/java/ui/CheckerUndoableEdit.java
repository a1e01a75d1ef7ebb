/*
 * Records one boolean change on a relation model so it can be reversed: undo re-applies the old
 * value and redo the new one, each first showing that model in the properties panel of the editor
 * that created it.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.RelationModel;

class CheckerUndoableEdit extends AbstractUndoableEdit
{
   RelationModel checker;
   boolean value;
   boolean oldValue;
   final RelationModel capturedChecker;
   final boolean capturedValue;
   final boolean capturedOldValue;
   final BooleanCellEditor parentEditor;

   CheckerUndoableEdit( BooleanCellEditor parentEditor, RelationModel checker, boolean value, boolean oldValue )
   {
      super();
      this.parentEditor = parentEditor;
      capturedChecker = checker;
      capturedValue = value;
      capturedOldValue = oldValue;
      this.checker = capturedChecker;
      this.value = capturedValue;
      this.oldValue = capturedOldValue;
   }

   public void redo()
   {
      // The base class throws when redo is not allowed in the current state, so a disallowed call
      // stops before the model is touched.
      super.redo();
      parentEditor.owner.propsUI.showPropertiesFor(checker);
      parentEditor.commitBooleanChange(checker, value, oldValue, false);
   }
   public void undo()
   {
      super.undo();
      parentEditor.owner.propsUI.showPropertiesFor(checker);
      parentEditor.commitBooleanChange(checker, oldValue, value, false);
   }
}
