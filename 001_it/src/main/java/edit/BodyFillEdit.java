/*
 * Undoable edit recording a function removal: undo re-adds the function with its two stored
 * indexes and body text and then restores any saved selection; redo removes the function again.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.Function;

class BodyFillEdit  extends AbstractUndoableEdit {
	final StgyEditor editor;
	final Function checker;
	/**
	 * Must hold at least two entries, because undo reads positions 0 and 1.
	 */
	final int[] indexes;
	final Object[] oldEvSel;
	final StringBuffer toFillBody;
	Function eChk;
	int[] eIndexes;
	Object[] eOldEvSel;
	StringBuffer eToFillBody;

	BodyFillEdit(final StgyEditor editor, final Function checker, final int[] indexes, final Object[] oldEvSel, final StringBuffer toFillBody) {
		super();
		this.editor = editor;
		this.checker = checker;
		this.indexes = indexes;
		this.oldEvSel = oldEvSel;
		this.toFillBody = toFillBody;

		// Undo and redo read only these e-prefixed fields, which start as the same references as
		// the final ones.
		this.eChk = checker;
		this.eIndexes = indexes;
		this.eOldEvSel = oldEvSel;
		this.eToFillBody = toFillBody;

	}

	/**
	 * Redo
	 */
	@Override
	public void redo() {
		super.redo();
		editor.removeFunctionWithUndo(this.eChk, null, false);
	}

	/**
	 * Undo
	 */
	@Override
	public void undo() {
		super.undo();
		editor.addFunction(eChk,true,false, eIndexes[0],eIndexes[1],
				 eToFillBody.toString(),false,false);
		if (eOldEvSel != null)
			editor.restoreSelection(eOldEvSel);
	}
}
