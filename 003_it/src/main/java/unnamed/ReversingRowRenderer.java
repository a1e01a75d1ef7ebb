/*
 * Paints a table row with its own colors when a status field of the row holds "R": background and
 * foreground come from the table's color properties under the "Reversing" label and its prefixed
 * form. Any other status keeps the base colors.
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

public class ReversingRowRenderer extends  ColorCellRendererBase {

	private static String REVERSING_TRADE_LABEL = "Reversing";
	private final String fieldStatus;
	/**
	 * Default colors, red background and black foreground, published under the same keys the
	 * lookups use, "Background" and "Foreground" with the prefixed label.
	 */
	public final static Map customColors = new HashMap();

	static {
		Map<String, Color> bgMap = new HashMap<String, Color>();// it contains fixed custom color categories and specific colors
		bgMap.put(REVERSING_TRADE_LABEL, 
				ClearingConstants.COLOR_RED);
		customColors.put("Background", bgMap);
		Map<String, Color> fgMap = new HashMap<String, Color>();// it contains fixed custom color categories and specific colors
		fgMap.put(ClearingConstants.FOREGROUND_KEY_PREFIX  + REVERSING_TRADE_LABEL, Color.BLACK);
		customColors.put("Foreground", fgMap);
	}
	
	public ReversingRowRenderer(String fieldStatus) {
		// Name of the row field read as the trade status.
		this.fieldStatus = fieldStatus;
	}
	
	@Override
	protected Color getBackground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp)
	{	
	    KeyedTableModel adaptedModel = ((KeyedTableModel) table.getModel());
	    Object rowKey = adaptedModel.getRow(rowValue).get(fieldStatus);
		// Only the exact String "R" matches; null or any other value falls back, and a non-String
		// value makes the cast throw.
		if ("R".equals((String) rowKey)){
			// Read from the color properties, not from customColors directly, so a missing entry
			// gives null.
			return (Color) formatSettings.getColorProperties().get(REVERSING_TRADE_LABEL);
		}
		else 
			return super.getBackground(value, isSelected, hasFocus, row, column, table, formatSettings, columnModel, rowValue, columnKey, comp);
	}
	
	@Override
	protected Color getForeground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp) 
	{
	    KeyedTableModel adaptedModel = ((KeyedTableModel) table.getModel());
	    Object rowKey = adaptedModel.getRow(rowValue).get(fieldStatus);
		// Same test as the background, so both colors change together for a reversing row.
		if ("R".equals((String) rowKey)){
			return (Color) formatSettings.getColorProperties().get(ClearingConstants.FOREGROUND_KEY_PREFIX  + REVERSING_TRADE_LABEL);
		}
		else 
			return super.getForeground(value, isSelected, hasFocus, row, column, table, formatSettings, columnModel, rowValue, columnKey, comp);
	}
	
}
