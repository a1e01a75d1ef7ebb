package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.ToggleCellRenderer;

/**
 * A book column's buy and sell buttons, active while the window's order panel is shown (one-click order).
 */
public class ColumnViewSettingListener implements OrderPanelListener {

	private final ConfigurableTable table;
	private final String columnId;
	private final ToggleCellRenderer keys;

	public ColumnViewSettingListener(ConfigurableTable table, String columnId, ToggleCellRenderer keys) {
		this.table = table;
		this.columnId = columnId;
		this.keys = keys;
	}

	public void orderPanelVisibilityChanged(boolean visible) {
		keys.setBsbActive(visible);
		table.setEditable(visible);
		if (table.isColumnVisible(columnId)) {
			table.repaint();
		}
	}
}
