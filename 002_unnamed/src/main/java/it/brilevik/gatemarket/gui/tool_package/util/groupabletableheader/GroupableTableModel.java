package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;

import unnamed.ColumnDescriptor;
import unnamed.CombinationTableModel;

/**
 * Table model that also stores per-cell properties, keyed by column key, then path, then row key.
 * ALL_ROW as a row key applies to every row of that column.
 */
public class GroupableTableModel extends CombinationTableModel implements CellPropertyProvider
{
  Map mapOfClass = new HashMap();

  List editablePaths;

  Table_GroupableHeader table;

  Map mapOfColumnsProperties = new HashMap();

  /**
   * The separator character is unlikely to occur in a real row key, so this value does not clash
   * with ordinary rows.
   */
  public static String ALL_ROW = "allRowSymbol" + (char) 28 + "allRowSymbol";

  public GroupableTableModel(Table_GroupableHeader table)
  {
    this.editablePaths = new ArrayList();
    this.table = table;
  }

  public void setTable(Table_GroupableHeader table)
  {
    this.table = table;
  }

  public ColumnDescriptor addColumn(String path, String j)
  {
    // A null second argument looks up an existing column instead of adding one.
    if (j == null)
      return super.getColumnByName(path);
    else
      return super.addColumn(path, j);
  }

  public void fireTableChanged(TableModelEvent tablemodelevent)
  {
    if (tablemodelevent.getType() == TableModelEvent.UPDATE)
    {
      // UPDATE events for cells the table reports as not visible are dropped. Other event types
      // always pass through.
      if (this.table.isCellVisible(tablemodelevent.getFirstRow(),
        this.table.convertColumnIndexToView(tablemodelevent.getColumn())))
        super.fireTableChanged(tablemodelevent);
    }
    else
    {
      super.fireTableChanged(tablemodelevent);
    }
  }

  public void setColumnClass(String path, Class class1)
  {
    mapOfClass.put(path, class1);
  }

  public void setPropertyValue(String path, Object obj, String s, String s1, boolean flag)
  {
    CellProperty property = getOrCreateProperty(path, s, s1);
    property.setValue(obj);
    if (flag)
    {
      // ALL_ROW maps to row -1, which fireUpdate treats as all rows.
      int i = s.equals(ALL_ROW) ? -1 : getRowIndex(s);
      fireUpdate(i, getColumnIndex(s1));
    }
  }

  public void putProperty(CellProperty cellproperty, String s, String s1, boolean flag)
  {
    Map map = getPropertyMap(s1, cellproperty.getType());
    // An ALL_ROW property replaces every per-row entry for that column and type.
    if (s.equals(ALL_ROW))
    {
      map.clear();
      map.put(ALL_ROW, cellproperty);
    }
    else
    {
      map.put(s, cellproperty);
    }
    if (flag)
    {
      int i = s.equals(ALL_ROW) ? -1 : getRowIndex(s);
      fireUpdate(i, getColumnIndex(s1));
    }
  }

  public void setPropertyAt(String path, Object obj, int i, int j)
  {
    setPropertyValue(path, obj, i == -1 ? ALL_ROW : getRowKey(i), getColumnKey(j), false);
    fireUpdate(i, j);
  }

  public void setColumnProperty(String s, Object obj, String s1, int i)
  {
    setPropertyValue(s, obj, s1, getColumnKey(i), false);
    fireUpdate(getRowIndex(s1), i);
  }

  private void fireUpdate(int i, int j)
  {
    // -1 means "all" for rows and "none" for columns. When both are -1, nothing is fired.
    if (i == -1 && j != -1)
      fireTableRowsUpdated(0, getRowCount() - 1);
    else if (i != -1 && j == -1)
      fireTableRowsUpdated(i, i);
    else if (i != -1 && j != -1)
      fireTableCellUpdated(i, j);
  }
  
  public void clearRows()
  {
	    // Row-keyed properties are removed before super.clearRows, while getRowKey still resolves
	    // the old rows. ALL_ROW entries are kept.
	    for (int i = 0; i < getColumnCount(); i++)
	    {
	      String columnKey = getColumnKey(i);
	      Map rowsMap = (Map)mapOfColumnsProperties.get(columnKey);
	      if (rowsMap != null)
	      {
	      	for (Iterator iterator = rowsMap.values().iterator(); iterator.hasNext();)
	    	  {
	      		Map byPathMap = (Map) iterator.next();
	      		for (int j = 0; j < getRowCount(); j++)
	      			byPathMap.remove(getRowKey(j));
	      	  }
	      }
	    }
	    
	    super.clearRows();
	  }
  
