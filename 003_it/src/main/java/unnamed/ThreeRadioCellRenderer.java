/*
 * Renders a cell as the ThreeRadioPanel it extends, selecting the radio whose index is parsed from
 * the cell value. configureRenderer resolves the row key and internal column key, and takes font
 * and alignment from the table's render context. It then picks selection or plain colours, and
 * applyStyle pushes font, colours and selected index onto this single shared component. The
 * background comes from a Boolean "Color" field of the row: white when null, pale green when true,
 * coral when false. getVisibleValue runs the same unselected colour steps but returns the parsed
 * index instead of the component.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.UIManager;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * A renderer for table cells.
 */
public class ThreeRadioCellRenderer extends ThreeRadioPanel implements CellRenderer {

	public ThreeRadioCellRenderer(String o1,String o2,String o3,int i) {
		super(o1,o2,o3,i);
	}
	public ThreeRadioCellRenderer(String o1,String o2,String o3) {
		super(o1,o2,o3);
	}

	
	/**
	 * The renderer is itself the painted component. Every cell reuses this instance, so each call
	 * must fully reconfigure it.
	 */
	private Component getComponent() {
		return this;
	}

	@Override
	public Object getVisibleValue(Object value, int row, int column, Object rowObj, String columnKey,
			GTable table) {
			// Returns the parsed radio index, autoboxed to Integer, rather than a component.
			return renderCell(getComponent(), value, row, column,rowObj, columnKey, table);
	}

	protected Object renderCell(Component c, Object value, int row,
			int column, Object rowObj, String columnKey, GTable table) {

		TableRenderContext styleManager = table.getViewSettings();


		// set Font
		Font font = styleManager.getFont(rowObj,columnKey);
		int pos = styleManager.getAlignment(rowObj,columnKey);

		RowController3 rowFilter = table.getRowController();
		
		Color bg = null;
		Color fg = null;

		// The colour getters also recolour the panel as a side effect. isSelected and hasFocus are
		// passed as false, so unselected colours always apply here.
		bg = getCellBackground(value, false, false, row, column, table, styleManager, rowFilter, rowObj, columnKey, c);
		fg = getCellForeground(value, false, false, row, column, table, styleManager, rowFilter, rowObj, columnKey, c);
				
		// Only value and the format affect the result; the font, alignment and colours are passed
		// but not read.
		return parseIntValue(c, font, pos, bg, fg, value, styleManager.getFormat(rowObj, columnKey), row, column, false, false);
	}


	protected Color getCellBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, 
			Object rowKey, String columnKey, Component component) {

			KeyedTableModel model = (KeyedTableModel) table.getModel();
			
			// The row is found again from the view index, not from rowKey, so callers must pass a
			// view row. The "Color" field must hold a Boolean or null, or the cast below throws.
			Object classeValue = model.getValueAt(table.getRowController().convertRowViewToRowKey(rowIdx), "Color");

			 if (classeValue == null) {
				 	setOpaque(true);
				 	setAllBackground(Color.WHITE);
			        return Color.WHITE;
	        }
	        // Each branch makes the panel opaque and recolours it, so the panel state matches the
	        // returned colour.
	        if ((Boolean)classeValue) {
	        	setOpaque(true);
	        	setAllBackground(ClearingConstants.COLOR_PALE_GREEN);
	            return ClearingConstants.COLOR_PALE_GREEN;
	        }
	        if (!(Boolean)classeValue) {
	        	setOpaque(true);
	        	setAllBackground(ClearingConstants.COLOR_CORAL);
	            return ClearingConstants.COLOR_CORAL;
	        }
	       
	    return null;
	}

	
	/**
	 * Turns the cell value into a radio index. A format runs first, so a formatted number such as
	 * "2" yields 2. With no format, a String value parses and a number gives its int value. Null
	 * becomes 1. Unparsable
	 * text also yields 0.
	 */
	protected int parseIntValue(Component c, Font font, int pos, Color bg, Color fg, 
			Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus) {
		int out=0;

		// Example: with a format that prints 2 as "2", the text parses to 2. With a two-decimal
		// format that gives "2.00", parseInt fails and out stays 0.
		if(format != null && value != null)
			value = format.format(value);
		
		// Format.format always returns a String, so a Number is only seen here when no format is
		// set.
		if(value instanceof Number)
			out = ((Number)value).intValue();
		
		if(value == null)
		    value = "1";

		if (value instanceof String) {
			try {
				out= Integer.parseInt((String)value);
			} catch (NumberFormatException e) {
			}
		}
		return out;
	}

	
	//table view
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The JTable must be a GTable, or the cast throws ClassCastException.
		return this.configureRenderer(value, isSelected, hasFocus, row, column, (GTable) table);
		
	}
	
	public Component configureRenderer(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table) {

		Component c = getComponent();

		TableRenderContext styleManager = table.getViewSettings();

		RowController3 rowFilter = table.getRowController();
		// The view row becomes a row key, and the view column becomes the model's internal column
		// name. These are the keys the render context uses for font, alignment and format.
		Object rowKey = rowFilter.convertRowViewToRowKey(row);
		
		String colKey = table.getColumnController().getColumnInternalName(
				table.convertColumnIndexToModel(column));
		
		Font font = styleManager.getFont(rowKey,colKey);
		int pos = styleManager.getAlignment(rowKey,colKey);
			
		Color bg = null;
		Color fg = null;
		
		// Selected cells take the look-and-feel selection colours. Unselected cells take the
		// "Color" field background and the default table foreground.
		if (isSelected) {
			bg = getSelectedBackground(value, isSelected, hasFocus, row, column, table, styleManager, rowFilter, rowKey, colKey, c);
			fg = getSelectedForeground(value, isSelected, hasFocus, row, column, table, styleManager, rowFilter, rowKey, colKey, c);
		}

		else {
			bg = getCellBackground(value, isSelected, hasFocus, row, column, table, styleManager, rowFilter, rowKey,
					colKey, c);
			fg = getCellForeground(value, isSelected, hasFocus, row, column, table, styleManager, rowFilter, rowKey,
					colKey, c);
		}
		
		// The panel's own font and colours are set, then the selected index. For example, a value
		// of 2 with no format selects index 2.
		applyStyle(c, font, pos, bg, fg, value, styleManager.getFormat(rowKey, colKey), row, column, isSelected, hasFocus);
		
		return c;

	}

	protected Color getSelectedBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c) {
		
		if (isSelected) {
			// Only this branch runs from configureRenderer, which calls here only when the cell is
			// selected.
			setAllBackground(UIManager.getColor("Table.selectionBackground"));
			return UIManager.getColor("Table.selectionBackground");
		} else {
			setAllBackground(styleManager.getSelectionBackground());
			return styleManager.getSelectionBackground();
		}
	}
	
	protected Color getCellForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c){
	
		setAllForeground(UIManager.getColor("Table.foreground"));
		return UIManager.getColor("Table.foreground");
	}
	
	protected Color getSelectedForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c) {
		
		setAllForeground(UIManager.getColor("Table.selectionForeground"));
		return UIManager.getColor("Table.selectionForeground");
	}
	

	protected void applyStyle(Component c, Font font, int pos, 
			Color bg, Color fg, Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus){
		
		setFont(font);
		setBackground(bg);
		setForeground(fg);
		setSelectedIndex(parseIntValue(c, font, pos, bg, fg, value, format, row, column, isSelected, hasFocus));

	}

}
