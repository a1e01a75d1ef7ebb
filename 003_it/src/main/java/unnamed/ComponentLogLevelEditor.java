/*
 * Edits a log-level table cell with a combo box that lists every level. When editing ends on a
 * level other than the one the cell held, it reads the row's server, log key, component id and
 * name from the panel's model. It then builds a LogEntry with the new level and passes it to the
 * owner frame's forwardLog.
 */
package unnamed;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo box editor for ComponentLogLevel cells; when the chosen level changes, it sends a rebuilt LogEntry
 * to the owner frame.
 */
class ComponentLogLevelEditor extends DefaultCellEditor {

	ComponentLogLevel oldValue;

	ComponentLogLevel newValue;

	int row = -1;

	int column = -1;

	final LogPanel logPanel;

	public ComponentLogLevelEditor(LogPanel logPanel) {
		super(new JComboBox(ComponentLogLevel.copyValues()));
		this.logPanel = logPanel;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Kept so that getCellEditorValue can tell whether the choice changed.
		oldValue = (ComponentLogLevel) value;
		delegate.setValue(value);
		this.row = row;
		this.column = column;
		return editorComponent;

	}

	@Override
	public Object getCellEditorValue() {
		newValue = (ComponentLogLevel) delegate.getCellEditorValue();
		if (!newValue.equals(oldValue)) {
			// The editor is given a view row, so toModelRow converts it before the model is read.
			int realRow = logPanel.table.getRowController().toModelRow(row);
			Map rowData = logPanel.model.getRow(realRow);
			LogEntry entry = new LogEntry();
			entry.setServer((String) rowData.get("Server"));
			entry.setLogKey((String) rowData.get("LogKey"));
			entry.setComponentId((Integer) rowData.get("ComponentID"));
			entry.setComponentName((String) rowData.get("ComponentName"));
			entry.setLevel(newValue);

			logPanel.owner.forwardLog(entry);
		}
		return super.getCellEditorValue();
	}
}
