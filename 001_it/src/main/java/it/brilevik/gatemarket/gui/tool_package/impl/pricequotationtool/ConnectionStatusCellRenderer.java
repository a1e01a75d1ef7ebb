/*
 * Colors quotation table cells by connection state and column group. While the table reports it is
 * disconnected, every cell gets the connection-down background and foreground. Otherwise bid and
 * ask columns get their own foreground colors, and every other color decision falls to the base
 * renderer. One shared instance is created lazily and handed out by getInstance.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

import unnamed.QuotationTable;

class ConnectionStatusCellRenderer extends BaseCellRenderer2 {

    private static CellRenderer INSTANCE = null;

    private ConnectionStatusCellRenderer() {
    }
    
    /**
     * Synchronized so that concurrent first calls still create a single shared instance; later
     * calls return the same object.
     */
    public static synchronized CellRenderer getInstance() {
        if (INSTANCE == null)
        	INSTANCE = new ConnectionStatusCellRenderer();
        return INSTANCE;
    }

	@Override
	public Component getTableCellRendererComponent(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table) {

		return super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table);
	}

	@Override
	public Component getTableCellRendererComponent(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table,
			RowController3 rowController, Object rowData, String columnId) {
		return super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table, rowController, rowData, columnId);
	}

	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// The table must be a QuotationTable, or this cast throws ClassCastException; while
		// connected, the base background is kept unchanged.
		if (! ((QuotationTable) gTable).isConnected()) {
			return (Color) tableRenderContext.getColorProperties().get("Table.ConnectionDownCellBackground");
			
		}
		return super.getBackground(value, isSelected, hasFocus, row, column, gTable,
				tableRenderContext, rowController, rowData, columnId, rowComponent);
	}

	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// The connection test runs first, so a disconnected table shows the connection-down
		// foreground even in bid and ask columns.
		if (! ((QuotationTable) gTable).isConnected()) {
			return (Color) tableRenderContext.getColorProperties().get("Table.ConnectionDownCellForeground");
		}
		if (QuotationHelper.isColumnOf(columnId,
				QuotationHelper.BID_COLUMNS)) {
			return (Color) tableRenderContext.getColorProperties().get("Table.BidCellForeground");
		}
		// Only reached when the column is not a bid column, so a column id that matches both
		// groups is painted with the bid color.
		if (QuotationHelper.isColumnOf(columnId,
				QuotationHelper.ASK_COLUMNS)) {
			return (Color) tableRenderContext.getColorProperties().get("Table.AskCellForeground");
		}
		return super.getForeground(value, isSelected, hasFocus, row, column, gTable,
				tableRenderContext, rowController, rowData, columnId, rowComponent);
	}

}
