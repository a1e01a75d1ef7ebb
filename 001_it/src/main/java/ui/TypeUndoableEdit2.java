/*
 * Undoable edit for a type change on an InputVariable made through TypeCellEditor2. It keeps the
 * new and old type and default value. redo shows the variable's properties and reapplies the new
 * pair, and undo shows them and applies the old pair. Both go through applyType with a final
 * false, so replaying records no further edit.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.InputVariable;

class TypeUndoableEdit2 extends  AbstractUndoableEdit {

	final TypeCellEditor2 owner;

	final InputVariable initialChecker;
	final TypeDefinition initialType;
	final TypeDefinition initialOldType;
	final String initialDefValue;
	final String initialOldDefValue;

	/**
	 * Working copies that start equal to the initial values; only these are read by undo and redo.
	 */
	InputVariable checker;
	TypeDefinition eType;
	TypeDefinition eOldType;
	String eDefValue;
	String eOldDefValue;

	TypeUndoableEdit2(TypeCellEditor2 owner, InputVariable checker, TypeDefinition type, TypeDefinition oldType, String defValue, String defOldValue) {
		super();

		this.owner = owner;

		this.initialChecker = checker;
		this.initialType = type;
		this.initialOldType = oldType;
		this.initialDefValue = defValue;
		this.initialOldDefValue = defOldValue;

		this.checker = this.initialChecker;
		this.eType = this.initialType;
		this.eOldType = this.initialOldType;
		this.eDefValue = this.initialDefValue;
		this.eOldDefValue = this.initialOldDefValue;
	}

	@Override
	public void redo(){
		// super.redo() checks the edit's state first and throws if it cannot be redone.
		super.redo();

		owner.valueEditor.propsUI.showPropertiesFor(checker);

		owner.applyType(checker, eType, eOldType, eDefValue, eOldDefValue, false);
	}

	@Override
	public void undo(){
		super.undo();

		owner.valueEditor.propsUI.showPropertiesFor(checker);

		// The arguments swap each old/new pair, so the old type and old value become current.
		owner.applyType(checker, eOldType, eType, eOldDefValue, eDefValue, false);
	}

}
