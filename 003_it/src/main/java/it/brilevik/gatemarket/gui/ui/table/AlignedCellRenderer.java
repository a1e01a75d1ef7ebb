/*
 * Turns a table cell into styled text by looking up font, alignment, format and colours in the
 * table's CellStyle for the row identifier and the column key. getRendererComponent maps the view
 * column to a key, and configure then picks base or selection colours and pushes everything onto
 * the component through applyCell and applyState, ending in formatText. renderValue takes a
 * shorter path that returns only the text, with unselected colours. Subclasses override the
 * protected colour, icon and component hooks.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Estende il cellrenderer che e' usato come default per la renderizzazione dei contenuti  
 * della tabella.
 * 
 * Un AlignedCellRenderer puo' essere utilizzato da solo, dunque in modo autonomo, con tutti 
 * i vari default, oppure esteso con la sovrascrittura dei suoi metodi
 */
public class AlignedCellRenderer extends BaseCellRenderer implements CellValueRenderer {
	
	protected static final String empty_string = "";
	private static final double SELECTION_TRASPARENCY = .3;
	private static double TRANSPARENT_FACTOR = .7;

	/**
	 * Produces the cell's text with no selection or focus state, using the component from
	 * getComponent.
	 */
	public Object renderValue(Object value, int rowIndex, int colIndex, Object id, String key, FilterableTable table) { 
		return render(getComponent(),value,rowIndex,colIndex,id,key,table);
	}
	
	/**
	 * Looks up font, format, alignment and base colours the same way configure does, but returns
	 * formatText's string. In this class that string depends only on value and format, so the
	 * value 5 with no format yields "5".
	 */
	protected Object render(Component cmp, Object value, int rowIndex, int colIndex, Object id, String key, FilterableTable table) {
		CellStyle fs = table.getFormatSettings();
		Font font = fs.getFont(id, key);
		Format format = fs.getFormat(id, key);
		int alignment = fs.getAlignment(id, key);
		RowData rd = table.getColumnModel2();
		Color background = null,foreground = null;
		background=baseBackground(value, false,false, rowIndex, colIndex, table, fs, rd, id, key, cmp);
		foreground=baseForeground(value, false,false, rowIndex, colIndex, table, fs, rd, id, key, cmp);
		return formatText(cmp, font, alignment, background, foreground, value, format, rowIndex, colIndex, false, false);
	}

	/**
	 * Lets CellStyle choose the border, which may differ for the focused cell; nothing in this
	 * class calls it.
	 */
	public Border getCellBorder(Object value, boolean selected, boolean focus, int row, int col,FilterableTable table, CellStyle fs, RowData rd, Object id, String key, Component cmp) {
		Border b = fs.getBorder(id , key, focus, cmp);
		return b;
	}
	
	/**
	 * No icon by default; configure passes this result to setIcon for every cell.
	 */
	public Icon getCellIcon(Object value, boolean selected, boolean focus, int row, int col,	FilterableTable table, CellStyle fs, RowData rd, Object id, String key, Component cmp) {
		return null; 
	} 

	public Component getRendererComponent(Object value,boolean selected, boolean focus, int row, int col, FilterableTable table) {  
		RowData rd = table.getColumnModel2();
		Object id = rd.getRowValue(row);
		// The view column is converted to its model index before the ColumnController lookup, so a
		// moved column still resolves to its own key. The row index is used as given to find the
		// row identifier.
		return configure(value, selected, focus, row, col, table, rd, id, table.getColumnController().keyAt(table.convertColumnIndexToModel(col)));
	} 

