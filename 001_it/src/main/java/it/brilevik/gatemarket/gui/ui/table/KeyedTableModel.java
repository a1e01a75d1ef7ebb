package it.brilevik.gatemarket.gui.ui.table;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Un AbstractTableModel con lock e un solo evento GTableModelEvent di riuso.
 * Le righe sono indicizzate per chiave.
 *
 * La gestione delle colonne evita di avere "buchi" nei valori, quindi quando si toglie una colonna
 * i valori vengono ricomposti.
 */


public class KeyedTableModel extends AbstractTableModel {

	/**
	 * Row keys in display order; the index in this list is the row number kept in keyToRownum.
	 */
	public List rows; //riferimenti ordinati alle chiavi.
	protected List columns; //ordinate per tableHeader
	/**
	 * Column name to its index in columns. iAddColumn and iRemoveColumn keep the two in step.
	 */
	protected Map colnameToColnum; //il numero della colonna
	/**
	 * Each value is an Object[] ordered like columns. It can be shorter than columns when columns
	 * were added after the row was stored.
	 */
	protected Map keyToData;   //la riga associata alla key
	protected Map keyToRownum; //associa la chiave < - > numero riga
	/**
	 * Hidden columns are still stored in every row array. Only update skips the cell event for
	 * them.
	 */
	protected Set hiddenColumns; //le colonne nascoste non scatenano eventi
	protected String key = UNDEFINED_KEY;
	/**
	 * Indica che la tabella non ha una colonna chiave: le chiavi vengono generate
	 */
	public static final String UNDEFINED_KEY = null;
	/**
	 * Next generated key when key is UNDEFINED_KEY. It is read ahead by verifyAlreadyInsertedKey
	 * as intKey + j.
	 */
	private int intKey = 0;
	protected List keysFire = Collections.synchronizedList(new ArrayList());
	protected List oldsFire = Collections.synchronizedList(new ArrayList());
	protected Map tmpMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Every fire method overwrites this one event object. A listener that keeps its keys or olds
	 * past its own call sees them change on the next fire.
	 */
	protected GTableModelEvent event; //lo stesso evento viene riutilizzato
	protected RemovedRow removeStruct;
	/**
	 * Owner of the table lock, or null when free. It is guarded by this object's monitor, together
	 * with waitingAWT and entryThread.
	 */
	private Thread locked = null;
	private Set waitingAWT = new HashSet();
	/**
	 * Per-thread reentry depth for lock/unlock.
	 */
	private Map entryThread = new HashMap();
	protected boolean debug = false;

	/**
	 * @param key è la chiave della Table
	 */
	public KeyedTableModel(String key) {
		keyToData = Collections.synchronizedMap(new HashMap());
		rows = Collections.synchronizedList(new ArrayList());
		columns = Collections.synchronizedList(new ArrayList());
		colnameToColnum = Collections.synchronizedMap(new HashMap());
		keyToRownum = Collections.synchronizedMap(new HashMap());
		hiddenColumns = Collections.synchronizedSet(new HashSet());
		this.key = key;
		event = creteGTableModelEvent();
		removeStruct = new RemovedRow(this);
		// The key column is added first, so it is column 0. With UNDEFINED_KEY a column with a
		// null name is added.
		addColumn(key);
		pcs = new PropertyChangeSupport(this);
	}


	protected GTableModelEvent creteGTableModelEvent() {
		return new GTableModelEvent(this);
	}

	public String getKeyColumn() {
		return key;
	}


