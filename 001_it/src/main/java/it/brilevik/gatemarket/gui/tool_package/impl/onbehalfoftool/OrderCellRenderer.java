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

/**
 * Renderer that picks colours by side: the ask table uses ask colours, and any other table uses
 * bid colours.
 */
class OrderCellRenderer extends BaseCellRenderer {

	OrderCellRenderer(OboOrderBookPanel2 orderbookpanel2) {
		this.panel = orderbookpanel2;
	}

	protected Color getForeground(Object obj, boolean flag, boolean flag1,
			int i, int j, GTable gtable, TableRenderContext tablerendercontext,
			RowController3 rowcontroller3, Object obj1, String s,
			Component component) {
		// A key missing from the colour properties makes this return null.
		Map map = tablerendercontext.getColorProperties();
		if (gtable == panel.askTable)
			return (Color) map.get("Table.AskCellForeground");
		else
			return (Color) map.get("Table.BidCellForeground");
	}

	protected Color getBackground(Object obj, boolean flag, boolean flag1,
			int i, int j, GTable gtable, TableRenderContext tablerendercontext,
			RowController3 rowcontroller3, Object obj1, String s,
			Component component) {
		Map map = tablerendercontext.getColorProperties();
		if (gtable == panel.askTable)
			return (Color) map.get("Table.AskCellBackground");
		else
			return (Color) map.get("Table.BidCellBackground");
	}

	/**
	 * The side prefix keeps ask and bid values apart in the lookup done by the superclass.
	 */
	public Border getBorder(Object obj, boolean flag, boolean flag1, int i,
			int j, GTable gtable, TableRenderContext tablerendercontext,
			RowController3 rowcontroller3, Object obj1, String s,
			Component component) {
		// prefix the value with the side of the table it belongs to
		if (gtable == panel.askTable)
			obj1 = "A\\" + obj1;
		else
			obj1 = "B\\" + obj1;
		return super.getBorder(obj, flag, flag1, i, j, gtable,
				tablerendercontext, rowcontroller3, obj1, s, component);
	}

	/**
	 * The index column is stored zero-based; for example, a stored 0 is shown as 1.
	 */
	public Component getTableCellRendererComponent(Object obj, boolean flag,
			boolean flag1, int i, int j, GTable gtable,
			RowController3 rowcontroller3, Object obj1, String s) {
		Component component = super.getTableCellRendererComponent(obj, flag,
				flag1, i, j, gtable, rowcontroller3, obj1, s);
		// the index column is shown one-based
		if (s.equals(ColumnConstants.ROW_INDEX))
			if (obj == null) {
				// A null index shows an empty cell rather than a number.
				setText("");
			} else {
				Integer integer = Integer.valueOf(((Integer) obj).intValue() + 1);
				setText(String.valueOf(integer));
			}
		return component;
	}

	/**
	 * Delegates unchanged to the superclass.
	 */
	protected void doSettings(Component component, Font font, int i,
			Color color, Color color1, Object obj, Format format, int j, int k,
			boolean flag, boolean flag1) {
		super.doSettings(component, font, i, color, color1, obj, format, j, k,
				flag, flag1);
	}

	final OboOrderBookPanel2 panel;

}
