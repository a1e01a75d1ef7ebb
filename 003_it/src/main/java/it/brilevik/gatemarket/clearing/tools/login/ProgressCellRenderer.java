package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a {current, maximum} pair as a progress bar; anything else as an empty cell.
 */
class ProgressCellRenderer extends JProgressBar implements TableCellRenderer {

	final StatusDialog dialog;
	private final JLabel empty = new JLabel();

	ProgressCellRenderer(StatusDialog dialog) {
		this.dialog = dialog;
		setStringPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (!(value instanceof int[]))
			return empty;
		int[] progress = (int[]) value;
		setMaximum(progress[1]);
		setValue(progress[0]);
		return this;
	}
}
