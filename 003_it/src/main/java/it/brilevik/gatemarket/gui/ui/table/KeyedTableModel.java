/*
 * Swing table model that stores each row as an Object[] under a row key, taken either from a
 * designated key column or from an increasing integer counter. Three synchronized structures must
 * stay consistent: rows holds keys in display order, keyToRownum maps each key back to its
 * position, and keyToData holds the cells indexed through colnameToColnum. Every mutating public
 * method brackets its work with lock() and unlock(), a reentrant lock that hands ownership
 * straight to a waiting event-dispatch thread. Changes are reported through one reused
 * TableModelChange instance. Removals run removeRowAt, then renumberRows, then a fire method.
 */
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

public class KeyedTableModel extends AbstractTableModel {
	  /**
	   * Row keys in display order; a key's index here must match its entry in keyToRownum.
	   */
	  protected List rows;
	  protected List columns;
	  /**
	   * Column name to index in columns; insertColumn and doRemoveColumn keep it in step with
	   * columns.
	   */
	  protected Map colnameToColnum;
	  /**
	   * Row key to cell array indexed by column number; an array can be shorter than columns when
	   * columns were added after the row, and readers treat missing cells as null.
	   */
	  protected Map keyToData;
	  protected Map keyToRownum;
	  protected Set hiddenColumns;
	  /**
	   * Name of the column whose value is the row key; when null (UNDEFINED_KEY), keys come from
	   * intKey instead.
	   */
	  protected String key;
	  public static final String UNDEFINED_KEY = null;
	  /**
	   * Next automatic row key; it is only ever incremented, so keys of removed rows are not
	   * handed out again.
	   */
	  private int intKey = 0;
	  /**
	   * Scratch change map shared by updateField and setValueAt; both fill it only while holding
	   * the lock.
	   */
	  protected Map tmpMap = Collections.synchronizedMap(new HashMap());
	  /**
	   * Single event instance reused by every fire method, so listeners must read it during the
	   * callback.
	   */
	  protected TableModelChange event;
	  /**
	   * Shared holder returned by removeRowAt; each call overwrites its fields.
	   */
	  protected RemovedRow removeStruct;
	  /**
	   * Thread that owns the lock, or null; entryThread counts each thread's nested lock calls and
	   * waitingAWT holds event-dispatch threads waiting for ownership.
	   */
	  private Thread locked = null;
	  private Set waitingAWT = new HashSet();
	  private Map entryThread = new HashMap();

	  protected boolean debug = false;
	  
      protected PropertyChangeSupport propertyChangeSupport;



	/**
	 * Property names fired around removeKeys; both events carry the rejecting filter as their new
	 * value.
	 */
	public static String propetyNameRemoveRowsStart="RemoveSetStart";
	public static String propetyNameRemoveRowsEnd="RemoveSetEnd";


	/**
	 * event must exist before addColumn, because adding the key column fires a structure change
	 * through it; the key column becomes column 0.
	 */
	public KeyedTableModel(String key) {
	    this.keyToData = Collections.synchronizedMap(new HashMap());
	    this.rows = Collections.synchronizedList(new ArrayList());
	    this.columns = Collections.synchronizedList(new ArrayList());
	    this.colnameToColnum = Collections.synchronizedMap(new HashMap());
	    this.keyToRownum = Collections.synchronizedMap(new HashMap());
	    this.hiddenColumns = Collections.synchronizedSet(new HashSet());

	    this.key = key;

	    this.event = createEvent();
	    this.removeStruct = new RemovedRow(this);
	    addColumn(key);
	    this.propertyChangeSupport=new PropertyChangeSupport(this);
	  }
	  protected TableModelChange createEvent() {
	    return new TableModelChange(this);
	  }

	  public String getKey() {
	    return this.key;
	  }

