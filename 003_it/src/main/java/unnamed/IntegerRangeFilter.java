/*
 * Row filter that keeps a row when its value in the named column parses as an integer inside an
 * inclusive min to max range, and either bound may be null. setRange, setValues and setValue all
 * take max before min.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.HashMap;
import java.util.Map;

public class IntegerRangeFilter extends AbstractNamedTableValue
{
    /**
     * Shared by every instance and returned as-is by getProperties.
     */
    private static HashMap defaults=new HashMap();

    static
    {
        defaults.put(0,0);
        defaults.put(1,1);
    }

    private Integer maxValue;
    private Integer minValue;

    public void setRange(Integer max,Integer min)
    {
       maxValue=max;
       minValue=min;
    }

    @Override
    public boolean accept(Map values, Object columnName, GTable fModel)
    {
        // With no bounds, every row passes, even one that has no value.
        if(maxValue==null&&minValue==null)
            return true;
        Object v=values.get(name);
        // Once any bound is set, a missing or non-integer value fails.
        if(v==null)
            return false;
        int value=0;
        try
        {
            value=Integer.parseInt(v.toString());
        }
        catch(NumberFormatException e)
        {
            return false;
        }
        // Example: with max 10 and min 5, the values 5, 7 and 10 pass, while 4 and 11 fail.
        boolean ret=true;
        if(maxValue!=null)
            ret=value<=maxValue.intValue();

        if(ret&&minValue!=null)
            ret=value>=minValue.intValue();

        return ret;
    }

    @Override
    public void setValues(Object[] values)
    {
        // Expects [max, min, column name]; the name picks which entry of the row map is tested.
        Integer max=(Integer)values[0];
        Integer min=(Integer)values[1];
        String columnName=(String)values[2];
        setName(columnName);
        setRange(max,min);
    }

    @Override
    public void setValue(Object v)
    {
        Object[] values=(Object[])v;
        setRange((Integer)values[0], (Integer)values[1]);
    }

    @Override
    public Map getProperties()
    {
        return defaults;
    }
}
