package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import unnamed.QuoteItem;

/**
 * The data source's values of each item (its codes: where the item's prices are found), one row an
 * item and one column a parameter of the data source chosen in the first step; each item works on
 * its own copy of the data source. The item's name (field 55), the quoting id (10036, 1) and the
 * market (30) are filled in; an empty code shows red. Its listeners are told each item changed and
 * the data source again, so they can tell whether all codes are given.
 */
public class DataSourceSelector extends AbstractToolPanel implements ItemsChangeListener {

	private final List listeners = new ArrayList();

	private final ItemRows rows = new ItemRows();

	private final JTable table = new JTable(rows);

	private List items;

	private DataSource dataSource;

	private String marketCode;

	public DataSourceSelector(List items) {
		super.setLayout(new BorderLayout());
		this.items = items;
		add(createHeaderPanel(), BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return "Data Source Codes";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Give each item its data source codes");
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	/** Nothing is missing without a data source; with one, every item's codes must be given. */
	@Override
	public boolean hasItems(int flag) {
		return dataSource == null || hasSelection();
	}

	/** A data source is chosen and every item gives all its codes. */
	boolean hasSelection() {
		if (dataSource == null || items == null || items.isEmpty())
			return false;
		for (Iterator it = items.iterator(); it.hasNext();) {
			DataSource ds = ((QuoteItem) it.next()).getDataSource();
			if (ds == null)
				return false;
			for (Iterator r = ds.getRows().iterator(); r.hasNext();) {
				String v = ((QuotingRow) r.next()).getValue(false);
				if (v == null || v.length() == 0)
					return false;
			}
		}
		return true;
	}

	public void addListener(SetupStateListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	/** The market's code (its code at the exchange, where it has one) fills field 30. */
	public void setMarketCodes(String market, String expCode) {
		this.marketCode = expCode != null ? expCode : market;
		fill();
	}

	public void setDataSource(DataSource ds) {
		this.dataSource = ds;
		fill();
	}

	@Override
	public void onContributionItemsChanged(List result) {
		this.items = result;
		fill();
	}

	/** Each item takes its own copy of the data source, with the codes the setup knows. */
	private void fill() {
		if (items != null) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				QuoteItem qi = (QuoteItem) it.next();
				DataSource own = null;
				if (dataSource != null) {
					own = qi.getDataSource() != null && qi.getDataSource().getId().equals(dataSource.getId()) ? qi.getDataSource() : copy(dataSource);
					for (Iterator r = own.getRows().iterator(); r.hasNext();) {
						QuotingRow row = (QuotingRow) r.next();
						if ("55".equals(row.getFieldId()))
							row.setValue(qi.getFullName(false));
						else if ("10036".equals(row.getFieldId()))
							row.setValue("1");
						else if ("30".equals(row.getFieldId()) && marketCode != null)
							row.setValue(marketCode);
					}
				}
				qi.setDataSource(own);
			}
		}
		rows.fireTableStructureChanged();
		for (int c = 1; c < table.getColumnCount(); c++)
			table.getColumnModel().getColumn(c).setCellRenderer(new ColoredFormatField(this, null));
	}

	private static DataSource copy(DataSource ds) {
		try {
			return ds.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private QuotingRow row(int item, int column) {
		DataSource ds = ((QuoteItem) items.get(item)).getDataSource();
		return ds == null ? null : (QuotingRow) new ArrayList(ds.getRows()).get(column - 1);
	}

	private final class ItemRows extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return dataSource == null || items == null ? 0 : items.size();
		}

		@Override
		public int getColumnCount() {
			return dataSource == null ? 1 : dataSource.getRows().size() + 1;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Item" : ((QuotingRow) new ArrayList(dataSource.getRows()).get(column - 1)).getFieldName();
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column > 0;
		}

		@Override
		public Object getValueAt(int item, int column) {
			if (column == 0)
				return ((QuoteItem) items.get(item)).getDisplayName(false);
			QuotingRow r = row(item, column);
			return r == null ? null : r.getDisplayValue(false);
		}

		@Override
		public void setValueAt(Object value, int item, int column) {
			QuotingRow r = row(item, column);
			if (r == null)
				return;
			r.setValue(value == null ? null : value.toString());
			fireTableCellUpdated(item, column);
			QuoteItem qi = (QuoteItem) items.get(item);
			for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
				SetupStateListener l = (SetupStateListener) it.next();
				l.onQuoteChanged(qi);
				l.onDataSourceSelected(dataSource);
			}
		}
	}
}
