package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;

/**
 * Remover kept in an editable title view's release list: takes the view's listener off the cell
 * editor of one title edit.
 */
class CancelButtonListener implements Runnable {

	final EditableTitleView view;

	final CellEditor cellEditor;

	final CellEditorListener listener;

	CancelButtonListener(EditableTitleView view, CellEditor cellEditor, CellEditorListener listener) {
		this.view = view;
		this.cellEditor = cellEditor;
		this.listener = listener;
	}

	@Override
	public void run() {
		cellEditor.removeCellEditorListener(listener);
	}
}