	/**
	 * Lock rientrante dei dati della tabella: lo stesso thread può rientrare fino al
	 * corrispondente unlock. I thread AWT in attesa hanno la precedenza.
	 */
	public void lock() {
		// The depth is counted before the ownership check, so every lock() needs exactly one
		// unlock(), even when nested.
		boolean b = false;
		synchronized (this) {
			Thread t = Thread.currentThread();
			Integer i = (Integer) entryThread.get(t);
			int integer = 1;
			if (i != null) {
				integer = i.intValue() + 1;
			}
			entryThread.put(t, integer);

			if (debug) {
				StackTraceElement[] ste = t.getStackTrace();
				String s = ste[2].getClassName() + "." + ste[2].getMethodName() + "["	+ ste.length;
				if (debug) {
					System.out.println("lock " + s + " thread=" + t + " locked=" + locked + " depth="	+ integer);
				}
			}

			// This thread already owns the lock: the depth was raised above and nothing else
			// changes.
			if (locked == t) {
				return; //goin deep..
			}
			while (!b) {
				try {
					if (locked != t) {
						if (locked != null) {
							// Only the event dispatch thread is queued for hand-off. Other threads
							// compete again after notifyAll.
							if (EventQueue.isDispatchThread()) {
								waitingAWT.add(t);
							}
							// Waiting releases the monitor. On wake the loop re-checks, because
							// unlock may have handed the lock to a queued AWT thread instead.
							wait();
						} else {
							// Reached when the lock is free, or after unlock has set locked to
							// this very thread.
							locked = Thread.currentThread();
							b = true;
						}
					} else {
						return; //goin deep..
					}
				} catch (InterruptedException ie) {
					// An interrupt does not abort the wait. The loop keeps trying to acquire.
					ie.printStackTrace();
				}
			}
		}
	}

	public void unlock() {
		synchronized (this) {
			Thread t = Thread.currentThread();
			// An unlock from a thread that does not own the lock is ignored. This covers the
			// unlock after an early return in callers.
			if (locked != t) {
				return; //il lock non appartiene a questo thread
			}
			int integer = ((Integer)entryThread.get(t)).intValue() - 1;

			if (debug) {
				StackTraceElement[] ste = t.getStackTrace();
				String s = ste[2].getClassName() + "." + ste[2].getMethodName() + "["	+ ste.length;
				if (debug) {
					System.out.println("unlock " + s + " thread=" + t + " depth="	+ integer);
				}
			}

			// The lock is released only when the outermost lock() is balanced. For example, depth
			// 3 needs three unlocks.
			if (integer != 0) {
				entryThread.put(t, integer);
				return; //not yet... go on deep...
			} else {
				entryThread.remove(t);
			}

			if (waitingAWT.isEmpty()) {
				locked = null;
				notifyAll();
			} else {
				//priorità AWT
				locked = (Thread) waitingAWT.toArray()[0];
				waitingAWT.remove(locked);
				notifyAll();
			}
		}
	}


