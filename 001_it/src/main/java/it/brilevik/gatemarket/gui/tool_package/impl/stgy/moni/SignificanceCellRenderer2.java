/*
 * Greys out cells whose column does not apply to the row's strategy class. Each cell's column key
 * is looked up on the class of the row's instance; a missing entry, or an ItemColumn marked not
 * significant, yields a blank grey cell, and any other column is drawn by the parent renderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;

import unnamed.RowStatusSource;

public class SignificanceCellRenderer2 extends StgyCellRenderer {

	public final static Color notSignificantBackground =
		new Color(193, 191, 191);
	public final static Color notSignificantSelectionBackground =
		new Color(178, 169, 168);

	public SignificanceCellRenderer2( RowStatusSource rs ) {
		super( rs );
	}

	public Component getTableCellRendererComponent(
			Object value, boolean selected, boolean focused, int row, int col,
			GTable t, RowController3 rc, Object rowObj, String colKey) {
		// looks up the column object of the row's instance
		Object objCol = getStgyInstance(rowObj,
			(KeyedTableModel )t.getModel()).getStgyClass().getFieldSource(colKey);
		if(objCol != null) {
			if(objCol instanceof ItemColumn && !((ItemColumn )objCol).isSignificant()) {
				applyBlankStyle(selected);
			} else {
				return super.getTableCellRendererComponent(
				           value, selected, focused, row, col, t, rc, rowObj, colKey);
			}
		} else {
			applyBlankStyle(selected);
		}
		// In both blank cases the renderer returns itself, styled only by applyBlankStyle.
		return this;
	}

	private void applyBlankStyle( boolean selected ) {
		// notSignificant style
		if(selected) {
			setBackground(notSignificantSelectionBackground);
		} else {
			setBackground(notSignificantBackground);
		}
		// Text and icon are cleared because the same component renders many cells, so a previous
		// cell's content would otherwise remain.
		setText(null);
		setIcon(null);
	}

}
