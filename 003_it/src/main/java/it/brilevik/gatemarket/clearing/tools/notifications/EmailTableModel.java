package it.brilevik.gatemarket.clearing.tools.notifications;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of the email selection dialog: the name of a stored email (Email1..Email3) and whether it
 * is chosen. Only the choice can be edited.
 */
class EmailTableModel extends DefaultTableModel {

	private static final Object[] COLUMNS = { "Email", "Selected" };

	EmailTableModel() {
		super(COLUMNS, 0);
	}

	void setRows(Object[][] rows) {
		setDataVector(rows, COLUMNS);
	}

	@Override
	public Class getColumnClass(int column) {
		return column == 1 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}
}
