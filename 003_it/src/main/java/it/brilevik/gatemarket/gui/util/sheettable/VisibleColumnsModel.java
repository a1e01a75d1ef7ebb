/*
 * Wraps another TableModel and shows only the columns marked true in a boolean array. Each visible
 * column index is mapped to its model column before every read, write or query. bind must be
 * called first: it stores the model and table, listens to the model and marks all columns visible.
 * Model events are passed on to this model's listeners.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class VisibleColumnsModel extends AbstractTableModel implements TableModelListener {
	protected TableModel model;
	protected ColumnMenuTable table;


	public TableModel getModel() { return model; }

	public void bind(TableModel model, ColumnMenuTable table) {
		this.model = model;
		this.table = table;
		model.addTableModelListener(this);
		visibleColumns = new boolean[model.getColumnCount()];
		for(int i = 0; i < visibleColumns.length; i++) {
			visibleColumns[i] = true;
		}
	}

	/**
	 * Skips hidden columns to the left, then any hidden run at the target. With visibility [true,
	 * false, true, true], view column 1 gives model column 2, and view column 2 gives model column
	 * 3.
	 */
	protected int toModelColumn(int column) {
		int modelColumn = column;
		int i = 0;
		do {
			if(!visibleColumns[i]) {
				modelColumn++;
			}
		} while(++i < modelColumn);

		while(!visibleColumns[modelColumn]) {
			modelColumn++;
		}

		return modelColumn;
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, toModelColumn(column));
	}

	public void setValueAt(Object aValue, int row, int column) {
		model.setValueAt(aValue, row, toModelColumn(column));
	}

	public int getRowCount() { return (model == null) ? 0 : model.getRowCount(); }

	public int getColumnCount() {
		if(model == null) return 0;
		int c = 0;
		for(int i = 0; i < model.getColumnCount(); i++) {
			c += visibleColumns[i] ? 1 : 0;
		}
		return c;
	}

	public String getColumnName(int column) {
		return model.getColumnName(toModelColumn(column));
	}

	public Class getColumnClass(int columnIndex) {
		return model.getColumnClass(toModelColumn(columnIndex));
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return model.isCellEditable(rowIndex, toModelColumn(columnIndex));
	}

	/**
	 * For a delete, the order, match and incremental filters are all switched off before listeners
	 * see the event. Afterwards only the match and incremental filters that were on are switched
	 * back on.
	 */
	public void tableChanged(TableModelEvent e) {
		// on delete events the filters are switched off while the event is passed on,
		// and the match and incremental filters that were on are switched back on afterwards.
		boolean incralwas = false;
		boolean matchwas = false;
		if(e.getType() == TableModelEvent.DELETE) {
			incralwas = table.isIncrementalFilterEnabled();
			matchwas = table.isMatchFilterEnabled();
			table.setOrderFilterEnabled(false);
			table.setMatchFilterEnabled(false);
			table.setIncrementalFilterEnabled(false);
		}
		fireTableChanged(e);
		if(e.getType() == TableModelEvent.DELETE) {
			if (matchwas) table.setMatchFilterEnabled(true);
			if (incralwas) table.setIncrementalFilterEnabled(true);
		}
	}

	private boolean[] visibleColumns;

	/**
	 * The array is stored as given, not copied. It needs one entry per model column, since
	 * getColumnCount and toModelColumn index it by model column.
	 */
	public void setVisibleColumns(boolean[] p_oVisibleColumns) {
		visibleColumns = p_oVisibleColumns;
		fireTableStructureChanged();
	}

	public boolean[] getVisibleColumns() { return visibleColumns; }

	public ArrayList getVisibleColumnNames() {
		ArrayList a = new ArrayList();
		for(int i = 0; i < model.getColumnCount(); i++) {
			if(visibleColumns[i]) a.add(model.getColumnName(i));
		}
		return a;
	}

	public ArrayList getAllColumnNames() {
		ArrayList a = new ArrayList();
		for(int i = 0; i < model.getColumnCount(); i++) {
			a.add(model.getColumnName(i));
		}
		return a;
	}

	public boolean isColumnVisible(int p_iColumn) { return visibleColumns[p_iColumn]; }
}
