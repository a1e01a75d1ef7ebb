/*
 * Undoable edit for a boolean flag on an input variable. Redo applies the new value and undo
 * applies the old one, each after showing that variable's properties, through the editor's
 * applyFlag with false as the last argument.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InputVariable;

class SubscrStatusHandler extends AbstractUndoableEdit {
	InputVariable eChk;
	boolean eValue;
	boolean eOldValue;
	
	final InputVariable aChecker;
	final boolean aValue;
	final boolean anOldValue;
	final ExtraFlagCellEditor editor;
	
	SubscrStatusHandler(ExtraFlagCellEditor editor, InputVariable chk, boolean value, boolean oldValue) {
		super();
		
		this.editor = editor;

		aChecker = chk;
		aValue = value;
		anOldValue = oldValue;

		eChk = aChecker;
		eValue = aValue;
		eOldValue = anOldValue;
	}

	@Override
	public void redo() {
		super.redo();
		editor.valueEditor.propsUI.showPropertiesFor(eChk);
		editor.applyFlag(eChk, eValue, eOldValue, false);
	}

	@Override
	public void undo() {
		super.undo();
		editor.valueEditor.propsUI.showPropertiesFor(eChk);
		// The values are swapped, so the old value is applied with the new one passed as its
		// previous value.
		editor.applyFlag(eChk, eOldValue, eValue, false);
	}
}
