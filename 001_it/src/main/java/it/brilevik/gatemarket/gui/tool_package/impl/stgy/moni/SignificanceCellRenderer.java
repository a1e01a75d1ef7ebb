/*
 * Draws a button cell only where the row's class marks the column as significant. Otherwise it
 * shows an empty cell, coloured from SignificanceCellRenderer2's backgrounds for selected and
 * unselected rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Component;

import unnamed.RowStatusSource;

public class SignificanceCellRenderer extends StgyButtonCellRenderer {

	public SignificanceCellRenderer(RowStatusSource statusSource, GTable monitor) {
		super(statusSource, monitor);
	}

	@Override
	public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int col, GTable monitor, RowController3 sViewFilter, Object stgyClass, String columnId) {
		// The row's instance is looked up from the stgyClass argument through the table's model,
		// which must be a KeyedTableModel.
		if (StgyCellRenderer.getStgyInstance(stgyClass, (KeyedTableModel)monitor.getModel()).getStgyClass().isSignificant(columnId)) {
			return super.getTableCellRendererComponent(value, isSelected, hasFocus, row, col, monitor, sViewFilter, stgyClass, columnId);
		} else {
			if (isSelected) {
				this.internalRenderer.setBackground(SignificanceCellRenderer2.notSignificantSelectionBackground);
			} else {
				this.internalRenderer.setBackground(SignificanceCellRenderer2.notSignificantBackground);
			}

			// Text and icon are cleared because internalRenderer is reused for every cell and may
			// still hold a previous cell's content.
			this.internalRenderer.setText(null);
			this.internalRenderer.setIcon(null);
			return this.internalRenderer;
		}
	}


}
