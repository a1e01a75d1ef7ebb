package unnamed;

import java.util.Comparator;

final class OrderComparator2 implements Comparator {
  /**
   * Sorts entries by the integer order column; entries with equal order have no set order between
   * them.
   */
  public int compare(Object o1, Object o2) {
    MenuEntry entry1 = (MenuEntry)o1;
    MenuEntry entry2 = (MenuEntry)o2;
    return entry1.order.compareTo(entry2.order);
  }
}
