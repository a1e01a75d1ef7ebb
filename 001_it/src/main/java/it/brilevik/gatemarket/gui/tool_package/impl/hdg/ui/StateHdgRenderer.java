/*
 * Colors the state cell of each hedging table row and builds that cell's tooltip. Every method
 * asks the table model whether the row's instrument is in the ETF composition. Composition rows
 * use the inherited state colors. All other rows get the fixed not-significant colors from
 * ConnectionStatusCellStyle. The table model must be both a KeyedTableModel and an
 * ETFCompositionTableModel, because each method casts it to both.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui;

import it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt.HdgToolAdapter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;

import unnamed.BasketInstrument;
import unnamed.ConnectionStatusCellStyle;
import unnamed.ETFCompositionTableModel;
import unnamed.RowStatusSource;
import unnamed.StateCellStyle;

/*
 * State cell renderer for the hedging table.
 */
public class StateHdgRenderer extends StateCellStyle {

	public StateHdgRenderer(RowStatusSource rowRowStatusSource, ToolIdentifier toolIdentifier) {
		super(rowRowStatusSource, toolIdentifier);
	}

	/**
	 * get the background color.
	 * Rows outside the ETF composition get the not significant background.
	 */
	@Override
	public Color getBackground(
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable table,
		TableRenderContext context,
		RowController3 controller,
		Object rowKey,
		String colName,
		Component component) {
			
		// The keyed model is needed only to turn the row key into its instrument through
		// getFromRowKey.
		KeyedTableModel model = 
			(KeyedTableModel)table.getModel();
			
		// The membership test alone picks the color source; the cell value, column and focus
		// affect only the inherited branch.
		if (((ETFCompositionTableModel)table.getModel()).isETFInComposition(
			ConnectionStatusCellStyle.getFromRowKey(rowKey, model))) {
			return super.getBackground(
				value,
				isSelected,
				hasFocus,
				row,
				column,
				table,
				context,
				controller,
				rowKey,
				colName, 
				component);
		} else {
			return ConnectionStatusCellStyle.notSignificantBackground;
		}
	}
	/**
	 * get the selected background color.
	 * Rows outside the ETF composition get the not significant selection background.
	 */
	@Override
	protected Color getSelectionBackground(
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable table,
		TableRenderContext context,
		RowController3 controller,
		Object rowKey,
		String colName,
		Component component) {
		KeyedTableModel model = 
			(KeyedTableModel)table.getModel();
		
		if (((ETFCompositionTableModel)table.getModel()).isETFInComposition(
			ConnectionStatusCellStyle.getFromRowKey(rowKey, model))) {
			return super.getSelectionBackground(
				value,
				isSelected,
				hasFocus,
				row,
				column,
				table,
				context,
				controller,
				rowKey,
				colName,
				component);
		} else {
			return ConnectionStatusCellStyle.notSignificantSelectionBackground;
		}
	}
	/**
	 * tooltipText according to the row
	 */
	public static String getToolTipText(GTable table, int rowView) {
		// The view row is mapped to its key through the table's row controller, and the key must
		// be a BasketInstrument or this cast throws.
		BasketInstrument rowKey = (BasketInstrument) table.getRowController().convertRowViewToRowKey(rowView);
		boolean isCompElem = false;
		boolean isReady = false;
		boolean showNetDelta = false;

		// all flags are set together, only for rows in the ETF composition
		KeyedTableModel model = 
			(KeyedTableModel)table.getModel();
			
		// Unlike the color methods, this tests the row key itself rather than the instrument
		// resolved by getFromRowKey.
		if (((ETFCompositionTableModel)table.getModel()).isETFInComposition(rowKey)) {
			showNetDelta = true;
			isReady = true;
			isCompElem = true;
		}

		StringBuffer stbuff =	new StringBuffer();
		stbuff.append("<html>");
		// The shared helper writes the common tooltip part; the last argument is 1 when the net
		// delta line follows and 0 otherwise.
		getToolTipText0(table, rowKey, stbuff, isCompElem, isReady, showNetDelta ? 1 : 0);
		if (showNetDelta) {
			stbuff.append("<p><b>Net Delta State: </b>");
			// A non-empty value is parsed as an index into INTRADAY_EVENT_LABELS, so "2" appends
			// the third label. A null or empty value leaves only the heading. A non-numeric or
			// out-of-range value throws instead of producing a tooltip.
			String netDelta = (String) model.getValueAt(rowKey, "NetDeltaAlarm");
			if (netDelta != null) {
				if (netDelta.length() != 0)
					stbuff.append(HdgToolAdapter.INTRADAY_EVENT_LABELS[Integer.parseInt(netDelta)]);
				else
					stbuff.append("");
				stbuff.append("</p>");
			} else {
				stbuff.append("</p>");
			}
			netDelta = null;
			rowKey = null;
		}

		// The html tag opened above is closed on every path.
		stbuff.append("</html>");

		rowKey = null;
		model = null;
		return stbuff.toString();
	}
}
