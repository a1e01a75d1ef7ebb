/*
 * Gives table cells alternating background colours. The background chosen by BaseCellRenderer is
 * kept unless it equals the context's default background; in that case it is replaced by the
 * even-row or odd-row colour looked up in the colour map of TableRenderContext.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;

/**
 * Base cell renderer responsible for color schemes on odd and even rows
 * 
 */
public class BaseCellRenderer2 extends BaseCellRenderer {
    /**
     * Keys looked up in the colour map supplied by TableRenderContext.
     */
    public static final String BACKGROUND_EVEN_ROW = "Table.BackgroundEven";
    public static final String BACKGROUND_ODD_ROW = "Table.BackgroundOdd";
    
    @Override
    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
    		int row, int column, GTable table, TableRenderContext states,
    		RowController3 sorter, Object aObject, String columnName, Component comp) {
    	
        // Any colour other than the context default, including a null, is returned unchanged.
        Color defBkg = super.getBackground(value, isSelected, hasFocus, row, column,
        		table, states, sorter, aObject, columnName, comp);
        //Alternate row colors when the cell has the default background
        if (defBkg != null && defBkg.equals(states.getBackground())) {
            // Rows count from one here, so row 0 is odd and row 1 is even; for example, row 4
            // gives 5 % 2 = 1 and takes the odd colour.
            if ( (row+1) % 2 == 0 )
            	defBkg = getEvenBackground(value, isSelected, hasFocus, row, column, table, states, sorter, aObject, columnName, comp);
            else
            	defBkg = getOddBackground(value, isSelected, hasFocus, row, column, table, states, sorter, aObject, columnName, comp);
        }
        return defBkg;
    }
    
    protected Color getEvenBackground(Object value, boolean isSelected, boolean hasFocus,
    		int row, int column, GTable table, TableRenderContext states,
    		RowController3 sorter, Object aObject, String columnName, Component comp) {
    	
        // Returns null when the colour map has no entry under this key; subclasses can override
        // either hook to pick colours per cell.
        return (Color)(states.getColorProperties().get(BACKGROUND_EVEN_ROW));
    }
    
    protected Color getOddBackground(Object value, boolean isSelected, boolean hasFocus,
    		int row, int column, GTable table, TableRenderContext states,
    		RowController3 sorter, Object aObject, String columnName, Component comp) {
    	
        return (Color)(states.getColorProperties().get(BACKGROUND_ODD_ROW));
    }
}
