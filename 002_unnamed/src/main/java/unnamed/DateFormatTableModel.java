/*
 * Presents the owner's pattern array as a read-only single-column table with a translated header.
 * The array is held by reference, so rows follow whatever it holds.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DateFormatTableModel extends AbstractTableModel {
	String[] dateFormatString;

	final private static String FORMAT_COL_NAME = "FORMAT_COL_NAME"; //$NON-NLS-1$

	final DateFormatPanel owner;

	public DateFormatTableModel(DateFormatPanel owner, String[] dateFormatString) {
		super();
		this.owner = owner;
		this.dateFormatString = dateFormatString;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 1;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return dateFormatString.length;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int colIndex) {
		// colIndex is ignored because there is one column; rowIndex indexes the array directly.
		return dateFormatString[rowIndex];
	}

	public String getColumnName(int columnIndex) {
		return Messages2.translate(FORMAT_COL_NAME);
	}

	public Class getColumnClass(int colIndex) {
		// Returning String lets JTable choose the String renderer that DateFormatPanel registers.
		return String.class;
	}

}
