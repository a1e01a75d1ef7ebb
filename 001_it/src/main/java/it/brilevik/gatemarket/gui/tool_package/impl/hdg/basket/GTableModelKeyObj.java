/*
 * Keyed table model for basket rows that keeps pending edit requests by row and column and updates
 * the status strings of each row's instrument. Changes fire cell updates so the table redraws, and
 * status setters fire only when the value really changes. String row ids borrow the single pooled
 * key for lookups, and HdgSizeWarning updates are redirected to the HdgPriceWarning column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Map;

import javax.swing.event.TableModelEvent;

import unnamed.BasketInstrument;
import unnamed.PendingRequestList;
import unnamed.InstrumentFormatter;
import unnamed.CellRefresher;

public class GTableModelKeyObj extends KeyedTableModel implements CellRefresher {

	private int dbgPoolCnt = 0;
	private GTableModelPoolKey poolKey1;
	
	/**
	 * Entered values held per row key and column until removed; getRequestingValueFor reads them
	 * back.
	 */
	private PendingRequestList requests = new PendingRequestList();
	
	
	public GTableModelKeyObj(String theName) {
		super(theName);
		
		poolKey1 = new GTableModelPoolKey();
	}
	
	public void addRequest(Object rowKey, String column, Object enteredValue) {
		requests.addRequest(rowKey, column, enteredValue);
		int colIdx = getColumnIndex(column);
		fireTableCellUpdated(rowKey, colIdx, null, event);
	}
	
	public void removeRequest(Object rowKey, String column) {
		boolean removed = requests.removeRequest(rowKey, column);
		// No event is fired when there was no request for that row and column.
		if (!removed) {
			return;
		}
		int colIdx = getColumnIndex(column);
		fireTableCellUpdated(rowKey, colIdx, null, event);
	}
	
	/*
	 * Drops all pending requests of the row and refreshes its side, size and price cells
	 */
	public void removeRequest(Object rowKey) {
		boolean removed = requests.removeAllRequests(rowKey);
		if (!removed) {
			return;
		}
		// All three refreshes run under the model lock; a failure is printed and the lock is still
		// released.
		lock();
		try {
			fireTableCellUpdated(rowKey, getColumnIndex("HdgSide"), null, event);
			fireTableCellUpdated(rowKey, getColumnIndex("HdgSize"), null, event);
			fireTableCellUpdated(rowKey, getColumnIndex("HdgPrice"), null, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}
	
	public Object getRequestingValueFor(Object rowKey, String column) {
		return requests.getRequestingValueFor(rowKey, column);
	}
	
	public boolean hasRequests() {
		return requests.size() != 0;
	}
	
	public Map copyRequests() {
		return requests.copy();
	}
	
	public boolean containsRequest(Object rowKey) {
		return requests.containsRequest(rowKey);
	}
	
	public boolean containsRequest(Object rowKey, String column) {
		return requests.containsRequest(rowKey, column);
	}
	
	public InstrumentFormatter getKeyObject(String key) {
		InstrumentFormatter retVal = null;
		lock();
		try {
			// A missing instrument or a failed lookup both return null, the failure only being
			// printed.
			retVal = (InstrumentFormatter)getValueAt(key, "INSTRUMENT");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
		return retVal;
	}
	
	/*
	 * Sincronizzato
	 */
	public void changeInstrStatus(String thisKey, String key, String newStatus) {
		lock();
		try {
			String oldStatus = null;
			BasketInstrument currKey = getKeyObject(key);
			if (currKey == null) {
				unlock();
				return;
			}
			// The status is only taken when the row's instrument id equals thisKey; each early
			// exit unlocks by itself because the closing unlock is not in a finally block.
			if (!thisKey.equals(currKey.getId())) {
				unlock();
				return;
			}
			oldStatus = currKey.setInstrStatus(newStatus);
			// setInstrStatus returns the previous value: null to null or Started to Started fire
			// nothing, while null to Started or Started to null fire a whole-row update (column
			// -1).
			if (oldStatus == null) {
				if (newStatus == null) {
					unlock();
					return;
				}
			} else if (oldStatus.equals(newStatus)) {
				oldStatus = null;
				unlock();
				return;
			}
			oldStatus = null;
			fireTableCellUpdated(key, -1, null, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}
	
	public void changeInstrSubscrStatus(String thisKey, String key, String newStatus) {
		lock();
		try {
			String oldStatus = null;
			BasketInstrument currKey = getKeyObject(key);
			if (currKey == null) {
				unlock();
				return;
			}
			// Same id check and change test as changeInstrStatus, applied to the subscription
			// status.
			if (!thisKey.equals(currKey.getId())) {
				unlock();
				return;
			}
			oldStatus = currKey.setSubscrStatus(newStatus);
			if (oldStatus == null) {
				if (newStatus == null) {
					unlock();
					return;
				}
			} else if (oldStatus.equals(newStatus)) {
				oldStatus = null;
				unlock();
				return;
			}
			oldStatus = null;
			fireTableCellUpdated(key, -1, null, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}
	
	public void changeVarsSubscrStatus(String key, String newStatus) {
		lock();
		try {
			String oldStatus = null;
			InstrumentFormatter currKey = getKeyObject(key);
			if (currKey == null) {
				unlock();
				return;
			}
			// Unlike the two methods above there is no id check: any row found by key is updated.
			oldStatus = currKey.setVarsSubscrStatus(newStatus);
			if (oldStatus == null) {
				if (newStatus == null) {
					unlock();
					return;
				}
			} else if (oldStatus.equals(newStatus)) {
				oldStatus = null;
				unlock();
				return;
			}
			oldStatus = null;
			fireTableCellUpdated(key, -1, null, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}
	
	public void refreshCell(Object rowKey, String columnId) {
		// Takes no lock itself; the String overload below locks before calling it.
		int colIdx = getColumnIndex(columnId);
		fireTableCellUpdated(rowKey, colIdx, null, event);
	}
	
	/*
	 * Synched
	 */
	public void refreshCell(String rowKey, String columnId) {
		lock();
		try {
			// The string id is wrapped in the pooled key only for this lookup and released right
			// after, leaving the loan counter as it was.
			Object kwork = getKey(rowKey);
			refreshCell(kwork, columnId);
			releaseKey(kwork);
			kwork = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}
	
	public void fireTableChanged(TableModelEvent e) {
		if (e instanceof GTableModelEvent) {
			GTableModelEvent ex = (GTableModelEvent)e;
			if (e.getType() == TableModelEvent.UPDATE) {
				if (e.getColumn() != -1) {
					// Only single-column UPDATE events of type GTableModelEvent are rewritten;
					// listeners then see HdgPriceWarning in place of HdgSizeWarning.
					if (e.getColumn() == getColNumByName("HdgSizeWarning")) {
						ex.setColumn(getColNumByName("HdgPriceWarning"));
					}
				}
			}
		}
		super.fireTableChanged(e);		
	}
	
	/*
	 * Private methods
	 */
	
	private Object getKey(String oid) {
		Object ret;
		lock();
		dbgPoolCnt++;
		// One shared key exists, so a second loan before releaseKey throws with the current
		// thread's name rather than overwrite the id in use.
		if (dbgPoolCnt > 1) {
			unlock();
			throw new RuntimeException("Abnormal concurrency in HdgModel: " +
					"dbgPoolCnt=" + dbgPoolCnt + "; curr thread=" + Thread.currentThread().getName());
		}
		poolKey1.assignId(oid);
		ret = poolKey1;
		unlock();
		return ret;
	}
	
	private void releaseKey(Object theKey) {
		lock();
		dbgPoolCnt--;
		unlock();
	}
	

}
