/*
 * Keeps table cells in a map of rows, each row a map from column key to either a plain value or a
 * CellValue wrapper that also carries a selected flag. Row keys in listOfRowName give the display
 * order, and the ColumnDescriptors in listOfColumnName give the underlying column order. An
 * optional columnsVisible array hides columns, so JTable indexes are visible ones translated by
 * toVisibleColumnIndex, while the Raw methods, setValueAt, the cell flag methods and
 * fireChangeEvent use underlying indexes. Writing a cell through setCellValue creates its row and
 * column on demand and then either re-sorts the rows by the current comparator or reports a single
 * cell change. Update events are posted to the AWT event queue rather than delivered at once.
 */
package unnamed;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CombinationTableModel extends AbstractTableModel {

  /**
   * Row key to that row's map of column key to cell content; a cell holds the value itself, or a
   * CellValue once a flag has been set on it.
   */
  Map mapOfRow;
  /**
   * Cached InvocationEvents keyed by Point(first row, column) of the update they carry, so
   * repeated updates for the same spot repost one event.
   */
  Map mapOfRunnableUpdate;
  /**
   * ColumnDescriptors in underlying column order; its indexOf resolves a key or a descriptor's key
   * through a map instead of scanning.
   */
  protected List listOfColumnName;
  /**
   * Row keys in display order; sorting this list is what reorders the table.
   */
  protected List listOfRowName;

  private boolean isAllowedCallFire;
  private boolean firstData;
  private int lastRowInserted = 0;
  /**
   * One flag per underlying column; null means every column is shown.
   */
  private boolean[] columnsVisible;
  private List notVisibleColumnList;
  /**
   * Comparator and visible column index from the last sortByColumn call; fireCellChanged re-sorts
   * when a value in that column changes.
   */
  private ColumnComparator currentComparator;
  private int currentSortedColum;

  public CombinationTableModel() {
    super();
    mapOfRunnableUpdate = new HashMap();
    mapOfRow = new HashMap();
    listOfColumnName = new ColumnNameList(this);
    listOfRowName = new IndexedColumnList(this);
    notVisibleColumnList = new ArrayList();
  }

  /**
   * The boolean array columnsVisible controls which of the model's columns
   * are actually displayed.
   */
  public void setColumnsVisible(boolean[] cv) {
	  this.columnsVisible=cv;
  }

  public int getColumnListSize() {
    return listOfColumnName.size();
  }

  /**
   * Sorts rows by the column at the given visible index. A null comparator only clears the current
   * sort, so later cell changes no longer re-sort; a non-null one must be a ColumnComparator. The
   * update event covers rows 0 to getRowCount() - 1.
   */
  public void sortByColumn(int columnIndex, boolean direction,
                           Comparator columnComparator) {
    currentComparator = (ColumnComparator) columnComparator;
    currentSortedColum = columnIndex;
    if (currentComparator != null) {
      //The given index is the visible one; it is mapped to the underlying
      //column to get the key the comparator works on.
      ( (ColumnComparator) columnComparator).setDirection(direction);
      ( (ColumnComparator) columnComparator).setColumnName( ( (ColumnDescriptor)
          listOfColumnName.get(toVisibleColumnIndex(columnIndex)))
          .getKey());
      //Rows are sorted by the value stored under that column key.
      Collections.sort(listOfRowName, columnComparator);
      fireTableRowsUpdated(0, this.getRowCount() - 1);
    }
  }

  public int getColumnCount() {
    if (columnsVisible == null) { //no columns setup for visability, all columns showed
      return listOfColumnName.size();
    }
    else {
      // Counts only the flags of columns that exist; e.g. flags [true,false,true] give 2.
      int nCol = 0;
      for (int i = 0; i < listOfColumnName.size(); i++) {
        if (columnsVisible[i]) {
          nCol++;
        }
      }
      return nCol;
    }
  }

  public int getRowCount() {
    return listOfRowName.size();
  }

  /**
   * Resolves the row key, then the row map, then the underlying column's key. An unknown row
   * yields null, and an index out of range in either list or in columnsVisible is caught and also
   * yields null.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Map row;
    Object value;
    try {
      String rowKey = (String) listOfRowName.get(rowIndex);
      row = (Map) mapOfRow.get(rowKey);
      if (row == null) {
        return null;
      }

      value = row.get( ( (ColumnDescriptor) listOfColumnName.get(toVisibleColumnIndex(columnIndex)))
                      .getKey());

      // Plain values are returned as stored; wrapped ones are unwrapped so the flag never reaches
      // the view.
      if (! (value instanceof CellValue)) {
        return value;
      }
      CellValue cellValue = (CellValue) value;
      if (cellValue == null) {
        return null;
      }
      return cellValue.value;
    }
    catch (IndexOutOfBoundsException exc) {
      return null;
    }
  }

  //Returns the cell value using the raw column index, ignoring column visibility.
  public Object getValueAtRaw(int rowIndex, int columnIndex) {
    Map row;
    try {
      String rowKey = (String) listOfRowName.get(rowIndex);
      row = (Map) mapOfRow.get(rowKey);
      Object value = row.get( ( (ColumnDescriptor) listOfColumnName.get(columnIndex)).getKey());
      if (! (value instanceof CellValue)) {
        return value;
      }
      return ( (CellValue) value).value;
    }
    catch (IndexOutOfBoundsException exc) {
      return null;
    }

  }

  /**
   * Despite its name, maps a visible column index to the underlying one. With flags
   * [true,false,true,true] and index 1, the first loop checks column 0 only and leaves 1, then the
   * second loop steps over hidden column 1 and returns 2. With [false,true,true] and index 0, the
   * first loop bumps the index to 1, which is visible.
   */
  protected int toVisibleColumnIndex(int actualColumnIndex) {
    if (columnsVisible == null) {
      return actualColumnIndex;
    }
    int visibleIndex = actualColumnIndex;

    // Skip the hidden columns that come before the index
    int count = 0;
    do {
      // Each hidden column seen before the current candidate pushes the candidate one further
      // right, which also widens the loop's range.
      if (columnsVisible[count] == false) {
        visibleIndex++;
      }
      count++;
    }
    while (count < visibleIndex);

    // We might have pushed the visibleIndex beyond another run of invisibles
    while (!columnsVisible[visibleIndex]) {
      visibleIndex++;
    }
    return visibleIndex;
  }

  public String getColumnName(int actualColumnIndex) {
    return ( (ColumnDescriptor) listOfColumnName.get(toVisibleColumnIndex(actualColumnIndex))).
        getName();
  }

  public String getColumnNameRaw(int rawColumnIndex) {
    return ( (ColumnDescriptor) listOfColumnName.get(rawColumnIndex)).getName();
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  public boolean isColumnVisible(int columnIndex) {

    if (columnsVisible == null) {
      return true;
    }
    else {
      return columnsVisible[columnIndex];
    }
  }

  /**
   * Treats column as an underlying index with no visibility mapping; a row or column out of range
   * is ignored silently.
   */
  public void setValueAt(Object value, int row, int column) {
    try {
      String r = (String) listOfRowName.get(row);
      String c = ( (ColumnDescriptor) listOfColumnName.get(column)).getKey();
      if (r !=null && c!= null){
        setCellValue(value, r, c);
      }
    }
    catch (IndexOutOfBoundsException ex) {
      // index out of range: ignored
    }
  }

  /**
   * Creates the row and registers the column (name equal to key) when they are missing, each with
   * its own event, before storing the value. An existing CellValue is updated in place so its
   * selected flag survives; otherwise the value replaces whatever was there. The old value is
   * passed on so that an unchanged value does not trigger a re-sort.
   */
  public void setCellValue(Object value, String rowId, String columnId) {
    Object oldValue = null;
    Map row = getOrCreateRow(rowId);
    addColumn(columnId, columnId);
    Object oldCellValue = row.get(columnId);
    if (oldCellValue instanceof CellValue) {
      oldValue = ( (CellValue) oldCellValue).value;
      ( (CellValue) oldCellValue).value = value;
    }
    else {
      if (oldCellValue != null) {
        oldValue = oldCellValue;
      }
      row.put(columnId, value);
    }
    fireCellChanged(rowId, columnId, value, oldValue);
  }

  private void fireCellChanged(String rowId, String columnId, Object newValue, Object oldValue) {
    // The column is converted to its visible index, or -1 when hidden, so it can be compared with
    // the visible index saved by sortByColumn.
    int columnIndex = toModelColumnIndex(getColumnIndex(columnId));
    int rowIndex = getRowIndex(rowId);
    // A change in the sorted column re-sorts all rows.
    boolean isDirectionChanged = currentComparator != null && currentSortedColum == columnIndex
        && !(newValue == null ? oldValue == null : newValue.equals(oldValue))
        && currentSortedColum != -1;
    // Equal old and new values, including both null, fall through to a single cell update.
    if (isDirectionChanged) {
      System.out.println("sort column=" + columnIndex +
                         " value=" + newValue + " oldValue=" + oldValue);
      Collections.sort(listOfRowName, currentComparator);
      fireTableRowsUpdated(0, getRowCount() - 1);
    }
    else {
    fireTableCellUpdated(rowIndex, columnIndex);
    }

  }

  // Maps an underlying column index to its visible index, or -1 when the column is hidden.
  private int toModelColumnIndex(int rawColumnIndex) {
    if (columnsVisible == null || rawColumnIndex < 0) {
      return rawColumnIndex;
    }
    if (!columnsVisible[rawColumnIndex]) {
      return -1;
    }
    // E.g. flags [true,false,true] and raw index 2: one visible column precedes it, giving 1.
    int visibleIndex = 0;
    for (int i = 0; i < rawColumnIndex; i++) {
      if (columnsVisible[i]) {
        visibleIndex++;
      }
    }
    return visibleIndex;
  }

  /**
   * Row and column are resolved by key, the column as an underlying index, and the event is
   * dropped when any of them is unknown. Equal start and end keys reuse the start index.
   */
  public void fireChangeEvent(String startId, String endId, String columnId,
                              int eventType) {
    int startIndex = getRowIndex(startId);
    int endIndex = endId.equals(startId) ? startIndex : getRowIndex(endId);
    int columnIndex = getColumnIndex(columnId);
    if (startIndex != -1 && endIndex != -1 && columnIndex != -1) {
      fireTableChanged(new TableModelEvent(this, startIndex, endIndex,
                                           columnIndex, eventType));
    }
  }

  public void setCellFlag(int rowIndex, int columnIndex, boolean flag) {
    String columnId = getColumnKey(columnIndex);
    String rowId = getRowKey(rowIndex);
    setRowCellFlag(rowId, columnId, flag);
  }

  /**
   * A plain stored value is wrapped in a CellValue on first use so the flag can be kept; an empty
   * cell gets no flag, and the row must already exist.
   */
  public void setRowCellFlag(String rowId, String columnId, boolean flag) {
    Map row = (Map) mapOfRow.get(rowId);
    CellValue cellValue = null;
    Object rawValue = row.get(columnId);
    if (rawValue != null) {
      if (rawValue instanceof CellValue) {
        cellValue = (CellValue) rawValue;
      }
      else {
        cellValue = new CellValue();
        cellValue.value = rawValue;
        row.put(columnId, cellValue);
      }
    }
    if (cellValue != null) {
      cellValue.selected = flag;
    }
  }

  /**
   * UPDATE events, which include the structure-changed and rows-updated events fired by this
   * model, are wrapped in a TableEventRunnable and posted to the system event queue, so listeners
   * receive them later on the event thread. Other event types reach listeners at once. The event
   * for a given first row and column is cached and posted again for later updates at that spot,
   * still carrying the first event it was built with.
   */
  public void fireTableChanged(TableModelEvent e) {
    if (e.getType() == TableModelEvent.UPDATE) {
      Point point = new Point(e.getFirstRow(), e.getColumn());
      InvocationEvent event = (InvocationEvent) mapOfRunnableUpdate.get(point);
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      if (event == null) {
        TableEventRunnable runnable = new TableEventRunnable(this, e);
        event = new InvocationEvent(toolkit, runnable);
        mapOfRunnableUpdate.put(point, event);
      }
      toolkit.getSystemEventQueue().postEvent(event);
    }
    else {
      super.fireTableChanged(e);
    }
  }

  /** Hands an update event posted by fireTableChanged to the model's listeners. */
  void dispatchTableEvent(TableModelEvent e) {
    // Both this and fireSuperTableChanged call the superclass directly, because going through
    // fireTableChanged would post the update to the queue again.
    super.fireTableChanged(e);
  }

  // Lets the posted update runnable dispatch the event through the default implementation
  void fireSuperTableChanged(TableModelEvent e) {
    super.fireTableChanged(e);
  }

  /**
   * Prints the current time, then the stack trace of a deliberately dereferenced null, which shows
   * the call path that reached this method.
   */
  protected void printTimestamp() {
    long t = System.currentTimeMillis();
    System.out.println("time " + t);
    try {
      String d = null;
      d.equals("");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Boolean getCellFlag(int row, int column) {
    String columnKey = getColumnKey(column);
    String rowKey = getRowKey(row);
    return getRowCellFlag(rowKey, columnKey);
  }

  /**
   * Returns null when the cell is empty or holds a plain value, since only a CellValue carries a
   * flag; the row must exist.
   */
  public Boolean getRowCellFlag(String rowKey, String columnKey) {
    Map row = (Map) mapOfRow.get(rowKey);
    Object value = row.get(columnKey);
    if (value != null) {
      if (value instanceof CellValue) {
        return ( (CellValue) value).selected;
      }
      else {
        return null;
      }
    }
    else {
      return null;
    }
  }

  /* Looks up the index of the column described by the given name. */
  public int findColumn(String colName) {
    // The result is an underlying index and ignores visibility.
    return indexOfColumn(new ColumnDescriptor(colName) );
  }

  /**
   * Creates the column, with the name as its key, when it is not yet known.
   */
  public ColumnDescriptor getColumnByName(String columnName) {
    return addColumn(columnName, columnName);
  }

  /**
   * Looks the column up by id, so a second call with the same id returns the existing descriptor
   * and keeps its first name.
   */
  public ColumnDescriptor addColumn(String name, String id) {
    int columnIndex = listOfColumnName.indexOf(id);
    if (columnIndex == -1) {
      ColumnDescriptor column = new ColumnDescriptor(name);
      column.setKey(id);
      listOfColumnName.add(column);

      //If a new column is added to the model, the visibility array also
      //grows, with the new column hidden by default
      boolean[] currentVisibility = new boolean[listOfColumnName.size()];
      // A null array stays null, which means that new columns are shown when no visibility was
      // ever set.
      if (columnsVisible != null) {
        for (int i = 0; i < columnsVisible.length; i++) {
          currentVisibility[i] = columnsVisible[i];
        }
        currentVisibility[listOfColumnName.size() - 1] = false;
        columnsVisible = currentVisibility;
      }
      fireTableStructureChanged();
      return column;
    }
    else {
      return (ColumnDescriptor) listOfColumnName.get(columnIndex);
    }
  }

  public Map getOrCreateRow(String key) {
    Map row = (Map) mapOfRow.get(key);
    if (row == null) {
      row = new HashMap();
      mapOfRow.put(key, row);
      // New rows are appended, not placed according to the current sort order.
      listOfRowName.add(key);
      fireTableRowsInserted(listOfRowName.size() - 1, listOfRowName.size() - 1);
    }
    return row;
  }

  /**
   * The row index is found before the key is removed so the delete event names the right row.
   * Cached update events for that row are dropped for column indexes 0 to getColumnCount() - 1.
   */
  public boolean removeRow(String key) {
    boolean removed = false;
    Map row = (Map) mapOfRow.remove(key);
    if (row != null) {
      int rowIndex = getRowIndex(key);
      if (rowIndex != -1) {
        Point point = new Point(rowIndex, 0);
        for (int i = 0; i < getColumnCount(); i++) {
          point.setLocation(rowIndex, i);
          mapOfRunnableUpdate.remove(point);
        }
      }
      removed = listOfRowName.remove(key);
      fireTableRowsDeleted(rowIndex, rowIndex);
    }
    return removed;
  }

  public void clearRows() {
    // Counted before clearing so the delete event spans the old rows.
    int count = getRowCount();
    mapOfRow.clear();
    mapOfRunnableUpdate.clear();
    listOfRowName.clear();
    fireTableRowsDeleted(0, count - 1);
  }

  public String getColumnKey(int columnIndex) {
    return ( (ColumnDescriptor) listOfColumnName.get(columnIndex)).getKey();
  }

  public int getRowIndex(String key) {
    return listOfRowName.indexOf(key);
  }

  private int indexOfColumn(ColumnDescriptor value) {
    return listOfColumnName.indexOf(value);
  }

  public String getRowKey(int rowIndex) {
    return (String) listOfRowName.get(rowIndex);
  }

  public int getColumnIndex(String key) {
    return listOfColumnName.indexOf(key);
  }

  public boolean isCallFireAllowed() {
    return isAllowedCallFire;
  }

  /**
   * Only the column descriptors are dropped; row data and visibility flags stay, and no event is
   * fired.
   */
  public void clearColumns() {
    listOfColumnName.clear();
  }

}
