/*
 * Row filter that tests one named string column of a row map against two epoch-millisecond limits,
 * or against being empty. Its limits come from setRange, from the object arrays of setValues and
 * setValue, and in today mode from the current day's bounds in DateRangeFilter2.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class DateRangeRowFilter extends AbstractNamedTableValue {

    
    /**
     * Epoch milliseconds; null leaves that side open.
     */
    private Long lowerBound;
    private Long upperBound;

    private Comparator comparator;
    /**
     * When true, accept passes only empty or missing values and ignores both limits.
     */
    private boolean isNull = false;

    /**
     * Static, so shared by every instance; getProperties returns this map itself, not a copy.
     */
    private static HashMap codeMap = new HashMap();

    static {
        codeMap.put(new Integer(0), new Integer(0));
        codeMap.put(new Integer(1), new Integer(1));
        codeMap.put(new Integer(2), new Integer(4));
        codeMap.put(new Integer(3), new Integer(5));
    }

    public DateRangeRowFilter() {
    }
    
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }


    public void setRange(Long lowerBound, Long upperBound, boolean isNull) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.isNull = isNull;
    }

    /**
     * Ordering is left to the comparator. If it orders like compareTo, a row passes when value ≤
     * lowerBound and value ≥ upperBound, so lowerBound holds the later limit, as today mode does
     * with end of day.
     */
    @Override
    public boolean accept(Map v, Object property, GTable container) {
        String value = (String) v.get(this.name);
        if (isNull) {
            return (value == null || value.length() == 0);
        }else{
            if ((lowerBound == null) && (upperBound == null)) {
                return (value != null && value.length() != 0);
            }

            if (value == null || value.length() == 0) {
                return false;
            }


            boolean result = true;
            int a = comparator.compare(value, this.lowerBound);
            if (this.lowerBound != null) {
                result = a <= 0;
            }
            int b = comparator.compare(value, this.upperBound);
            if (result && this.upperBound != null) {
                result = b >= 0;
            }
            return result;
        }
    }

    /**
     * Layout [less date, great date, comparator, column name, null mode, today]; null mode is read
     * from five entries on, today only at exactly six. A true today ignores the dates and uses the
     * refreshed end of day as lowerBound and start of day as upperBound.
     */
    @Override
    public void setValues(Object[] o) {
        Date lessValue = (Date)o[0];
        Date greatValue = (Date)o[1];
        Comparator comparator = (Comparator)o[2];
        String name = (String)o[3];
        boolean isNull = false;
        if(o.length>=5) 
            isNull = ((Boolean)o[4]).booleanValue();
        boolean isToday = false;
        if(o.length!=6){
            isToday = false;
        }else
            isToday=(((Boolean)o[5]).booleanValue());
        

        
        this.setName(name);
        this.setComparator(comparator);
        if(!isToday)
            this.setRange(lessValue==null?null:new Long(lessValue.getTime()), greatValue==null?null:new Long(greatValue.getTime()), isNull);
        else{
            DateRangeFilter2.refreshDay();
            this.setRange(new Long(DateRangeFilter2.endOfDay.getTime()), new Long(DateRangeFilter2.startOfDay.getTime()), isNull);
        }
    }

    /**
     * Saved-value layout [less date, great date, null mode, today]: the same rules shifted by two,
     * keeping the current name and comparator.
     */
    @Override
    public void setValue(Object o) {
        Object[] o1 = (Object[])o;
        Date lessValue = (Date)o1[0];
        Date greatValue = (Date)o1[1];
        boolean isNull = false;
        if(o1.length>=3) 
            isNull = ((Boolean)o1[2]).booleanValue();
        boolean isToday = false;
        if(o1.length!=4){
            isToday = false;
        }else
            isToday=(((Boolean)o1[3]).booleanValue());
        if(!isToday)
            this.setRange(lessValue==null?null:new Long(lessValue.getTime()), greatValue==null?null:new Long(greatValue.getTime()), isNull);
        else{
            DateRangeFilter2.refreshDay();
            this.setRange(new Long(DateRangeFilter2.endOfDay.getTime()), new Long(DateRangeFilter2.startOfDay.getTime()), isNull);
        }
    }


    @Override
    public Map getProperties() {
        return codeMap;
    }



}
