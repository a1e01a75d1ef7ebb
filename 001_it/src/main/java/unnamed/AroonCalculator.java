/*
 * Derives a trend value per bar from two input series, scanning series[0] for highs and series[1]
 * for lows, and writes it into output[0]. For each bar trendDirection gives +1 when the highest
 * high in the window is more recent than the lowest low, -1 for the reverse and 0 on a tie. Two
 * window pairs are checked; when both windows of a pair agree on a non-zero direction, highIndex
 * or lowIndex takes it, and otherwise keeps its previous value, so both carry state from bar to
 * bar. calculateAll rebuilds the whole output, and calculateLast appends or replaces just the
 * newest bar using state saved before that bar.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

public class AroonCalculator
    extends Calculator
{
    private int shortPeriod;
    private int longPeriod;
    /**
     * State as it stood before the newest bar, restored when that bar is computed again so its
     * result does not build on its own earlier result.
     */
    private int savedHighIndex = 0;
    private int savedLowIndex = 0;
    private int highIndex = 0;
    private int lowIndex = 0;
    /**
     * Integer division truncates toward zero, so (1 + 1)/2 = 1, (-1 + -1)/2 = -1, and any mixed or
     * zero pair such as (1 + 0)/2 gives 0.
     */
    private int midIndex = 0;
    
    /**
     * With null data, two empty input series are created and replacingLast starts false; otherwise
     * setDatasets from Calculator supplies them.
     */
    public AroonCalculator(Dataset[] data, int shortParam, int longParam)
    {
        shortPeriod = shortParam;
        longPeriod = longParam;
        this.output = new Dataset[1];
        if(data != null)
        {
            this.setDatasets(data);
        }
        else
        {
            replacingLast = false;
            series = new Dataset[2];
            series[0] = new Dataset();
            series[1] = new Dataset();
        }

    }
    /**
     * Nothing is produced until series[0] holds twice the larger period. At exactly that size a
     * fresh output is started, unless the last bar is being replaced, and larger sizes append or
     * replace the newest value.
     */
    public void compute(double[] d)
    {

        if(series[0].size() > Math.max(shortPeriod, longPeriod) * 2)
        {
            calculateLast();
        }
        else
            if(series[0].size() == Math.max(shortPeriod, longPeriod) * 2)
            {
                if(!lastReplaced)
                {
                    output[0] = new Dataset();
                    highIndex = 0;
                    lowIndex = 0;
                }
                calculateLast();
            }
    }
    public void recompute()
    {
        if(series[0].size() >= Math.max(shortPeriod, longPeriod) * 2)
            calculateAll();
    }
    public void calculateAll()
    {
        lastReplaced = false;
        replacingLast = false;
        highIndex = 0;
        lowIndex = 0;
        output[0] = new Dataset();
        // Starting at twice the larger period keeps every backward window, at most that long, from
        // reaching below index 0.
        for(int i = Math.max(shortPeriod, longPeriod) * 2; i < series[0].size(); i++)
        { 
            savedHighIndex = highIndex;
            savedLowIndex = lowIndex;
            int shortHighTrendDirection = trendDirection(series, i,
                                                         shortPeriod);
            int longHighTrendDirection = trendDirection(series, i,
                                                        shortPeriod * 2);
            int shortLowTrendDirection = trendDirection(series, i, longPeriod);
            int longLowTrendDirection = trendDirection(series, i,
                                                       longPeriod * 2);
            if(shortHighTrendDirection == longHighTrendDirection
               && shortHighTrendDirection != 0)
                highIndex = shortHighTrendDirection;
            if(shortLowTrendDirection == longLowTrendDirection
               && shortLowTrendDirection != 0)
                lowIndex = shortLowTrendDirection;
            midIndex = (highIndex + lowIndex) / 2;                    
            output[0].add((double)midIndex);
        }
        replacingLast = true;
    }
    /**
     * When lastReplaced is set, the state saved before the previous pass over this bar is restored
     * and the last output value is overwritten. Otherwise the current state is saved first and a
     * new value is appended.
     */
    public void calculateLast()
    {
        int i = series[0].size() - 1;
        replacingLast = false;
        if(!lastReplaced)
        {
            savedHighIndex = highIndex;
            savedLowIndex = lowIndex;
        }
        else
        {
            highIndex = savedHighIndex;
            lowIndex = savedLowIndex;
        }
        int shortHighTrendDirection = trendDirection(series, i, shortPeriod);
        int longHighTrendDirection = trendDirection(series, i, shortPeriod * 2);
        int shortLowTrendDirection = trendDirection(series, i, longPeriod);
        int longLowTrendDirection = trendDirection(series, i, longPeriod * 2);
        if(shortHighTrendDirection == longHighTrendDirection
           && shortHighTrendDirection != 0)
            highIndex = shortHighTrendDirection;
        if(shortLowTrendDirection == longLowTrendDirection
           && shortLowTrendDirection != 0)
            lowIndex = shortLowTrendDirection;
        midIndex = (highIndex + lowIndex) / 2;                    
        if(lastReplaced)
            output[0].replaceLast(midIndex);
        else
            output[0].add((double)midIndex);
        replacingLast = true;
    }
    /**
     * For example, a high 2 bars back and a low 5 bars back give 1.
     */
    public int trendDirection(Dataset[] seriesArg, int i, int n)
    {
        int periodsSinceHigh = periodsSinceHigh(seriesArg[0], i, n);
        int periodsSinceLow = periodsSinceLow(seriesArg[1], i, n);
        if(periodsSinceHigh < periodsSinceLow)
            return 1;
        else if(periodsSinceHigh > periodsSinceLow)
            return -1;
        else
            return 0;
    }
    /**
     * Scans bars i-n+1 through i, newest first. Strict > keeps the most recent of equal highs, so
     * the result runs from 0 to n-1. Starting from Double.MIN_VALUE, the smallest positive double,
     * means a window with no value above it leaves iHigh at -1 and returns i + 1.
     */
    private int periodsSinceHigh(Dataset series, int i, int n)
    {
        double high = Double.MIN_VALUE;
        int iHigh = -1;
        for(int j = i; j > i - n; j--)
        {
            if(series.getValue(j) > high)
            {
                high = series.getValue(j);
                iHigh = j;
            }
        }
        return i - iHigh;
    }
    /**
     * Mirror of periodsSinceHigh; strict < keeps the most recent of equal lows.
     */
    private int periodsSinceLow(Dataset series, int i, int n)
    {
        double low = Double.MAX_VALUE;
        int iLow = -1;
        for(int j = i; j > i - n; j--)
        {
            if(series.getValue(j) < low)
            {
                low = series.getValue(j);
                iLow = j;
            }
        }
        return i - iLow;
    }
    /**
     * Expects an ArgumentEntry holding an IntegerHolder at index 0 and another at index 1, and
     * rebuilds the output at once with the new periods.
     */
    public void loadFromVector(Vector v)
    {
        ArgumentEntry arg = (ArgumentEntry)v.elementAt(0);
        shortPeriod = ((IntegerHolder)arg.value).getValue();
        ArgumentEntry arg2 = (ArgumentEntry)v.elementAt(1);
        longPeriod = ((IntegerHolder)arg2.value).getValue();

        /* Compute immediately */
        recompute();
    }
}
