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
    
    /**
     * One shared instance, created lazily; synchronized so that two threads cannot each make one.
     */
    public static synchronized CellRenderer getInstance() {
        if (INSTANCE == null)
            INSTANCE = new RowHeightCellRenderer();
        return INSTANCE;
    }

    @Override
    public Component getTableCellRendererComponent(
        Object obj, boolean flag, boolean flag1, int i, int j, GTable table) {

        JComponent jcomponent = (JComponent) super.getTableCellRendererComponent(obj, flag, flag1, i, j, table);
        int k = table.getRowHeight(i);
        // The row grows to the component's minimum height but never shrinks below its current
        // height here.
        int i1 = Math.max(k, jcomponent.getMinimumSize().height);
        Border border = jcomponent.getBorder();
        Insets insets = new Insets(0, 0, 0, 0);
        if (border != null)
            insets = border.getBorderInsets(jcomponent);
        // Height taken by the border alone; a minimum height equal to it means the cell has no
        // content.
        int j1 = insets.top + insets.bottom;
        // Rows are resized only when the height really changes, since each call alters the table
        // layout.
        if (k != i1 && i1 != j1)
            table.setRowHeight(i, i1);
        // An empty cell restores the table's default row height
        if (jcomponent.getMinimumSize().height == j1) {
            int k1 = table.getRowHeight();
            if (k1 != k)
                table.setRowHeight(i, k1);
        }
        return jcomponent;
    }

	@Override
	public Border getBorder(Object arg0, boolean arg1, boolean arg2,
			int arg3, int arg4, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rendererComst) {
		
		Border border = super.getBorder(arg0, arg1, arg2, arg3, arg4, gTable,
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
