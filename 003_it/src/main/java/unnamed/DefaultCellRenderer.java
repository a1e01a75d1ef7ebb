/*
 * Shared singleton renderer that shows a cell's value as plain right-aligned text. Rows stripe
 * alternately, and a cell is darkened when the table returns an editor for it. Foreground and
 * selection colours come from the Swing look-and-feel defaults.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * A renderer for table cells.
 */
public class DefaultCellRenderer extends BaseCellRenderer {

	private static DefaultCellRenderer instance;
	
	/**
	 * Created on first call; every caller shares this one instance, so anything set on it applies
	 * to every table that uses it.
	 */
	public static DefaultCellRenderer getInstance() {
		
		if(instance == null)
			instance = new DefaultCellRenderer();
		
		return instance;
	}
	
	private DefaultCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}


	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table,
			TableRenderContext styleManager, RowController3 rowFilter, Object rowKey,
			String columnKey, Component c) {

		boolean cellEditable = (table.getCellEditor(rowIdx, colIdx) != null);
		

			// rowIdx is the view row: rows 1, 3, 5 ((rowIdx+1) even) get the alternate colour, and
			// rows 0, 2, 4 get the default. For example, an editable row 3 gets
			// ALTERNATE_ROW_BACKGROUND_COLOR.darker().
			if ((rowIdx + 1) % 2 == 0) //alternating color on every other row
				return (cellEditable) ? GuiConstants.ALTERNATE_ROW_BACKGROUND_COLOR.darker() : GuiConstants.ALTERNATE_ROW_BACKGROUND_COLOR;
			else
				return (cellEditable) ? GuiConstants.DEFAULT_BACKGROUND_COLOR.darker() : GuiConstants.DEFAULT_BACKGROUND_COLOR;
		
		}
	
	
	@Override
	protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c) {
		
		// Unselected cells leave the choice to BaseCellRenderer.
		if (isSelected)
			return UIManager.getColor("Table.selectionBackground");
		return super.getSelectionBackground(value, isSelected, hasFocus, rowIdx, colIdx, table, styleManager, rowFilter, rowKey, colKey, c);
	}
	
	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c){
	
		return UIManager.getColor("Table.foreground");
	}
	
	@Override
	protected Color getSelectionForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c) {
			
		return UIManager.getColor("Table.selectionForeground");
	}
	
	
	@Override
	public String getVisibleObject(Component c, Font font, int pos, Color bg, Color fg, 
			Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus) {
		String text;
		
		// Null shows as an empty string. The font, colour and format arguments are not used, so no
		// format is applied to the text.
		if(value == null)
			value = "";
		
			text =	value.toString();
		
		return text;
	}

}
