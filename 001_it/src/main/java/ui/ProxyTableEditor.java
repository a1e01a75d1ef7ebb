/*
 * Table buttons panel that wraps row removal in an undoable edit of the conditions list. onRemove
 * captures the current conditions and block, then calls applyWithUndo. That method brackets the
 * base removal between the properties panel's undo() and redo() calls. It then reads the resulting
 * selection and conditions and posts a ConditionsUndoableEdit that holds both the old and the new
 * state.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JTable;
import javax.swing.undo.UndoableEdit;

import unnamed.BlockModel;

public class ProxyTableEditor extends TableButtonsPanel {

	ComboItemRenderer propsInnerEvs;



	public ProxyTableEditor (JTable table, TableEditorListener tableListener,
							 ComboItemRenderer propsInnerEvs,
							 ToolIdentifier ti, boolean aDoc, boolean aAction){
		super(table, tableListener, ti, aDoc, aAction);
		this.propsInnerEvs = propsInnerEvs;
	}

	/**
	 * Adds nothing to the base refresh and only delegates to it.
	 */
	@Override
	protected void refreshState(){
		super.refreshState();
	}

	@Override
	protected void onRemove(int[] rows) {
		// The conditions are read before super.onRemove changes them, so the undo edit holds the
		// old list.
		Condition[] ccs = this.propsInnerEvs.getConditions();
		// The current object of the event handler is cast to BlockModel, so this assumes a block
		// is being edited when rows are removed.
		BlockModel currBlock = (BlockModel) this.propsInnerEvs.getPropsEvHnd().getCurrentObject();
		applyWithUndo(currBlock, rows, ccs, true);
		currBlock = null;
	}


	/**
	 * With undoSupport false, only super.onRemove runs, and no edit is built or posted.
	 */
	private void applyWithUndo(BlockModel checker,
							   int[] rows, Condition[] oldEvs,
							   boolean undoSupport) {

		if (undoSupport)
			this.propsInnerEvs.getPropertiesPanel().undo();

		super.onRemove(rows);
		// The selection and conditions are read after the removal, so the edit pairs the rows and
		// conditions from before the change with those left after it.
		int[] newRows = this.table.getSelectedRows();
		Condition[] evs = this.propsInnerEvs.getConditions();

		UndoableEdit undoable = null;
		if (undoSupport) {
			undoable = new ConditionsUndoableEdit(this, checker, rows, oldEvs,
					newRows, evs);
			this.propsInnerEvs.getPropertiesPanel().postEdit(undoable);
			undoable = null;

		}

		if (undoSupport)
			this.propsInnerEvs.getPropertiesPanel().redo();
	}

}
