/*
 * Implements a text renderer that right-aligns values and turns numeric strings into doubles
 * before applying the cell format. Unselected rows are painted with darkened alternating stripe
 * colours, and text and selection use the look-and-feel colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.TextCellRenderer;
import it.brilevik.gatemarket.gui.util.GuiPalette;

public class RightAlignedCellRenderer extends TextCellRenderer {
	
	public RightAlignedCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	@Override
	protected Color getCellBackground(Object obj, boolean isSelected, boolean hasFocus,
			int selRow, int selCol, SubscriptionTable sTable, CellState cst,
			CellInfo cInfo, Object aValue, String field, Component c) {
		// Unselected cells ignore the cell state and are striped only by the row index passed in.
		return stripeColor(selRow);
	}
	
	@Override
	protected Color getCellSelectionBackground(Object obj, boolean isSelected, boolean hasFocus,
			int selRow, int selCol, SubscriptionTable sTable, CellState cst,
			CellInfo cInfo, Object aValue, String field, Component c) {
		// When isSelected is false the base renderer's selection background is used.
		return (isSelected) ? 
				(Color) UIManager.getColor("Table.selectionBackground") : super.getCellSelectionBackground(obj, isSelected, hasFocus, selRow, selCol, sTable, cst,
						cInfo, aValue, field, c);
	}
	
	@Override
	protected Color getCellForeground(Object obj, boolean isSelected, boolean hasFocus,
			int selRow, int selCol, SubscriptionTable sTable, CellState cst,
			CellInfo cInfo, Object aValue, String field, Component c) {
		return (Color) UIManager.getColor("Table.foreground");
	}
	
	@Override
	protected Color getCellSelectionForeground(Object obj, boolean isSelected, boolean hasFocus,
			int selRow, int selCol, SubscriptionTable sTable, CellState cst,
			CellInfo cInfo, Object aValue, String field, Component c) {
		return (Color) UIManager.getColor("Table.selectionForeground");
	}
	
	@Override
	public String getCellText(Component c,Font cFont,int cFontStyle, Color cFore, Color cBack, Object obj, Format cFormat, int selRow, int selCol, boolean isSelected, boolean hasFocus) { 

		// null and the empty string both render as empty text and are never parsed or formatted.
		if ( obj == null ) 
			obj="";
		
		if ( obj.equals("") )
			return obj.toString();
		
		// A String that does not parse as a double renders as null rather than being formatted;
		// the parsed value is kept for formatting.
		Object value = obj;
		try { 
		
		// For example, "1234.5" becomes the Double 1234.5; values that are not Strings, such as an
		// Integer, reach the format unchanged.
		if (obj instanceof java.lang.String)
			value = new Double((String)obj);
		
		} catch (NumberFormatException e) {
			return null;
		}
	    
		// The parsed double, not the original String, is formatted.
		if ( cFormat != null )
			obj  = cFormat.format(value);

		// With no format, obj is still the original object, so a String such as "007" is shown
		// exactly as given rather than as the parsed number.
		if ( obj == null ) 
			obj="";
		
		return obj.toString(); 
	} 
	
	private Color stripeColor(int row) {
		Color stripe;
    	
    	// (row+1)%2 is 0 for odd rows, so rows 1, 3 and so on use ALTERNATE_ROW_COLOR and rows 0,
    	// 2 and so on use ROW_COLOR, each darkened one step by Color.darker().
    	if ( (row+1)%2 == 0 )
    		stripe = (Color) GuiPalette.ALTERNATE_ROW_COLOR.darker();
    	else
    		stripe= (Color) GuiPalette.ROW_COLOR.darker();
    	
    	return stripe;
	}
}
