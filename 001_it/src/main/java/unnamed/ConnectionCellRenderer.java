/*
 * Decides the background of each cell in a trading-connections table. The row's column "7" value
 * is read through the KeyedTableModel by row key. A null or empty value makes the cell red. Any
 * other value leaves the colour to BaseCellRenderer.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

/**
 * The member's trading connections: a row whose connection has no default server (column "7")
 * is painted red.
 */
class ConnectionCellRenderer extends BaseCellRenderer {

	ConnectionCellRenderer(String toolId) {
		super();
	}

	@Override
	protected Color getBackground(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
			TableRenderContext settings, RowController3 rowController, Object key, String column, Component component) {
		// The lookup uses the row key handed in, not the view index r.
		Object defaultServer = ((KeyedTableModel) gTable.getModel()).getValueAt(key, "7");
		// A value whose toString() is empty is treated the same as a missing value.
		if (defaultServer == null || defaultServer.toString().length() == 0) {
			// Red is returned before the superclass call, so selection and focus colouring never
			// show on these rows.
			return Color.RED;
		}
		return super.getBackground(value, selected, hasFocus, r, c, gTable, settings, rowController, key, column, component);
	}
}
