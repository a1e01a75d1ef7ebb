package unnamed;

import java.awt.Color;
import java.awt.Component;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * A renderer for table cells that paints alternating rows
 * with darker stripe colors.
 */
public class StripedCellRenderer extends BaseCellRenderer {


	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table,
			TableRenderContext styleManager, RowController3 rowFilter, Object rowKey,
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
