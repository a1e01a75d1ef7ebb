/*
 * Undoable edit recording a relation removal: undo puts the participant back at its stored index
 * and restores any saved selection, and redo removes it again.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.ParticipantModel;

class CheckerEdit  extends AbstractUndoableEdit {
	final StgyEditor editor;
	final ParticipantModel checker;
	final int index;
	final Object[] oldEvSel;
	ParticipantModel eChk;
	int eIndex;
	Object[] eOldEvSel;

	CheckerEdit(final StgyEditor editor, final ParticipantModel checker, final int index, final Object[] oldEvSel) {
		super();
		this.editor = editor;
		this.checker = checker;
		this.index = index;
		this.oldEvSel = oldEvSel;


		// Undo and redo read these e-prefixed copies, which start equal to the constructor
		// arguments.
		this.eChk = checker;
		this.eIndex = index;
		this.eOldEvSel = oldEvSel;
	}

	/**
	 * Redo
	 */
	@Override
	public void redo() {
		super.redo();
		editor.removeRelationWithUndo(this.eChk,null, false);
	}

	/**
	 * Undo
	 */
	@Override
	public void undo() {
		super.undo();
		editor.addRelation(eChk,false,eIndex,-1);
		if (eOldEvSel != null)

			editor.restoreSelection(eOldEvSel);

	}
}
