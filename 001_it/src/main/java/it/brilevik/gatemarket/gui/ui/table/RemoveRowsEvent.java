/*
 * Table filter that rejects every row: accept returns false for any values, key and table.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

class RemoveRowsEvent implements TableFilter
{ final KeyedTableModel owner;
  
  RemoveRowsEvent(KeyedTableModel owner)
  { this.owner=owner;
  }
  
  
  
  @Override
  public boolean accept(Map values, Object rkey, GTable table)
  {
    return false;
  }
}
