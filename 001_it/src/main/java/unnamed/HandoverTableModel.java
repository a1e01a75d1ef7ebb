package unnamed;

import javax.swing.table.AbstractTableModel;

/** The fields of a hand-over request, one a row: name and value, as the frame parses them. */
class HandoverTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = {"Field", "Value"};
	private final Object[][] rows;

	HandoverTableModel(HandoverFrame frame, String data) {
		rows = frame.parseParameters(data);
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Class getColumnClass(int column) {
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		return rows[row][column];
	}
}