	public Component configure(
			Object value, boolean selected, boolean focus, int row,
		int col, FilterableTable table, RowData rd, Object id, String colKey) {
		Component cmp = getComponent();
		CellStyle fs = table.getFormatSettings();
		Font font = fs.getFont(id, colKey);
		int alignment = fs.getAlignment(id, colKey);
		Color background=null,foreground=null;
		Format format = null;
		// A selected cell gets the style's selection colours, because blend returns them; any
		// other cell gets the style's own colours for this row and key.
		if (selected) {
			background=selectedBackground(value, selected, focus, row, col, table, fs, rd, id, colKey, cmp);
			foreground=selectedForeground(value, selected, focus, row, col, table, fs, rd, id, colKey, cmp);
		} else {
			background=baseBackground(value, selected, focus, row, col, table, fs, rd, id, colKey, cmp);
			foreground=baseForeground(value, selected, focus, row, col, table, fs, rd, id, colKey, cmp);
		}
		format = fs.getFormat(id, colKey);
		applyCell(table, cmp, font, alignment, background, foreground, value, format, row, col, selected, focus);
		// The icon is set on every call because the same component is configured for cell after
		// cell.
		setIcon(getCellIcon(value, selected, focus, row, col, table, fs, rd, id, colKey, cmp));
		return cmp;
	}

	/**
	 * Returns the renderer itself, so both paths configure and return the same instance.
	 */
	protected Component getComponent() {
		return this;
	}

	/**
	 * Example: with no Format the value 42 becomes "42". The colours, font, alignment and
	 * positions are not used here.
	 */
	public String formatText(Component cmp, Font font, int alignment, Color background, Color foreground, Object value, Format format, int row, int col, boolean selected, boolean focus) {
		// The format is applied only to non-null values; a null value is shown as the empty string.
		if(format!=null && value!=null)
			value = format.format(value);
		if(value==null)
			value = empty_string;
		String text = value.toString();  
		return text;
	}


	/**
	 * Hook that has the table in reach; by default it only delegates to applyState.
	 */
	protected void applyCell(FilterableTable table, Component comp, Font font, int alignment, Color background, Color foreground, Object value, Format format, int row,int col, boolean selected, boolean focus) {
		applyState(comp, font, alignment, background, foreground, value, format, row, col, selected, focus);
	}

	protected void applyState(Component comp, Font font, int alignment, Color background, Color foreground, Object value, Format format, int row, int col, boolean selected, boolean focus) {
		setFont(font);
		setHorizontalAlignment(alignment);
		setBackground(background);
		setForeground(foreground);
		// The value goes to the Format as its text, which the tables' formats (the typedef
		// formatters, MonthYearFormat, BooleanFormatter, ...) read.
		setText(formatText(comp, font, alignment, background,foreground, value != null ? value.toString() : null, format, row, col, selected, focus));
	}

	protected Color baseBackground(Object value, boolean selected, boolean focus, int row, int col, FilterableTable table, CellStyle fs, RowData rd, Object id, String key, Component cmp) {
		Color color = null;
		color = fs.getBackgroundColor(id, key);
		return color;
	}
	protected Color baseForeground(Object value, boolean selected, boolean focus, int row, int col, FilterableTable table, CellStyle fs, RowData rd, Object id, String key, Component cmp) { 
		Color color = null;
		color = fs.getForegroundColor(id, key);
		return color;
	} 
	 
	/**
	 * The result is the style's selection foreground: blend returns its first argument, so the
	 * base foreground computed next does not change it. selectedBackground follows the same rule.
	 */
	protected Color selectedForeground(Object value, boolean selected, boolean focus, int row, int col, FilterableTable table, CellStyle fs, RowData rd, Object id, String key, Component cmp) {
		Color slct = fs.getSelectionForeground();
		Color color = baseForeground(value, selected, focus, row, col, table, fs, rd, id, key, cmp);
		return blend(slct, color, false);
	}

	protected Color selectedBackground(Object value, boolean selected, boolean focus, int row, int col, FilterableTable table, CellStyle fs, RowData rd, Object id, String key, Component cmp) {
		Color select_color = fs.getSelectionBackground();
		Color background = baseBackground(value, selected, focus, row, col, table, fs, rd, id, key, cmp);
		return blend(select_color, background, true);
	}

	/**
	 * Combines the selection colour with the cell colour; currently the selection
	 * colour is returned unchanged.
	 */
	protected static Color blend(Color base, Color blend, boolean strict) {
		return base;
	} 
}
