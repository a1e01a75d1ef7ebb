/*
 * Styles the strategy columns of the hedging table. In rows whose instrument is in the ETF
 * composition, the "SyntheticPosition", "NetPosition" and "Price" columns get the not-significant
 * background and selection colors. Every other cell, including every cell of non-composition rows,
 * keeps the inherited connection-status colors. The table model must be both a KeyedTableModel and
 * an ETFCompositionTableModel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Color;
import java.awt.Component;

import unnamed.ConnectionStatusCellStyle;
import unnamed.ETFCompositionTableModel;
import unnamed.RowStatusSource;

/**
 * Strategy fields renderer: position and price columns of composition rows
 * are shown as not significant.
 */
public class StgyFieldsHdgRenderer extends ConnectionStatusCellStyle {

	/**
	 * Unlike the state renderers, this one is built from the split table rather than a tool
	 * identifier.
	 */
	public StgyFieldsHdgRenderer(RowStatusSource rowSource, SplitTable splitTable) {
		super(rowSource, splitTable);
	}

	/**
	 * get the background color. Composition rows get the not significant
	 * background in the position and price columns.
	 */
	@Override
	public Color getBackground(
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable table,
		TableRenderContext context,
		RowController3 controller,
		Object rowKey,
		String colName,
		Component component) {

		KeyedTableModel model = 
			(KeyedTableModel)table.getModel();

		// The membership test runs once per call and selects between the two paths below.
		boolean cellRepresentsCompositionObj =
			((ETFCompositionTableModel)table.getModel()).isETFInComposition(
				ConnectionStatusCellStyle.getFromRowKey(rowKey, model));
		
		if (cellRepresentsCompositionObj) {
			// Column names are matched exactly and case-sensitively, and colName must not be null.
			// A composition row's "Price" cell is therefore greyed, while its "price" cell would
			// not be.
			if (colName.equals("SyntheticPosition") || colName.equals("NetPosition") || colName.equals("Price")) {
				return notSignificantBackground;
			} else {
				return super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey, colName, component);
			}
		} else {
			// Rows outside the composition never override the inherited color, whatever the
			// column.
			return super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey, colName, component);
		}
	}
	/**
	 * get the selected background color. Composition rows get the not
	 * significant selection background in the position and price columns.
	 */
	@Override
	protected Color getSelectionBackground(
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column,
			GTable table,
			TableRenderContext context,
			RowController3 controller,
			Object rowKey,
			String colName, 
			Component component) {
			
		KeyedTableModel model = 
				(KeyedTableModel)table.getModel();
				
		boolean cellRepresentsCompositionObj =
				((ETFCompositionTableModel)table.getModel()).isETFInComposition(
					ConnectionStatusCellStyle.getFromRowKey(rowKey, model));
			
		if (cellRepresentsCompositionObj) {
			if (colName.equals("SyntheticPosition") || colName.equals("NetPosition") || colName.equals("Price")) {
				// The selection color follows the same column rule as the background, so a
				// selected greyed cell stays distinct from a selected normal one.
				return notSignificantSelectionBackground;
			} else {
				return super.getSelectionBackground(
					value,
					isSelected,
					hasFocus,
					row,
					column,
					table,
					context,
					controller,
					rowKey,
					colName, 
					component);
			}
		} else {
			return super.getSelectionBackground(
				value,
				isSelected,
				hasFocus,
				row,
				column,
				table,
				context,
				controller,
				rowKey,
				colName, 
				component);
		}
	}

}
