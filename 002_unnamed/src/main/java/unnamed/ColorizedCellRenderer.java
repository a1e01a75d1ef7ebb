/*
 * Picks each cell's colors from a per-row color key. The row's value in
 * ReportingConstants.COLOR_KEY_COLUMN is looked up in the render context's color properties map:
 * as-is for the background, and with FOREGROUND_KEY_PREFIX in front for the foreground. A selected
 * cell's background is its row color mixed evenly with the base renderer's selection color. Any
 * exception during lookup is printed, and the base renderer's color is used instead.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class ColorizedCellRenderer extends BaseCellRenderer {

	public static final double SELECTION_TRASPARENCY = 0.3;

	@Override
	protected Color getBackground(Object value, boolean isEditable, boolean isSelected, int isEdited, int row, GTable table, TableRenderContext rowColumn, RowController3 style, Object currency, String key, Component result) {
		Color color = Color.WHITE;
		try {
			// The model is read by the row key passed in as currency, not by the view row index.
			// If the model is not a KeyedTableModel, the cast fails and the catch below handles
			// it.
			Object valueKey = ((KeyedTableModel) table.getModel()).getValueAt(currency, ReportingConstants.COLOR_KEY_COLUMN);
			if (valueKey != null) {
				Map colorMap = rowColumn.getColorProperties();
				if (colorMap != null)
					color = (Color) colorMap.get(valueKey);
			}
			// Null here only when the map holds no entry for this key; a map value that is not a
			// Color fails the cast and goes to the catch.
			if (color == null)
				color = super.getBackground(value, isEditable, isSelected, isEdited, row, table, rowColumn, style, currency, key, result);
		} catch (Exception ex) {
			ex.printStackTrace();
			color = super.getBackground(value, isEditable, isSelected, isEdited, row, table, rowColumn, style, currency, key, result);
		}

		return color;
	}

	@Override
	protected Color getForeground(Object value, boolean isEditable, boolean isSelected, int isEdited, int row, GTable table, TableRenderContext tableStyle, RowController3 rowColumn, Object currency, String key, Component result) {
		Color color = Color.BLACK;
		try {
			Object valueKey = ((KeyedTableModel) table.getModel()).getValueAt(currency, ReportingConstants.COLOR_KEY_COLUMN);
			if (valueKey != null) {
				Map colorMap = tableStyle.getColorProperties();
				if (colorMap != null)
					color = (Color) colorMap.get(new StringBuffer(ReportingConstants.FOREGROUND_KEY_PREFIX).append(valueKey).toString());
			}
			// Reached only when the prefixed key has no entry; a missing row key or missing map
			// returns black.
			if (color == null)
				color = super.getForeground(value, isEditable, isSelected, isEdited, row, table, tableStyle, rowColumn, currency, key, result);
		} catch (Exception ex) {
			ex.printStackTrace();
			color = super.getForeground(value, isEditable, isSelected, isEdited, row, table, tableStyle, rowColumn, currency, key, result);
		}
		return color;
	}

	@Override
	protected Color getSelectionBackground(Object value, boolean isEditable, boolean isSelected, int isEdited, int row, GTable table, TableRenderContext rowColumn, RowController3 style, Object currency, String key, Component result) {
		// Uses this class's row color, so the selection keeps a tint of the row's highlight; an
		// unkeyed row blends white with the selection color.
		Color cellcolor = getBackground(value, isEditable, isSelected, isEdited, row, table, rowColumn, style, currency, key, result);
		Color selectioncolor = super.getSelectionBackground(value, isEditable, isSelected, isEdited, row, table, rowColumn, style, currency, key, result);
		return blend(cellcolor, selectioncolor);
	}

	// Mixes the two colors half and half
	private Color blend(Color top, Color bottom) {
		int R2 = bottom.getRed();
		int G2 = bottom.getGreen();
		int B2 = bottom.getBlue();
		int R1 = top.getRed();
		int G1 = top.getGreen();
		int B1 = top.getBlue();
		int offset = 0;

		// Each channel ends up halfway between the two inputs, so it stays within 0 to 255. For
		// example, white over (0, 0, 128) gives red 255 + 0.5 * (0 - 255) = 127.5, truncated to
		// 127, and blue 191.5, truncated to 191. The offset is 0 and changes nothing.
		int iRT = (int) (R1 + 0.5 * (R2 - R1 + offset));
		int iGT = (int) (G1 + 0.5 * (G2 - G1 + offset));
		int iBT = (int) (B1 + 0.5 * (B2 - B1 + offset));

		return new Color(iRT, iGT, iBT);
	}

}
