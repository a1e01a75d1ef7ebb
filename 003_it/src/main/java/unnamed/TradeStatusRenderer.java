/*
 * Colours cells by a trade status code read from the row's status field. The codes H, R, P and C
 * each map to a label, and the colour is looked up in the render context's colour properties under
 * that label for the background, or under FILTER_FLAG_TAG plus the label for the foreground. Any
 * other status, null included, falls back to the base renderer's colour. The static customColors
 * map pairs the same keys with colours, grouped under Background and Foreground.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

public class TradeStatusRenderer extends ColorCellRendererBase {

	/**
	 * These labels are the keys under which status colours are stored and looked up.
	 */
	private static String HOLDING_TRADE_LABEL = "Holding";
	private static String PROCESSED_TRADE_LABEL = "Processed";
	private static String REJECTED_TRADE_LABEL = "Rejected";
	private static String CANCELLED_TRADE_LABEL = "Cancelled";

	/**
	 * Background entries are keyed by label, e.g. Processed to green; foreground entries by tag
	 * plus label, all black.
	 */
	public static final Map customColors = new HashMap(); 
    static {
        Map mapBg = new HashMap();
        mapBg.put(HOLDING_TRADE_LABEL, ClearingConstants.COLOR_YELLOW);
        mapBg.put(PROCESSED_TRADE_LABEL, ClearingConstants.COLOR_GREEN);
        mapBg.put(REJECTED_TRADE_LABEL, ClearingConstants.COLOR_RED);
        mapBg.put(CANCELLED_TRADE_LABEL, ClearingConstants.COLOR_OFF_WHITE);
        customColors.put("Background", mapBg);
        
        Map mapFg = new HashMap();
        mapFg.put(ClearingConstants.FILTER_FLAG_TAG+HOLDING_TRADE_LABEL, Color.BLACK);
        mapFg.put(ClearingConstants.FILTER_FLAG_TAG+PROCESSED_TRADE_LABEL, Color.BLACK);
        mapFg.put(ClearingConstants.FILTER_FLAG_TAG+REJECTED_TRADE_LABEL, Color.BLACK);
        mapFg.put(ClearingConstants.FILTER_FLAG_TAG+CANCELLED_TRADE_LABEL, Color.BLACK);
        customColors.put("Foreground", mapFg);
    }

	
	
	
	/**
	 * Name of the model row field holding the status code.
	 */
	private final String fieldStatus;
	
	public TradeStatusRenderer(String fieldStatus) {
		super();
		this.fieldStatus = fieldStatus;
	}


	@Override
	protected Color getBackground(Object value, boolean isSelected,
			boolean hasFocus, int nRow, int nCol, GTable table, TableRenderContext style, RowController3 rowData,
			Object rowKey, String columnKey, Component cell) 
	{
		
		// Reads the status from the model row by key, not from the cell value, so every column of
		// a row gets the same colour; the model must be a KeyedTableModel.
		String status = (String) ((KeyedTableModel) table.getModel()).getRow(rowKey).get(fieldStatus);
		if("H".equals(status)) {
			// e.g. status "H" yields the colour stored under "Holding".
			return (Color) style.getColorProperties().get(HOLDING_TRADE_LABEL);
		} 
		else if("R".equals(status)) {
			return (Color) style.getColorProperties().get(REJECTED_TRADE_LABEL);
		}
		else if("P".equals(status)) {
			return (Color) style.getColorProperties().get(PROCESSED_TRADE_LABEL);
		}
		else if("C".equals(status)) {
			return (Color) style.getColorProperties().get(CANCELLED_TRADE_LABEL);
		}
		else {
			return super.getBackground(value, isSelected, hasFocus, nRow, nCol, table, style, rowData, rowKey, columnKey, cell);
		}
	}

	
	
	@Override
	protected Color getForeground(Object value, boolean isSelected,
			boolean hasFocus, int nRow, int nCol, GTable table, TableRenderContext style, RowController3 rowData,
			Object rowKey, String columnKey, Component cell) 
	{
		
		// Same lookup as getBackground, but with keys prefixed by FILTER_FLAG_TAG so a status's
		// foreground and background colours stay distinct.
		String status = (String) ((KeyedTableModel) table.getModel()).getRow(rowKey).get(fieldStatus);
		
		if("H".equals(status)) {
			return (Color) style.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG+HOLDING_TRADE_LABEL);
		} 
		else if("R".equals(status)) {
			return (Color) style.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG+REJECTED_TRADE_LABEL);
		}
		else if("P".equals(status)) {
			return (Color) style.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG+PROCESSED_TRADE_LABEL);
		}
		else if("C".equals(status)) {
			return (Color) style.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG+CANCELLED_TRADE_LABEL);
		}
		else {
			return super.getForeground(value, isSelected, hasFocus, nRow, nCol, table, style, rowData, rowKey, columnKey, cell);
		}
	}


	
}
