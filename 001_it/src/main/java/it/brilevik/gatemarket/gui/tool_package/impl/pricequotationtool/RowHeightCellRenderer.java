/*
 * Grows a table row to fit the tallest cell rendered in it so far, and puts an empty cell's row
 * back to the table's default height; everything else comes from the base renderer. One shared
 * instance is created lazily by getInstance.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * The RowHeightCellRenderer is a table cell renderer that adapts the row
 * height to the minimum height of the rendered component.
 *
 */
class RowHeightCellRenderer extends BaseCellRenderer2 {

    private static CellRenderer INSTANCE = null;

    private RowHeightCellRenderer() {
    }
    
    public static synchronized CellRenderer getInstance() {
        if (INSTANCE == null)
            INSTANCE = new RowHeightCellRenderer();
        return INSTANCE;
    }

    @Override
    public Component getTableCellRendererComponent(
        Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table) {

        // The cast assumes the base renderer returns a JComponent. Example: with row height 16, a
        // component minimum height of 22, and border insets of 1 at top and 1 at bottom,
        // borderHeight is 2. height becomes 22, which differs from both 16 and 2, so the row is
        // set to 22. A later cell with minimum height 18 leaves the row at 22 because of the max.
        JComponent component = (JComponent) super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table);
        int rowHeight = table.getRowHeight(row);
        int height = Math.max(rowHeight, component.getMinimumSize().height);
        Border border = component.getBorder();
        // Without a border the insets stay zero, so borderHeight is 0 and only a component with
        // zero minimum height counts as empty.
        Insets insets = new Insets(0, 0, 0, 0);
        if (border != null)
            insets = border.getBorderInsets(component);
        int borderHeight = insets.top + insets.bottom;
        if (rowHeight != height && height != borderHeight)
            table.setRowHeight(row, height);
        // An empty cell restores the table's default row height
        if (component.getMinimumSize().height == borderHeight) {
            int defaultHeight = table.getRowHeight();
            if (defaultHeight != rowHeight)
                table.setRowHeight(row, defaultHeight);
        }
        return component;
    }

	@Override
	public Border getBorder(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rendererComst) {
		
		Border border = super.getBorder(value, isSelected, hasFocus, row, column, gTable,
				tableRenderContext, rowController, rowData, columnId, rendererComst);
		
		return border;
	}

	@Override
	public boolean isOpaque() {
		return super.isOpaque();
	}

	/**
	 * @param g
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		GuiConstants.paintWithUI(this, ui, g);
	}
}
