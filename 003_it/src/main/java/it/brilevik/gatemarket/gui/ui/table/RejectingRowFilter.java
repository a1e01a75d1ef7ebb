package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

/**
 * Filter that rejects every row, sent with the bulk-removal start and end events.
 */
class RejectingRowFilter implements RowFilter
{ final KeyedTableModel owner;
  
  RejectingRowFilter(KeyedTableModel owner)
  { this.owner=owner;
  }
  
  
  
  @Override
  public boolean accept(Map values, Object rkey, SubscribeRequest listener)
  {
    return false;
  }
}
