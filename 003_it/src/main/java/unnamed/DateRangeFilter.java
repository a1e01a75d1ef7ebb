/*
 * Decides whether a table row falls inside a time range held as epoch-millisecond Longs. The range
 * is set directly with setRange, from a Date array with setValues, which also sets the column name
 * and comparator, or from dates alone with setValue. accept reads the named column's string from
 * the row map and tests it against each set bound with the stored comparator.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class DateRangeFilter extends AbstractNamedTableValue {

  private Long lowerBound;
  private Long upperBound;
  private Comparator comparator;
  /**
   * Static, so every instance returns this same map from getProperties.
   */
  private static HashMap identityMap = new HashMap();

  static {
    identityMap.put(new Integer(0), new Integer(0));
    identityMap.put(new Integer(1), new Integer(1));
  }

  public void setComparator(Comparator comparator1) {
    comparator = comparator1;
  }

  public void setRange(Long first, Long last) {
    lowerBound = first;
    upperBound = last;

  }

  /**
   * With neither bound set every row passes, even one lacking the column; otherwise a missing
   * value fails. A value passes when the comparator puts it at or below the first bound and at or
   * above the second. Example: only the second bound set and compare returning 1 gives true.
   */
  public boolean accept(Map map, Object values, GTable filterableTable) {
    if ( (lowerBound == null) && (upperBound == null))
      return true;
    String objValue = (String) map.get(name);
    if(objValue==null)
        return false;
    boolean valido = true;
    int comp1 = comparator.compare(objValue, lowerBound);
    if (lowerBound != null) {
      valido = comp1 <= 0;
    }
    int comp2 = comparator.compare(objValue, upperBound);
    if (valido) {
      if (upperBound != null) {
        valido = comp2 >= 0;
      }
    }
    return valido;
  }

  /**
   * Expects [Date, Date, Comparator, String column name], and a null date leaves that bound unset.
   */
  public void setValues(Object[] value) {
    Date lowerBound1 = (Date) value[0];
    Date upperBound1 = (Date) value[1];
    setName((String) value[3]);
    setComparator((Comparator) value[2]);
    Long lowerBoundLong = null;
    Long upperBoundLong = null;
    if (lowerBound1 != null) {
      lowerBoundLong = new Long(lowerBound1.getTime());
    }
    if (upperBound1 != null) {
      upperBoundLong = new Long(upperBound1.getTime());
    }
    setRange(lowerBoundLong, upperBoundLong);

  }

  /**
   * Changes only the range, keeping the current name and comparator.
   */
  public void setValue(Object value) {
    Object[] values=(Object[])value;
    Date lowerBound1 = (Date) values[0];
    Date upperBound1 = (Date) values[1];
    Long lowerBoundLong = null;
    Long upperBoundLong = null;
    if (lowerBound1 != null) {
      lowerBoundLong = new Long(lowerBound1.getTime());
    }
    if (upperBound1 != null) {
      upperBoundLong = new Long(upperBound1.getTime());
    }
    setRange(lowerBoundLong, upperBoundLong);

  }

  public Map getProperties() {
    return identityMap;
  }

}
