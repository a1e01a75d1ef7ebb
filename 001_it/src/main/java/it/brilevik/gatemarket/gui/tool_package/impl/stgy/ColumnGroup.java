package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.SwingUtilities;

/**
 * Hears that a strategy class the server pushed as added is loaded: the monitor's class list
 * selects it.
 */
class ColumnGroup implements ActionHandler {
    final SubscriptionStatusMonitor owner;

    ColumnGroup(SubscriptionStatusMonitor owner) {
        this.owner = owner;
    }

    public void handle(boolean success, DataSourceListener source, String name) {
        if (success) {
            SwingUtilities.invokeLater(new RowSelectionTask(this, source));
        }
    }
}
