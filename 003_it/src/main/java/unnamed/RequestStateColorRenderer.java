/*
 * Colors a cell background by the RequestState of its row. "P" gives pale green, "C" gives
 * off-white, and any other value uses the base renderer's color.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;

/**
 * colora lo sfondo a seconda dello stato della richiesta
 *
 * 
 */
public class RequestStateColorRenderer extends BaseCellRenderer {

	@Override
	protected Color getBackground(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table,
			TableRenderContext cs, RowController3 rd, Object key, String colKey,
			Component cmp) {
		Object requestState;
		KeyedTableModel ktm=(KeyedTableModel)table.getModel();

		// The state is read by row key and column key, not from the cell value, so every cell in
		// the row gets the same color, including when the RequestState column is not the cell
		// being drawn.
		requestState=ktm.getValueAt(key, "RequestState");
		if("P".equals(requestState)) {
			return(ClearingConstants.COLOR_PALE_GREEN);
		} else if("C".equals(requestState)) {
			return(ClearingConstants.COLOR_OFF_WHITE);
		} else {
			return(super.getBackground(value, isSelected, hasFocus, row, column,
				table, cs, rd, key, colKey, cmp));
		}
	}
}