  public void clearColumns()
  {
    mapOfColumnsProperties.clear();
    
    super.clearColumns();
  }
  
  public void removeProperty(String s, String s1, int i)
  {
    String columnKey = getColumnKey(i);
    Map rowsMap = (Map)mapOfColumnsProperties.get(columnKey);
    if (rowsMap == null)
    	return;
    Map byPathMap = (Map)rowsMap.get(s);
    if (byPathMap == null)
    	return;
    // Removing ALL_ROW drops the whole path map, including per-row entries. Empty maps are pruned
    // upward.
    if (!s1.equals(ALL_ROW))
    {
    	byPathMap.remove(s1);
    	if (byPathMap.isEmpty()) {
    		rowsMap.remove(s);
    		if (rowsMap.isEmpty())
    			mapOfColumnsProperties.remove(columnKey);
    	}
    }
    else {
    	rowsMap.remove(s);
    	if (rowsMap.isEmpty())
    		mapOfColumnsProperties.remove(columnKey);
    }
    fireUpdate(s1.equals(ALL_ROW) ? -1 : getRowIndex(s1), i);
  }
  
  public CellProperty getProperty(String s, int i, int j)
  {
    String rowKey = i == -1 ? ALL_ROW : getRowKey(i);
    String columnKey = getColumnKey(j);
    Map rowsMap = (Map)mapOfColumnsProperties.get(columnKey);
    if (rowsMap == null)
      return null;
    Map byPathMap = (Map)rowsMap.get(s);
    if (byPathMap == null)
      return null;
    CellProperty cellproperty = (CellProperty)byPathMap.get(rowKey);
    // If a row has no entry of its own, the column-wide ALL_ROW entry is the fallback.
    if (cellproperty == null)
      cellproperty = (CellProperty)byPathMap.get(ALL_ROW);
    return cellproperty;
  }

  private CellProperty getOrCreateProperty(String path, String s, String s1)
  {
    Map byPathMap = null;
    byPathMap = getPropertyMap(s1, path);
    CellProperty cellproperty = (CellProperty)byPathMap.get(s);
    if (cellproperty == null)
    {
      cellproperty = new CellProperty(path, s, s1);
      byPathMap.put(s, cellproperty);
    }
    // Setting ALL_ROW discards per-row values so the shared value is the only one.
    if (s.equals(ALL_ROW))
    {
      byPathMap.clear();
      byPathMap.put(ALL_ROW, cellproperty);
    }
    return cellproperty;
  }

  /**
   * Gets or creates both map levels, so the result is never null.
   */
  private Map getPropertyMap(String s, String s1)
  {
    Map byColumnMap = (Map)mapOfColumnsProperties.get(s);
    if (byColumnMap == null)
    {
      byColumnMap = new HashMap();
      mapOfColumnsProperties.put(s, byColumnMap);
    }
    Map byPathMap = (Map)byColumnMap.get(s1);
    if (byPathMap == null)
    {
      byPathMap = new HashMap();
      byColumnMap.put(s1, byPathMap);
    }
    return byPathMap;
  }

  public boolean isCellEditable(int i, int j)
  {
    Boolean boolean1 = getCellFlag(i, j);
    // An explicit cell flag overrides the path's editable setting. The column lookup converts the
    // model index to a view index.
    return super.isCellEditable(i, j) ||
      (boolean1 == null ? isPathEditable(table.getColumn2(table.convertColumnIndexToView(j)).getPath()) : boolean1.booleanValue());
  }

  public boolean isColumnCellEditable(String s, String s1)
  {
    return isCellEditable(getRowIndex(s), getColumnIndex(s1));
  }

  public Class getColumnClass(int i)
  {
    String s = getColumnName(i);
    Class class1 = (Class)mapOfClass.get(s);
    // Classes are keyed by column name. Unregistered columns fall back to Object.
    return class1 != null ? class1 : Object.class;
  }

  public void setPathEditable(String path, boolean flag)
  {
    if (flag)
    {
      if (!editablePaths.contains(path))
        editablePaths.add(path);
    }
    else
    {
      editablePaths.remove(path);
    }
  }

  public boolean isPathEditable(String path)
  {
    return editablePaths.contains(path);
  }
}
