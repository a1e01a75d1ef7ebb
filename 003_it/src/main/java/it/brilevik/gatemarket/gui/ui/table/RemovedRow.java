/*
 * Mutable holder pairing a removed row's key with its column-to-value map.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

public class RemovedRow
{ public Map rowValues;
  public Object key;
  final KeyedTableModel owner;
  
  protected RemovedRow(KeyedTableModel owner)
  { this.owner=owner;
  }
}
