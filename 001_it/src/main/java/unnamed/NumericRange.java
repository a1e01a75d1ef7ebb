/*
 * Holds a long minimum and maximum parsed from strings; a setter given text that Long.parseLong
 * rejects throws NumberFormatException and keeps the old value.
 */
package unnamed;

public class NumericRange extends RangeBase
{

    public long getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(String s)
    {
        maxValue = Long.parseLong(s);
    }

    public long getMinValue()
    {
        return minValue;
    }

    public void setMinValue(String s)
    {
        minValue = Long.parseLong(s);
    }

    private long minValue;
    private long maxValue;
}
