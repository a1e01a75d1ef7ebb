/*
 * Paints pass/fail backgrounds from two Boolean row fields, SubResultBool and AllocResultBool. A
 * cell is pale green when its relevant result holds and coral when it does not. When the needed
 * data is missing, the base class colour is used. Foreground colours come from the Swing
 * look-and-feel defaults, and a selected cell takes the look-and-feel selection background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

public class StatusColorRenderer extends ColorCellRendererBase {

	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int rowIdx, int colIdx, 
			GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String columnKey,
			Component c) {
		
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		Object subResultObj = model.getValueAt(rowKey, "SubResultBool");
		Object allocResultObj = model.getValueAt(rowKey, "AllocResultBool");
		
		// The column key decides which flag counts: the SubResult column checks SubResultBool, the
		// AllocResult column checks AllocResultBool, and any other column checks both.
		final boolean subResultField = columnKey.equals("SubResult");
		final boolean allocResultField = columnKey.equals("AllocResult");

		// we just manage the implicated Fields
		if ((subResultObj == null && allocResultObj == null)
				|| (subResultObj == null && subResultField) || (allocResultObj == null && allocResultField))
			return super.getBackground(value, isSelected, hasFocus, rowIdx, colIdx, table, styleManager, rowFilter, rowKey,
					columnKey, c);

		//we manage the null status
		final boolean subResultBool = (subResultObj == null)?true:(Boolean) subResultObj;
		// A missing flag counts as true. By this point the flag for the current result column is
		// present, so only the other flag can be null.
		final boolean allocResultBool = (allocResultObj == null)?true:(Boolean) allocResultObj;
		
		// return the color
		if (subResultBool && allocResultBool)
			return ClearingConstants.COLOR_PALE_GREEN;
		// Trace: on the AllocResult column with SubResultBool false and AllocResultBool true, the
		// first test fails, this one is skipped, and the next returns pale green. With
		// AllocResultBool false the trace ends at coral. On any other column, both flags must be
		// true for green.
		if (subResultField && subResultBool)
			return ClearingConstants.COLOR_PALE_GREEN;
		if (allocResultField && allocResultBool)
			return ClearingConstants.COLOR_PALE_GREEN;

		return ClearingConstants.COLOR_CORAL;
	
	}

	@Override
	protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c) {
		
		// Unselected cells defer to ColorCellRendererBase.
		if (isSelected)
			return UIManager.getColor("Table.selectionBackground");
		return super.getSelectionBackground(value, isSelected, hasFocus, rowIdx, colIdx, table, styleManager, rowFilter, rowKey, colKey, c);
	}
	
	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c){
	
		return UIManager.getColor("Table.foreground");
	}
	
	@Override
	protected Color getSelectionForeground(Object value, boolean isSelected, boolean hasFocus,
			int rowIdx, int colIdx, GTable table, TableRenderContext styleManager, RowController3 rowFilter, Object rowKey, String colKey,
			Component c) {
			
		return UIManager.getColor("Table.selectionForeground");
	}
	
}
