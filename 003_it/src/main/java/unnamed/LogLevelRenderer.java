/*
 * Renders a cell with the base color renderer, then puts the log panel's shared icon on the
 * component it returns; the cast requires that component to be a JLabel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

class LogLevelRenderer extends ColorCellRendererBase {

	final LogPanel logPanel;

	LogLevelRenderer(LogPanel logPanel2) {
		this.logPanel = logPanel2;

	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		JLabel label = (JLabel) result;
		label.setIcon(logPanel.cellIcon);
		return result;
	}
}
