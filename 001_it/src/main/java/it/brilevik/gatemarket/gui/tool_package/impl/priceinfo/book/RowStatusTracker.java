/*
 * Keeps a per-row status code for a book table, plus an active flag and a volatility flag that
 * apply to the whole table. It asks the table to redraw all rows when any of these changes. Rows
 * with no entry report STATE_NO_STATE, so setting that state removes the entry rather than storing
 * it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.table.GTable;

class RowStatusTracker implements RowStatusListener {
	
	private GTable table;
	protected int connectionStatus = InfoUtilities.STATE_NO_STATE;
	protected boolean subStatusUp = true;
	protected boolean volatility = false;
	/**
	 * Maps row key strings to Integer status codes; the column argument of getStatus is not
	 * consulted.
	 */
	protected Map mapOfStatus;

	public RowStatusTracker (GTable table) {
		
		this.table = table;
		this.mapOfStatus = new HashMap();
	}
	
	/**
	 * Nulls the table and the map, so no other method may be called afterwards.
	 */
	public void dispose() {
		
		this.table = null;
		this.mapOfStatus.clear();
		this.mapOfStatus = null;
	}
	
	@Override
	public void refresh () {
		
		this.mapOfStatus.clear();
		this.table.tableChanged(new TableModelEvent(this.table.getModel()));
	}
	
	@Override
	public int getStatus (final Object rowKey, final String columnInternalName) {
		
		final Integer status = (Integer) this.mapOfStatus.get(rowKey);
		if (status != null)
			return status.intValue();
		return InfoUtilities.STATE_NO_STATE;
	}

	@Override
	public boolean isActive () {
		
		return this.subStatusUp;
	}
	
	@Override
	public void setStatus (final int status, final Iterator iterator) {
		
		// A null iterator is ignored.
		if (iterator == null)
			return;

		boolean dataChanged = false;

		while (iterator.hasNext()) {
			
			final String rowKey = (String) iterator.next();
			final Integer value = new Integer(status);
			
			Object oldStatusObject;
			if (status == InfoUtilities.STATE_NO_STATE)
				oldStatusObject = this.mapOfStatus.remove(rowKey);
			else {
				oldStatusObject = this.mapOfStatus.put(rowKey, value);
			}
			
			// Once a row changes, dataChanged stays true. Setting STATE_NO_STATE on a row with no
			// entry returns null as the old value, so it also counts as a change.
			dataChanged = (dataChanged == true) ? true : (!value.equals(oldStatusObject));
		}
		
		if (dataChanged) 
			this.table.tableChanged(new TableModelEvent(this.table.getModel()));
	}

	@Override
	public boolean isStopped () {
		
		return this.volatility;
	}

	@Override
	public void setVolatility (final boolean volativity) {
		
		final boolean old = this.volatility;
		this.volatility = volativity;
		// The table is only notified when the flag actually flips.
		if (old != this.volatility)
			this.table.tableChanged(new TableModelEvent(this.table.getModel()));
	}
	
	@Override
	public void setActive (final boolean is_up) {
		
		final boolean old = this.subStatusUp;
		this.subStatusUp = is_up;
		if (old != this.subStatusUp)
			this.table.tableChanged(new TableModelEvent(this.table.getModel()));
	}
	
}
