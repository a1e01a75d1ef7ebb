/*
 * Table that returns the panel's single shared renderer for every cell and every column class, so
 * per-class renderers are never used.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class LogTable extends JTable {

	final LogPanel logPanel;

	LogTable(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	public TableCellRenderer getDefaultRenderer(Class columnClass) {
		return logPanel.renderer;
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		return logPanel.renderer;
	}
}
