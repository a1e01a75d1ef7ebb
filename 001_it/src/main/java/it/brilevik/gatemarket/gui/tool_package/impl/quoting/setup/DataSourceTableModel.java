package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TableMouseHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import unnamed.QuoteItem;

/**
 * The data source values of the quotes set up: one row a quote's item, column 0 its name and each
 * other column a parameter of the item's data source, in the data source's order.
 */
class DataSourceTableModel extends AbstractTableModel {

	private final DataSourceSetupPanel owner;

	private final List columns = new ArrayList();

	private final List rows = new ArrayList();

	DataSourceTableModel(DataSourceSetupPanel owner) {
		this.owner = owner;
	}

	void addColumn(String name) {
		columns.add(name);
		fireTableStructureChanged();
	}

	void addRow(QuoteItem item) {
		rows.add(item);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	void removeAll() {
		rows.clear();
		columns.clear();
		fireTableStructureChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return (String) columns.get(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column > 0 && !TableMouseHandler.WAIT_CURSOR.equals(owner.table.getCursor()) && parameter(row, column) != null
				&& parameter(row, column).isEditable();
	}

	private QuotingRow parameter(int row, int column) {
		DataSource ds = ((QuoteItem) rows.get(row)).getDataSource();
		if (ds == null || column - 1 >= ds.getRows().size())
			return null;
		return (QuotingRow) new ArrayList(ds.getRows()).get(column - 1);
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column == 0)
			return ((QuoteItem) rows.get(row)).getDisplayName(false);
		QuotingRow p = parameter(row, column);
		return p == null ? null : p.getValue(false);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		QuotingRow p = parameter(row, column);
		if (p == null)
			return;
		p.setValue(value == null ? null : value.toString());
		fireTableCellUpdated(row, column);
	}
}
