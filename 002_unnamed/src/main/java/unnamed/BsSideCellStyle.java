/*
 * Colors table cells by the market side that a BsSideProvider reports for each row object and
 * column key. Both color hooks ask the provider for the cell's side. They use the context's ask or
 * bid color properties when a side is given, and fall back to the base renderer's colors when the
 * side is null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class BsSideCellStyle extends BaseCellRenderer {
	/**
	 * Queried on every background and foreground lookup, so it must not be null.
	 */
	private BsSideProvider bsSideData;
	public BsSideCellStyle(BsSideProvider data) {
		bsSideData = data;
	}
	
	@Override
	protected Color getBackground(
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col,
			GTable parent,
			TableRenderContext parentViewStyle,
			RowController3 sortableOwnerTable,
			Object rowObject,
			String columnObject,
			Component component) {
		Boolean side = bsSideData.getSide(rowObject,columnObject);
		Color cellBackground = null;
		// No side: defer to the base renderer, passing every argument unchanged.
		if (side == null) {
			cellBackground = super.getBackground(value, isSelected, hasFocus, row, col, parent, parentViewStyle, sortableOwnerTable, rowObject, columnObject, component);
		}
		else {
			// ASK is Boolean.TRUE and BID is Boolean.FALSE, so every non-null side matches one of
			// these two branches.
			if (side.equals(BsSideProvider.ASK)) {
				cellBackground = (Color) parentViewStyle.getColorProperties().get("Table.AskCellBackground");
			}
			else {
				if (side.equals(BsSideProvider.BID)) {
					cellBackground = (Color) parentViewStyle.getColorProperties().get("Table.BidCellBackground");
				}
			}
		}
		return cellBackground;
	}
	
	@Override
	protected Color getForeground(
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int col,
		GTable parent,
		TableRenderContext parentViewStyle,
		RowController3 sortableOwnerTable,
		Object rowObject,
		String columnObject,
		Component component) {
		// Makes the same choice as the background, using the foreground color keys.
		Boolean side = bsSideData.getSide(rowObject,columnObject);
		Color textForeground = null;
		if (side == null) {
			textForeground = super.getForeground(value, isSelected, hasFocus, row, col, parent, parentViewStyle, sortableOwnerTable, rowObject, columnObject, component);
		}
		else {
			if (side.equals(BsSideProvider.ASK)) {
				textForeground = (Color) parentViewStyle.getColorProperties().get("Table.AskCellForeground");
			}
			else {
				if (side.equals(BsSideProvider.BID)) {
					textForeground = (Color) parentViewStyle.getColorProperties().get("Table.BidCellForeground");
				}
			}
		}
		return textForeground;
	}
}
