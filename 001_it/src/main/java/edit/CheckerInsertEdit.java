/*
 * Undoable insertion of an input variable into the editor. Redo raises the input counter, attaches
 * the variable and adds it at the stored index, selecting it if asked. Undo runs those steps in
 * reverse and then restores the selection saved before the insertion. The edit starts as done, so
 * the first call must be undo.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

class CheckerInsertEdit extends AbstractUndoableEdit {
	InputVariable checker;
	boolean setSelected;
	int index;
	Object[] oldEvSel;
	
	final InputVariable aChecker;
	final boolean aSetSelected;
	final int aIndex;
	final Object[] aOldEvSel;

	final StgyEditor editor;

	CheckerInsertEdit(StgyEditor _editor, InputVariable _checker, boolean attSetSelected, int attIndex,
			Object[] attOldEvSel) {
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
		editor.inputCounter++;
		checker.attach();
		editor.addInputVariable(checker, setSelected, index, -1);
	}

	public void undo() {
		super.undo();
        editor.removeInputVariableWithUndo(checker, null, false);
		checker.detach();
		editor.inputCounter--;
		editor.restoreSelection(oldEvSel);
	}
}
