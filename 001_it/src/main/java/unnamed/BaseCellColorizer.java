package unnamed;

import java.awt.Color;
import java.awt.Component;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**
 * Default cell renderer of the desk's tables: odd and even rows in their colours, and the cells of a
 * row whose subscription is not up, or whose instrument is inactive, in the status colours of the
 * table ("Table.ConnectionWarningCellBackground", "Table.ConnectionDownCellBackground",
 * "Table.InactiveStatusCellBackground"). Without a status source only the row colours apply.
 */
public class BaseCellColorizer extends BaseCellRenderer2 implements ColumnRenderer {

	protected RowStatusSource dataStatus;

	/** The source of a colorizer made with none (the strategy monitor's instance column): no cell has a status. */
	private static final RowStatusSource NO_STATUS = new RowStatusSource() {
		public String getInstrumentStatusByRow(Object columnKey, Object rowKey, GTable target) { return null; }
		public String getSubscriptionStatusByField(Object columnKey, Object rowKey, GTable target) { return null; }
	};

	public BaseCellColorizer(RowStatusSource dataStatus) {
		this.dataStatus = dataStatus == null ? NO_STATUS : dataStatus;
	}

	public void setColumnSettings(RowStatusSource settings) {
		this.dataStatus = settings;
	}

	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table,
			TableRenderContext context, RowController3 controller, Object rowKey, String columnKey, Component renderer) {
		if (dataStatus == null)
			return super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey, columnKey, renderer);
		return getBackgroundByStatus(getSubscriptionStatusByField(columnKey, rowKey, table),
				dataStatus.getInstrumentStatusByRow(columnKey, rowKey, table), value, isSelected, hasFocus, row, column, table,
				context, controller, rowKey, columnKey, renderer);
	}

	/** The status of the subscription that feeds the cell; a renderer may read it from another row. */
	public String getSubscriptionStatusByField(Object field, Object rowKey, GTable table) {
		return dataStatus.getSubscriptionStatusByField(field, rowKey, table);
	}

	/** A subscription that is not up outranks the instrument status; "Inactive" or "Y" is an inactive instrument. */
	protected Color getBackgroundByStatus(String subscriptionStatus, String instrumentStatus, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 controller,
			Object rowKey, String columnKey, Component renderer) {
		if (subscriptionStatus != null && !subscriptionStatus.equals("CONNECTION_UP")) {
			return (Color) context.getColorProperties().get(subscriptionStatus.equals("CONNECTION_WARNING")
					? "Table.ConnectionWarningCellBackground" : "Table.ConnectionDownCellBackground");
		}
		if (instrumentStatus != null && (instrumentStatus.equals("Inactive") || instrumentStatus.equals("Y")))
			return (Color) context.getColorProperties().get("Table.InactiveStatusCellBackground");
		return super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey, columnKey, renderer);
	}
}
