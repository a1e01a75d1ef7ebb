package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.SwingConstants;

/**
 * News table cells: a headline in a right-to-left script is right aligned, and the rows take the
 * warning or down colour while the news subscription is not up.
 */
class NewsCellRenderer extends BaseCellRenderer {
	final NewsToolFrame frame;
	NewsCellRenderer(NewsToolFrame f){
		this.frame = f;
	}
	@Override
	protected Color getBackground(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
			TableRenderContext settings, RowController3 rowController, Object key, String column, Component component) {
		String status = frame.getSubscriptionStatusByField(column, key, gTable);
		if (status == null || status.equals("CONNECTION_UP")) {
			return super.getBackground(value, selected, hasFocus, r, c, gTable, settings, rowController, key, column, component);
		}
		return status.equals("CONNECTION_WARNING") ? GuiConstants.WARNING_COLOR : GuiConstants.DOWN_COLOR;
	}
	@Override
	protected void doSettings(Component component, Font f, int a, Color b, Color f2, Object value, Format format, int r, int c,
			boolean selected, boolean focus) {
		super.doSettings(component, f, a, b, f2, value, format, r, c, selected, focus);
		if (value instanceof NewsRecord && ((NewsRecord) value).isRightToLeft()) {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}
}
