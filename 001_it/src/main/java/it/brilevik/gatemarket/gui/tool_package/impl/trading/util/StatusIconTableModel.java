/*
 * One-column table model that follows the trading panel table's row count and shows, for each row,
 * the panel's icon for that row's FSt status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

class StatusIconTableModel extends AbstractTableModel {

    final TradingPanel tradingPanel;

    StatusIconTableModel(TradingPanel tradingPanel) {
        super();
        this.tradingPanel = tradingPanel;

    }

    @Override
    public int getRowCount() {
        // Rows follow the view table, so getValueAt treats them as view indexes and maps them to
        // model rows.
        return tradingPanel.gTable.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        int rw = tradingPanel.rowController.toModelRow(rowIndex);
        // A view row without a model row shows no icon.
        if (rw == -1) {
            return null;
        }

        Object keyw = tradingPanel.gTableModel.getRowKey(rw);
        String value = (String) tradingPanel.gTableModel.getValueAt(keyw, "FSt");
        // The icon type indexes the panel's icons array, e.g. "S" gives the suspended icon and
        // unknown codes give grey.
        return tradingPanel.icons[toIconType(value)];
    }

    private int toIconType(String statusValue) {

        int i = TradingPanel.ICON_TYPE_GREY;
        if ((statusValue == null) || (statusValue.length() == 0) || (statusValue.equals("N"))) {

            i = TradingPanel.ICON_TYPE_GREY;
        } else if (statusValue.equals("D") || statusValue.equals( "C")) {

            i = TradingPanel.ICON_TYPE_DOWN;
        } else if (statusValue.equals("U")) {

            i = TradingPanel.ICON_TYPE_UP;
        } else if (statusValue.equals("S")) {

            i = TradingPanel.ICON_TYPE_SUSP;
        }
        return i;
    }

    @Override
    public Class getColumnClass(int i) {
        // Declaring ImageIcon lets JTable's default icon renderer draw the value.
        return ImageIcon.class;
    }
}
