/*
 * Compound edit that sets the strategy undo manager's onOff flag to false while its undo or redo
 * runs, and back to true when that step returns.
 */
package unnamed;

import javax.swing.undo.CompoundEdit;

class OnOffCompoundEdit extends CompoundEdit{
  final StgyUndoManager stgyUndoManager;
  OnOffCompoundEdit(StgyUndoManager stgyManager) {
    stgyUndoManager = stgyManager;
  }

  public void undo() {
      stgyUndoManager.onOff = false;
      super.undo();
      stgyUndoManager.onOff = true;
  }
  public void redo() {
      stgyUndoManager.onOff = false;
      super.redo();
      stgyUndoManager.onOff = true;
  }
}
