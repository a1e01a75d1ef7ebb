/*
 * Table editor proxy that opens editing in the owning table's second column and hands that cell's
 * editor to the listener.
 */
package ui;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

class ConditionEditorTable extends ProxyTableEditor {

	final ComboItemRenderer outer;

	ConditionEditorTable(ComboItemRenderer comboItemRenderer, JTable table,
			TableEditorListener listener, ComboItemRenderer ev, ToolIdentifier toolIdentifier, boolean br,
			boolean toolbar) {
		super(table, listener, ev, toolIdentifier, br, toolbar);
		this.outer = comboItemRenderer;
	}

	// define which column goes into editing
	@Override
	public void editRow(int row) {
		// The listener is told only when editCellAt succeeds, so a refused edit starts nothing.
		if (outer.editCellAt(row, 1)) listener.editingStarted(outer.getCellEditor(row, 1));
	}
	
}
