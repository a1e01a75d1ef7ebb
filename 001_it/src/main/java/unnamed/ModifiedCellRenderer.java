/*
 * Renders table cells according to their edit state. A cell whose value is a changed ModifiableRow
 * gets a line border and a yellow background. Other editable cells get a lowered bevel and text
 * field colours, and read-only cells fall back to the base renderer. getBackground first reads the
 * row's Market column and looks it up in a shared map of RowState2 entries. Rows whose connection
 * is flagged down are highlighted ahead of any modified or editable colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.Market;

class ModifiedCellRenderer extends BaseCellRenderer {
    private static ModifiedCellRenderer renderer;

    private static final Color MODIFIED_CELL_BACKGROUND = Color.YELLOW;
    private Border lineBorder = BorderFactory.createLineBorder(UiUtils.MODIFIED_BORDER_COLOR);
	private Border emptyBorder = BorderFactory.createEmptyBorder();
    private Border focusBorder = BorderFactory.createRaisedBevelBorder();
    private Border editableBorder = BorderFactory.createLoweredBevelBorder();
    /**
     * Keyed by market name, or by the Market cell's string form, with RowState2 values; only
     * getBackground reads it.
     */
    private Map map;
    
    ModifiedCellRenderer(Map map) {
    	super();
    	this.map = map;
    }

    /**
     * Creates a single instance lazily and keeps it in a static field. The map passed on later
     * calls is ignored, so every table uses the first caller's map. The method is synchronized so
     * that two concurrent first calls cannot create two instances.
     */
    public static synchronized DefaultTableCellRenderer getSharedRenderer(Map map)
    {
        if (renderer == null) renderer = new ModifiedCellRenderer(map);
        return renderer;
    }

    public Border getBorder(Object value, boolean isSelected, boolean hasFocus, int row, int column, 
            GTable table, TableRenderContext context,
            RowController3 controller, Object keyRow,
            String keyColumn, Component component)
    {
        // A focused cell gets the raised bevel only when it is editable; a focused read-only cell
        // takes the base border, even when it is modified.
        if (hasFocus)
            return table.isCellEditable(row, column) ? focusBorder 
            		: super.getBorder(value, isSelected, hasFocus, row, column, 
            				table, context, controller, keyRow, keyColumn, component);
        // When the cell is unfocused, the modified check comes before the editable one, so a
        // modified editable cell shows the line border.
        if (isModified(value))
            return lineBorder;
        else
            return table.isCellEditable(row,column) ? editableBorder : emptyBorder;
    }

    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row,
            int column, GTable table, TableRenderContext context,
            RowController3 controller, Object keyRow,
            String keyColumn, Component component)
    {
    	
        // The highlight applies to the whole row, because the Market column is read by row key
        // whatever column is being painted.
        Object modelValue = ((KeyedTableModel)table.getModel()).getValueAt(keyRow,"Market");
    	
        if (modelValue != null) {
        	// The value is unwrapped first so that a MarketValue held in a wrapper is still
        	// recognised.
        	if (UiUtils.isWrapper(modelValue)) {
        		modelValue = UiUtils.unwrap(modelValue);
        	}
        	
            String instrumentKey = null;
            // A MarketValue yields its market name, or null when it has no Market; any other value
            // uses its toString.
            if (modelValue instanceof MarketValue) {
            	Market market = ((MarketValue)modelValue).getMarket();
            	instrumentKey = market != null ? market.marketName : null;
            }
            else {
            	instrumentKey = modelValue.toString();
            }
        	
            // rows whose market state is flagged get the highlight color
            RowState2 rState2 = (RowState2)map.get(instrumentKey);
            // A flagged row takes the highlight in every cell, whatever its selection or modified
            // state.
            if (rState2 != null && rState2.connectionDown) {
                return UiUtils.HIGHLIGHT_BACKGROUND;
			}
            
        }
        // Otherwise modified cells are yellow, and editable cells take the look-and-feel text
        // field background.
        if (isModified(value))
            return MODIFIED_CELL_BACKGROUND;
        else
            return table.isCellEditable(row,column) ? UIManager.getColor("TextField.background") : 
            	super.getBackground(value, isSelected, hasFocus, row, column, 
            			table, context, controller, keyRow, keyColumn, component);
    }

    /**
     * Only a ModifiableRow value can count as modified; null and any other type never do.
     */
    protected boolean isModified(Object value)
    {
        return (value instanceof ModifiableRow && ((ModifiableRow)value).isModified());
    }

    /**
     * Modified cells keep the base foreground. Unmodified editable cells use the text field
     * foreground, and read-only cells use the base.
     */
    protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row,
            int column, GTable table, TableRenderContext context,
            RowController3 controller, Object keyRow,
            String keyColumn, Component component)
    {
        if (isModified(value))
            return super.getForeground(value, isSelected, hasFocus, row, column, 
            		table, context, controller, keyRow, keyColumn, component);
        else
            return table.isCellEditable(row,column) ? UIManager.getColor("TextField.foreground") : 
            	super.getForeground(value, isSelected, hasFocus, row, column, 
            			table, context, controller, keyRow, keyColumn, component);
    }

    /**
     * Applies the same rule as getForeground, to the foreground of selected cells.
     */
    protected Color getSelectionForeground(Object value, boolean isSelected, 
    		boolean hasFocus, int row, int column, 
    		GTable table, TableRenderContext context,
            RowController3 controller, Object keyRow,
            String keyColumn, Component component)
    {
        if (isModified(value))
            return super.getSelectionForeground(value, isSelected, hasFocus, row, column, 
            		table, context, controller, keyRow, keyColumn, component);
        else
            return table.isCellEditable(row,column) ? UIManager.getColor("TextField.foreground") : 
            	super.getSelectionForeground(value, isSelected, hasFocus, row, column, 
            			table, context, controller, keyRow, keyColumn, component);
    }
}
