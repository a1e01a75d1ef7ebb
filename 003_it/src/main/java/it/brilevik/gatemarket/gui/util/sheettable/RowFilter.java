/*
 * Filters a TableModel's rows by exact value matches in one or more columns, and passes the
 * surviving row indexes to a FilteredTableModel that it creates. filterColumns stores parallel
 * column and value arrays, runs applyFilter, and then tells the filtered model that its whole
 * table changed. filterByValue and filterColumn wrap single values into those arrays.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 Provide a basic filtering implementation.
 */
public class RowFilter implements RowFilter2 {
	/**
	 * Holds the model row indexes, as Integer, that have passed every filter step so far.
	 */
	protected ArrayList matchingRows = new ArrayList();
	protected int[] filterColumns;
	protected Object[] values;

	private FilteredTableModel rowMapping;
	private TableModel model;

	/**
	 * Leaves model and rowMapping null, so setModel must be called before any filtering.
	 */
	public RowFilter() {
		filterColumns = new int[] { -1 }; // a negative column matches every row
	}

	public RowFilter(TableModel model, ColumnMenuTable table) {
		this.model = model;
		rowMapping = new FilteredTableModel(model, table, false);
		rowMapping.setModelFilter(this);
		filterColumns = new int[] { -1 }; // a negative column matches every row
	}

	public synchronized void applyFilter() {
		matchingRows.clear();
		int numrows = model.getRowCount();
		for(int i = 0; i < numrows; i++) {
			int column = filterColumns[0];
			if(column < 0) {
				matchingRows.add(new Integer(i));
			} else {
				Object value = null;
				Object myval = model.getValueAt(i, column);
				// Matching uses equals, so the value must have the same type as the cell: Integer
				// 5 does not match the string "5". A null value for a non-negative column throws.
				if(values[0].equals(myval)) {
					matchingRows.add(new Integer(i));
				}
			}
		}

		ArrayList currMatches = new ArrayList();
		// since we now know which rows match, throw out the values that don't agree
		// in other columns.
		for(int f = 1; f < filterColumns.length; f++) {
			for(int r = 0; r < matchingRows.size(); r++) {
				int row = ((Integer) matchingRows.get(r)).intValue();
				int column = filterColumns[f];
				if(column < 0) {
					currMatches.add(new Integer(row));
				} else {
					Object value = null;
					Object myval = model.getValueAt(row, column);
					if(values[f].equals(myval)) {
						currMatches.add(new Integer(row));
					}
				}
			}
			matchingRows.clear();
			matchingRows.addAll(currMatches);
			currMatches.clear();
		}

		int[] mappy = new int[matchingRows.size()];
		for(int i = 0; i < mappy.length; i++) {
			mappy[i] = ((Integer) matchingRows.get(i)).intValue();
		}
		rowMapping.setIndexes(mappy);
	}

	public void filterByValue(int column, Object value) {
		Object values[] = new Object[] { value };
		// delegate to the main method
		filterColumn(column, values);
	}

	public void filterColumn(int column, Object values[]) {
		int columns[] = new int[] { column };
		filterColumns(columns, values);
	}

	public void filterColumns(int column[], Object values[]) {
		filterColumns = column;
		this.values = values;
		applyFilter();
		rowMapping.tableChanged(new TableModelEvent(rowMapping));
	}

	public FilteredTableModel getFilteredModel() { return rowMapping; }

	public void setModel(TableModel model, ColumnMenuTable table) {
		this.model = model;
		rowMapping = new FilteredTableModel(model, table, false);
		rowMapping.setModelFilter(this);
	}
}
