/*
 * A table model that adds per-cell properties, per-column classes and path-based editability to
 * CombinationTableModel, and drops UPDATE events for cells the table reports as hidden. Properties
 * sit three maps deep, column key to path to row key to CellProperty, where the ALL_ROW row key
 * covers a whole column and is used whenever a row has no entry of its own. Storing an ALL_ROW
 * property removes the row entries under that path. Changes are reported through fireUpdate, in
 * which -1 as the row means all rows.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;

import unnamed.ColumnDescriptor;
import unnamed.CombinationTableModel;

public class GroupableTableModel extends CombinationTableModel implements CellPropertyProvider
{
  /**
   * Column class by name; getColumnClass looks up getColumnName, so an entry applies only when its
   * path equals that name.
   */
  Map mapOfClass = new HashMap();

  List editablePaths;

  /**
   * Needed for visibility checks and model-to-view column conversion, so it must be set before
   * events fire or editability is queried.
   */
  Table_GroupableHeader table;

  Map mapOfColumnsProperties = new HashMap();

  /**
   * Sentinel row key meaning every row; it embeds the control character 28, so it differs from any
   * row key that lacks that character.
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

  /**
   * A null second argument looks up an existing column by name instead of adding one.
   */
  public ColumnDescriptor addColumn(String path, String j)
  {
    if (j == null)
      return super.getColumnByName(path);
    else
      return super.addColumn(path, j);
  }

  /**
   * The model column is converted to a view index before asking the table whether the cell is
   * visible; every event type other than UPDATE always passes.
   */
  public void fireTableChanged(TableModelEvent e)
  {
    if (e.getType() == TableModelEvent.UPDATE)
    {
      if (this.table.isCellVisible(e.getFirstRow(),
        this.table.convertColumnIndexToView(e.getColumn())))
        super.fireTableChanged(e);
    }
    else
    {
      super.fireTableChanged(e);
    }
  }

  public void setColumnClass(String path, Class columnClass)
  {
    mapOfClass.put(path, columnClass);
  }

  public void setPropertyValue(String path, Object value, String rowKey, String columnKey, boolean fire)
  {
    CellProperty property = getOrCreateProperty(path, rowKey, columnKey);
    property.setValue(value);
    if (fire)
    {
      int i = rowKey.equals(ALL_ROW) ? -1 : getRowIndex(rowKey);
      fireUpdate(i, getColumnIndex(columnKey));
    }
  }

  /**
   * The property's type is used as the path level of the maps.
   */
  public void putProperty(CellProperty cellproperty, String rowKey, String columnKey, boolean fire)
  {
    Map map = getPropertyMap(columnKey, cellproperty.getType());
    if (rowKey.equals(ALL_ROW))
    {
      map.clear();
      map.put(ALL_ROW, cellproperty);
    }
    else
    {
      map.put(rowKey, cellproperty);
    }
    if (fire)
    {
      int i = rowKey.equals(ALL_ROW) ? -1 : getRowIndex(rowKey);
      fireUpdate(i, getColumnIndex(columnKey));
    }
  }

  public void setPropertyAt(String path, Object value, int i, int j)
  {
    setPropertyValue(path, value, i == -1 ? ALL_ROW : getRowKey(i), getColumnKey(j), false);
    fireUpdate(i, j);
  }

  public void setColumnProperty(String path, Object value, String rowKey, int column)
  {
    setPropertyValue(path, value, rowKey, getColumnKey(column), false);
    fireUpdate(getRowIndex(rowKey), column);
  }

  /**
   * For example (-1, 4) refreshes every row, (2, -1) row 2 only, (2, 4) one cell, and (-1, -1)
   * fires nothing.
   */
  private void fireUpdate(int i, int j)
  {
    if (i == -1 && j != -1)
      fireTableRowsUpdated(0, getRowCount() - 1);
    else if (i != -1 && j == -1)
      fireTableRowsUpdated(i, i);
    else if (i != -1 && j != -1)
      fireTableCellUpdated(i, j);
  }
  
  /**
   * Row entries are removed before super.clearRows because getRowKey must still resolve the old
   * rows; ALL_ROW entries are kept.
   */
  public void clearRows()
  {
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
  
  /**
   * Removes one row entry, or with ALL_ROW the whole path, then prunes maps left empty up to the
   * column level.
   */
  public void removeProperty(String path, String rowKey, int column)
  {
    String columnKey = getColumnKey(column);
    Map rowsMap = (Map)mapOfColumnsProperties.get(columnKey);
    if (rowsMap == null)
    	return;
    Map byPathMap = (Map)rowsMap.get(path);
    if (byPathMap == null)
    	return;
    if (!rowKey.equals(ALL_ROW))
    {
    	byPathMap.remove(rowKey);
    	if (byPathMap.isEmpty()) {
    		rowsMap.remove(path);
    		if (rowsMap.isEmpty())
    			mapOfColumnsProperties.remove(columnKey);
    	}
    }
    else {
    	rowsMap.remove(path);
    	if (rowsMap.isEmpty())
    		mapOfColumnsProperties.remove(columnKey);
    }
    fireUpdate(rowKey.equals(ALL_ROW) ? -1 : getRowIndex(rowKey), column);
  }
  
  /**
   * Row -1 reads the ALL_ROW entry directly; otherwise a row without its own entry falls back to
   * the column's ALL_ROW entry.
   */
  public CellProperty getProperty(String path, int i, int j)
  {
    String rowKey = i == -1 ? ALL_ROW : getRowKey(i);
    String columnKey = getColumnKey(j);
    Map rowsMap = (Map)mapOfColumnsProperties.get(columnKey);
    if (rowsMap == null)
      return null;
    Map byPathMap = (Map)rowsMap.get(path);
    if (byPathMap == null)
      return null;
    CellProperty cellproperty = (CellProperty)byPathMap.get(rowKey);
    if (cellproperty == null)
      cellproperty = (CellProperty)byPathMap.get(ALL_ROW);
    return cellproperty;
  }

  /**
   * For ALL_ROW the path map is emptied and refilled with the single entry, discarding row
   * overrides for that path.
   */
  private CellProperty getOrCreateProperty(String path, String rowKey, String columnKey)
  {
    Map byPathMap = null;
    byPathMap = getPropertyMap(columnKey, path);
    CellProperty cellproperty = (CellProperty)byPathMap.get(rowKey);
    if (cellproperty == null)
    {
      cellproperty = new CellProperty(path, rowKey, columnKey);
      byPathMap.put(rowKey, cellproperty);
    }
    if (rowKey.equals(ALL_ROW))
    {
      byPathMap.clear();
      byPathMap.put(ALL_ROW, cellproperty);
    }
    return cellproperty;
  }

  /**
   * Creates missing levels on demand, so even a call that stores nothing leaves empty maps behind.
   */
  private Map getPropertyMap(String columnKey, String path)
  {
    Map byColumnMap = (Map)mapOfColumnsProperties.get(columnKey);
    if (byColumnMap == null)
    {
      byColumnMap = new HashMap();
      mapOfColumnsProperties.put(columnKey, byColumnMap);
    }
    Map byPathMap = (Map)byColumnMap.get(path);
    if (byPathMap == null)
    {
      byPathMap = new HashMap();
      byColumnMap.put(path, byPathMap);
    }
    return byPathMap;
  }

  /**
   * Editable if the superclass allows it; otherwise an explicit cell flag decides, and without one
   * the editability of the path of the column at the matching view index.
   */
  public boolean isCellEditable(int i, int j)
  {
    Boolean cellFlag = getCellFlag(i, j);
    return super.isCellEditable(i, j) ||
      (cellFlag == null ? isPathEditable(table.getColumn2(table.convertColumnIndexToView(j)).getPath()) : cellFlag.booleanValue());
  }

  public boolean isColumnCellEditable(String rowKey, String columnKey)
  {
    return isCellEditable(getRowIndex(rowKey), getColumnIndex(columnKey));
  }

  /**
   * Columns without a registered class report Object.class.
   */
  public Class getColumnClass(int i)
  {
    String columnName = getColumnName(i);
    Class columnClass = (Class)mapOfClass.get(columnName);
    return columnClass != null ? columnClass : Object.class;
  }

  public void setPathEditable(String path, boolean editable)
  {
    if (editable)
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
