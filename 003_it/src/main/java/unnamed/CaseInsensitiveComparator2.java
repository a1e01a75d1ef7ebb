/*
 * Compares strings ignoring case, and treats the first string as equal to the second whenever it
 * starts with it.
 */
package unnamed;

import java.util.Comparator;

public class CaseInsensitiveComparator2 implements Comparator {

  public CaseInsensitiveComparator2() {
  }

  public int compare(Object o1, Object o2) {
    String value1 = ((String) o1).toUpperCase();
    String value2 = ((String) o2);
    if (value1.equalsIgnoreCase(value2))
      return 0;
    // Collections.binarySearch passes the list element first, so element "Apple" against key "ap"
    // gives 0.
    if (value1.startsWith(value2.toUpperCase()))
      return 0;
    return value1.compareToIgnoreCase(value2);
  }
}
