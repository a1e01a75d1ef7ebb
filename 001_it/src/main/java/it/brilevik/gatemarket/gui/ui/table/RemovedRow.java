/*
 * Pairs a row key and its data map with the KeyedTableModel passed at construction.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

public class RemovedRow  {
       public Map data;
       public Object key;
       final KeyedTableModel table;

       protected RemovedRow (KeyedTableModel table) {
              this.table = table;
       }

}
