package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The instruments of a ticker row in the settings dialog: market, symbol and description, read
 * only. Every change marks the row's instruments as changed.
 */
class BookEntry extends AbstractTableModel {

    private static final String[] COLUMNS = {"Market", "Symbol", "Description"};

    private final List instruments = new ArrayList();

    final TickerRowPanel panel;

    BookEntry(TickerRowPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return COLUMNS[col];
    }

    @Override
    public int getRowCount() {
        return instruments.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return ((Instrument) instruments.get(row)).getProperty(COLUMNS[col]);
    }

    /** Adds those not shown yet; a null list adds nothing. */
    public void addInstruments(List list) {
        if (list == null) {
            return;
        }
        int first = instruments.size();
        for (int i = 0; i < list.size(); i++) {
            if (!instruments.contains(list.get(i))) {
                instruments.add(list.get(i));
            }
        }
        panel.instrumentsChanged = true;
        if (instruments.size() > first) {
            fireTableRowsInserted(first, instruments.size() - 1);
        }
    }

    public void removeRow(int row) {
        instruments.remove(row);
        panel.instrumentsChanged = true;
        fireTableRowsDeleted(row, row);
    }

    public void removeAll() {
        instruments.clear();
        panel.instrumentsChanged = true;
        fireTableDataChanged();
    }

    public List getInstruments() {
        return instruments;
    }
}
