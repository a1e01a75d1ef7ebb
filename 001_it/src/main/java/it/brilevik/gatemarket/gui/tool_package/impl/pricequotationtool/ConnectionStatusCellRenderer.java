package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

import unnamed.QuotationTable;

/**
 * Paints every cell in the connection-down colours while the table is disconnected; otherwise bid
 * and ask columns get their own foreground.
 */
class ConnectionStatusCellRenderer extends BaseCellRenderer2 {

    private static CellRenderer INSTANCE = null;

    private ConnectionStatusCellRenderer() {
    }
    
    public static synchronized CellRenderer getInstance() {
        if (INSTANCE == null)
        	INSTANCE = new ConnectionStatusCellRenderer();
        return INSTANCE;
    }

	@Override
	public Component getTableCellRendererComponent(Object obj, boolean flag,
			boolean flag1, int i, int j, GTable table) {

		return super.getTableCellRendererComponent(obj, flag, flag1, i, j, table);
	}

	@Override
	public Component getTableCellRendererComponent(Object arg0, boolean arg1,
			boolean arg2, int arg3, int arg4, GTable arg5,
			RowController3 arg6, Object rowData, String arg7) {
		return super.getTableCellRendererComponent(arg0, arg1, arg2, arg3, arg4, arg5, arg6, rowData, arg7);
	}

	@Override
	protected Color getBackground(Object arg0, boolean arg1, boolean arg2,
			int arg3, int arg4, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// The table must be a QuotationTable, or the cast fails.
		if (! ((QuotationTable) gTable).isConnected()) {
			return (Color) tableRenderContext.getColorProperties().get("Table.ConnectionDownCellBackground");
			
		}
		return super.getBackground(arg0, arg1, arg2, arg3, arg4, gTable,
				tableRenderContext, rowController, rowData, columnId, rowComponent);
	}

	@Override
	protected Color getForeground(Object arg0, boolean arg1, boolean arg2,
			int arg3, int arg4, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// The disconnected colour takes precedence over the bid and ask colours.
		if (! ((QuotationTable) gTable).isConnected()) {
			return (Color) tableRenderContext.getColorProperties().get("Table.ConnectionDownCellForeground");
		}
		if (QuotationHelper.isColumnOf(columnId,
				QuotationHelper.BID_COLUMNS)) {
			return (Color) tableRenderContext.getColorProperties().get("Table.BidCellForeground");
		}
		if (QuotationHelper.isColumnOf(columnId,
				QuotationHelper.ASK_COLUMNS)) {
			return (Color) tableRenderContext.getColorProperties().get("Table.AskCellForeground");
		}
		return super.getForeground(arg0, arg1, arg2, arg3, arg4, gTable,
				tableRenderContext, rowController, rowData, columnId, rowComponent);
	}

}
