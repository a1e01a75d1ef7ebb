/*
 * Undoable edit for adding a relation. Redo increments the editor's relation counter, attaches the
 * participant and adds it at the stored index with its selected flag. Undo removes it, detaches
 * it, decrements the counter and restores the earlier selection.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.ParticipantModel;

class CheckerSelectEdit extends AbstractUndoableEdit {
	final StgyEditor editor;
	final ParticipantModel checker;
	final boolean setSelected;
	final int index;
	final Object[] oldEvSel;
	ParticipantModel eChk;
	boolean eSetSelected;
	int eIndex;
	Object[] eOldEvSel;

	CheckerSelectEdit(final StgyEditor editor, final ParticipantModel checker, final boolean setSelected, final int index, final Object[] oldEvSel) {
		super();
		this.editor = editor;
		this.checker = checker;
		this.setSelected = setSelected;
		this.index = index;
		this.oldEvSel = oldEvSel;

		this.eChk = checker;
		this.eSetSelected = setSelected;
		this.eIndex = index;
		this.eOldEvSel = oldEvSel;
	}

	/**
	 * Redo
	 */
	@Override
	public void redo() {
		super.redo();
		editor.relationCounter++;
		eChk.attach();
		editor.addRelation(this.eChk,this.eSetSelected, this.eIndex, -1);
	}

	/**
	 * Undo
	 */
	@Override
	public void undo() {
		super.undo();
		// Steps run in the reverse order of redo, so relationCounter stays balanced across undo
		// and redo pairs.
		editor.removeRelationWithUndo(eChk,null,false);
		eChk.detach();
		editor.relationCounter--;
		editor.restoreSelection(this.eOldEvSel);
	}
}
