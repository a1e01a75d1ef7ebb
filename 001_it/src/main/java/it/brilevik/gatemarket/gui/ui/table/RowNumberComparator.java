/*
 * Comparator that orders row keys by the positions owner.getRowByKey reports, larger positions
 * first; equal positions compare as 0.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

class RowNumberComparator implements Comparator
{ final KeyedTableModel owner;
  
  RowNumberComparator(KeyedTableModel owner)
  { this.owner=owner;
  }
  public int compare(Object key1, Object key2)
  { int rpos1=owner.getRowByKey(key1);
    int rpos2=owner.getRowByKey(key2);
    return (rpos1<rpos2)?1:((rpos1==rpos2)?0:-1);
  }
}
