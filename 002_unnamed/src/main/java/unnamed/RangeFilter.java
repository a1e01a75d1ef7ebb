/*
 * Table filter that accepts a row by the integer stored under key in the row's key-value map. The
 * first bound acts as an upper limit and the second as a lower limit.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class RangeFilter implements TableFilter
{
    private Integer minValue;
    private Integer maxValue;
    private String key;

    public void setBounds(Integer min, Integer max)
    {
        this.minValue = min;
        this.maxValue = max;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    @Override
    public boolean accept(Map keyValues, Object rowValue, GTable table)
    {
        // With no bounds every row passes, even rows that lack the key.
        if (minValue == null && maxValue == null)
        {
            return true;
        }

        Object v = keyValues.get(key);

        if (v == null)
        {
            return false;
        }

        int i = 0;

        try
        {
            // A missing value or text that is not an integer, such as "5.0", rejects the row.
            i = Integer.parseInt(v.toString());
        }
        catch (NumberFormatException x)
        {
            return false;
        }

        boolean passed = true;

        if (minValue != null)
        {
            // A row passes when value <= minValue and value >= maxValue. Example: minValue 10 and
            // maxValue 3 accept 5 but reject 12 and 2.
            passed = i <= minValue.intValue();
        }

        if (passed && maxValue != null)
        {
            passed = i >= maxValue.intValue();
        }

        return passed;
    }
}
