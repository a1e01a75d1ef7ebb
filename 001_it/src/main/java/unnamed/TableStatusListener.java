package unnamed;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.RowStatusListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * This listener is notified when the connection status changes and refreshes
 * the table on every change. See interface {@link RowStatusListener}.
 * 
 */
public class TableStatusListener implements RowStatusListener, Runnable {
	/** The default connection status value */
	private int connectionStatus = InfoUtilities.DEFAULT_CONNECTION_STATUS;
	private boolean subStatusUp = true;
	/** The table to monitor */
	private GTable table;
	/**
	 * Create a new connection listener instance for the given table
	 * 
	 * @param table
	 *            the table to monitor
	 */
	public TableStatusListener(GTable table) {
		super();
		this.table = table;
	}

	/**
	 * Stays false until setVolatility is called with true.
	 */
	private boolean volatility = false;

	/** Releases the table reference. */
	@Override
	public void run() {
		// After this runs, any status setter that detects a change dereferences a null table.
		table = null;
	}

	@Override
	public void refresh() {
	}
	
	@Override
	public void setVolatility(boolean volatility) {
		// The table is repainted only when the value actually changes, so repeated identical calls
		// cost nothing.
		boolean t = this.volatility;
		this.volatility = volatility;
		if (t != this.volatility) {
			this.table.tableChanged(new TableModelEvent(this.table.getModel()));
		}
	}

	@Override
	public boolean isStopped() {
		return this.volatility;
	}

	@Override
	public int getStatus(Object tableKey, String id) {
		return connectionStatus;
	}
	

	@Override
	public boolean isActive() {
		return subStatusUp;
	}
	

	@Override
	public void setStatus(int status, Iterator keyIt) {
		// As with volatility, only a real change fires a full-table TableModelEvent.
		int tmp = connectionStatus;
		connectionStatus = status;
		if (tmp != connectionStatus) {
			table.tableChanged(new TableModelEvent(table.getModel()));
		}
	}

	@Override
	public void setActive(boolean status) {
		boolean tmp = subStatusUp;
		subStatusUp = status;
		if (tmp != subStatusUp) {
			table.tableChanged(new TableModelEvent(table.getModel()));
		}
	}
}
