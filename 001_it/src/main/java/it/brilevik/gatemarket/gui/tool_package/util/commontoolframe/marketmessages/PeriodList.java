/*
 * An ArrayList of SeparatorRow objects that drops duplicates in both add methods it overrides and
 * prints the periods as a readable sentence.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.SeparatorRow;

///////////////////// CLASS PeriodList
/** Contains a list of SeparatorRow objects. */
class PeriodList extends ArrayList {
  public PeriodList() {
  }

  public void add(int param, Object obj) {
    // contains uses equals, so each insert costs a linear scan; a duplicate is silently dropped
    // and the index is ignored.
    if (contains(obj)) {
      return;
    }
    super.add(param, obj);
  }

  /**
   * Returns false for a duplicate, which the Collection contract allows when the list is left
   * unchanged.
   */
  public boolean add(Object obj) {
    if (contains(obj)) {
      return false;
    }
    return super.add(obj);
  }

  /**
   * Copies the given collection as it is, without the duplicate check in add.
   */
  public PeriodList(Collection collection) {
    super(collection);
  }

  public PeriodList(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * For example, rows named A and B give "A period starts at t1;  B period starts at t2." and an
   * empty list gives just "."; any element that is not a SeparatorRow throws ClassCastException.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    Iterator iter = iterator();
    if (iter.hasNext()) {
      for (;;) {
        SeparatorRow row = (SeparatorRow) iter.next();
        sb.append(row.getName()).append(" period").append(" starts at ").
            append(row.getStartTime());
        if (iter.hasNext()) {
          sb.append(";  ");
        }
        else {
          break;
        }
      }
    }

    sb.append('.');
    return sb.toString();
  }
}
