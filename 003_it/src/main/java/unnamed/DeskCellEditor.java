package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class DeskCellEditor extends DefaultCellEditor {

	ToolFrame toolFrame;
	Point oldDesk, newDesk;
	final DeskTableManager manager;

	DeskCellEditor(DeskTableManager manager, JComboBox comboBox) {
		super(comboBox);
		this.manager = manager;
	}

	/**
	 * Keeps the frame and its current desk so a change can be reported when the value is read.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// the frame is read from column 0 of the model
		toolFrame = (ToolFrame) table.getModel().getValueAt(row, 0);
		oldDesk = (Point) value;
		delegate.setValue(value);
		return editorComponent;
	}

	/**
	 * Reading the value has a side effect: each call with a different desk fires changeDesk again.
	 */
	public Object getCellEditorValue() {
		newDesk = (Point) delegate.getCellEditorValue();

		//if the new selected desk is != old desk we call a summary function
		//to move the frame from desk to another.
		if (!newDesk.equals(oldDesk)) {
			manager.changeDeskListener.changeDesk(toolFrame, oldDesk, newDesk);
		}
		return super.getCellEditorValue();
	}
}
