/*
 * Comparator that orders OrderSide values by instrument code. It treats identical references,
 * including two nulls, as equal and places null before any non-null value.
 */
package unnamed;

import java.util.Comparator;

final class OrderSideCodeComparator implements Comparator {
  public int compareByKey(OrderSide orderKey1, OrderSide orderKey2) {
    int retval = -1;
    if(orderKey1 == orderKey2) {
      retval = 0;
    }
    else if(orderKey1 == null) {
      retval = -1;
    }
    else if(orderKey2 == null) {
      retval = 1;
    }
    else {
      retval = (orderKey1.getInstrumentCode()).compareTo(orderKey2.getInstrumentCode());
    }
    return retval;
  }

  public int compare(Object arg0, Object arg1) {
    return compareByKey((OrderSide)arg0, (OrderSide)arg1);
  }
}
