/*
 * Toggle renderer for book price cells that, when a cell is edited, opens a price ladder popup
 * centered on the clicked point. It is built around a cell renderer made by
 * BookTableFormatter.createCellRenderer. Its color methods take colors from the
 * RowStatusListener's per-cell status much as the book cell renderer does, but without the
 * dirty-price case. onCellEditShow first finishes editing and closes the cell; unless the call is
 * a reset, it then fills the ladder with the price, levels and side colors and shows it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;


import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.ToggleCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import unnamed.NumberParser;

class BookPricePopupRenderer extends ToggleCellRenderer {

	private Color selectionBackground;

	private Color actualBackground;

	private String foreColor;

	private String backColor;

	private Color selectionForeground;

	private Color actualForeground;

	private RowStatusListener subscriptionStatusMonitor;

	private boolean inAuctionBidIsNotGreaterThanAsk = false;

	public BookPricePopupRenderer(GTable table,
			RowStatusListener subscriptionStatusMonitor,
			boolean inAuctionBidIsNotGreaterThanAsk) {
		// The null check runs after super(), which has already passed the listener to
		// createCellRenderer.
		super(table, BookTableFormatter.createCellRenderer(subscriptionStatusMonitor,
				inAuctionBidIsNotGreaterThanAsk));
		if (subscriptionStatusMonitor == null) {
			throw new IllegalArgumentException(
					"Cannot set a null SubscriptionStatusMonitor");
		}
		this.inAuctionBidIsNotGreaterThanAsk = inAuctionBidIsNotGreaterThanAsk;
		this.subscriptionStatusMonitor = subscriptionStatusMonitor;
	}

	@Override
	protected Color getBackground(Object value, boolean selected,
			boolean focused, int row, int column, GTable table,
			TableRenderContext viewSettings, RowController3 rowController,
			Object rowKey, String colKey, Component component) {

		boolean bidNotGreater = BookTableFormatter.isBidNotGreaterThanAsk(
				rowController, rowKey, inAuctionBidIsNotGreaterThanAsk);
		String columnKey = (String) table.getColumnModel().getColumn(column)
				.getIdentifier();
		// With no status, a stopped subscription gets the inactive background. An active one gets
		// the inactive background when isBidNotGreaterThanAsk is true and the superclass color
		// otherwise, and any other state is inactive.
		if (subscriptionStatusMonitor.getStatus(rowKey, columnKey) == InfoUtilities.STATE_NO_STATE) {
			if (subscriptionStatusMonitor.isStopped()) {
				return (Color) table.getViewSettings().getColorProperties().get(
						"Table.InactiveStatusCellBackground");
			} else
			if(subscriptionStatusMonitor.isActive()) {
				if (bidNotGreater) {
					return (Color) table.getViewSettings().getColorProperties()
							.get("Table.InactiveStatusCellBackground");
				} else
					return super.getBackground(value, selected, focused, row,
							column, table, viewSettings, rowController, rowKey,
							colKey, component);
			}else
				return (Color) table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellBackground");
		}
		// A cell with a status uses the background property that InfoUtilities names for it.
		backColor = InfoUtilities.getBackgroundKey(subscriptionStatusMonitor
				.getStatus(rowKey, columnKey));
		return (Color) table.getViewSettings().getColorProperties().get(
				backColor);
	}

	@Override
	protected Color getForeground(Object value, boolean selected,
			boolean focused, int row, int column, GTable table,
			TableRenderContext viewSettings, RowController3 rowController,
			Object rowKey, String colKey, Component component) {
		String columnKey = null;
		// If reading the column identifier throws NullPointerException, the stack trace is printed
		// and the status is looked up with a null column key.
		try {
			columnKey = (String) table.getColumnModel().getColumn(column)
					.getIdentifier();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		int status = subscriptionStatusMonitor.getStatus(rowKey,
				columnKey);
		// Mirrors getBackground without the bid/ask check: only an active subscription uses the
		// superclass foreground, and a stopped or other state gets the inactive foreground.
		if (status == InfoUtilities.STATE_NO_STATE) {
			if (subscriptionStatusMonitor.isStopped()) {
				return (Color) table.getViewSettings().getColorProperties().get(
						"Table.InactiveStatusCellForeground");
			} else if(subscriptionStatusMonitor.isActive()) {
				return super.getForeground(value, selected, focused, row,
						column, table, viewSettings, rowController, rowKey,
						colKey, component);
			}else 
			return (Color) table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellForeground");
		}
		foreColor = InfoUtilities.getForegroundKey(subscriptionStatusMonitor.getStatus(rowKey,
				columnKey));
		return (Color) table.getViewSettings().getColorProperties().get(
				foreColor);
	}

	@Override
	protected Color getSelectionBackground(Object value, boolean selected,
			boolean focused, int row, int column, GTable table,
			TableRenderContext viewSettings, RowController3 rowController,
			Object rowKey, String colKey, Component component) {
		// The superclass selection color is mixed with the status background color. If that
		// property is missing, it is mixed with getBackground instead.
		this.selectionBackground = super.getSelectionBackground(value,
				selected, focused, row, column, table, viewSettings,
				rowController, rowKey, colKey, component);

		String name = (String) table.getColumnModel().getColumn(column)
				.getIdentifier();
		String key = InfoUtilities.getBackgroundKey(subscriptionStatusMonitor
				.getStatus(rowKey, name));
		this.actualBackground = (Color) table.getViewSettings()
				.getColorProperties().get(key);

		if (actualBackground == null)
			actualBackground = getBackground(value, selected, focused, row,
					column, table, viewSettings, rowController, rowKey, colKey,
					component);

		return BookTableFormatter.getMixedColor(actualBackground,
				selectionBackground);
	}

	@Override
	protected Color getSelectionForeground(Object value, boolean selected,
			boolean focused, int row, int column, GTable table,
			TableRenderContext viewSettings, RowController3 rowController,
			Object rowKey, String colKey, Component component) {

		// The selected text color comes from the table's view settings. The cell's own color is
		// the status foreground, or getForeground when that property is missing.
		this.selectionForeground = (Color) table.getViewSettings()
				.getColorProperties().get("Table.SelectedCellForeground");

		String name = (String) table.getColumnModel().getColumn(column)
				.getIdentifier();

		String key = InfoUtilities.getForegroundKey(subscriptionStatusMonitor
				.getStatus(rowKey, name));

		this.actualForeground = (Color) table.getViewSettings()
				.getColorProperties().get(key);

		if (actualForeground == null)
			actualForeground = getForeground(value, selected, focused, row,
					column, table, viewSettings, rowController, rowKey, colKey,
					component);

		return BookTableFormatter.getMixedColor(actualForeground,
				selectionForeground);
	}

	@Override
	public void onCellEditShow(final GTable table, final Object value, final Object rowKeyArg, final String colKeyArg, final boolean reset) {
		
		// Editing is finished and the cell is closed before anything else. For a non-reset call,
		// the value passed to fireCellClose is re-read from the keyed model at the current rowKey
		// and colKey instead of the value argument.
		finishEditing(table);
		Object val = value;
		if (!reset) {
			val = ((KeyedTableModel)table.getModel()).getValueAt(rowKey, colKey);	
		}		
		selectRow(table, rowKey);
		fireCellClose(table, val, rowKey, reset);
		
		// A reset only selects the row and closes the cell; the ladder is neither updated nor
		// shown.
		if (reset) {
			return;
		}
		
		
		TableRenderContext viewSettings= table.getViewSettings();
		// The side color for this cell takes precedence. When the side has none, the foreground is
		// computed for the cell's view row and column index with a null value, so the status or
		// the stopped and active state decides it.
		Color txtForeground = getSideForeground(bsbTableData.getSide(rowKey, 
				colKey), viewSettings);
		
		if ( txtForeground == null) {
			txtForeground = getForeground(null, false, false, table.getRowController().convertRowKeyToRowView(rowKey), table.getColumnIndex(colKey), table, table.getViewSettings(), table.getRowController(), 
				rowKey, colKey, this);
		}
		
		
		// The background follows the same rule: the side color first, then getBackground for the
		// cell.
		Color txtBackground = getSideBackground(bsbTableData.getSide(rowKey,
				colKey), viewSettings);
		
		if(txtBackground==null)
			txtBackground = getBackground(null, false, false, table.getRowController().convertRowKeyToRowView(rowKey), table.getColumnIndex(colKey), table, table.getViewSettings(), table.getRowController(), rowKey, colKey, this);
		

		// The price is parsed from its string form with NumberParser. The button colors come from
		// the button editor, and the text colors are the ones resolved above.
		bsbList.updateLadder(NumberParser.parse(price.toString()),
				bsbTableData.getLevels(rowKey, colKey),
				lastSide, buttonEditor.getSellBackground(), buttonEditor.getSellForeground(), buttonEditor.getBuyBackground(), buttonEditor.getBuyForeground(), txtForeground, txtBackground);


		bsbList.setLadderFont(lastFont, lastHeight, lastAlignment);
		
		// Taken after updateLadder and setLadderFont. Half of each dimension is subtracted from
		// the click point: a 200x120 ladder clicked at (500, 300) is shown at (400, 240).
		Dimension preferredSize = bsbList.getPreferredSize();
		
		// center the popup on the clicked point
		bsbList.show(table, point.x - (preferredSize.width >> 1), point.y
				- (preferredSize.height >> 1));
	}
	


}
