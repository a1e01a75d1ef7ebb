/*
 * Undoable removal of a state variable. Redo removes it again, and undo puts it back unselected at
 * its stored index. Unlike the state-variable insertion edit, it never changes the state counter
 * and never attaches or detaches the variable.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.RelationModel;

class CheckerMoveEdit extends AbstractUndoableEdit {
	RelationModel checker;
	int index;
	Object[] oldEvSel;
	
	final RelationModel aChecker;
	final int aIndex;
	final Object[] anOldEvSel;

	final StgyEditor editor;

	CheckerMoveEdit(StgyEditor _editor, RelationModel _checker,
			int attIndex, Object[] attOldEvSel) {
		super();

		editor = _editor;

		aChecker = _checker;
		aIndex = attIndex;
		anOldEvSel = attOldEvSel;

		checker = aChecker;
        index = aIndex;
        oldEvSel = anOldEvSel;
	}

	public void redo() {
		super.redo();
		editor.removeStateVariableWithUndo(checker, null, false);
	}

	public void undo() {
		super.undo();
        editor.addStateVariable(checker, false, index, -1);
		// A null saved selection leaves the current selection as it is.
		if (oldEvSel != null) {
			editor.restoreSelection(oldEvSel);
		}
		
	}
}
