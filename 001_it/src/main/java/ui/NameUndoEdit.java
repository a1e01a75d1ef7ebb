/*
 * Undoable edit for renaming a ParticipantModel: redo and undo each show its properties, then
 * apply the name through the owning text cell editor, the new name on redo and the old one on
 * undo.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.ParticipantModel;

class  NameUndoEdit  extends AbstractUndoableEdit
{
	ParticipantModel 					eChk;
	String 				eName, eOldName;
	final ParticipantModel 	aChecker;
	final String  		aName, anOldName;
	final TextCellEditor owner;
	NameUndoEdit(final TextCellEditor owner, final ParticipantModel chk, final String newName, final String oldName) {
		this.owner = owner;
		eChk  = (aChecker		=  chk);
		eName     = (aName 	= newName);
		eOldName  = (anOldName     = oldName);

	}
	public void redo() {
		super.redo();
		owner.owner.propsUI.showPropertiesFor(eChk);
		owner.applyName(eChk, eName, eOldName, false);
		
	}
	public void undo() {
		super.undo();
		owner.owner.propsUI.showPropertiesFor(eChk);
		owner.applyName(eChk, eOldName, eName, false);
	}
	
}
