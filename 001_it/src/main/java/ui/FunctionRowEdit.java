/*
 * Records one change to a block's function-call list so Swing's undo framework can reverse and
 * replay it. Redo and undo mirror each other. Redo shows the block's properties, loads funcInsts
 * into the functions table, and calls the editor's commitEdit with oldFuncInsts as the other list.
 * Undo does the same with the two lists swapped. Both pass false as commitEdit's last argument.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.FunctionCall;
import unnamed.BlockModel;

class FunctionRowEdit extends AbstractUndoableEdit {

	BlockModel checker;
	FunctionCall[] oldFuncInsts;
	FunctionCall[] funcInsts;
	final BlockModel initChecker;
	final FunctionCall[] initOldFuncInsts;
	final FunctionCall[] initFuncInsts;
	int selectedRow;
	final int initSelectedRow;
	final FuncEditor editor;


	/**
	 * The init* finals keep the values given at construction. The mutable fields start equal to
	 * them, and redo and undo read only the mutable fields.
	 */
	FunctionRowEdit(FuncEditor editor, BlockModel checker, FunctionCall[] funcInsts, int selectedRow, FunctionCall[] oldFuncInsts) {
		super();
		this.editor = editor;
		initChecker = checker;
		initOldFuncInsts = oldFuncInsts;
		initSelectedRow = selectedRow;
		initFuncInsts = funcInsts;
		this.checker = initChecker;
		this.oldFuncInsts = initOldFuncInsts;
		this.selectedRow = initSelectedRow;
		this.funcInsts = initFuncInsts;
	}

	public void redo() {
		super.redo();
		this.editor.functionsTable.propsUI.showPropertiesFor(
				checker);
		this.editor.functionsTable.setFunctions(this.funcInsts);

		this.editor.commitEdit(this.checker,
				this.selectedRow,
				this.oldFuncInsts, false);


	}

	public void undo() {
		super.undo();
		this.editor.functionsTable.propsUI.showPropertiesFor(
				checker);
		this.editor.functionsTable.setFunctions(this.oldFuncInsts);
		this.editor.commitEdit(this.checker,
				this.selectedRow,
				this.funcInsts, false);

	}

}
