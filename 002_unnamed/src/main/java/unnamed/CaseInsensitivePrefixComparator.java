/*
 * Compares strings ignoring case and treats the first as equal to the second when it starts with
 * it, so "Milano" against "mil" gives 0.
 */
package unnamed;

import java.util.Comparator;

public class CaseInsensitivePrefixComparator implements Comparator{

  public int compare(Object arg0, Object arg1) {
    String st0 = (String) arg0;
    st0 = st0.toUpperCase();
    String st1 = (String) arg1;
    if (st0.equalsIgnoreCase(st1)) return 0;
    if (st0.startsWith( st1.toUpperCase() )) return 0;
    return st0.compareToIgnoreCase( st1 );
    
  }
  
  
}
