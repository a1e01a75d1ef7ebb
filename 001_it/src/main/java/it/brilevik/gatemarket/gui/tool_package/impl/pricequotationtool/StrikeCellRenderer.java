/*
 * Renders quotation cells with strike columns set apart: their text is bold and centered, and when
 * selected they take the strike-specific selection colors from the table's color properties. Other
 * columns keep the base renderer's colors, with their selection colors rebuilt as opaque. One
 * shared instance is created lazily by getInstance.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingConstants;

class StrikeCellRenderer extends BaseCellRenderer2 {

    private static CellRenderer INSTANCE = null;

    private StrikeCellRenderer() {
    }
    
    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized CellRenderer getInstance() {
        if (INSTANCE == null)
        	INSTANCE = new StrikeCellRenderer();
        return INSTANCE;
    }

	@Override
	public Component getTableCellRendererComponent(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table) {

		return super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table);
	}

	@Override
	public Component getTableCellRendererComponent(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table,
			RowController3 rowController, Object rowData, String columnId) {
		Component rendererComp = super.getTableCellRendererComponent(value, isSelected, hasFocus,
			row, column, table, rowController, rowData, columnId);
		// The bold font is derived from the current font, so it keeps that font's family and size.
		if (QuotationHelper.isStrikeColumn(columnId)) {
			setFont(getFont().deriveFont(Font.BOLD));
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rendererComp;
	}

	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// Background and foreground fall through to the base renderer unchanged; only the
		// selection colors differ by column.
		return super.getBackground(value, isSelected, hasFocus, row, column, gTable,
				tableRenderContext, rowController, rowData, columnId, rowComponent);
	}

	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		return super.getForeground(value, isSelected, hasFocus, row, column, gTable,
				tableRenderContext, rowController, rowData, columnId, rowComponent);
	}

	@Override
	protected Color getSelectionBackground(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// Strike columns skip the base color entirely, so the property value is returned as
		// stored, alpha included.
		if (QuotationHelper.isStrikeColumn(columnId)) {
			return (Color) tableRenderContext.getColorProperties().get("Table.StrikeSelectedBackground");
		}
		
		Color c = super.getSelectionBackground(value, isSelected, hasFocus, row, column,
				gTable, tableRenderContext, rowController, rowData, columnId, rowComponent);
		
		// Only red, green and blue are copied, so the result is fully opaque; a base color of (10,
		// 20, 30) with alpha 128 becomes (10, 20, 30) with alpha 255.
		return new Color(c.getRed(), c.getGreen(), c.getBlue());
	}

	@Override
	protected Color getSelectionForeground(Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable gTable,
			TableRenderContext tableRenderContext,
			RowController3 rowController, Object rowData, String columnId,
			Component rowComponent) {
		// Same rule as for the selection background, using the strike foreground property.
		if (QuotationHelper.isStrikeColumn(columnId)) {
			return (Color) tableRenderContext.getColorProperties().get("Table.StrikeSelectedForeground");
		}
		
		Color c = super.getSelectionForeground(value, isSelected, hasFocus, row, column,
				gTable, tableRenderContext, rowController, rowData, columnId, rowComponent);
		
		// Toglie la trasparenza dal colore
				return new Color(c.getRed(), c.getGreen(), c.getBlue());
	}
    
}
