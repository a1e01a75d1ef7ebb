/*
 * Single-click text editor for the Name column: it shows the frame's editable title, writes the
 * typed text back as the frame's title when editing stops, and returns the frame itself as the
 * cell value so column 0 keeps holding a ToolFrame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class DeskTitleCellEditor extends DefaultCellEditor {

	ToolFrame toolFrame;
	final DeskTableManager manager;

	DeskTitleCellEditor(DeskTableManager manager, JTextField textField) {
		super(textField);
		this.manager = manager;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column) {
		//in questa colonna col getModelValueAt ricavo direttamente il toolFrame !!!
		toolFrame = (ToolFrame) value;
		delegate.setValue(toolFrame.getEditableTitle());
		return editorComponent;
	}

	/**
	 * Editing starts on one click instead of the default two.
	 */
	public int getClickCountToStart() {
		return 1;
	}

	public Object getCellEditorValue() {
		return toolFrame;
	}

	public boolean stopCellEditing() {
		String s = delegate.getCellEditorValue().toString();
		// The title is set on the frame directly, so the model needs no setValueAt for this
		// column.
		toolFrame.setTitle(s);
		fireEditingStopped();
		return true;
	}
}
