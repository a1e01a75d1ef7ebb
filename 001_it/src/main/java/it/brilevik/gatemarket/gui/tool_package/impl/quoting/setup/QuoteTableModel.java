/*
 * Table model listing QuoteItems against the fields of each item's ContribClass. Column 0 shows
 * the item's display name; each later column is keyed by a field id, whose FieldOptions value is
 * read and written through the contrib. After each accepted edit it asks the owning
 * ContribClassSelector to repopulate the table from its selected source, or from null when none is
 * selected. Rows and columns are kept in the model's own lists, and keyCols maps each column index
 * to its id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldValue;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TableMouseHandler;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import unnamed.QuoteItem;
import unnamed.ContribClass;

class QuoteTableModel extends DefaultTableModel
{
  private List rows = new ArrayList();
  private List columns = new ArrayList();
  private Map keyCols = new HashMap();

  final ContribClassSelector owner;
  
  public QuoteTableModel(ContribClassSelector owner)
  {
    super();
    this.owner = owner;
  }

  public void addColumn(Object column)
  {
    if (columns.contains(column))
    {
      return;
    }

    columns.add(column);
    int idx = columns.indexOf(column);
    keyCols.put(idx, column);
    fireTableStructureChanged();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
  	// No cell is editable while the owner's table shows the wait cursor.
  	Cursor cursor = owner.table.getCursor();
  	if (cursor.equals(TableMouseHandler.WAIT_CURSOR))
  	{
  		return false;
  	}
  	if (columnIndex == 0)
  	{
  		return false;
  	}
    // Every column past 0 is reported editable, even for items without a contrib; setValueAt then
    // ignores the value.
    return true;
  }

  public void setValueAt(Object value, int row, int column)
  {
    if (value == null)
    {
      return;
    }
    
    QuoteItem item = (QuoteItem) rows.get(row);
    ContribClass contrib = item.getContribClass();
    if (contrib == null)
      return;
    
    Object colIdentifier = keyCols.get(column);
    if (colIdentifier == null)
    {
      return;
    }
    
    // Only field columns change anything; column 0 is never editable, so it does not arrive here
    // through the table.
    if (column > 0)
    {
      FieldOptions options = contrib.getFieldOptions(colIdentifier.toString());
      if (options == null)
        return;
      if (value instanceof FieldValue)
      {
        options.setValue((FieldValue)value);
      }
      else
      {
        // A plain value is wrapped with the same text in both places; for example, "5" becomes
        // FieldValue("5", "5").
        String stringValue = value.toString();
        options.setValue(new FieldValue(stringValue, stringValue));
      }

    }
    
    fireTableCellUpdated(row, column);
  	
  	// The repopulate runs after every stored edit, so the whole table is rebuilt from the
  	// selector's state.
  	if (owner.hasSelectedSource())
  	{
  		owner.populateTable(owner.getSelectedSource());
  	}
  	else
  	{
  		owner.populateTable(null);
  	}
  }

  /** A field's column is headed by the field's name (its id is the column's key). */
  public String getColumnName(int columnIndex)
  {
    // The header of column 0 is its stored text. Every other column must hold a String field id,
    // whose name FieldRegistry supplies.
    return columnIndex == 0 ? (String) columns.get(0) : FieldRegistry.getNameByID((String) columns.get(columnIndex));
  }

  public int getColumnCount()
  {
    return columns.size();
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
    
    ContribClass contrib = item.getContribClass();
    if (contrib == null)
      return null;
    Object colIdentifier = keyCols.get(col);
    if (colIdentifier == null)
    {
      return null;
    }
    
    FieldOptions options = contrib.getFieldOptions(colIdentifier.toString());
    // A missing field, value or description shows as an empty string; only a missing contrib gives
    // null.
    if (options == null)
      return "";
    
    FieldValue fValue = options.getValue();
    if (fValue == null)
    {
      return "";
    }
    String value = fValue.getDescription();
    return value == null ? "" : value;
  }

  public void addRow(Object row)
  {
    if (rows.contains(row))
    {
      return;
    }

    rows.add(row);
    fireTableRowsInserted(rows.indexOf(row), rows.size() - 1);
  }

  public void removeRow(int rowIndex)
  {
    rows.remove(rowIndex);
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  public void removeAll()
  {
    rows.clear();
    columns.clear();
    keyCols.clear();
    fireTableStructureChanged();
  }

}
