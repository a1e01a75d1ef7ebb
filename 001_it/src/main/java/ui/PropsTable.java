package ui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class PropsTable
	extends JTable {

	/**
	 * Reused for every tooltip so that hovering builds no new buffer.
	 */
	private StringBuffer buff;	// Tooltip string buffer.
	
	PropsTable(
		final PropsPanel owner,
		TableModel m) {
		super(m);
		this.buff = new StringBuffer();
	}
	
	/**
	 * Cell editing is disabled.
	 */
	public boolean isCellEditable(int row, int col) {
		// The table is read-only; changes go through the customization pane.
		return false;
	}
	
	/**
	 * Tells the tooltip to display full text of a cell in case it extends 
	 * beyond the cell's edge.
	 */
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());

		// Pointer below the last row: no tooltip.
		if (row == -1) {
			return null;
		}

		// The buffer is emptied before each use so earlier text does not carry over.
		buff.delete(0, buff.length());
		return buff
				.append("<html><b>")
				.append(getValueAt(row, 0))
				.append("</b>=")
				.append(getValueAt(row, 1))
				.append("</html>")
				.toString();
	}
	
} /* class PropsTable */
