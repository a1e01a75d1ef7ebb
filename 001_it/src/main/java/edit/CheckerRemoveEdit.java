/*
 * Undoable removal of an input variable, the counterpart of the input insertion edit. Redo removes
 * the variable again, and undo re-adds it unselected at the index it had. The input counter and
 * the variable's attached state stay unchanged.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

class CheckerRemoveEdit extends AbstractUndoableEdit {
	InputVariable checker;
	int index;
	Object[] oldEvSel;
	
	final InputVariable aChecker;
	final int aIndex;
	final Object[] anOldEvSel;

	final StgyEditor editor;

	CheckerRemoveEdit(StgyEditor _editor, InputVariable _checker,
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
		editor.removeInputVariableWithUndo(checker, null, false);
	}

	public void undo() {
		super.undo();
        editor.addInputVariable(checker, false, index, -1);
		// Null means no selection was saved, so the current one is kept.
		if (oldEvSel != null) {
			editor.restoreSelection(oldEvSel);
		}
		
	}
}
