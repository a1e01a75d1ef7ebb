/*
 * Undoable replacement of a block's function-call list in the inner properties table, together
 * with the table's row selection before and after. Redo and undo mirror each other. Each shows the
 * block's properties, loads funcInsts or oldFuncInsts, and has the event handler re-collect the
 * function calls. Each then restores the matching saved row selection.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.FunctionCall;
import unnamed.BlockModel;

class PropsInnerUndoEdit extends AbstractUndoableEdit {

	BlockModel checker;
	FunctionCall[] oldFuncInsts;
	FunctionCall[] funcInsts;
	final BlockModel initChecker;
	final FunctionCall[] initOldFuncInsts;
	final FunctionCall[] initFuncInsts;
	int oldRows[];
	int rows[];
	final int[] initOldRows;
	final int[] initRows;
	final PropsTableEditorListener listener;

	PropsInnerUndoEdit(PropsTableEditorListener listener, BlockModel checker,
					   int oldRows[], FunctionCall[] oldFuncInsts, int rows[],
					   FunctionCall[] funcInsts) {
		super();
		this.listener = listener;
		initChecker = checker;
		initOldRows = oldRows;
		initOldFuncInsts = oldFuncInsts;
		initRows = rows;
		initFuncInsts = funcInsts;
		this.checker = initChecker;
		this.oldRows = initOldRows;
		oldFuncInsts = initOldFuncInsts;
		this.rows = initRows;
		this.funcInsts = initFuncInsts;
	}

	public void redo() {
		super.redo();
		this.listener.propsInnerFuncInsts.getPropertiesPanel().showPropertiesFor(
				checker);
		this.listener.propsInnerFuncInsts.setFunctions(funcInsts);
		// It runs after setFunctions, so the handler collects from the list that was just loaded.
		this.listener.propsInnerFuncInsts.getPropsEvHnd().collectFuncInsts();
		if (rows.length > 0){
			// The selection is restored as one range from the first to the last saved row, so rows
			// {1, 4} become the interval 1..4. An empty array leaves the current selection
			// unchanged.
			this.listener.table.getSelectionModel().setSelectionInterval(rows[0], rows[rows.length-1]);
		}
	}

	public void undo() {
		super.undo();

		this.listener.propsInnerFuncInsts.getPropertiesPanel().showPropertiesFor(
				checker);
		this.listener.propsInnerFuncInsts.setFunctions(oldFuncInsts);
		this.listener.propsInnerFuncInsts.getPropsEvHnd().collectFuncInsts();
		// Same rule as in redo, applied to the rows saved before the change.
		if (this.oldRows.length > 0){
			this.listener.table.getSelectionModel().setSelectionInterval(oldRows[0], oldRows[oldRows.length-1]);
		}

	}

}
