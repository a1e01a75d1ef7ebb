/*
 * Turns the start of a cell edit into a toggle of that row's pending change, so the click itself
 * is the whole edit.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Toggles the pending state of a row instead of showing an editor.
 */
class CheckBoxCellEditor extends DefaultCellEditor {
	
	final ToolBarItemTable itemTable;

	public CheckBoxCellEditor(ToolBarItemTable itemTable) {
	    super(new JCheckBox());
	    this.itemTable = itemTable;
	}

	/**
	 * JTable calls this when an edit begins; toggleRow flips the row in the pending list and fires
	 * a row update so the renderer repaints it.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
	                                                                         int row, int column) {
		((ToolBarItemTable) table).toggleRow(row);
		
		return null;
	}
}
