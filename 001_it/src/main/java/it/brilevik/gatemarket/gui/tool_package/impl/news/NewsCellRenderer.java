package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Color;
import java.awt.Component;

/**
 * News table cells: the rows take the warning or down colour while the news subscription, which
 * the frame returns through getSubscriptionStatusByField, is not up.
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
}
