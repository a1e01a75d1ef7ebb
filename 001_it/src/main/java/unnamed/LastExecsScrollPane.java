package unnamed;

import java.util.Iterator;

import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.RowStatusListener;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * The scroll pane of a book window's last executions table, which also keeps the status of the
 * table's rows for its renderer (their subscription, Subscribe.DS.Last5MarketPrices).
 */
public class LastExecsScrollPane extends JScrollPane implements RowStatusListener {

    private final TableStatusListener status;

    public LastExecsScrollPane(GTable table) {
        super(table);
        status = new TableStatusListener(table);
    }

    public void refresh() {
        status.refresh();
    }

    public int getStatus(Object rowKey, String columnInternalName) {
        return status.getStatus(rowKey, columnInternalName);
    }

    public boolean isActive() {
        return status.isActive();
    }

    public void setActive(boolean active) {
        status.setActive(active);
    }

    public void setStatus(int newStatus, Iterator rowKeys) {
        status.setStatus(newStatus, rowKeys);
    }

    public boolean isStopped() {
        return status.isStopped();
    }

    public void setVolatility(boolean volatility) {
        status.setVolatility(volatility);
    }

    /** Lets go of the table. */
    public void releaseResources() {
        status.run();
    }
}
