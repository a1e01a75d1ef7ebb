/*
 * Renders book table cells, choosing text, background and foreground for each cell from the status
 * that the RowStatusListener reports for the row key and column identifier. When a cell has no
 * status, the colors depend on whether the listener is stopped or active, on a dirty price (price
 * type 2), on the bid/ask check in BookTableFormatter and, for book tables, on the column's bid or
 * ask side. When a cell has a status, InfoUtilities maps that status to a color-property key.
 * Selection colors blend the cell's own color with the selection color through
 * BookTableFormatter.getMixedColor. doSettings applies the font, alignment, colors and formatted
 * text to the renderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import unnamed.PriceValue;

class BookCellRenderer2 extends BaseCellRenderer2{
	
	/**
	 * Scratch value written by each getSelectionBackground call and read only inside that call.
	 */
	private Color selectionBackground;

	private Color actualBackground;

	/**
	 * Property key picked by the latest getForeground call; it is assigned on every path that
	 * reaches the final color lookup.
	 */
	private String foreColor;

	private String backColor;

	private Color selectionForeground;

	private Color actualForeground;

	/**
	 * Supplies per-cell status and the stopped and active state; the constructor rejects null, so
	 * every color method may use it without a check.
	 */
	private RowStatusListener subscriptionStatusMonitor;

	/**
	 * When true, getForeground colors no-status cells by the column's bid or ask side.
	 */
	private boolean book;

	/**
	 * Passed on to BookTableFormatter.isBidNotGreaterThanAsk; the shorter constructors set it to
	 * false.
	 */
	private boolean inAuctionBidIsNotGreaterThanAsk = false;
	
	public BookCellRenderer2(RowStatusListener subscriptionStatusMonitor) {
		this(subscriptionStatusMonitor, false);
	}
	
	public BookCellRenderer2(RowStatusListener subscriptionStatusMonitor, boolean book) {
		this(subscriptionStatusMonitor, book,false);
	}
	
	/**
	 * The flags are assigned before the null check, but a null listener still throws
	 * IllegalArgumentException, so no instance is produced.
	 */
	public BookCellRenderer2(RowStatusListener subscriptionStatusMonitor, boolean book,boolean inAuctionBidIsNotGreaterThanAsk) {
		
		
		this.book = book;
		this.inAuctionBidIsNotGreaterThanAsk = inAuctionBidIsNotGreaterThanAsk;
		if (subscriptionStatusMonitor==null )
		{
			throw new IllegalArgumentException("Cannot set a null SubscriptionStatusMonitor");
		}
		this.subscriptionStatusMonitor = subscriptionStatusMonitor;
	}


	protected void doSettings(Component c, Font cellFont, int cellAlignment,
			Color cellBackground, Color cellForeground, Object value,
			Format cellFormatter, int lastX, int lastY, boolean selected,
			boolean hasFocus) {

			setFont(cellFont);
			setHorizontalAlignment(cellAlignment);
			setBackground(cellBackground);
			setForeground(cellForeground);
			// The text comes from the overriding getVisibleObject below, so clean prices shown
			// here already have their separator replaced.
			setText(getVisibleObject(c, cellFont, cellAlignment, cellBackground,
					cellForeground, value, cellFormatter, lastX, lastY,
					selected, hasFocus));
	}
	public String getVisibleObject(Component c, Font f, int alignment, Color b,
			Color fg, Object val, Format formatter, int lastX, int lastY,
			boolean selected, boolean focusedCell) {
		String text = super.getVisibleObject(c, f, alignment, b,
				fg, val, formatter, lastX, lastY,
				selected, focusedCell);
		// Only a clean price (price type 1) with non-empty text and a NumberFormatter2 changes:
		// each decimal separator becomes '-'. With ',' as the separator, "101,25" is shown as
		// "101-25"; every other value keeps the superclass text.
		if(isCleanPrice(val)&&text!=null&&!text.equals(""))
			if (formatter instanceof NumberFormatter2)
				return text.replace(
						((NumberFormatter2) formatter)
								.getDecimalSeparator(), '-');
			else
				return text;
		else 
			return text;
	}
	private boolean isCleanPrice(Object val) {
		return val instanceof PriceValue&&((PriceValue)val).getPriceType()==1;
	}

	private boolean isDirtyPrice(Object val) {
		return val instanceof PriceValue&&((PriceValue)val).getPriceType()==2;
	}

	protected Color getSelectionBackground(Object value, boolean selected, boolean focused, int row, int column, 
			GTable table, TableRenderContext viewSettings, RowController3 rowController, Object rowKey, String colKey, Component component){
		// Keeps the superclass selection color, then looks up the color configured for this cell's
		// status key. A missing property falls back to getBackground, so a no-status cell mixes
		// its stopped, dirty, bid/ask or default background with the selection color.
		this.selectionBackground = super.getSelectionBackground(value, selected, focused, row,
				column, table, viewSettings, rowController,rowKey,colKey, component);

		String name = (String) table.getColumnModel().getColumn(column).getIdentifier();
		String key = InfoUtilities.getBackgroundKey(subscriptionStatusMonitor.getStatus(rowKey, name));
		this.actualBackground = (Color) table.getViewSettings().getColorProperties().get(key);
	
		if (actualBackground == null)
			actualBackground = getBackground(value, selected, focused, row,
					column, table, viewSettings, rowController,rowKey,colKey, component);

		return BookTableFormatter.getMixedColor(actualBackground,
				selectionBackground);
	} 
	
	protected Color getSelectionForeground(Object value, boolean selected, boolean focused, int row, int column,
			GTable table, TableRenderContext viewSettings, RowController3 rowController, Object rowKey, String colKey, Component component){
		
		// Unlike the background case, the selected text color is read from the table's view
		// settings and not from the superclass.
		this.selectionForeground = (Color) table.getViewSettings().getColorProperties().get("Table.SelectedCellForeground");

		String name = (String) table.getColumnModel().getColumn(column).getIdentifier();

		String key = InfoUtilities.getForegroundKey(subscriptionStatusMonitor.getStatus(rowKey, name));

		this.actualForeground = (Color) table.getViewSettings().getColorProperties().get(key);

		if (actualForeground == null)
			actualForeground = getForeground(value, selected, focused, row,
					column, table, viewSettings, rowController, rowKey, colKey, component);

		return BookTableFormatter.getMixedColor(actualForeground,
				selectionForeground);
	}
	protected Color getBackground(Object value, boolean selected, boolean focused, int row, int column, 
		GTable table, TableRenderContext viewSettings, RowController3 rowController, Object rowKey, String colKey, Component component){
		
		boolean bidNotGreater = BookTableFormatter.isBidNotGreaterThanAsk(rowController,
				rowKey, inAuctionBidIsNotGreaterThanAsk);
		String columnKey = (String) table.getColumnModel().getColumn(column).getIdentifier();
		// For a no-status cell, a stopped subscription always gets the inactive background, and
		// this check comes before the dirty-price check. A dirty price wins over the bid/ask
		// check. An active subscription uses the superclass color only when isBidNotGreaterThanAsk
		// is false, and any other state is inactive.
		if ( subscriptionStatusMonitor.getStatus(rowKey,
				columnKey) == InfoUtilities.STATE_NO_STATE){
			if (subscriptionStatusMonitor.isStopped())
				return (Color) table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellBackground");
			else{
				if(isDirtyPrice(value)){
					return (Color) viewSettings.getColorProperties().get("Table.DirtyPriceBackground");
				}else
				if (subscriptionStatusMonitor.isActive()) {
					if (bidNotGreater) {
						return (Color) table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellBackground");
					} else {
						return super.getBackground(value, selected, focused, row, column, table, viewSettings, rowController,
								rowKey, colKey, component);
					}
				}
				else
					return (Color) table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellBackground");
			}
		}
		// A cell with a status uses the background property named by InfoUtilities for that
		// status; a property that is not configured yields null.
		backColor =  InfoUtilities.getBackgroundKey(subscriptionStatusMonitor.getStatus(rowKey,
				columnKey));
		return (Color) table.getViewSettings().getColorProperties().get(backColor);
	}
	protected Color getForeground(Object value, boolean selected, boolean focused, int row, int column,
			GTable table, TableRenderContext viewSettings, RowController3 rowController, Object rowKey, String colKey, Component component){
		
		String columnKey = (String) table.getColumnModel().getColumn(column).getIdentifier();
		// The foreground ignores the stopped and active state. With no status, a dirty price is
		// checked first, then the column side for book tables.
		if (subscriptionStatusMonitor.getStatus(rowKey, columnKey) == InfoUtilities.STATE_NO_STATE){
			if(isDirtyPrice(value)){
				return (Color) viewSettings.getColorProperties().get("Table.DirtyPriceForeground");
			}
			if(book){
				
				// TRUE selects the bid foreground, FALSE the ask foreground, and null the odd-row
				// foreground.
				Boolean bid = BookTableFormatter.getColumnSide(columnKey);
				if(bid == null) {
					foreColor ="Table.ForegroundOdd";
				} else if (bid.booleanValue())
					foreColor = "Table.BidCellForeground";
				else foreColor = "Table.AskCellForeground";
				
				
			}else{			
				foreColor = "Table.ForegroundOdd";
			}
		}else{
			foreColor = InfoUtilities.getForegroundKey(subscriptionStatusMonitor.getStatus(rowKey, columnKey));
		}
		return (Color) table.getViewSettings().getColorProperties().get(foreColor);
	}
	
	

}
