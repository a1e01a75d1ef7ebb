/*
 * Extends BaseCellRenderer so that rows whose status field holds "R" get the reversing colours
 * from the cell state's custom colour map. All other rows get the base renderer's colours. The
 * static customColors map pairs a "Background" map, keyed by the reversing label, with a
 * "Foreground" map keyed by the foreground prefix plus that label. The overrides read colours from
 * cst.getCustomColors() using those same keys.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

public class ReversingStatusRenderer extends BaseCellRenderer {
	/**
	 * Used as the map key for the background colour and, with FOREGROUND_PREFIX in front, for the
	 * foreground colour.
	 */
	private static String REVERSING_TRADE_LABEL = "Reversing";
	
	/**
	 * A public mutable map shaped as "Background" to {label: REVERSING_COLOR} and "Foreground" to
	 * {prefix + label: BLACK}.
	 */
	public static final Map customColors = new HashMap();
	
	static {
		Map bCols = new HashMap();
		bCols.put(REVERSING_TRADE_LABEL, ClearingConstants.REVERSING_COLOR);
		customColors.put("Background", bCols);
		
		Map fCols = new HashMap();
		fCols.put(ClearingConstants.FOREGROUND_PREFIX + REVERSING_TRADE_LABEL, Color.BLACK);
		customColors.put("Foreground", fCols);
	}
	
	/**
	 * Holds the name of the row field whose value decides whether a row is shown as reversing.
	 */
	final private String fieldStatus;
	
	
	public ReversingStatusRenderer(String fieldStatus) {
		super();
		this.fieldStatus = fieldStatus;
	}
	
	
	@Override
	protected Color getCellBackground(Object obj, boolean isSelected, boolean hasFocus, int selRow, int selCol, SubscriptionTable sTable, CellState cst, CellInfo cInfo, Object aValue, String field, Component c) {
	
		// Row data is looked up by the row key aValue, not by the row index.
		Map map =((SubscriptionTableModel)sTable.getModel()).getRowData(aValue);

		// "R".equals is null-safe, so a missing status uses the base colours; a status that is not
		// a String makes the cast throw ClassCastException.
		if ( "R".equals((String)map.get(fieldStatus)) ){
			// When the cell state's map has no entry for the label, the result is null.
			return (Color)cst.getCustomColors().get(REVERSING_TRADE_LABEL);
		
		} else {
			return super.getCellBackground(obj, isSelected, hasFocus, selRow, selCol, sTable, cst, cInfo, aValue, field, c);
			
		}
		
	}
	

	@Override
	protected Color getCellForeground(Object obj, boolean isSelected, boolean hasFocus, int selRow, int selCol, SubscriptionTable sTable, CellState cst, CellInfo cInfo, Object aValue, String field, Component c) {
		
		Map map =((SubscriptionTableModel)sTable.getModel()).getRowData(aValue);
		
		if ( "R".equals((String)map.get(fieldStatus)) ){
			// The foreground key is FOREGROUND_PREFIX followed by the label, matching the key used
			// in the static "Foreground" map.
			return (Color)cst.getCustomColors().get(ClearingConstants.FOREGROUND_PREFIX + REVERSING_TRADE_LABEL);
		
		} else {
			return super.getCellForeground(obj, isSelected, hasFocus, selRow, selCol, sTable, cst, cInfo, aValue, field, c);
			
		}
		
	}
}
