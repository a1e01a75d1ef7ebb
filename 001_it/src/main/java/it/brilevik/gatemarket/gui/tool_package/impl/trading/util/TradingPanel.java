package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A trading table's panel: the table, its model and row controller, and the status icons of its rows
 * (StatusIconTableModel), indexed by BaseCellRenderer's icon types.
 */
class TradingPanel extends JPanel {

    static final int ICON_TYPE_UP = BaseCellRenderer.ICON_TYPE_UP, ICON_TYPE_DOWN = BaseCellRenderer.ICON_TYPE_DOWN,
            ICON_TYPE_GREY = BaseCellRenderer.ICON_TYPE_GREY, ICON_TYPE_SUSP = BaseCellRenderer.ICON_TYPE_SUSP;

    final GTable gTable;
    final KeyedTableModel gTableModel;
    final RowController3 rowController;
    final Icon[] icons;

    TradingPanel(GTable table, Icon[] icons) {
        gTable = table;
        gTableModel = (KeyedTableModel) table.getModel();
        rowController = table.getRowController();
        this.icons = icons;
    }
}
