/*
 * Table model for the strategy detail grid. Each row is a QuoteItem: column 0 shows its display
 * name, column 1 the on/off state of its entry for the strategy selected in the owning
 * StrategySelector, and later columns the values of that entry's rows, looked up by column
 * identifier. Every read and write first resolves the selected strategy with owner.getStrategyId()
 * and then item.getItemFor(id). When either is null, reads give null and writes are dropped. Rows
 * and columns live in the model's own lists, which back all counts and values.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TableMouseHandler;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import unnamed.QuoteItem;
import unnamed.StrategyId;

class DetailTableModel extends DefaultTableModel
{
  /**
   * Holds QuoteItem objects in display order; addRow rejects duplicates.
   */
  private List rows = new ArrayList();
  private List columns = new ArrayList();
  /**
   * Maps a column index to its identifier. Columns are only appended or cleared all together, so
   * key i always matches columns.get(i).
   */
  private Map keyCols = new HashMap();

  final StrategySelector owner;

  public DetailTableModel(StrategySelector owner)
  {
    super();
    this.owner = owner;
  }

  public int getColumnCount()
  {
    return columns.size();
  }

  public void addColumn(Object column)
  {
    if (columns.contains(column))
    {
      return;
    }

    columns.add(column);
    // After an append, indexOf gives the new last position; for example, a third column is stored
    // under key 2.
    int idx = columns.indexOf(column);
    keyCols.put(idx, column);
    fireTableStructureChanged();
  }

  public boolean isCellEditable(int row, int column)
  {
  	// While the owner's table shows the wait cursor, no cell is editable.
  	Cursor cursor = owner.table.getCursor();
  	if (cursor.equals(TableMouseHandler.WAIT_CURSOR))
  	{
  		return false;
  	}
  	if (column == 0)
  	{
  		return false;
  	}
  	// Column 1 reports editable without checking for a selected strategy; if none is found,
  	// setValueAt then drops the edit.
  	if (column == 1)
  	{
  		return true;
  	}
    
    QuoteItem item = (QuoteItem) rows.get(row);
    StrategyId selectedStrategy = owner.getStrategyId();
    if (selectedStrategy == null)
    {
    	return false;
    }
    
    StrategyId itemStrategyId = item.getItemFor(selectedStrategy.getId());
    if (itemStrategyId == null)
    {
    	return false;
    }

    Object identifier = keyCols.get(column);
    if (identifier == null)
    {
      return false;
    }
    
    // Whether a value cell can be edited is decided by the strategy row whose key is the column
    // identifier's text.
    return itemStrategyId.getRow(identifier.toString()).isEditable();
  }

  public void setValueAt(Object value, int row, int column)
  {
    if (value == null)
    {
      return;
    }
    
    if (column == 0)
    {
    	return;
    }
    
    QuoteItem item = (QuoteItem) rows.get(row);
    StrategyId selectedStrategy = owner.getStrategyId();
    if (selectedStrategy == null)
    {
    	return;
    }
    
    StrategyId itemStrategyId = item.getItemFor(selectedStrategy.getId());
    if (itemStrategyId == null)
    {
    	return;
    }

    Object identifier = keyCols.get(column);
    if (identifier == null)
    {
      return;
    }
    
    // Column 1 reaches this point only if a column was added at index 1, since keyCols must hold
    // an entry for it.
    if (column == 1)
    {
      // the state column shows "Off"/"On", the strategy stores "1"/"2"
      String stateValue = value.toString();
      if (stateValue.equals("Off"))
      {
        stateValue = "1";
      }
      else if (stateValue.equals("On"))
      {
      	stateValue = "2";
      }
      // Text other than "Off" or "On" is stored unchanged; for example, "Off" is stored as "1".
      itemStrategyId.setStateValue(stateValue);
    }
    else
    {
      itemStrategyId.getRow(identifier.toString()).setValue(value.toString());
    }
    
    fireTableCellUpdated(row, column);
  }

  public String getColumnName(int columnIndex)
  {
    return columns.get(columnIndex).toString();
  }

  public int getRowCount()
  {
    if (rows == null)
    {
      return 0;
    }

    return rows.size();
  }

  public Object getValueAt(int row, int col)
  {
    QuoteItem item = (QuoteItem) rows.get(row);
    if (col == 0)
    {
      return item.getDisplayName(false);
    }
    else if (col == 1)
    {
      StrategyId selectedStrategy = owner.getStrategyId();
      if (selectedStrategy == null)
      {
      	return null;
      }
      
      StrategyId itemStrategyId = item.getItemFor(selectedStrategy.getId());
      if (itemStrategyId == null)
      {
      	return null;
      }
      
      // Maps the stored "1"/"2" back to "Off"/"On"; other values are returned as is.
      Object stateValue = itemStrategyId.getStateValue();
      if ("1".equals(stateValue))
      {
        return "Off";
      }
      else if ("2".equals(stateValue))
      {
        return "On";
      }
      return stateValue;
    }
    
    StrategyId selectedStrategy = owner.getStrategyId();
    if (selectedStrategy == null)
    {
    	return null;
    }
    
    StrategyId itemStrategyId = item.getItemFor(selectedStrategy.getId());
    if (itemStrategyId == null)
    {
    	return null;
    }
    
    Object identifier = keyCols.get(col);
    if (identifier == null)
    {
      return null;
    }
    
    // The cell shows the display text of the strategy row keyed by this column's identifier.
    QuotingRow aRow = itemStrategyId.getRow(identifier.toString());
    return aRow.getDisplayValue(false);
  }

  public void addRow(Object rowIndex)
  {
    if (rows.contains(rowIndex))
    {
      return;
    }

    rows.add(rowIndex);
    // The row was just appended, so both bounds are the new last index; with five rows both are 4.
    fireTableRowsInserted(rows.indexOf(rowIndex), rows.size() - 1);
  }

  public void removeRow(int rowIndex)
  {
    rows.remove(rowIndex);
    // Rows after rowIndex move up by one, so row indices held by callers shift.
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  /**
   * Clears columns as well as rows, so columns must be added again before new rows show any
   * values.
   */
  public void removeAll()
  {
    rows.clear();
    columns.clear();
    keyCols.clear();
    fireTableStructureChanged();
  }

}
