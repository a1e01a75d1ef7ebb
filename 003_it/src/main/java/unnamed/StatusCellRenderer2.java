/*
 * Colours a cell from a one-letter status code held in a row field named at construction. Both
 * colour methods look the row up in the KeyedTableModel by its row key and map codes A, U, D and M
 * to a status name. They then fetch that name's colour from the table's render context. Any other
 * code, null included, falls back to BaseCellRenderer. The static customColors map holds colours
 * under the same keys, but this class itself does not read it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * A renderer for table cells that colors the cell
 * depending on the row's status field.
 */
public class StatusCellRenderer2 extends BaseCellRenderer {


	/**
	 * Status names serve as background keys, and with FILTER_FLAG_TAG prefixed they serve as
	 * foreground keys.
	 */
	private static String ACTIVE = "Active";
	private static String INACTIVE = "Inactive";
	private static String UNKNOWN = "Unknown";
	private static String MISSING = "Missing Link";
	

	/**
	 * Maps "Background" to a status-name-to-colour map, and "Foreground" to a map keyed by
	 * FILTER_FLAG_TAG plus the status name. It is a public static HashMap, so other classes can
	 * change its contents.
	 */
	public static final Map customColors = new HashMap(); //background and foreground colors per status
	
	static {
		
		//all statuses share the same foreground color
			Map colors = new HashMap();
			colors.put(ACTIVE, ClearingConstants.COLOR_GREEN);
			colors.put(INACTIVE, ClearingConstants.COLOR_YELLOW);
			colors.put(UNKNOWN, ClearingConstants.COLOR_PINK);
			colors.put(MISSING, ClearingConstants.COLOR_RED);
			customColors.put("Background", colors);
			
			colors = new HashMap();
			colors.put(ClearingConstants.FILTER_FLAG_TAG + ACTIVE, Color.BLACK);
			colors.put(ClearingConstants.FILTER_FLAG_TAG + INACTIVE,	Color.BLACK);
				colors.put(ClearingConstants.FILTER_FLAG_TAG + UNKNOWN, Color.BLACK);
				colors.put(ClearingConstants.FILTER_FLAG_TAG + MISSING, Color.BLACK);
			customColors.put("Foreground", colors);
	}
	

	/**
	 * Name of the row field holding the status code. It need not be the rendered column, so every
	 * column using this renderer is coloured by that one field.
	 */
	private final String fieldStatus;

	
	public StatusCellRenderer2(String field) {
		super();
		fieldStatus = field;
	}
	
	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table,
			TableRenderContext styleManager, RowController3 rowFilter, Object rowKey,
			String colKey, Component c) {
		
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		// The status is read from the whole row by key, not from value. The cast needs the field
		// to hold a String or null; any other type throws ClassCastException.
		String currentValue = (String) model.getRow(rowKey).get(fieldStatus);
		
		// Codes A, U, D and M map to Active, Unknown, Inactive and Missing Link. Colours are read
		// from styleManager.getColorProperties(), not from customColors above, so these keys must
		// exist there or null is returned.
		if("A".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(ACTIVE);
		}
		if("U".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(UNKNOWN);
		}
		if("D".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(INACTIVE);
		}
		if("M".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(MISSING);
		}
		
		
		// Reached for any code outside A, U, D and M, including null or an empty string.
		return super.getBackground(value, isSelected, hasFocus, rowIdx, colIdx, table, styleManager, rowFilter, rowKey,
				colKey, c);
		
	}
	
	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table,
			TableRenderContext styleManager, RowController3 rowFilter, Object rowKey,
			String colKey, Component c) {
		
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		// Foreground keys carry the FILTER_FLAG_TAG prefix, matching the Foreground map built
		// above. For example, code "U" looks up FILTER_FLAG_TAG + "Unknown".
		String currentValue = (String) model.getRow(rowKey).get(fieldStatus);
		
		if("A".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG + ACTIVE);
		}
		if("U".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG + UNKNOWN);
		}
		if("D".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG + INACTIVE);
		}
		if("M".equals(currentValue)){
			return (Color)styleManager.getColorProperties().get(ClearingConstants.FILTER_FLAG_TAG + MISSING);
		}
		
		
		return super.getForeground(value, isSelected, hasFocus, rowIdx, colIdx, table, styleManager, rowFilter, rowKey,
				colKey, c);
		
	}

}