	/**
	 * Aggiunge una colonna non visualizzabile
	 * @param colname nome della colonna
	 */
	public void addHiddenColumn(String colname) {
		lock();
		try {
			_addColumn(colname, false);
			if (hiddenColumns.contains(colname)) {
				// Duplicate name: the column is not added again. The early unlock balances the
				// lock above, and the final unlock then becomes a no-op.
				System.err.println("addHiddenColumn: " + colname);
				unlock();
				return;
			}
			hiddenColumns.add(colname);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		unlock();
	}


	public void addColumn(String colName) {
		lock();
		try {
			_addColumn(colName, true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		unlock();
	}

	/**
	 * b false means hidden: the column is stored but no structure event is fired.
	 */
	private void _addColumn(String colName, boolean b) {
		boolean mustAdd = iAddColumn(colName, columns.size());
		if (mustAdd && b) {
			fireTableStructureChanged();
		}
	}


	public void removeColumn(String colName) {
		lock();
		try {
			iRemoveColumn(colName);
			fireTableStructureChanged();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		unlock();
	}


	public void addColumns(List colName) {
		lock();
		try {
			_addColumns(colName, true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		unlock();
	}


	/**
	 * Aggiunge una lista di colonne non visualizzabili
	 * @param colName List di String
	 */
	public void addHiddenColumns(List colName) {
		lock();
		try {
			_addColumns(colName, false);
			hiddenColumns.addAll(colName);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		unlock();
	}

	private void _addColumns(List colName, boolean b) {
		boolean mustFire = false;
		for (int i = 0; i < colName.size(); i++) {
			int app = columns.size();
			boolean old = iAddColumn((String)colName.get(i), app);
			// mustFire ends true if at least one name was new. For example, [a(existing), b(new)]
			// gives true.
			mustFire = !old && !mustFire ? false : true;
		}
		if (mustFire && b) {
			fireTableStructureChanged();
		}
	}


	public Set getKeySet() {
		return keyToRownum.keySet();
	}

	/**
	 * A name already present is left where it is, and false means nothing changed. A new name goes
	 * at pos, which callers pass as columns.size(), so it is appended.
	 */
	private boolean iAddColumn(String colName, int pos) {
		if (colnameToColnum.containsKey(colName)) {
			return false;
		}
		columns.add(pos, colName);
		colnameToColnum.put(colName, NumberUtils.toInteger(pos));
		return true;
	}


	/**
	 * Rimuove la colonna e compatta i dati mantenendo l'ordine
	 * @param colName nome della colonna
	 */
	protected void iRemoveColumn(String colName) {
		int colNum = getColNumByName(colName);
		if (colNum != -1) {
			// Names after the removed one shift left by one, and their indices are rewritten. The
			// stale last slot is dropped below.
			if (colNum != columns.size() - 1) {
				for (int col = colNum + 1; col < columns.size(); col++) {
					columns.set(col - 1, columns.get(col));
				}
				// Example: columns [k,a,b,c], removing a (1). The list becomes [k,b,c,c], then b→1
				// and c→2, then the last entry is removed.
				for (int col = colNum; col < columns.size() - 1; col++) {
					String colname = (String)columns.get(col);
					colnameToColnum.put(colname, NumberUtils.toInteger(col));
				}
			}
		}
		if (colNum != -1) {
			for (Iterator iterator = keyToData.keySet().iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				// Every row array loses the same slot, so data indices keep matching columns.
				cutArrayData(key, colNum);
			}
			columns.remove(columns.size() - 1);
			colnameToColnum.remove(colName);
		}
		// With no columns left, all rows are dropped.
		if (getColumnCount() == 0) {
			removeRow(0, getRowCount() - 1);
		}
	}


	/**
	 * Compatta un array
	 * @param key chiave della riga
	 * @param colNum colonna da togliere
	 */
	protected void cutArrayData(Object key, int colNum) {
		Object[] data = (Object[]) keyToData.get(key);
		// Short arrays that never held this column are left unchanged.
		if (data.length == 0 || data.length <= colNum) {
			return;
		}
		// Example: length 4, colNum 1. Copy [0] to tmp[0], then [2..3] to tmp[1..2], giving length
		// 3.
		Object[] tmp = new Object[data.length - 1];
		if (colNum != 0) {
			System.arraycopy(data, 0, tmp, 0, colNum);
		}
		if (colNum != tmp.length) {
			System.arraycopy(data, colNum + 1, tmp, colNum, data.length - colNum - 1);
		}
		keyToData.put(key, tmp);
	}


	public int getColumnIndex(String column) {
		return getColNumByName(column);
	}


	@Override
	public String getColumnName(int colnum) {
		return (String) columns.get(colnum);
	}


	/**
	 * @param data Map
	 * @return chiave di inserimento
	 * @throws TableException
	 */
	public Object addRow(Map data) {
		// TableException is checked and undeclared here. It is rethrown unchanged through
		// sneakyThrow. Any other failure is only printed, and null is returned.
		try {
			Object out = null;
			lock();
			try {
				// Index 0 because a single row gets the next generated key, intKey + 0.
				verifyAlreadyInsertedKey(data, 0); //può lanciare TableException
				int row = getAddPosition();
				out = iAddRow(new HashMap(data), row);
				fireTableRowInserted(out, row, event);
			} catch (Throwable e) {
				// Unlock before rethrowing, because the final unlock below is skipped.
				if (e instanceof TableException) {
					unlock();
					throw (TableException) e;
				}
				e.printStackTrace();
			}
			unlock();
			return out;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	protected int getAddPosition() {
		return rows.size();
	}


	/**
	 * @param rowSet List di Map
	 * @return List di keys
	 * @throws TableException
	 */
	public List addRows(List rowSet) {
		try {
			List out = null;
			lock();
			try {
				// All rows are checked before any is stored, so a duplicate key, also one repeated
				// inside rowSet itself, stores none of the batch.
				verifyAlreadyInsertedKey(rowSet);
				int rowIn = getAddPosition();
				out = new ArrayList(rowSet.size());
				for (int j = 0; j < rowSet.size(); j++) {
					Map row = (Map) rowSet.get(j);
					out.add(iAddRow(new HashMap(row), getAddPosition()));
				}
				// One INSERT event covers the batch. For example, 3 rows added to a 5-row table
				// give rows 5..7.
				fireTableRowsInserted(out, rowIn, rowIn + rowSet.size() - 1, event);
			} catch (Throwable e) {
				if (e instanceof TableException){
					unlock();
					throw (TableException)e;
				}else{
					e.printStackTrace();
				}
			}
			unlock();
			return out;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	protected void verifyAlreadyInsertedKey(List rowset) throws TableException {
		Set batchKeys = new HashSet();
		for (int j = 0; j < rowset.size(); j++) {
			Map m = (Map) rowset.get(j);
			verifyAlreadyInsertedKey(m, j);
			if (key != UNDEFINED_KEY && !batchKeys.add(m.get(key))) {
				throw new TableException(); //chiave ripetuta nel blocco
			}
		}
	}

	/**
	 * Aggiunge una riga ai dati, non genera eventi Model
	 * @param data Map
	 * @return la chiave generata
	 */
	protected Object iAddRow(Map data, int row) {
		Object rowKey = null;
		// Reference comparison, since UNDEFINED_KEY is null.
		if (key == UNDEFINED_KEY) {
			rowKey = NumberUtils.toInteger(intKey);
			intKey++;
		} else {
			rowKey = data.get(key);
		}
		// The key is always appended at the end, and its recorded position is the row argument.
		rows.add(rowKey);
		keyToRownum.put(rowKey, position(row));
		Object[] newRow = populateRowFromDataMap(data);
		keyToData.put(rowKey, newRow);
		return rowKey;
	}

	protected Integer position(int row) {
		return NumberUtils.toInteger(row);
	}


	/**
	 * Utilizzato in iAddRow, o nell'overwrite, genera la struttura dati di riga
	 * con i valori che arrivano dalla Map; le eventuali proprietà in più non vengono copiate.
	 * @param okData valori della riga per nome di colonna
	 * @return i valori ordinati per colonna
	 */
	protected Object[] populateRowFromDataMap(Map okData) {
		if (debug) {
			Map tmp = new HashMap(okData);
			for (int j = 0; j < columns.size(); j++) {
				String col = (String) columns.get(j);
				tmp.remove(col);
			}
			if (tmp.size() != 0) {
				StringBuilder sb = new StringBuilder();
				for (Iterator iterator = tmp.keySet().iterator(); iterator.hasNext();) {
					Object key = iterator.next();
					sb.append(key).append('=').append(tmp.get(key)).append(", ");
				}
				System.out.println("[populateRowFromDataMap] " + sb.toString());
				System.out.println(stackTraceToString(new Exception()));
			}
		}

		// Map entries without a column are ignored. Missing columns become null.
		Object[] row = new Object[columns.size()];
		for (int j = 0; j < columns.size(); j++) {
			String col = (String) columns.get(j);
			row[j] = okData.get(col);
		}

		return row;
	}


	protected void verifyAlreadyInsertedKey(Map row, int j) throws TableException {
		Object key = null;
		if (this.key == UNDEFINED_KEY) {
			// The key iAddRow would generate for the j-th row of the batch, counted before intKey
			// advances.
			key = NumberUtils.toInteger(intKey + j);
		} else {
			key = row.get(this.key);
		}
		// A key mapped to a stored row is rejected.
		if (keyToData.get(key) != null) {
			throw new TableException(); //chiave già presente
		}
	}


	/**
	 * Aggiorna solo i valori presenti in rowData e lancia un evento di cella
	 * per ogni colonna visibile modificata.
	 * @param rowKey chiave della riga
	 * @param rowData nuovi valori per nome di colonna
	 * @throws TableException se la chiave nei dati non corrisponde a rowKey
	 */
	public void update(Object rowKey, Map rowData) throws TableException {
		//sostituisce solo i valori che sono nei parametri
		Object coldata = rowData.get(key);
		// rowData may omit the key. If present, it must equal rowKey.
		if (coldata != null && !coldata.equals(rowKey)) {
			throw new TableException();
		}
		lock();
		try {
			Object[] row = (Object[]) keyToData.get(rowKey);
			Iterator iterator = rowData.entrySet().iterator();
			// Columns not in the table are skipped, and only logged in debug.
			for (int j = 0; j < rowData.size(); j++) {
				Map.Entry me = (Map.Entry) iterator.next();
				String col = (String) me.getKey();
				Object newObject = me.getValue();
				int colIndex = getColNumByName(col);
				if (colIndex == -1) {
					if (debug) {
						System.out.println("[GTableModel].[update] key=" + rowKey + ", col=" + col + ", val=" + newObject);
						System.out.println(stackTraceToString(new Exception()));
					}
				} else {
					// The row was stored before this column existed, so it is widened to the
					// current column count first.
					if (colIndex >= row.length) {
						row = rearrangeRowData(rowKey);
					}

					Object old = row[colIndex];
					row[colIndex] = newObject;
					if (!hiddenColumns.contains(col)) {
						// Hidden columns change silently.
						fireTableCellUpdated(rowKey, getColNumByName(col), old, event);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}

	public static String stackTraceToString(Throwable e) {
		StringWriter sw = null;
		PrintWriter pw = null;
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return sw.toString();
		} finally {
			try {
				if (pw != null) {
					pw.close();
				}
				if (sw != null) {
					sw.close();
				}
			} catch (IOException ioe) {
			}
		}
	}

	protected int getColNumByName(String colName) {
		Integer i = (Integer)colnameToColnum.get(colName);
		if (i == null) {
			return -1;
		}
		return i.intValue();
	}


	public boolean hasColumn(String col) {
		return colnameToColnum.containsKey(col);
	}

	public int getRowByKey(Object key) {
		Integer i = (Integer)keyToRownum.get(key);
		if (i == null) {
			return -1;
		}
		return i.intValue();
	}


	public Object getRowKey(int row) {
		return rows.get(row);
	}

	public Object getRowKey(Map data) {
		return data.get(key);
	}

	/**
	 * Sovrascrive i dati con quelli delle Map
	 * @param key1 chiave della riga
	 * @param okData nuovi dati, devono contenere la stessa chiave
	 * @throws TableException se la chiave nei dati manca o non corrisponde
	 */
	public void overwrite(Object key1, Map okData) throws TableException {
		Object key2 = okData.get(key);
		// Unlike update, the key must be present in okData.
		if (key2 == null || !key2.equals(key1)) {
			throw new TableException(); //incongruenza..
		}
		lock();
		if (getRowByKey(key1) == -1) {
			unlock();
			throw new TableException();
		}
		try {
			int row = getRowByKey(key1);
			// The whole row is rebuilt. Columns absent from okData become null.
			Object[] newRow = populateRowFromDataMap(okData);
			keyToData.put(key1, newRow);
			// The event's olds receive the new array, not the previous values.
			fireTableRowUpdated(key1, newRow, row, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}

	/**
	 * Rimuove la riga identificata dalla chiave
	 * @param key chiave della riga
	 * @return i dati rimossi, null se la chiave non c'è
	 */
	public Map removeRow(Object key) {
		RemovedRow out = null;
		lock();
		try {
			int row = getRowByKey(key);
			// Early unlock balances the lock. The final unlock then is a no-op for this thread.
			if (row == -1) {
				unlock();
				return null;
			}
			out = iRemoveRow(row);
			updateStructsAfterRemove(row);
			fireTableRowDeleted(key, out.data, row, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
		return out.data;
	}


	/**
	 * Travasa l'array posizionale nella Map, per nome di colonna
	 * @return la Map passata
	 */
	public Map populateMapDataFromArray(Object[] data, Map map) {
		int k = 0;
		for (int j = 0; j < columns.size(); j++) {
			String col = (String) columns.get(j);
			Object a = null;
			// A row array shorter than columns maps the missing columns to null.
			if (j < data.length) {
				a = data[k++];
			}
			map.put(col, a);
		}
		return map;
	}


	/**
	 * Rimuove da...a cancella i dati delle chiavi
	 * @param from riga inclusa
	 * @param to riga inclusa
	 * @return List dei dati rimossi
	 */
	public List removeRow(int from, int to) {
		List out = new ArrayList();
		// Bounds may be given in either order. Both rows are included.
		int lower = to < from ? to : from;
		int higher = to < from ? from : to;
		lock();
		try {
			keysFire.clear();
			oldsFire.clear();
			RemovedRow outRemStruct;
			// Removing from the highest row down keeps the lower indices valid. add(0, ...)
			// restores ascending order in the results.
			for (int j = higher; j >= lower; j--) {
				outRemStruct = iRemoveRow(j);
				keysFire.add(0, outRemStruct.key);
				oldsFire.add(0, outRemStruct.data);
				out.add(0, outRemStruct.data);
			}
			// Rows from lower to the end are renumbered in keyToRownum.
			updateStructsAfterRemove(lower, higher - lower + 1);
			fireTableRowsDeleted(keysFire, oldsFire, lower, higher, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
		return out;
	}


	/**
	 * Rimuove tutte le righe (ma non le colonne), ricrea la struttura di rimozione
	 * e rilascia l'evento riutilizzato.
	 */
	public void removeInternalStruct() {
		lock();
		try {
			int rowNum = getRowCount();
			if (rowNum > 0) {
				List tmpData = removeRow(0, rowNum - 1);
				removeStruct = null;
				removeStruct = new RemovedRow(this);
				tmpData.clear();
				Object o = null;
				event.getValues().clear();
				// The shared event is dropped after all rows are removed. Later fire calls that
				// use this.event depend on it being set again.
				event = null;
			}
			keysFire.clear();
			oldsFire.clear();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	/**
	 * Rimuove la riga senza generare eventi; riutilizza sempre la stessa struttura RemovedRow
	 * @param row numero di riga
	 * @return la struttura con chiave e dati rimossi
	 */
	protected RemovedRow iRemoveRow(int row) {
		// The same RemovedRow instance is returned every time. Callers must copy key and data
		// before the next removal.
		Object key = rows.get(row);
		Object[] data = (Object[]) keyToData.get(key);
		keyToData.remove(key);
		rows.remove(row);
		keyToRownum.remove(key);
		removeStruct.data = populateMapDataFromArray(data, new HashMap());
		removeStruct.key = key;
		return removeStruct;
	}


	public void clearRows() {
		lock();
		try {
			if (rows.size() > 0) {
				//tutti i dati sono rimossi rows lista delle chiavi
				List out = removeRow(0, rows.size() - 1);
				for (Iterator iterator = out.iterator(); iterator.hasNext();) {
					Map element = (Map) iterator.next();
					element.clear();
				}

				keyToRownum.clear();
				keyToData.clear();
				keysFire.clear();
				oldsFire.clear();
				// The shared event's lists are emptied after the DELETE has been fired.
				event.getRowKeys().clear();
				event.getValues().clear();
				removeStruct.data = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}

	protected void updateStructsAfterRemove(int row) {
		updateStructsAfterRemove(row, 1);
	}

	/*
	 * Aggiorna le posizioni con i numeri di riga effettivi che potrebbero cambiare dopo
	 * la rimozione.
	 */
	protected void updateStructsAfterRemove(int firstrow, int numrows) {
		// Every row from firstrow to the end gets its current index.
		if (rows == null) {
			return;
		}
		Object key = null;
		int row;
		for (int j = firstrow; j < rows.size(); j++) {
			key = rows.get(j);
			row = j;
			keyToRownum.put(key, position(row));
		}
	}


	public Object getValueAt(Object key, String col) {
		Object[] data = (Object[]) keyToData.get(key);
		if (data == null) {
			return null;
		}
		int colIndex = getColNumByName(col);
		if (colIndex == -1) {
			return null;
		}
		if (data.length <= colIndex) {
			return null;
		}

		return data[colIndex];
	}


	public void setValueAt(Object value, Object key, String col) throws TableException {
		lock();
		try {
			tmpMap.clear();
			tmpMap.put(col, value);
			update(key, tmpMap);
		} catch (TableException e) {
			unlock();
			throw e;
		}
		unlock();
	}


	@Override
	public Object getValueAt(int rownum, int colnum) {
		// Out-of-range rows return null, as Swing may ask during concurrent changes.
		if (rownum < 0 || rownum >= rows.size()) {
			return null;
		}
		Object key = rows.get(rownum);
		if (key == null) {
			return null;
		}
		Object[] data = (Object[]) keyToData.get(key);
		if (data == null) {
			return null;
		}
		String col = (String) columns.get(colnum);
		int colIndex = getColNumByName(col);
		if (colIndex == -1) {
			return null;
		}
		if (data.length <= colIndex) {
			return null;
		}

		return data[colIndex];
	}


	protected Object[] rearrangeRowData(Object key) {
		Object[] data = (Object[]) keyToData.get(key);
		Object[] out = data;
		// The array only grows. Existing values keep their indices and new slots are null.
		if (data.length < columns.size()) {
			out = new Object[columns.size()];
			System.arraycopy(data, 0, out, 0, data.length);
			keyToData.put(key, out);
		}
		return out;
	}


	@Override
	public int getRowCount() {
		return rows.size();
	}


	@Override
	public int getColumnCount() {
		return columns.size();
	}


	public Map getRow(int row) {
		Object key = rows.get(row);
		return getRow(key);
	}

	public Map getRow(Object key) {
		Object[] in = (Object[]) keyToData.get(key);
		if(in != null){
			Map out = new HashMap();
			populateMapDataFromArray(in, out);
			// In debug the copy is read-only, to catch callers that write to it.
			return debug ? Collections.unmodifiableMap(out):out;
		}else{
			return null;
		}
	}

	public int getColIndex(String col) {
		Integer i = (Integer) colnameToColnum.get(col);
		return i == null ? -1 : i.intValue();
	}


	@Override
	public void setValueAt(Object value, int rownum, int colnum) {
		lock();
		try {
			Object key = rows.get(rownum);
			String col = (String)columns.get(colnum);
			tmpMap.clear();
			tmpMap.put(col, value);
			// The key is added so update's key-consistency check passes.
			tmpMap.put(this.key, key);
			update(key, tmpMap);
		} catch (Throwable e) {
			// TableException is wrapped because this override cannot declare it.
			if (e instanceof TableException) {
				unlock();
				throw new RuntimeException(e);
			}
		}
		unlock();
	}


	public void fireTableRowsUpdated(List keysFire, List oldsFire, int firstRow, int lastRow, GTableModelEvent event) {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(firstRow);
			event.setLastRow(lastRow);
			event.setType(TableModelEvent.UPDATE);
			List evkeys = event.getRowKeys();
			evkeys.clear();
			evkeys.addAll(keysFire);
			List olds = event.getValues();
			olds.clear();
			olds.addAll(oldsFire);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	public void fireTableRowUpdated(Object key, Object old, int row, GTableModelEvent event) {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(row);
			event.setLastRow(row);
			event.setType(TableModelEvent.UPDATE);
			List evkeys = event.getRowKeys();
			evkeys.clear();
			evkeys.add(key);
			List olds = event.getValues();
			olds.clear();
			olds.add(old);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	public void fireTableRowsDeleted(List keysFire, List oldsFire, int firstRow, int lastRow, GTableModelEvent event) {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(firstRow);
			event.setLastRow(lastRow);
			event.setType(TableModelEvent.DELETE);
			List evkeys = event.getRowKeys();
			evkeys.clear();
			evkeys.addAll(keysFire);
			List olds = event.getValues();
			olds.clear();
			olds.addAll(oldsFire);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	public void fireTableRowDeleted(Object key, Object old, int row, GTableModelEvent event) {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(row);
			event.setLastRow(row);
			event.setType(TableModelEvent.DELETE);
			List evkeys = event.getRowKeys();
			evkeys.clear();
			evkeys.add(key);
			List olds = event.getValues();
			olds.clear();
			olds.add(old);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	public void fireTableCellUpdated(Object key, int col, Object old, GTableModelEvent event) {
		lock();
		try {
			int row = getRowByKey(key);
			event.setColumn(col);
			event.setFirstRow(row);
			event.setLastRow(row);
			event.setType(TableModelEvent.UPDATE);
			List olds = event.getValues();
			olds.clear();
			olds.add(old);
			List evkeys = event.getRowKeys();
			evkeys.clear();
			evkeys.add(key);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}

	@Override
	public void fireTableDataChanged() {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setType(TableModelEvent.UPDATE);
			event.setFirstRow(0);
			// Integer.MAX_VALUE as last row means "all rows" to Swing listeners.
			event.setLastRow(Integer.MAX_VALUE);
			event.getRowKeys().clear();
			event.getValues().clear();
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	@Override
	public void fireTableStructureChanged() {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			// Row -1 is TableModelEvent.HEADER_ROW, which Swing treats as a structure change.
			event.setFirstRow(-1);
			event.setLastRow(-1);
			event.setType(TableModelEvent.UPDATE);
			event.getRowKeys().clear();
			event.getValues().clear();
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	public void fireTableRowsInserted(List keysFire, int firstRow, int lastRow, GTableModelEvent event) {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(firstRow);
			event.setLastRow(lastRow);
			event.setType(TableModelEvent.INSERT);
			List keys = event.getRowKeys();
			keys.clear();
			keys.addAll(keysFire);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}


	public void fireTableRowInserted(Object key, int row, GTableModelEvent event) {
		lock();
		try {
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(row);
			event.setLastRow(row);
			event.setType(TableModelEvent.INSERT);
			List keys = event.getRowKeys();
			keys.clear();
			keys.add(key);
			fireTableChanged(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		unlock();
	}

	private PropertyChangeSupport pcs;

	public static String propetyNameRemoveRowsStart =  "RemoveSetStart";
	public static String propetyNameRemoveRowsEnd =  "RemoveSetEnd";

	public void removeRows(Set obsoletedKeys) {
		if(obsoletedKeys.size()==0) {
			return ;
		}
		List list = new ArrayList(obsoletedKeys);
		//ordina per riga decrescente, così le rimozioni non spostano le righe ancora da togliere
		lock();
		Collections.sort(list, new RowNumberComparator(this));

		// Listeners are told before and after the batch, and the same event object marks both
		// ends.
		RemoveRowsEvent rre = new RemoveRowsEvent(this);
		pcs.firePropertyChange(propetyNameRemoveRowsStart, null, rre);
		try {
			int size = list.size();
			// After the descending sort, the last entry has the lowest row and the first entry the
			// highest.
			int from = getRowByKey(list.get(size - 1));
			int to = getRowByKey(list.get(0));
			for (int i = 0; i < size; i++) {
				int row = getRowByKey(list.get(i));
				Object key = rows.get(row);
				keyToData.remove(key);
				rows.remove(row);
				keyToRownum.remove(key);
			}
			updateStructsAfterRemoveEx(from, to - from + 1);
			// One full data-changed event is fired instead of per-row DELETE events.
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		unlock();
		pcs.firePropertyChange(propetyNameRemoveRowsEnd, null, rre);
	}

	protected void updateStructsAfterRemoveEx(int from, int i) {
		updateStructsAfterRemove(from, i);
	}


	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	/**
	 * Rilancia l'eccezione così com'è, senza doverla dichiarare
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original Throwable, checked or not, propagates
		// unwrapped.
		throw (T) thrown;
	}
}
