package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import unnamed.QuoteItem;

/**
 * The contribution items chosen in the setup, one row each: the item, its portfolio and its flags
 * (Y/N). Each change of the rows is told to the panel's listeners.
 */
class ItemsTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Item", "Portfolio", "Automatic Recovery", "Daily Quote", "Public Quote" };

	private final ContributionItemsPanel panel;

	private final List items = new ArrayList();

	ItemsTableModel(ContributionItemsPanel panel) {
		this.panel = panel;
	}

	/** An item whose key is listed already is not added again. */
	void addItem(QuoteItem item) {
		for (int i = 0; i < items.size(); i++) {
			if (((QuoteItem) items.get(i)).getKey(false).equals(item.getKey(false)))
				return;
		}
		item.setAutomaticRecovery("N");
		item.setDailyQuote("N");
		item.setPublicQuote("N");
		items.add(item);
		changed();
	}

	void addItems(List list) {
		for (int i = 0; i < list.size(); i++)
			addItem((QuoteItem) list.get(i));
	}

	void removeRows(int[] rows) {
		for (int i = rows.length - 1; i >= 0; i--)
			items.remove(rows[i]);
		changed();
	}

	void removeAll() {
		items.clear();
		changed();
	}

	private void changed() {
		fireTableDataChanged();
		if (panel.tablePanel != null && panel.tablePanel.getBorder() instanceof TitledBorder) {
			((TitledBorder) panel.tablePanel.getBorder()).setTitle("Items: " + items.size());
			panel.tablePanel.repaint();
		}
		panel.notifyListeners(new ArrayList(items));
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column > 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		QuoteItem item = (QuoteItem) items.get(row);
		switch (column) {
		case 0:
			return item.getDisplayName(false);
		case 1:
			return item.getPortfolio();
		case 2:
			return item.getAutomaticRecovery();
		case 3:
			return item.getDailyQuote();
		default:
			return item.getPublicQuote();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		QuoteItem item = (QuoteItem) items.get(row);
		String s = value == null ? null : value.toString();
		switch (column) {
		case 1:
			item.setPortfolio(s);
			break;
		case 2:
			item.setAutomaticRecovery(s);
			break;
		case 3:
			item.setDailyQuote(s);
			break;
		case 4:
			item.setPublicQuote(s);
			break;
		default:
			return;
		}
		fireTableCellUpdated(row, column);
	}
}
