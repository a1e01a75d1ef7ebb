/*
 * Button panel for a key/value table that keeps a MetaKeyValueInstance in step with its rows and
 * records each add, remove, move up and move down as one undoable edit. Each button handler
 * snapshots the rows and selection and passes an action code to performAction. performAction runs
 * the base action, reads the new rows and selection, and posts a RowsUndoableEdit inside an undo
 * group. Inserted rows are added to the instance as entries, and updated rows drop the entries
 * stored under their previous keys.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MetaKeyValueTable extends TableButtonsPanel {

	protected MetaTypePanel metaTypeInstanceTab;
	
	public MetaKeyValueTable(MetaTypePanel metaTypeInstanceTab,
			JTable table, TableEditorListener listener, ToolIdentifier toolIdentifier, boolean br) {
		super(table, listener, toolIdentifier, br);
		this.metaTypeInstanceTab = metaTypeInstanceTab;
	}

	// ------------
	//  Tool events
	// ------------
	
	@Override
	protected void onAdd() {
		// The selection and rows are read before the base action changes them, and they become the
		// edit's old state.
		int[] oldSelection = table.getSelectedRows();
		List oldRs = ((RowTable) table).getRows();
		performAction(0, (MetaKeyValueInstance) metaTypeInstanceTab.getMetaTypeInstance(), oldSelection, oldRs, true);
	}

	@Override
	protected void onRemove(int[] rows) {
		List oldRs = ((RowTable) table).getRows();
		// Action codes are 0 for add, 1 for remove, 2 for move up and 3 for move down, as
		// dispatched in performAction.
		performAction(1, (MetaKeyValueInstance) metaTypeInstanceTab.getMetaTypeInstance(), rows, oldRs, true);
	}

	@Override
	protected void onMoveUp(int[] rows) {
		List oldRs = ((RowTable) table).getRows();
		performAction(2, (MetaKeyValueInstance) metaTypeInstanceTab.getMetaTypeInstance(), rows, oldRs, true);
	}
	
	@Override
	protected void onMoveDown(int[] rows) {
		List oldRs = ((RowTable) table).getRows();
		performAction(3, (MetaKeyValueInstance) metaTypeInstanceTab.getMetaTypeInstance(), rows, oldRs, true);
	}
	
	// -----------
	//  Redefined
	// -----------
	
	@Override
	protected int insertRow() {
		int row = super.insertRow();
		// A result of -1 means no row was inserted, so the instance is left unchanged.
		if (row == -1) return row;
		// entry was added: update instance
		String key = (String) ((DefaultTableModel)table.getModel()).getValueAt(table.getModel().getRowCount() - 1, 0);
		String value = (String) ((DefaultTableModel)table.getModel()).getValueAt(table.getModel().getRowCount() - 1, 1);
		((MetaKeyValueInstance) metaTypeInstanceTab.getMetaTypeInstance()).putEntry(key, value);
		return row;
	}
	
	@Override
	protected void updateRows(int[] rows, Object[][] oldRowValues) {
		// save keys before the update
		String[] keys = new String[rows.length];
		// Keys are read before the base update runs, since that update may change the cells.
		for (int i = 0; i < rows.length; i++) keys[i] = (String)table.getValueAt(rows[i], 0);
		
		super.updateRows(rows, oldRowValues);
		
		// drop the entries under the saved keys
		for (int i = 0; i < keys.length; i++) {
			((MetaKeyValueInstance) metaTypeInstanceTab.getMetaTypeInstance()).removeEntry(keys[i]);
		}
	}
	
	// ---------------
	//  Undoing stuff
	// ---------------

	private void performAction(int action, MetaKeyValueInstance target, int[] oldSelection, List oldRs, boolean markToSave) {
		// The undo group brackets the edit; both ends run only when markToSave is set.
		if (markToSave) metaTypeInstanceTab.getMetaTypeUI().getMetaUI().beginUndoGroup();

		// The old state comes from the caller and the new state is read after the base action
		// runs, so the posted edit holds both sides for undo and redo.
		if (action == 0) {
			super.onAdd();
		} else if (action == 1) {
			super.onRemove(oldSelection);
		} else if (action == 2) {
			super.onMoveUp(oldSelection);
		} else if (action == 3) {
			super.onMoveDown(oldSelection);
		} else {
			return;
		}
		
		int[] newSelection = table.getSelectedRows();
		List newRs = ((RowTable) table).getRows();

		if (markToSave) {
			RowsUndoableEdit edit = new RowsUndoableEdit(
					this, 
					target,
					oldSelection, oldRs,
					newSelection, newRs);
			metaTypeInstanceTab.getMetaTypeUI().getMetaUI().postUndoableEdit(edit);
			edit = null;
		}
		
		if (markToSave) metaTypeInstanceTab.getMetaTypeUI().getMetaUI().endUndoGroup();
	}
	
}
