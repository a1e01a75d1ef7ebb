/*
 * Styles table cells by focus, editability and column, and defers to BaseCellRenderer for
 * everything else. The Status column gets the icon ContextEntry.getStatusIcon returns for the cell
 * value, which matches the icons on the counter labels. Editable cells are drawn like text fields,
 * with a lowered bevel border and the look-and-feel text-field colours.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class StatusCellRenderer extends BaseCellRenderer {

	@Override
	public Border getBorder(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext trc, RowController3 rc3, Object columnKey, String columnInternalName, Component sender) {
		// first choice focus
		if(hasFocus)
			return BorderFactory.createRaisedBevelBorder();
		
		// Focus takes precedence over editability: a focused cell always gets the raised bevel,
		// and only unfocused cells are checked for editability.
		boolean editable = table.isCellEditable(row, column);
		return (editable ? BorderFactory.createLoweredBevelBorder() : super.getBorder(value, isSelected, hasFocus, row, column, table, trc, rc3, columnKey, columnInternalName, sender));
	}
	
	@Override
	public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext trc, RowController3 rc3, Object columnKey, String columnInternalName, Component sender) {
		return "Status".equals(columnInternalName) ? ContextEntry.getStatusIcon(value) : super.provideIcon(value, isSelected, hasFocus, row, column, table, trc, rc3, columnKey, columnInternalName, sender);
	}
	
	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext trc, RowController3 rc3, Object columnKey, String columnInternalName, Component sender) {
		// Editable cells keep the TextField colours even when selected, because isSelected is not
		// checked before the editability test.
		boolean editable = table.isCellEditable(row, column);
		return editable ? UIManager.getColor("TextField.background") : super.getBackground(value, isSelected, hasFocus, row, column, table, trc, rc3, columnKey, columnInternalName, sender);
	}
	
	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext trc, RowController3 rc3, Object columnKey, String columnInternalName, Component sender) {
		// Applies the same editability rule as getBackground, here to the text colour.
		boolean editable = table.isCellEditable(row, column);
		return editable ? UIManager.getColor("TextField.foreground") : super.getForeground(value, isSelected, hasFocus, row, column, table, trc, rc3, columnKey, columnInternalName, sender);
	}
	
}
