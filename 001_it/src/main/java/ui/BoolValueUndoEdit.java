/*
 * Records one boolean flag change on an InputVariable for the undo manager; undo and redo both
 * first show that variable's properties, then reapply the value through the owning editor.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

class  BoolValueUndoEdit  extends AbstractUndoableEdit
{
	InputVariable 					eChk;
	boolean 				eValue, eOldValue;
	final InputVariable 	aChecker;
	final boolean  		aValue, anOldValue;
	final FlagCellEditor2 owner;
	BoolValueUndoEdit(final FlagCellEditor2 owner, final InputVariable chk, final boolean newValue, final boolean oldValue) {
		this.owner = owner;
		eChk  = (aChecker		=  chk);
		eValue     = (aValue 	= newValue);
		eOldValue  = (anOldValue     = oldValue);

	}
	public void redo() {
		super.redo();
		owner.valueEditor.propsUI.showPropertiesFor(eChk);
		owner.applyFlagRow2(eChk, eValue, eOldValue, false);
		
	}
	public void undo() {
		super.undo();
		owner.valueEditor.propsUI.showPropertiesFor(eChk);
		// Undo swaps the arguments, so the old value is applied and the new one is passed as the
		// previous value.
		owner.applyFlagRow2(eChk, eOldValue, eValue, false);
	}
}