	  /**
	   * Reentrant lock on this model's monitor. The per-thread entry count is raised before
	   * ownership is checked, so a call that has to wait is already counted and its matching
	   * unlock balances it. A thread that already owns the lock returns at once. Otherwise it
	   * waits until locked is null and claims it, or until unlock hands ownership to it directly.
	   * Event-dispatch threads register in waitingAWT so unlock can give them priority.
	   */
	  public void lock()
	  {
		synchronized(this)
		{
			boolean exit = false;
			Thread myThread=Thread.currentThread();
			int i = 0;
			Integer _entryCount = (Integer) entryThread.get(myThread);
			if (_entryCount != null) i = _entryCount.intValue();
			i++;
			entryThread.put(myThread, new Integer(i));
			if (debug) 
		    {   StackTraceElement[] s = myThread.getStackTrace();
		        String calStack = s[2].getClassName()+"."+s[2].getMethodName()+
		                          "["+s.length;
		        if (debug) System.out.println("lock "+ calStack+
			    							  " thread="+myThread+ 
			    					          " locked="+locked +
			    					          " depth="+i
			    				              );
		    }
		    if (locked == myThread) return;
		    do
		    { try
			  { if (locked == myThread) 
				{ return;
				}
			    // notifyAll from unlock wakes every waiter, and each one rechecks locked on the
			    // next pass of the loop.
			    if (locked != null) 
			    { if (EventQueue.isDispatchThread()) waitingAWT.add(myThread);
				  // An InterruptedException is printed and the loop waits again, so interruption
				  // does not abort locking.
				  wait();  
			    }
			    else 
				{ locked = Thread.currentThread();
				  exit = true;
				}
			  }
			  catch(InterruptedException e1)
			  { e1.printStackTrace();
			  }
			}
			while(! exit);   
		}
	  }
	  /**
	   * Calls from a thread that does not own the lock are ignored. Example: lock, lock, unlock,
	   * unlock gives counts 1, 2, 1, then removes the entry and releases. On release, ownership
	   * goes to a thread from waitingAWT if there is one; otherwise locked becomes null.
	   */
	  public void unlock()
	  {
		synchronized(this)
		{
			Thread myThread=Thread.currentThread();
			if (locked != myThread) return;
			Integer _entryCount = (Integer) entryThread.get(myThread);
			int i = _entryCount.intValue();
		    i--;
		    if (debug)
		    {  StackTraceElement[] s = myThread.getStackTrace();
               String calStack = s[2].getClassName()+"."+s[2].getMethodName()+
                                 "["+s.length;
               if (debug) System.out.println("unlock "+ calStack+
            		 						 " thread="+myThread+
            		 						 " depth="+i);
		    }
		    if (i!=0)
			{ entryThread.put(myThread, new Integer(i));
		      return;
			}
		    else
			{ entryThread.remove(myThread); 
			  if (waitingAWT.isEmpty())
			  { locked = null;
			    this.notifyAll();
			  }
			  else
			  { locked = (Thread) (waitingAWT.toArray()[0]);
			    waitingAWT.remove(locked);
		        this.notifyAll();
			  }
			}
		}
	  }

	  /**
	   * Adds the column without firing a structure change, then marks it hidden; a column that was
	   * already visible is still marked hidden. The early return unlocks itself because it skips
	   * the final unlock.
	   */
	  public void addHiddenColumn(String columnName)
	  {
		  this.lock();
		  try
		  { addColumnAndFire(columnName, false);
		    if (hiddenColumns.contains(columnName))
		    { System.err.println("addHiddenColumn: "+columnName);
		      this.unlock();
		      return;
		    }
		    hiddenColumns.add(columnName);
		  }
		  catch(Throwable e)
		  { e.printStackTrace();
		  }
		  this.unlock();
	  }
	  /**
	   * A name that already exists is ignored and fires nothing.
	   */
	  public void addColumn(String columnName) {
		lock();
	    try {
	      addColumnAndFire(columnName, true);
	    }
		catch(Throwable e)
		{ e.printStackTrace();
		}
	    unlock();
	  }

	  /**
	   * Fires a structure change only when a new column was appended and isToBeExposed is set.
	   */
	  private void addColumnAndFire(String columnName,boolean isToBeExposed) {
	    if (insertColumn(columnName, columns.size()))
	      if (isToBeExposed) fireTableStructureChanged();
	  }

	  /**
	   * Fires a structure change even when the name was not a column.
	   */
	  public void removeColumn(String columnName) {
	    lock();
	    try {
	       doRemoveColumn(columnName);
	       fireTableStructureChanged();
	    }
	       catch(Throwable e)
		   { e.printStackTrace();
		   }
	       unlock();
	  }

	  public void addColumns(List columns) {
	    lock();
	    try {
	      addColumnsInternal(columns, true);
	    }
	      catch(Throwable e)
		  { e.printStackTrace();
		  }
	    unlock();
	  }

