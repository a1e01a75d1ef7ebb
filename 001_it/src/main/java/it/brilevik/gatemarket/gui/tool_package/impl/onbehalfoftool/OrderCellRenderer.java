/*
 * Cell renderer shared by the panel's ask and bid tables. It tells them apart by identity: only
 * the exact ask table instance counts as ask, and any other table is treated as bid. Colors come
 * from the render context's color properties under an ask or bid key, the border key is prefixed
 * by side, and the row index column is shown one-based.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;
import java.util.Map;

import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

class OrderCellRenderer extends BaseCellRenderer {

	OrderCellRenderer(OboOrderBookPanel2 orderbookpanel2) {
		this.panel = orderbookpanel2;
	}

	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gtable, TableRenderContext tablerendercontext,
			RowController3 rowcontroller3, Object key, String columnName,
			Component component) {
		Map map = tablerendercontext.getColorProperties();
		// If the color properties lack the key, Map.get returns null and null is returned as the
		// color.
		if (gtable == panel.askTable)
			return (Color) map.get("Table.AskCellForeground");
		else
			return (Color) map.get("Table.BidCellForeground");
	}

	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gtable, TableRenderContext tablerendercontext,
			RowController3 rowcontroller3, Object key, String columnName,
			Component component) {
		Map map = tablerendercontext.getColorProperties();
		if (gtable == panel.askTable)
			return (Color) map.get("Table.AskCellBackground");
		else
			return (Color) map.get("Table.BidCellBackground");
	}

	/**
	 * The superclass receives different keys for the same row key on each side: key 42 becomes
	 * A\42 on the ask table and B\42 on the bid table.
	 */
	public Border getBorder(Object value, boolean isSelected, boolean hasFocus, int row,
			int column, GTable gtable, TableRenderContext tablerendercontext,
			RowController3 rowcontroller3, Object key, String columnName,
			Component component) {
		// prefix the value with the side of the table it belongs to
		if (gtable == panel.askTable)
			key = "A\\" + key;
		else
			key = "B\\" + key;
		return super.getBorder(value, isSelected, hasFocus, row, column, gtable,
				tablerendercontext, rowcontroller3, key, columnName, component);
	}

	public Component getTableCellRendererComponent(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable gtable,
			RowController3 rowcontroller3, Object key, String columnName) {
		// setText runs after this superclass call, so the index text is the last text set on this
		// renderer for that column.
		Component component = super.getTableCellRendererComponent(value, isSelected,
				hasFocus, row, column, gtable, rowcontroller3, key, columnName);
		// the index column is shown one-based
		if (columnName.equals(ColumnConstants.ROW_INDEX))
			if (value == null) {
				setText("");
			} else {
				// A stored index of 0 shows as 1 and 4 shows as 5; a value that is not an Integer
				// would throw ClassCastException.
				Integer integer = Integer.valueOf(((Integer) value).intValue() + 1);
				setText(String.valueOf(integer));
			}
		return component;
	}

	protected void doSettings(Component component, Font font, int alignment,
			Color background, Color foreground, Object value, Format format, int row, int column,
			boolean isSelected, boolean hasFocus) {
		super.doSettings(component, font, alignment, background, foreground, value, format, row, column,
				isSelected, hasFocus);
	}

	final OboOrderBookPanel2 panel;

}
