/*
 * Enables the window's select and unSelect controls while the given table has at least one
 * selected row, and disables both when it has none.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class TradeSelectionListener implements ListSelectionListener {

    TradeSelectionListener(TradingWindow window, GTable table) {
        this.window = window;
        selectionTable = table;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skipping events that are still adjusting means the controls are set once per settled
        // selection, not on every step of a drag.
        if (e.getValueIsAdjusting()) {
            return;
        }
        boolean b = selectionTable.getSelectedRows().length > 0;
        window.select.setEnabled(b);
        window.unSelect.setEnabled(b);
    }

    private final GTable selectionTable;
    private final TradingWindow window;
}
