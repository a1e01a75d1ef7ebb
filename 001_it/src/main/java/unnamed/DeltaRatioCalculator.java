/*
 * Turns the first input series into a single output series. Each step's difference from the
 * previous value, and the absolute value of that difference, go through two parallel chains of
 * three HistoryBuffers each. 100 times the delta chain's last value over the absolute chain's last
 * value then passes through one more buffer into output[0]. recalculate rebuilds every buffer and
 * replays the whole series, while appendLatest pushes only the newest difference onto the buffers
 * that recalculate built, so recalculate must run first. compute chooses between the two by
 * comparing the series length with warmupLength, and loadFromVector resets the windows and calls
 * recompute.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

public class DeltaRatioCalculator extends Calculator {

    // Percentage ratio of the chained delta series to the chained absolute delta series

    private int firstWindow;
    private int secondWindow;
    private int thirdWindow;
    private int fourthWindow;
    
    /**
     * The sum 1 + (each window − 1); windows 3, 4, 5 and 6 give 1+2+3+4+5 = 15, so compute and
     * recompute act only from 16 points on.
     */
    private int warmupLength;
    
    /**
     * Last difference, its absolute value and the last ratio, kept as fields and overwritten on
     * each step.
     */
    private double lastDelta;
    private double lastAbsDelta;
    private double lastRatio;
    
    /**
     * Delta chain: the first buffer is fed the raw difference and each later one the last value of
     * the buffer before it.
     */
    private HistoryBuffer deltaSeries;
    private HistoryBuffer deltaSmoothed;
    private HistoryBuffer deltaSmoothedTwice;
    
    /**
     * Absolute chain, built with the same windows as the delta chain and fed in step with it.
     */
    private HistoryBuffer absDeltaSeries;
    private HistoryBuffer absDeltaSmoothed;
    private HistoryBuffer absDeltaSmoothedTwice;
    
    private HistoryBuffer ratioSeries;

    public DeltaRatioCalculator(Dataset[] series, int firstWindow, int secondWindow, int thirdWindow, int fourthWindow) {

        this.firstWindow = firstWindow;
        this.secondWindow = secondWindow;
        this.thirdWindow = thirdWindow;
        this.fourthWindow = fourthWindow;

        warmupLength = (1)+(firstWindow-1)+(secondWindow-1)+(thirdWindow-1)+(fourthWindow-1);

        // One output dataset, replaced by a fresh one on every recalculate.
        super.output = new Dataset[1];

        setDatasets(series);

    }

    /**
     * Below warmupLength + 1 points nothing happens. Above it the newest difference is appended.
     * At exactly that length a full recalculate runs, unless the base class reports lastReplaced,
     * in which case the newest difference is appended instead.
     */
    public void compute(double[] input) {

        if (super.series[0].size() > warmupLength + 1) {

            appendLatest();

        }
        else if (super.series[0].size() == warmupLength + 1) {

            if (super.lastReplaced) {

                appendLatest();

            }
            else {

                recalculate();

            }

        }

    }

    /**
     * Unlike compute, this rebuilds from scratch whenever the threshold is met, which is what a
     * change of windows needs.
     */
    public void recompute() {

        if (super.series[0].size() >= warmupLength + 1) {

            recalculate();

        }

    }
    
    public void recalculate() {

        // Held false for the whole rebuild and set true only at the end, so an exception partway
        // through leaves it false.
        super.replacingLast = false;

        super.output[0] = new Dataset();

        // Fresh buffers drop any state left from an earlier run before the series is replayed.
        deltaSeries = new HistoryBuffer(new Dataset[]{new Dataset()}, firstWindow);
        deltaSmoothed = new HistoryBuffer(new Dataset[]{new Dataset()}, secondWindow);
        deltaSmoothedTwice = new HistoryBuffer(new Dataset[]{new Dataset()}, thirdWindow);
        
        absDeltaSeries = new HistoryBuffer(new Dataset[]{new Dataset()}, firstWindow);
        absDeltaSmoothed = new HistoryBuffer(new Dataset[]{new Dataset()}, secondWindow);
        absDeltaSmoothedTwice = new HistoryBuffer(new Dataset[]{new Dataset()}, thirdWindow);
        
        ratioSeries = new HistoryBuffer(new Dataset[]{new Dataset()}, fourthWindow);

        // Starts at 1 because each difference needs the previous value; n points give n−1
        // differences.
        for (int i=1; i < super.series[0].size(); i++) {

            lastDelta = super.series[0].getValue(i) - super.series[0].getValue(i-1);
            lastAbsDelta = Math.abs(super.series[0].getValue(i) - super.series[0].getValue(i-1));

            deltaSeries.add(new double[]{lastDelta});

            // Each stage forwards a value only once the stage before holds at least one, so a
            // buffer that is still empty holds back everything below it.
            if (deltaSeries.getData()[0] != null && deltaSeries.getData()[0].size() > 0) {

                deltaSmoothed.add(new double[]{deltaSeries.getData()[0].getValue(deltaSeries.getData()[0].size() - 1)});

            }

            if (deltaSmoothed.getData()[0] != null && deltaSmoothed.getData()[0].size() > 0) {

                deltaSmoothedTwice.add(new double[]{deltaSmoothed.getData()[0].getValue(deltaSmoothed.getData()[0].size() - 1)});

            }

            absDeltaSeries.add(new double[]{lastAbsDelta});

            if (absDeltaSeries.getData()[0] != null && absDeltaSeries.getData()[0].size() > 0) {

                absDeltaSmoothed.add(new double[]{absDeltaSeries.getData()[0].getValue(absDeltaSeries.getData()[0].size() - 1)});

            }

            if (absDeltaSmoothed.getData()[0] != null && absDeltaSmoothed.getData()[0].size() > 0) {

                absDeltaSmoothedTwice.add(new double[]{absDeltaSmoothed.getData()[0].getValue(absDeltaSmoothed.getData()[0].size() - 1)});

            }

            if (absDeltaSmoothedTwice.getData()[0] != null && absDeltaSmoothedTwice.getData()[0].size() > 0) {

                // The same index is read from the delta chain, which relies on both chains having
                // equal length.
                int last = absDeltaSmoothedTwice.getData()[0].size() - 1;
                // A zero denominator, as when every difference in reach is zero, gives 0 rather
                // than infinity or NaN; otherwise a delta end of −2 over an absolute end of 8
                // gives −25.
                if (absDeltaSmoothedTwice.getData()[0].getValue(last) != 0.0) {

                    lastRatio = 100.0 * deltaSmoothedTwice.getData()[0].getValue(last) / absDeltaSmoothedTwice.getData()[0].getValue(last);

                }
                else {
                    
                    lastRatio = 0.0;
                    
                }

                ratioSeries.add(new double[]{lastRatio});

                if (ratioSeries.getData()[0] != null && ratioSeries.getData()[0].size() > 0) {

                    super.output[0].add(ratioSeries.getData()[0].getValue(ratioSeries.getData()[0].size() - 1));

                }

            }

        }

        super.replacingLast = true;

    }

    /**
     * Needs at least two points and the buffers built by recalculate; it reads the last two
     * values, so a series ending 10, 12.5 pushes 2.5 into both chains.
     */
    public void appendLatest() {

        super.replacingLast = false;

        lastDelta = super.series[0].getValue(super.series[0].size() - 1) - super.series[0].getValue(super.series[0].size() - 2);
        lastAbsDelta = Math.abs(super.series[0].getValue(super.series[0].size() - 1) - super.series[0].getValue(super.series[0].size() - 2));

        deltaSeries.add(new double[]{lastDelta});

        if (deltaSeries.getData()[0] != null && deltaSeries.getData()[0].size() > 0) {

            deltaSmoothed.add(new double[]{deltaSeries.getData()[0].getValue(deltaSeries.getData()[0].size() - 1)});

        }

        if (deltaSmoothed.getData()[0] != null && deltaSmoothed.getData()[0].size() > 0) {

            deltaSmoothedTwice.add(new double[]{deltaSmoothed.getData()[0].getValue(deltaSmoothed.getData()[0].size() - 1)});

        }

        absDeltaSeries.add(new double[]{lastAbsDelta});

        if (absDeltaSeries.getData()[0] != null && absDeltaSeries.getData()[0].size() > 0) {

            absDeltaSmoothed.add(new double[]{absDeltaSeries.getData()[0].getValue(absDeltaSeries.getData()[0].size() - 1)});

        }

        if (absDeltaSmoothed.getData()[0] != null && absDeltaSmoothed.getData()[0].size() > 0) {

            absDeltaSmoothedTwice.add(new double[]{absDeltaSmoothed.getData()[0].getValue(absDeltaSmoothed.getData()[0].size() - 1)});

        }

        if (absDeltaSmoothedTwice.getData()[0] != null && absDeltaSmoothedTwice.getData()[0].size() > 0) {

            int last = absDeltaSmoothedTwice.getData()[0].size() - 1;
            if (absDeltaSmoothedTwice.getData()[0].getValue(last) != 0.0) {

                lastRatio = 100.0 * deltaSmoothedTwice.getData()[0].getValue(last) / absDeltaSmoothedTwice.getData()[0].getValue(last);

            }
            else {
                
                lastRatio = 0.0;
                
            }
            
            ratioSeries.add(new double[]{lastRatio});

            if (ratioSeries.getData()[0] != null && ratioSeries.getData()[0].size() > 0) {

                super.output[0].add(ratioSeries.getData()[0].getValue(ratioSeries.getData()[0].size() - 1));

            }

        }

        super.replacingLast = true;

    }

    /**
     * Reads the four windows from entries 0 to 3 of args, each an ArgumentEntry whose value is an
     * IntegerHolder; a shorter vector or another value type throws.
     */
    public void loadFromVector(Vector args) {

        firstWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(0)).value)).get();
        secondWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(1)).value)).get();
        thirdWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(2)).value)).get();
        fourthWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(3)).value)).get();
        
        // Recomputed before recompute because recompute's threshold reads warmupLength.
        warmupLength = (1)+(firstWindow-1)+(secondWindow-1)+(thirdWindow-1)+(fourthWindow-1);

        recompute();

    }
    
}
