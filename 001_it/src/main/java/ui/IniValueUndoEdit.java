/*
 * Undoable edit for an initial value string on a RelationModel: redo and undo each show that
 * relation's properties, then commit the string through the owning value cell editor, with new and
 * old swapped on undo.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.RelationModel;

class  IniValueUndoEdit  extends AbstractUndoableEdit
{
	RelationModel 					eChk;
	String 				eIniValue, eOldIniValue;
	final RelationModel 	aChecker;
	final String  		aIniValue, anOldIniValue;
	final ValueCellEditor owner;
	IniValueUndoEdit(final ValueCellEditor owner, final RelationModel chk, final String newName, final String oldName) {
		this.owner = owner;
		eChk  = (aChecker		=  chk);
		eIniValue     = (aIniValue 	= newName);
		eOldIniValue  = (anOldIniValue     = oldName);

	}
	public void redo() {
		super.redo();
		owner.owner.propsUI.showPropertiesFor(eChk);
		owner.commitStringChange(eChk, eIniValue, eOldIniValue, false);
		
	}
	public void undo() {
		super.undo();
		owner.owner.propsUI.showPropertiesFor(eChk);
		owner.commitStringChange(eChk, eOldIniValue, eIniValue, false);
	}
	
}
