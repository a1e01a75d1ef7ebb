/*
 * Undoable edit for a type change on a relation model, holding the new and old type together with
 * their initial values. Redo applies the new pair and undo applies the old pair, each after
 * showing the model's properties, through the editor's commitTypeChange with false as the last
 * argument.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.RelationModel;

class TypeUndoableEdit extends AbstractUndoableEdit {
	RelationModel eChk;
	TypeDefinition eType;
	TypeDefinition eOldType;
	String eIniValue;
	String eOldIniValue;
	
	final RelationModel aChecker;
	final TypeDefinition aType;
	final TypeDefinition anOldType;
	final String anIniValue;
	final String anOldIniValue;
	final TypeCellEditor editor;
	
	TypeUndoableEdit(TypeCellEditor editor, RelationModel chk, TypeDefinition type, TypeDefinition oldType, String iniValue, String oldIniValue) {
		super();
		
		this.editor = editor;

		aChecker = chk;
		aType = type;
		anOldType = oldType;
		anIniValue = iniValue;
		anOldIniValue = oldIniValue;

		eChk = aChecker;
		eType = aType;
		eOldType = anOldType;
		eIniValue = anIniValue;
		eOldIniValue = anOldIniValue;
	}

	@Override
	public void redo() {
		super.redo();
		editor.owner.propsUI.showPropertiesFor(eChk);
		editor.commitTypeChange(eChk, eType, eOldType, eIniValue, eOldIniValue, false);
	}

	@Override
	public void undo() {
		super.undo();
		editor.owner.propsUI.showPropertiesFor(eChk);
		// The type and the initial value are swapped together, so undo restores the old type with
		// its old initial value.
		editor.commitTypeChange(eChk, eOldType, eType, eOldIniValue, eIniValue, false);
	}
}
