/*
 * Undoable rename of a relation model. Redo commits name over oldName, and undo commits oldName
 * over name. Each first shows the relation's properties through the editor's owner and passes
 * false as commitNameChange's last argument.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.RelationModel;

class NameChangeEdit extends AbstractUndoableEdit {
	RelationModel checker;
	String oldName;
	String name;
	final RelationModel initChecker;
	final String initOldName;
	final String initName;
	final NameCellEditor editor;
	/**
	 * The parameters come as name then oldName, the reverse of the order in which the init fields
	 * are listed.
	 */
	NameChangeEdit(NameCellEditor editor, RelationModel checker, String name, String oldName){
		super();
		this.editor = editor;
		this.initChecker = checker;
		this.initName = name;
		this.initOldName = oldName;
		this.checker = this.initChecker;
		this.name = this.initName;
		this.oldName = this.initOldName;
	}
	
	public void redo() {
		super.redo();
		this.editor.owner.propsUI.showPropertiesFor(checker);
		this.editor.commitNameChange(checker, this.name, this.oldName, false);
	}


	public void undo() {
		super.undo();
		this.editor.owner.propsUI.showPropertiesFor(checker);
		this.editor.commitNameChange(checker, this.oldName, this.name, false);
	}

}
