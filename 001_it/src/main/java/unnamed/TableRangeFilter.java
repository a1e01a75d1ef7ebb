/*
 * Table filter that keeps rows by the text in one column, compared against optional lower and
 * upper bounds, or keeps only rows whose value is empty. setParameters or setValue load the
 * bounds, either turning Dates into millisecond Longs or taking the shared marked range. matches
 * then checks each row's column text through the supplied comparator.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * filtra una data compresa in un certo range.
 * E' possibile decidere di filtrare soltanto quelle vuote
 */

public class TableRangeFilter extends TableFilter {

  private Long fromDate;

  private Long toDate;

  private String columnName;

  private Comparator comparator;

  private boolean emptyOnly;

  /**
   * Fixed integer-to-integer map built once per class in the static block and returned by
   * getTypeMap.
   */
  private static HashMap TYPE_MAP;

  static
  {
    TYPE_MAP = new HashMap();
    TYPE_MAP.put(Integer.valueOf(0),Integer.valueOf(0));
    TYPE_MAP.put(Integer.valueOf(1),Integer.valueOf(1));
    TYPE_MAP.put(Integer.valueOf(2),Integer.valueOf(4));
    TYPE_MAP.put(Integer.valueOf(3),Integer.valueOf(5));
  }

    public TableRangeFilter() {
      this.emptyOnly=false;
    }

    public void setColumnName(String colName) {
        this.columnName = colName;
    }

    public void setComparator(Comparator comp) {
        this.comparator = comp;
    }
    
    public void setRange(Long fromDate, Long toDate, boolean emptyOnly){
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.emptyOnly=emptyOnly;
    }

    @Override
    public boolean matches(Map typeMap, Object originalData, GTable context) {

      // The cell text is looked up by column name; a missing key counts the same as an empty
      // string in the checks below.
      String strValue = (String)typeMap.get(columnName);
      if(emptyOnly){
        boolean ok=(strValue==null || strValue.length()==0);
        return ok;
      }
      //se entrambi sono nulli filtra gli eventuali campi vuoti
      if(fromDate==null && toDate==null)
        return strValue!=null && strValue.length()!=0;
      else if(strValue==null || strValue.length()==0) return false;
      
      boolean matchesInf=true;
      int compareInf = comparator.compare(strValue, fromDate);
      if(fromDate!=null)
        matchesInf = (compareInf <= 0);
      boolean matchesSup = true;
      int compareSup = comparator.compare(strValue, toDate);

      // The upper bound is tested only when the lower test passed; a null bound leaves its flag
      // true.
      if (matchesInf && toDate!=null)
          matchesSup = (compareSup>= 0);
      return matchesInf && matchesSup;
    }

  @Override
  public void setParameters(Object[] inputparams) {
        // Expects Dates at 0 and 1, a Comparator at 2 and the column name at 3; index 4 is an
        // optional emptyOnly flag.
        Date aFromDate = (Date) inputparams[0];
        Date aToDate = (Date) inputparams[1];
        Comparator aComp = (Comparator)inputparams[2];
        String colName = (String.class.cast(inputparams[3]));
        boolean emptyOnly=inputparams.length>=5 ? ((Boolean)inputparams[4]).booleanValue() : false;
        // The marked-date flag is read only when the array has exactly six entries. With five
        // entries, index 4 sets emptyOnly and the explicit dates are used.
        boolean markedDate = (inputparams.length==6
                            && ((Boolean)inputparams[5]).booleanValue());
        setColumnName(colName);
        setComparator(aComp);
        // The marked range replaces the given dates entirely, but emptyOnly is still applied.
        if(markedDate){
            setRange(new Long(DateMarks.markedFrom.getTime()), new Long(DateMarks.markedTo.getTime()), emptyOnly);
        }else{
            setRange((aFromDate==null?null:new Long(aFromDate.getTime())),
              (aToDate==null?null:new Long(aToDate.getTime())), emptyOnly);
        }
    }

  @Override
  public void setValue(Object value) {
    Object[] params = (Object[])value;
    Date aFromDate = (Date)params[0];
    Date aToDate = (Date)params[1];
    // Same layout without comparator and column. Index 2 is emptyOnly, and index 3, read only when
    // the length is exactly four, selects the marked range.
    boolean emptyOnly=params.length>=3 ? ((Boolean)params[2]).booleanValue() : false;
    boolean markedDate = (params.length==4 && ((Boolean)params[3]).booleanValue());
    if(markedDate){
      setRange(new Long(DateMarks.markedFrom.getTime()), new Long(DateMarks.markedTo.getTime()), emptyOnly);
    } else{
      setRange((aFromDate == null? null : new Long(aFromDate.getTime())),
               (aToDate == null ? null : new Long(aToDate.getTime())), emptyOnly);
    }
  }
    
  @Override
  public Map getTypeMap() {
    return TYPE_MAP;
  }


}
