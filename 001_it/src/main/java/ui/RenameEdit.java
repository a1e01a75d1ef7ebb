/*
 * An undoable rename of a BlockModel. Redo reapplies the new name over the old, and undo restores
 * the old name over the new. Both show the model's properties first, then call the cell editor's
 * applyCheckerEdit with the names in the matching order and false as the last argument.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.BlockModel;

class RenameEdit extends AbstractUndoableEdit {
	final CheckerNameCellEditor editor;
	BlockModel checker;
	final BlockModel aChecker;
	final String aName;
	final String anOldName;

	String eName;
	String eOldName;

	RenameEdit(CheckerNameCellEditor editor, BlockModel aChecker, String aName,
			String anOldName) {
		super();
		this.editor = editor;
		this.aChecker = aChecker;
		this.aName = aName;
		this.anOldName = anOldName;

		checker = aChecker;
		eName = aName;
		eOldName = anOldName;
	}

	@Override
	public void redo() {
		// AbstractUndoableEdit's redo throws CannotRedoException unless the edit is in its undone
		// state, so calls must alternate with undo.
		super.redo();

		editor.panel.propsUI.showPropertiesFor(checker);

		editor.applyCheckerEdit(checker, eName, eOldName, false);
	}

	@Override
	public void undo() {
		// Likewise throws CannotUndoException unless the edit is live and not already undone.
		super.undo();

		editor.panel.propsUI.showPropertiesFor(checker);

		editor.applyCheckerEdit(checker, eOldName, eName, false);
	}
}
