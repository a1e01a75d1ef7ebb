package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The selection column's cells: a check box, ticked when the row is selected for trading.
 */
class MarketTables extends JCheckBox implements CellRenderer {

	static MarketTables createSelectionRenderer() {
		MarketTables renderer = new MarketTables();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		return renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}

	public Object getVisibleValue(Object value, int rowModelIndex, int columnViewIndex, Object rowKey, String columnKey,
			GTable table) {
		return value;
	}
}
