/*
 * Undoable edit for a relation change on a participant. Redo applies the new relation and undo
 * applies the old one, each after showing that participant's properties, through the editor's
 * applyRelation with false as the last argument.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import unnamed.ParticipantModel;

class RelationUndoableEdit extends AbstractUndoableEdit {
	ParticipantModel eChk;
	RelationDef eRelation;
	RelationDef eOldRelation;
	
	final ParticipantModel aChecker;
	final RelationDef aRelation;
	final RelationDef anOldRelation;
	final RelationCellEditor editor;
	
	RelationUndoableEdit(RelationCellEditor editor, ParticipantModel chk, RelationDef relation, RelationDef oldRelation) {
		super();
		
		this.editor = editor;

		aChecker = chk;
		aRelation = relation;
		anOldRelation = oldRelation;

		// Replay uses these fields, and because the relations are cloned here, later changes to
		// the passed objects do not change what is applied.
		eChk = aChecker;
		// A null relation is kept as null; any other relation is cloned.
		eRelation = aRelation == null ? null : (RelationDef) aRelation.clone();
		eOldRelation = anOldRelation == null ? null : (RelationDef) anOldRelation.clone();
	}

	@Override
	public void redo() {
		super.redo();
		editor.owner.propsUI.showPropertiesFor(eChk);
		editor.applyRelation(eChk, eRelation, eOldRelation, false);
	}

	@Override
	public void undo() {
		super.undo();
		editor.owner.propsUI.showPropertiesFor(eChk);
		// The argument order is swapped, so the old relation is applied with the new one passed as
		// its previous value.
		editor.applyRelation(eChk, eOldRelation, eRelation, false);
	}
}
