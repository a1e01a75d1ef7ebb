package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;

/**
 * Base cell renderer responsible for color schemes on odd and even rows
 * 
 */
public class BaseCellRenderer2 extends TextCellRenderer {
    /**
     * Keys looked up in the colour map supplied by TableAppearance.
     */
    public static final String BACKGROUND_EVEN_ROW = "Table.BackgroundEven";
    public static final String BACKGROUND_ODD_ROW = "Table.BackgroundOdd";
    
    @Override
    protected Color getCellBackground(Object value, boolean isSelected, boolean hasFocus,
    		int row, int column, ConfigurableTable table, TableAppearance states,
    		AbstractSortableTable sorter, Object aObject, String columnName, Component comp) {
    	
        Color defBkg = super.getCellBackground(value, isSelected, hasFocus, row, column,
        		table, states, sorter, aObject, columnName, comp);
        //Alternate row colors when the cell has the default background
        if (defBkg != null && defBkg.equals(states.getBackground())) {
            // row+1 counts rows from 1: row 0 gets the odd colour and row 1 gets the even colour.
            if ( (row+1) % 2 == 0 )
            	defBkg = evenRowColor(value, isSelected, hasFocus, row, column, table, states, sorter, aObject, columnName, comp);
            else
            	defBkg = oddRowColor(value, isSelected, hasFocus, row, column, table, states, sorter, aObject, columnName, comp);
        }
        return defBkg;
    }
    
    /**
     * Overridable hook; the arguments let subclasses choose a colour per cell.
     */
    protected Color evenRowColor(Object value, boolean isSelected, boolean hasFocus,
    		int row, int column, ConfigurableTable table, TableAppearance states,
    		AbstractSortableTable sorter, Object aObject, String columnName, Component comp) {
    	
        // Gives null when the map has no entry for this key.
        return (Color)(states.getColorMap().get(BACKGROUND_EVEN_ROW));
    }
    
    protected Color oddRowColor(Object value, boolean isSelected, boolean hasFocus,
    		int row, int column, ConfigurableTable table, TableAppearance states,
    		AbstractSortableTable sorter, Object aObject, String columnName, Component comp) {
    	
        return (Color)(states.getColorMap().get(BACKGROUND_ODD_ROW));
    }
}
