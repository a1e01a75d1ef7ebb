/*
 * A column model that maps each column identifier to its position, so getColumnIndex and indexOf
 * are map lookups rather than scans. Each add, insert, remove and move rewrites the stored
 * positions after the changed point through updateIndexesFrom. Identifiers must be distinct, since
 * a repeated identifier overwrites the earlier entry.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import unnamed.IntValue;

public class IndexedColumnModel extends DefaultTableColumnModel
{
  /**
   * Values are mutable IntValue objects updated in place.
   */
  private Map mapOfIndex = new HashMap();

  public IndexedColumnModel()
  {

  }

  public void addColumn(TableColumn tc)
  {
    super.addColumn(tc);
    mapOfIndex.put(tc.getIdentifier(), new IntValue(tableColumns.size() - 1));
  }

  public void addColumnAt(TableColumn tc, int i)
  {
    if (tc == null)
    {
      throw new IllegalArgumentException("Object is null");
    }
    else
    {
      // Repeats the superclass steps but at position i, then renumbers the columns after i.
      tableColumns.insertElementAt(tc, i);
      mapOfIndex.put(tc.getIdentifier(), new IntValue(i));
      updateIndexesFrom(i);
      tc.addPropertyChangeListener(this);
      totalColumnWidth = -1;
      fireColumnAdded(new TableColumnModelEvent(this, i, i));
      return;
    }
  }

  public int indexOf(TableColumn tc)
  {
    if (tc == null)
      return -1;
    IntValue index = (IntValue)mapOfIndex.get(tc.getIdentifier());
    if (index != null)
      return index.value;
    else
      return -1;
  }

  public Object removeColumnAt(int index)
  {
    TableColumn tc = tableColumns.remove(index);
    if (tc != null)
    {
      tc.removePropertyChangeListener(this);
      selectionModel.removeIndexInterval(index, index);
      totalColumnWidth = -1;
      IntValue index1 = (IntValue)mapOfIndex.remove(tc.getIdentifier());
      // Starting one before the removed slot renumbers from that slot; removing position 2 of 5
      // resets the columns now at 2 and 3.
      updateIndexesFrom(index1.value - 1);
      fireColumnRemoved(new TableColumnModelEvent(this, index, 0));
    }
    return tc;
  }

  public int getColumnIndex(Object identifier)
  {
    IntValue index = (IntValue)mapOfIndex.get(identifier);
    if (index != null)
      return index.value;
    else
      return -1;
  }

  /**
   * Renumbers from i + 1, so callers pass one less than the first position that changed.
   */
  private void updateIndexesFrom(int i)
  {
    for (int j = i + 1; j < tableColumns.size(); j++)
    {
      TableColumn tc = tableColumns.get(j);
      IntValue index = (IntValue)mapOfIndex.get(tc.getIdentifier());
      index.value = j;
    }
  }

  public void moveColumn(int i, int j)
  {
    super.moveColumn(i, j);
    // A move from 4 to 1 renumbers every column from position 1 onward.
    updateIndexesFrom(Math.min(i, j) - 1);
  }

  public void removeColumn(TableColumn tablecolumn)
  {
    // The position is read before removal because the superclass call does not touch this map and
    // the entry is dropped afterwards.
    int i = getColumnIndex(tablecolumn.getIdentifier());
    super.removeColumn(tablecolumn);
    if (i >= 0)
    {
      mapOfIndex.remove(tablecolumn.getIdentifier());
      updateIndexesFrom(i - 1);
    }
  }
}
