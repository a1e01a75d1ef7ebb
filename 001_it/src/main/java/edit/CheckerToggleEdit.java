/*
 * Undoable insertion of a state variable, built like the input insertion edit but working on the
 * state counter and the state list. Redo counts, attaches and adds the variable at the stored
 * index, selecting it if asked. Undo removes, detaches and uncounts it, then restores the earlier
 * selection.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.RelationModel;

class CheckerToggleEdit extends AbstractUndoableEdit {
	RelationModel checker;
	boolean setSelected;
	int index;
	Object[] oldEvSel;
	
	final RelationModel aChecker;
	final boolean aSetSelected;
	final int aIndex;
	final Object[] aOldEvSel;

	final StgyEditor editor;

	CheckerToggleEdit(StgyEditor _editor, RelationModel _checker,
			boolean attSetSelected, int attIndex, Object[] attOldEvSel) {
		super();

		editor = _editor;

		aChecker = _checker;
		aSetSelected = attSetSelected;
		aIndex = attIndex;
		aOldEvSel = attOldEvSel;

		checker = aChecker;
        setSelected = aSetSelected;
        index = aIndex;
        oldEvSel = aOldEvSel;
	}

	public void redo() {
		super.redo();
		editor.stateCounter++;
		checker.attach();
		editor.addStateVariable(checker, setSelected, index, -1);
	}

	public void undo() {
		super.undo();
        editor.removeStateVariableWithUndo(checker, null, false);
		checker.detach();
		editor.stateCounter--;
		// Unlike the removal edits, this restores the saved selection without a null check.
		editor.restoreSelection(oldEvSel);
	}
}
