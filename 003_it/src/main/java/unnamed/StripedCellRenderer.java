package unnamed;

import java.awt.Color;
import java.awt.Component;

import it.brilevik.gatemarket.gui.ui.table.AlignedCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellStyle;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.RowData;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * A renderer for table cells that paints alternating rows
 * with darker stripe colors.
 */
public class StripedCellRenderer extends AlignedCellRenderer {


	@Override
	protected Color getCellBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, FilterableTable table,
			CellStyle styleManager, RowData rowFilter, Object rowKey,
			String columnKey, Component c) {

			// Ignores the value and selection inputs; the colour depends only on the view row
			// index.
			return getRowStripe(rowIdx);
		}

	
	/**
	 * Generates the cell background for the given row.
	 * 
	 * @param row
	 *            Row index
	 * @return Color to paint the cell of the specified row
	 */
	private Color getRowStripe(int row) {

		// Row 1, 3, 5 (zero-based) take the darkened alternate colour, and row 0, 2, 4 the
		// darkened default.
		if ((row + 1) % 2 == 0) //alternating color on every other row
			return GuiConstants.ALTERNATE_ROW_BACKGROUND_COLOR.darker();
		else
			return GuiConstants.DEFAULT_BACKGROUND_COLOR.darker();
	}

}