	  public void addHiddenColumns(List hiddenColumns) {
	    lock();
	    try {
	      addColumnsInternal(hiddenColumns, false);
	      // Names that were already columns are marked hidden here as well.
	      this.hiddenColumns.addAll(hiddenColumns);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * needNotify stays true once any name is new; duplicates, whether within the list or already
	   * present, are skipped. Example: existing [k,a] plus [a,b,b] appends only b and fires once.
	   */
	  private void addColumnsInternal(List columns, boolean exposeColumns) {
	    boolean needNotify = false;
	    for (int i = 0; i < columns.size(); i++) {
	      int index = this.columns.size();
	      if (insertColumn((String) columns.get(i), index) || needNotify)
	        needNotify = true;
	    }

	    if (needNotify && exposeColumns)
	      fireTableStructureChanged();
	  }
	  /**
	   * Returns the synchronized map's live key set, so it reflects later changes; iterating it
	   * requires the map's monitor.
	   */
	  public Set getRowKeys()
	  { return keyToRownum.keySet();  
	  }
	  /**
	   * Rejects duplicate names. Later columns are not renumbered, so the index map stays correct
	   * only for appends; every caller here passes columns.size(). Existing row arrays are not
	   * widened.
	   */
	  private boolean insertColumn(String columnName, int index) {
	    if (colnameToColnum.containsKey(columnName))
	      return false;

	    columns.add(index, columnName);
	    colnameToColnum.put(columnName, ValueBoxes.integerOf(index));

	    return true;
	  }

	  /**
	   * Shifts the names after the removed one left and re-indexes them, strips that cell from
	   * every row array, then drops the duplicated last name. Example: removing a (index 1) from
	   * [k,a,b,c] gives [k,b,c,c] with b mapped to 1 and c to 2, then trims it to [k,b,c].
	   */
	  protected void doRemoveColumn(String columnName) {
	    int deletedColIndex = getColumnIndex(columnName);
	    if (deletedColIndex != -1 && deletedColIndex != columns.size() - 1) {
	      for (int i = deletedColIndex + 1; i < columns.size(); i++) {
	        columns.set(i - 1, columns.get(i));
	      }

	      for (int i = deletedColIndex; i < columns.size() - 1; i++) {
	        String upstreamColumn = (String) columns.get(i);
	        colnameToColnum.put(upstreamColumn, ValueBoxes.integerOf(i));
	      }
	    }
	    if (deletedColIndex != -1) {
	      Object[] kset = keyToData.keySet().toArray();
	      for (int j = 0; j < kset.length; j++) {
	        removeCellFromRow(kset[j], deletedColIndex);
	      }

	      columns.remove(columns.size() - 1);
	      colnameToColnum.remove(columnName);
	    }

	    // With no columns left, every row is removed as well.
	    if (getColumnCount() == 0)
	      removeRows(0, getRowCount() - 1);
	  }

	  /**
	   * Rows too short to contain the cell, created before the column, are left unchanged.
	   * Example: for a length-4 row and index 1, data[0] and then data[2..3] are copied into a
	   * length-3 array; for the last index the second copy is skipped.
	   */
	  protected void removeCellFromRow(Object rowkey, int deletedColIndex) {
	    Object[] data = (Object[]) keyToData.get(rowkey);
	    if (data.length == 0 || data.length <= deletedColIndex)
	      return;
	    Object[] drow = new Object[data.length - 1];
	    if (deletedColIndex != 0) {
	      System.arraycopy(data, 0, drow, 0, deletedColIndex);
	    }
	    if (deletedColIndex != drow.length) {
	      System.arraycopy(data, deletedColIndex + 1, drow, deletedColIndex,
	                       data.length - deletedColIndex - 1);
	    }

	    keyToData.put(rowkey, drow);
	  }

	  public int indexOfColumn(String columnName)
	  {
		return getColumnIndex(columnName);
	  }

	  public String getColumnName(int col) {
	    return (String) columns.get(col);
	  }

	  /**
	   * The map is copied, so later changes by the caller do not reach the row. A duplicate key
	   * raises TableException, which is rethrown unchecked after unlocking; other failures are
	   * printed and null may be returned.
	   */
	  public Object addRow(Map rowDataMap) {
	    Object newRow = null;
	    lock();
	    try
	    {	checkNewRow(rowDataMap, 0);
	      int rpos = getNextRowIndex();
	      newRow = createRow(new HashMap(rowDataMap), rpos);
	      fireRowInserted(newRow,rpos, event);
	    }
	    catch(Throwable e)
	    { if (e instanceof TableException)
	      { unlock();
	        // rethrowUnchecked always throws; the throw here only satisfies the compiler. The lock
	        // is released just above because this path skips the final unlock.
	        throw rethrowUnchecked(e);
	      }
	      e.printStackTrace();
	    }
	    unlock();
	    return newRow;
	  }

	  protected int getNextRowIndex() {
	    return rows.size();
	  }

	  /**
	   * All rows are validated before any is added, so a rejected batch leaves the table
	   * unchanged. The whole batch is reported as one INSERT covering rpos to rpos+n-1.
	   */
	  public List addRows(List rowsToAppend) {
	    List newRows = null;
	    lock();
	    try
	    { checkRows(rowsToAppend);
	      int rpos = getNextRowIndex();
	      newRows = new ArrayList(rowsToAppend.size());
	      for (int i = 0; i < rowsToAppend.size(); i++) {
	        Map rdataMap = (Map) rowsToAppend.get(i);
	        // getNextRowIndex grows by one after each createRow, which gives consecutive
	        // positions.
	        newRows.add(createRow(new HashMap(rdataMap), getNextRowIndex()));
	      }
	      fireRowsInserted(newRows,rpos,rpos+rowsToAppend.size()-1,event);
	    }
	    catch(Throwable e)
	    { if (e instanceof TableException)
	      { unlock();
	        throw rethrowUnchecked(e);
	      }
	      e.printStackTrace();
	    }
	    unlock();
	    return newRows;
	  }
	  /**
	   * Row i is checked against the key it would receive (intKey+i for automatic keys), and keys
	   * repeated inside the batch are rejected. Example: two maps with the same key value fail on
	   * the second, even though neither is in the table yet.
	   */
	  protected void checkRows(List rowsToAppend) throws TableException {
	    Set batchKeys = new HashSet();
	    for (int i = 0; i < rowsToAppend.size(); i++) {
	      Map rdataMap = (Map) rowsToAppend.get(i);
	      checkNewRow(rdataMap, i);
	      if (this.key != UNDEFINED_KEY && !batchKeys.add(rdataMap.get(this.key)))
	        throw new TableException();
	    }
	  }

	  /**
	   * pos must equal rows.size() before the append, since the key is appended to rows while
	   * keyToRownum records pos.
	   */
	  protected Object createRow(Map buildingRow, int pos) {
	    Object rowKey = null;
	    if (this.key == UNDEFINED_KEY) {
	      rowKey = ValueBoxes.integerOf(intKey);
	      intKey++;
	    } else {
	    	rowKey = buildingRow.get(this.key);
	    }
	    rows.add(rowKey);
	    keyToRownum.put(rowKey, boxRowNumber(pos));
	    Object[] data = buildRowData(buildingRow);
	    keyToData.put(rowKey, data);
	    return rowKey;
	  }

	  protected Integer boxRowNumber(int pos) {
	    return ValueBoxes.integerOf(pos);
	  }

	  /**
	   * Values are copied in column order and columns absent from the map become null; entries
	   * naming no column are dropped, and in debug mode they are printed with a stack trace.
	   */
	  protected Object[] buildRowData(Map buildingRow) {
	    if (debug) {
	      Map map = new HashMap(buildingRow);
	      for (int i = 0; i < columns.size(); i++) {
	        map.remove(columns.get(i));
	      }
	      if (map.size() != 0) {
	        StringBuilder sb = new StringBuilder();
	        Iterator it = map.keySet().iterator();
	        Object key;
	        while(it.hasNext()) {
	          key =it.next();
	          sb.append(key).append(
	              '=').append(map.get(key)).append(
	              ", ");
	        }
	        System.out.println("[populateRowFromDataMap] " + sb.toString());
	        System.out.println(stackTraceToString(new Exception()));
	      }
	    }

	    Object[] row = new Object[columns.size()];
	    for (int i = 0; i < columns.size(); i++) {
	      row[i] = buildingRow.get(columns.get(i));
	    }
	    return row;
	  }

	  /**
	   * Without a key column, the checked key is intKey+pos, the automatic key that the row at
	   * offset pos of a batch will get.
	   */
	  protected void checkNewRow(Map buildingRow, int pos)
	  throws TableException {
	    Object rowKey = null;
	    if (key == UNDEFINED_KEY) rowKey = ValueBoxes.integerOf(intKey + pos);
	    else rowKey = buildingRow.get(this.key);
	    if(keyToData.get(rowKey)!=null) throw new TableException();
	  }
	  /**
	   * The key column cannot be changed here: a change map carrying a different key value is
	   * rejected before locking. Unknown columns are skipped. Each other value is written in
	   * place, and only visible columns fire a cell update carrying the old value. Later failures
	   * are printed, not thrown.
	   */
	  public void updateRow(Object key,Map changes)
	  throws TableException {
	    Object otherKey = changes.get(this.key);
	    if(otherKey!=null && !otherKey.equals(key))
	      throw new TableException();
	    lock();
	    try {
	      Object[] rowData = (Object[]) keyToData.get(key);
	      Iterator it = changes.entrySet().iterator();
	      while(it.hasNext()) {
	        Map.Entry change = (Map.Entry)it.next();
	        String column = (String) change.getKey();
	        Object val = change.getValue();
	        int col = getColumnIndex(column);
	        if(col == -1) {
	          if (debug) {
	            System.out.println("[GTableModel].[update] key=" + key + ", col=" +
	                               column + ", val=" + val);
	            System.out.println(stackTraceToString(new Exception()));
	          }
	          continue;
	        }
	        // A row created before this column was added is shorter than col, so the else branch
	        // widens it to the current column count before writing.
	        if(col<rowData.length)
	        {
	          Object oldVal = rowData[col];
	          rowData[col] = val;

	          //Only changes to visible columns fire a cell update.
	          if (!hiddenColumns.contains(column))
	            fireCellUpdated(key, getColumnIndex(column), oldVal,event);
	        }
	        else
	        { rowData=ensureRowCapacity(key);
	          Object oldVal = rowData[col];
	          rowData[col] = val;
	          //Only changes to visible columns fire a cell update.
	          if (!hiddenColumns.contains(column))
	            fireCellUpdated(key, getColumnIndex(column), oldVal,event);
	        }

	      }
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }

	    unlock();
	  }

	  /**
	   * Captures printStackTrace output in memory for the debug traces in this class.
	   */
	  public static String stackTraceToString(Throwable e) {
	    StringWriter st = null;
	    PrintWriter ps = null;
	    try {
	      st = new StringWriter();
	      ps = new PrintWriter(st);
	      e.printStackTrace(ps);
	      return st.toString();
	    }
	    finally {
	      try {
	        if (ps != null)
	          ps.close();
	        if (st != null)
	          st.close();
	      } catch (IOException ex) {}
	    }

	  }
	  /**
	   * -1 marks an unknown column; callers test for it instead of catching an exception.
	   */
	  protected int getColumnIndex(String colName) {
	    Integer colno = (Integer) colnameToColnum.get(colName);
	    return (colno == null) ? -1 : colno.intValue();
	  }
	public boolean hasColumn(String colName) {

	    return colnameToColnum.containsKey(colName);
	  }

	  /**
	   * -1 for a key that is not in the table.
	   */
	  public int getRowIndex(Object key) {
	    Integer rpos = (Integer) keyToRownum.get(key);
	    return (rpos == null) ? -1 : rpos.intValue();
	  }

	  public Object getRowKey(int rownum) {
	    return rows.get(rownum);
	  }
	  public Object getKeyFromMap(Map dataMap)
	  { return dataMap.get(key);
	  }

	  /**
	   * Unlike updateRow, the map must carry the key column with the same key. The whole cell
	   * array is rebuilt from the current columns, so columns missing from the map become null,
	   * and the UPDATE event carries the new array.
	   */
	  public void replaceRow(Object key,Map buildingRow)
	  throws TableException {

	    Object otherKey = buildingRow.get(this.key);
	    if(otherKey == null || !otherKey.equals(key))
	      throw new TableException();
	    lock();
	    try
	    {
	      int rpos = getRowIndex(key);
	      Object[] rowData = buildRowData(buildingRow);
	      keyToData.put(key, rowData);
	      fireRowUpdated(key,rowData,rpos,event);
	    }
	    catch(Throwable e)
		{ e.printStackTrace();
		}
	    unlock();
	  }

	  /**
	   * Returns the removed row as a column-to-value map, or null for an unknown key. The early
	   * return unlocks itself because it leaves through the try block and skips the final unlock.
	   */
	  public Map removeRow(Object key) {
	    Map deletedRow = null;
	    lock();
	    try
	    { int rpos = getRowIndex(key);
	      if (rpos == -1) {
	        unlock();
	        return null;
	      }

	      RemovedRow previousRow = removeRowAt(rpos);
	      // Positions after rpos shift down by one, so every later key gets a new number.
	      renumberRowAt(rpos);
	      fireRowRemoved(key,previousRow.rowValues,rpos,event);
	      deletedRow = previousRow.rowValues;
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	    return deletedRow;
	  }

	  /**
	   * Maps each column name to the cell at the same index, or to null beyond the array's end,
	   * and returns the map it was given. Example: columns [k,a,b] with array [1,x] yield {k=1,
	   * a=x, b=null}.
	   */
	  public Map fillMap(Object[] buildingRow, Map populableMap) {
	    int x = 0;

	    for(int i=0;i<columns.size();i++) {
	      Object val = null;
	      if(i<buildingRow.length)
	        val = buildingRow[i];
	      populableMap.put(columns.get(i), val);
	    }
	    return populableMap;
	  }

	  /**
	   * Accepts the bounds in either order and removes the inclusive range from the highest
	   * position down, so lower positions stay valid during removal. It then renumbers once from
	   * the lowest position and fires one DELETE. Example: removeRows(5,2) removes positions 5, 4,
	   * 3 and 2.
	   */
	  public void removeRows(final int firstRow, final int endRow) {

	    int _start = endRow;
	    int _end = firstRow;

	    // Order the range so that _start is the highest row
	    if (_start < firstRow) {
	      _start = firstRow;
	      _end = endRow;
	    }    
	    lock();
	    try
	    { List rkeys=new ArrayList();
	      List rvalues=new ArrayList();
	      for(int i = _start; i >= _end; i--) {
	        RemovedRow previousRow = removeRowAt(i);
	        // Inserting at index 0 leaves keys and values in ascending row order, matching the
	        // event's row range.
	        rkeys.add(0,previousRow.key);
	        rvalues.add(0,previousRow.rowValues);
	      }
	      renumberRows(_end, _start - _end + 1);
	      fireRowsRemoved(rkeys,rvalues,_end,_start,event);
	      // After listeners have run, removeStruct's map is emptied and dropped and the event's
	      // lists are cleared, so listeners must copy what they need during the callback.
	      if(removeStruct.rowValues!=null) removeStruct.rowValues.clear();
	      removeStruct.rowValues = null;
	      event.getKeyList().clear();
	      event.getValueList().clear();

	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }

	    unlock();
	  }

	  /**
	   * Only when rows exist are they removed, removeStruct replaced and the shared event dropped;
	   * an empty model keeps its event.
	   */
	  public void dispose() {
	    lock();
	    try {
	      int size = getRowCount();
	      if(size>0) {
	        removeRows(0, size - 1);
	        removeStruct = null;
	        removeStruct = new RemovedRow(this);
	        event.getValueList().clear();
	        event = null;
	      }
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * Deletes the row from rows, keyToData and keyToRownum but leaves later rows' numbers stale,
	   * so callers must follow with renumberRows. The result is the shared removeStruct, which the
	   * next call overwrites; read its key and map before removing again.
	   */
	  protected RemovedRow removeRowAt(int rpos) {

	    Object key = rows.get(rpos);
	    Object[] values = (Object[]) keyToData.get(key);
	    keyToData.remove(key);
	    rows.remove(rpos);
	    keyToRownum.remove(key);
	    removeStruct.rowValues = fillMap(values, new HashMap());
	    removeStruct.key = key;

	    return removeStruct;
	  }

	  public void clearRows() {
	    lock();
	    try {
	      if(rows.size()>0) {
	        removeRows(0, rows.size() - 1);
	        // The maps are cleared again after removeRows, which empties them even if an entry was
	        // left behind.
	        keyToRownum.clear();
	        keyToData.clear();
	      }
	    } catch(Throwable e)
	    {  e.printStackTrace();
	    }
	    unlock();
	  }

	  protected void renumberRowAt(final int startRow) {
		  renumberRows(startRow, 1);
	  }

	  /**
	   * Rewrites the position of every key from startRow to the end of rows; length does not bound
	   * the loop. Example: after b is removed from position 1, rows [a,c,d] gets c=1 and d=2.
	   */
	  protected void renumberRows(final int startRow, final int length) {
		    if (rows == null) {
		    return;
		  }

		  for (int i = startRow; i < rows.size(); i++) {
			Object key = rows.get(i);
		    keyToRownum.put(key, boxRowNumber(i));
		  }
		 }




	  /**
	   * rpos is used as the row key, not as a position. Null is returned for an unknown key, an
	   * unknown column, or a row created before the column and never widened.
	   */
	  public Object getCellValue(Object rpos, String columnName) {
	    Object[] rowData = (Object[]) keyToData.get(rpos);
	    if(rowData == null)
	    {
	      return null;
	    }
	    int columnPos = getColumnIndex(columnName);
	    if(columnPos == -1)
	      return null;
	    if(rowData.length<= columnPos)
	      return null;
	    return rowData[columnPos];
	  }

	  /**
	   * The lock is taken before tmpMap is filled because setValueAt shares that map; since the
	   * key column is not in it, updateRow's key check passes.
	   */
	  public void updateField(Object newValue,Object key, String colName){
	    lock();
	    try
	    { tmpMap.clear();
	      tmpMap.put(colName, newValue);
	      updateRow(key,tmpMap);
	    }
	    catch(TableException z1) {
	      z1.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * Out-of-range rows give null. The column is resolved through its name, and a row narrower
	   * than that index gives null instead of failing.
	   */
	  public Object getValueAt(int rowpos, int colpos) {
	    if(rowpos<0 || rowpos>=rows.size())
	      return null;
	    Object rowKey = rows.get(rowpos);
	    if(rowKey == null)
	    { return null;
	    }
	    Object[] rowValue = (Object[]) keyToData.get(rowKey);

	    if(rowValue == null)
	      return null;

	    int columnIndex = getColumnIndex((String) columns.get(colpos));
	    if(columnIndex == -1)
	      return null;
	    if(rowValue.length<= columnIndex)
	      return null;

	    return rowValue[columnIndex];
	  }

	  /**
	   * Widens a row created before later columns to the current column count, keeping its values
	   * and filling new cells with null, and stores the new array. Example: a length-3 row with 5
	   * columns becomes [v0,v1,v2,null,null].
	   */
	  protected Object[] ensureRowCapacity(Object key) {
	    Object[] rowData = (Object[]) keyToData.get(key);
	    Object[] result = rowData;
	    if(rowData.length < columns.size()) {
	      result = new Object[columns.size()];

	      System.arraycopy(rowData, 0, result, 0, rowData.length);

	      keyToData.put(key, result);
	    }
	    return result;
	  }

	  public int getRowCount() {
	    return rows.size();
	  }

	  public int getColumnCount() {
	    return columns.size();
	  }

	  /**
	   * Throws for an out-of-range position, unlike getValueAt.
	   */
	  public Map getRowMap(int rpos) {
	    return getRowMapByKey(rows.get(rpos));
	  }

	  /**
	   * Builds a fresh map on each call and returns null for an unknown key; in debug mode the map
	   * is unmodifiable.
	   */
	  public Map getRowMapByKey(Object key) {

	    Map row = null;
	    Object[] rowData = (Object[]) keyToData.get(key);
	    if(rowData != null) {
	      row = new HashMap();
	      fillMap(rowData, row);
	      if(debug)
	        row = Collections.unmodifiableMap(row);
	    }
	    return row;
	  }

	  /**
	   * Returns the column number for the column with that name.
	   * If the column does not exist, a null pointer exception is raised.
	   *
	   * @param columnName String the column name to find.
	   * @return the number of the column.
	   */
	  public int getColumnNumber(String columnName) {
	    return ( (Integer) colnameToColnum.get(columnName)).intValue();
	  }

	  /**
	   * The key column is put in tmpMap with the row's own key, so updateRow's key check passes
	   * and the key cell is rewritten with the same value. A TableException is wrapped in
	   * RuntimeException after unlocking; other exceptions are discarded.
	   */
	  public void setValueAt(Object newValue, int rpos, int cpos) {
	    lock();
	    try {
	      Object key = rows.get(rpos);
	      String col = (String) columns.get(cpos);
	      tmpMap.clear();
	      tmpMap.put(col, newValue);
	      tmpMap.put(this.key, key);
	      updateRow(key,tmpMap);
	    }
	    catch(Throwable e)
	    {    if(e instanceof TableException) {
	        unlock();
	        throw new RuntimeException(e);
	      }
	    }
	    unlock();
	  }

	  /**
	   * Each fire method fills the event it is given (callers here always pass this.event) and
	   * hands it to fireTableChanged; column -1 means every column.
	   */
	  public void fireRowsUpdated(List keys,List values,int firstRow,int lastRow,TableModelChange event)
	  { lock();
	    try
	    { event.setColumn(  -1);
	      event.setFirstRow(firstRow);
	      event.setLastRow(lastRow);
	      event.setType(TableModelEvent.UPDATE);
	      List keyList = event.getKeyList();
	      keyList.clear();
	      keyList.addAll(keys);
	      List valueList = event.getValueList();
	      valueList.clear();
	      valueList.addAll(values);
	      fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * The value list carries the new row contents, not the old ones.
	   */
	  public void fireRowUpdated(Object key,Object values, int rpos,TableModelChange event)
	  {
	    lock();
	    try
	    { event.setColumn(  -1);
	      event.setFirstRow(rpos);
	      event.setLastRow(rpos);
	      event.setType(TableModelEvent.UPDATE);
	      List keyList = (List) event.getKeyList();
	      keyList.clear();
	      keyList.add(key);
	      List valueList = (List) event.getValueList();
	      valueList.clear();
	      valueList.add(values);
	      fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * Values are the removed rows as column maps, in ascending row order when called from
	   * removeRows.
	   */
	  public void fireRowsRemoved(List keys,List values,int firstRow,int lastRow,TableModelChange event)
	  { lock();
	    try
	    { event.setColumn(-1);
	      event.setFirstRow(firstRow);
	      event.setLastRow(lastRow);
	      event.setType(TableModelEvent.DELETE);
	      List keyList = event.getKeyList();
	      keyList.clear();
	      keyList.addAll(keys);
	      List valueList = event.getValueList();
	      valueList.clear();
	      valueList.addAll(values);
	      fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  public void fireRowRemoved(Object key,Object values, int rpos,TableModelChange event)
	  {
	    lock();
	    try
	    { event.setColumn(-1);
	      event.setFirstRow(rpos);
	      event.setLastRow(rpos);
	      event.setType(TableModelEvent.DELETE);
	      List keyList = event.getKeyList();
	      keyList.clear();
	      keyList.add(key);
	      List valueList = (List) event.getValueList();
	      valueList.clear();
	      valueList.add(values);
	      fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * The row number is looked up from the key at fire time; the value list holds the cell's
	   * previous value.
	   */
	  public void fireCellUpdated(Object key,int colpos,Object oldValue, TableModelChange event)
	  { lock();
	    try
	    { int rpos = getRowIndex(key);
	      event.setColumn(  colpos);
	      event.setFirstRow(rpos);
	      event.setLastRow(rpos);
	      event.setType(TableModelEvent.UPDATE);
	      List valueList = event.getValueList();
	      valueList.clear();
	      valueList.add(oldValue);
	      List keyList = event.getKeyList();
	      keyList.clear();
	      keyList.add(key);
	      fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }


	  /**
	   * Overrides the inherited method so listeners receive the shared event; rows 0 to
	   * Integer.MAX_VALUE mark all rows as changed.
	   */
	  public void fireTableDataChanged() {
	    lock();
	    try
	    {
	    	event.setColumn(  -1);
	    	event.setType(TableModelEvent.UPDATE); ;
	    	event.setFirstRow( 0);
	    	event.setLastRow( Integer.MAX_VALUE);
	    	event.getKeyList().clear();
	    	event.getValueList().clear();
	    	fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  /**
	   * Overrides the inherited method; a first row of -1, Swing's header row, tells JTable that
	   * the structure changed.
	   */
	  public void fireTableStructureChanged() {
	    lock();
	      try {
	        event.setColumn(  -1);
	        event.setFirstRow(-1);
	        event.setLastRow(-1);
	        event.setType( TableModelEvent.UPDATE);
	        event.getKeyList().clear();
	        event.getValueList().clear();
	        fireTableChanged(event);
	      }
	      catch(Throwable e)
		  { e.printStackTrace();
		  }
	      unlock();
	  }


	  /**
	   * INSERT events carry keys only; the value list is emptied.
	   */
	  public void fireRowsInserted(List keys, int firstRow, int lastRow, TableModelChange event)
	  { lock();
	    try
	    { event.setColumn(  -1);
	      event.setFirstRow(firstRow);
	      event.setLastRow(lastRow);
	      event.setType(TableModelEvent.INSERT);
	      List keyList = event.getKeyList();
	      keyList.clear();
	      keyList.addAll(keys);
	      event.getValueList().clear();
	      fireTableChanged(event);
	    }
	    catch(Throwable e)
	    { e.printStackTrace();
	    }
	    unlock();
	  }

	  public void fireRowInserted(Object key, int rpos, TableModelChange event)
	  {
	    lock();
	    try
	    { event.setColumn(  -1);
	   	  event.setFirstRow(rpos);
	   	  event.setLastRow(rpos);
	   	  event.setType(TableModelEvent.INSERT);
	   	  List keyList = event.getKeyList();
	   	  keyList.clear();
	   	  keyList.add(key);
	   	  event.getValueList().clear();
	   	  fireTableChanged(event);
	    }
	    catch(Throwable e)
		{ e.printStackTrace();
		}
	    unlock();
	  }
	  /**
	   * Removes a set of keys. They are sorted by descending row number, so each removal leaves
	   * the remaining targets' positions valid. Rows are then renumbered from the lowest removed
	   * position, and one full data-changed event is fired instead of per-row deletes. The start
	   * and end property events bracket the work, and the end event is sent after unlock. An empty
	   * set returns without any event.
	   */
	  public void removeKeys(final Set keysToRemove)
	  { int start;
	    int end;
	    if (keysToRemove.size()==0) return;
	    List sortedKeys=new ArrayList(keysToRemove);

	    lock();
	    // Sorting happens under the lock because the comparator reads current row numbers.
	    Collections.sort(sortedKeys,new RowNumberComparator(this));

	    RejectingRowFilter nullFilter=new RejectingRowFilter(this);

	    propertyChangeSupport.firePropertyChange(propetyNameRemoveRowsStart,null,nullFilter);
	    try
	    { int toReach=sortedKeys.size();
	      // In descending order the last key has the lowest position and the first key the
	      // highest. Example: keys at rows 1, 4 and 2 sort to 4, 2, 1, giving end=1 and start=4.
	      end=getRowIndex(sortedKeys.get(toReach-1));
	      start=getRowIndex(sortedKeys.get(0));

	      for(int i = 0;i<toReach;i++)
	      {	int rpos=getRowIndex(sortedKeys.get(i));
	        Object key=rows.get(rpos);
	        keyToData.remove(key);
	        rows.remove(rpos);
	        keyToRownum.remove(key);
	      }

	      // Renumbers every row from the lowest removed position; the length argument does not
	      // limit it.
	      renumberRange(end,start-end+1);
	      fireTableDataChanged();

	    }
	    catch(Exception z1)
	    { z1.printStackTrace();
	    }
	    unlock();
	    propertyChangeSupport.firePropertyChange(propetyNameRemoveRowsEnd,null,nullFilter);
	  }
	  /**
	   * Overridable hook used by removeKeys; it delegates to renumberRows.
	   */
	  protected void   renumberRange( final int startRow, final int length)
	  { renumberRows(startRow,length);      
	  }
	  public void  addPropertyChangeListener(String propertyName,PropertyChangeListener list)
	  { propertyChangeSupport.addPropertyChangeListener(propertyName,list);
	  }
	  public void  removePropertyChangeListener(String propertyName,PropertyChangeListener list)
	  { propertyChangeSupport.removePropertyChangeListener(propertyName,list);
	  }

	  public void addPropertyChangeListener(PropertyChangeListener list)
	  { propertyChangeSupport.addPropertyChangeListener(list);
	  }
	  public void removePropertyChangeListener(PropertyChangeListener list)
	  { propertyChangeSupport.removePropertyChangeListener(list);
	  }

	  // Rethrows a checked exception without declaring it.
	  @SuppressWarnings("unchecked")
	  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	  { throw (T) thrown;
	  }


}
