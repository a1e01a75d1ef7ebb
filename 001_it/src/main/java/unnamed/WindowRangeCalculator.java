/*
 * Builds two output series from three inputs. For each index from lookback on, it takes the
 * highest value of series 0 and the lowest of series 1 over the last lookback points. Series 2
 * minus their midpoint, and the high−low spread, go into two parallel two-stage HistoryBuffer
 * chains, and the ratio is 100 times the mid chain's end over half the range chain's end.
 * output[0] receives that ratio directly, and output[1] receives the end of one more HistoryBuffer
 * fed with it. recalculate rebuilds everything from the full series, and appendLatest adds or
 * replaces the newest point on the buffers recalculate made, so it must come after it.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

/**
 * Ratio, in percent, of the buffered residual of the third series against the midpoint
 * of the lookback high/low range to half the buffered range.
 * The second output is the ratio passed through a further buffer.
 */
public class WindowRangeCalculator extends Calculator {

    /**
     * Number of points, the current one included, scanned for the high and the low.
     */
    private int lookback;
    private int secondWindow;
    private int thirdWindow;
    private int fourthWindow;

    /**
     * Residual chain and range chain, both created with the same windows and fed in step.
     */
    private HistoryBuffer midSeries;
    private HistoryBuffer midSmoothed;

    private HistoryBuffer rangeSeries;
    private HistoryBuffer rangeSmoothed;

    /**
     * Fed each ratio; its last value goes to output[1].
     */
    private HistoryBuffer ratioSeries;

    public WindowRangeCalculator(Dataset[] series, int lookback, int secondWindow, int thirdWindow, int fourthWindow) {

        this.lookback = lookback;
        this.secondWindow = secondWindow;
        this.thirdWindow = thirdWindow;
        this.fourthWindow = fourthWindow;

        super.output = new Dataset[2];

        setDatasets(series);

    }

    public void compute(double[] input) {

        // The threshold is lookback + (secondWindow−1) + (thirdWindow−1) + 1, so 10, 3 and 5 give
        // 17, and fourthWindow plays no part. Above it appendLatest runs; at it a full recalculate
        // runs unless lastReplaced is set.
        if (super.series[0].size() > lookback+(secondWindow-1)+(thirdWindow-1)+1) {

            appendLatest();

        }
        else if (super.series[0].size() == lookback+(secondWindow-1)+(thirdWindow-1)+1) {

            if (super.lastReplaced) {

                appendLatest();

            }
            else {

                recalculate();

            }

        }

    }

    public void recompute() {

        // Same threshold as compute but with >=, so any length that qualifies is rebuilt in full.
        if (super.series[0].size() >= lookback+(secondWindow-1)+(thirdWindow-1)+1) {

            recalculate();

        }

    }

    public void recalculate() {

        // Kept false until the rebuild is complete.
        super.replacingLast = false;

        super.output[0] = new Dataset();
        super.output[1] = new Dataset();

        midSeries = new HistoryBuffer(new Dataset[]{new Dataset()}, secondWindow);
        midSmoothed = new HistoryBuffer(new Dataset[]{new Dataset()}, thirdWindow);

        rangeSeries = new HistoryBuffer(new Dataset[]{new Dataset()}, secondWindow);
        rangeSmoothed = new HistoryBuffer(new Dataset[]{new Dataset()}, thirdWindow);

        ratioSeries = new HistoryBuffer(new Dataset[]{new Dataset()}, fourthWindow);

        double lastHigh;
        double lastLow;

        for (int i=0; i < super.series[0].size(); i++) {

            // Indexes below lookback are skipped, so the first lookback points produce no output,
            // and i−j never goes below 1.
            if (i >= lookback) {

                // The window runs from i−lookback+1 to i. With lookback 3, highs 5, 8, 6 and lows
                // 2, 4, 3, the high is 8 and the low 2, so the midpoint is 5 and the range 6.
                lastHigh = super.series[0].getValue(i);
                lastLow = super.series[1].getValue(i);

                // Starts at j=1 because the current point has already seeded both extremes.
                for (int j=1; j < lookback; j++) {

                    if (super.series[0].getValue(i-j) > lastHigh) {

                        lastHigh = super.series[0].getValue(i-j);

                    }

                    if (super.series[1].getValue(i-j) < lastLow) {

                        lastLow = super.series[1].getValue(i-j);

                    }

                }

                // residual mid point of each series value from central value of lookback length
                midSeries.add(new double[]{super.series[2].getValue(i) - 0.5 * (lastHigh + lastLow)});

                if (midSeries.getData()[0] != null && midSeries.getData()[0].size() > 0) {

                    midSmoothed.add(new double[]{midSeries.getData()[0].getValue(midSeries.getData()[0].size() - 1)});

                }

                rangeSeries.add(new double[]{lastHigh - lastLow});

                if (rangeSeries.getData()[0] != null && rangeSeries.getData()[0].size() > 0) {

                    rangeSmoothed.add(new double[]{rangeSeries.getData()[0].getValue(rangeSeries.getData()[0].size() - 1)});

                }

                // Only the mid chain is checked here, yet the range chain's end is read as well,
                // which relies on both chains having the same length.
                if (midSmoothed.getData()[0] != null && midSmoothed.getData()[0].size() > 0) {

                    double range = rangeSmoothed.getData()[0].getValue(rangeSmoothed.getData()[0].size() - 1);
                    // A zero range, where the highest high equals the lowest low, gives 0 instead
                    // of dividing by zero; otherwise buffered ends of 2 and 6 give 100 * 2 / 3,
                    // about 66.7.
                    double ratio = range == 0.0 ? 0.0 : 100.0 * ( (midSmoothed.getData()[0].getValue(midSmoothed.getData()[0].size() - 1)) / ( 0.5 * range ) );

                    ratioSeries.add(new double[]{ratio});

                    // output[0] gets the ratio itself, not the end of ratioSeries.
                    super.output[0].add(ratio);

                    if (ratioSeries.getData()[0] != null && ratioSeries.getData()[0].size() > 0) {

                        super.output[1].add(ratioSeries.getData()[0].getValue(ratioSeries.getData()[0].size() - 1));

                    }

                }

            }

        }

        super.replacingLast = true;

    }

    public void appendLatest() {

        super.replacingLast = false;

        double lastHigh;
        double lastLow;

        int index = super.series[0].size() - 1;

        // On a replaced last point every buffer and output overwrites its last entry; otherwise
        // each adds one. The high/low scan is the same in both branches.
        if (super.lastReplaced) {

            // Below lookback neither branch does anything, matching the skip in recalculate.
            if (index >= lookback) {

                lastHigh = super.series[0].getValue(index);
                lastLow = super.series[1].getValue(index);

                for (int j=1; j < lookback; j++) {

                    if (super.series[0].getValue(index-j) > lastHigh) {

                        lastHigh = super.series[0].getValue(index-j);

                    }

                    if (super.series[1].getValue(index-j) < lastLow) {

                        lastLow = super.series[1].getValue(index-j);

                    }

                }

                // residual mid point of each series value from central value of lookback length
                midSeries.replaceLast(new double[]{super.series[2].getValue(index) - 0.5 * (lastHigh + lastLow)});

                if (midSeries.getData()[0] != null && midSeries.getData()[0].size() > 0) {

                    midSmoothed.replaceLast(new double[]{midSeries.getData()[0].getValue(midSeries.getData()[0].size() - 1)});

                }

                rangeSeries.replaceLast(new double[]{lastHigh - lastLow});

                if (rangeSeries.getData()[0] != null && rangeSeries.getData()[0].size() > 0) {

                    rangeSmoothed.replaceLast(new double[]{rangeSeries.getData()[0].getValue(rangeSeries.getData()[0].size() - 1)});

                }

                if (midSmoothed.getData()[0] != null && midSmoothed.getData()[0].size() > 0) {

                    double range = rangeSmoothed.getData()[0].getValue(rangeSmoothed.getData()[0].size() - 1);
                    double ratio = range == 0.0 ? 0.0 : 100.0 * ( (midSmoothed.getData()[0].getValue(midSmoothed.getData()[0].size() - 1)) / ( 0.5 * range ) );

                    ratioSeries.replaceLast(new double[]{ratio});

                    super.output[0].replaceLast(ratio);

                    if (ratioSeries.getData()[0] != null && ratioSeries.getData()[0].size() > 0) {

                        super.output[1].replaceLast(ratioSeries.getData()[0].getValue(ratioSeries.getData()[0].size() - 1));

                    }

                }

            }

        }
        else {

            if (index >= lookback) {

                lastHigh = super.series[0].getValue(index);
                lastLow = super.series[1].getValue(index);

                for (int j=1; j < lookback; j++) {

                    if (super.series[0].getValue(index-j) > lastHigh) {

                        lastHigh = super.series[0].getValue(index-j);

                    }

                    if (super.series[1].getValue(index-j) < lastLow) {

                        lastLow = super.series[1].getValue(index-j);

                    }

                }

                // residual mid point of each series value from central value of lookback length
                midSeries.add(new double[]{super.series[2].getValue(index) - 0.5 * (lastHigh + lastLow)});

                if (midSeries.getData()[0] != null && midSeries.getData()[0].size() > 0) {

                    midSmoothed.add(new double[]{midSeries.getData()[0].getValue(midSeries.getData()[0].size() - 1)});

                }

                rangeSeries.add(new double[]{lastHigh - lastLow});

                if (rangeSeries.getData()[0] != null && rangeSeries.getData()[0].size() > 0) {

                    rangeSmoothed.add(new double[]{rangeSeries.getData()[0].getValue(rangeSeries.getData()[0].size() - 1)});

                }

                if (midSmoothed.getData()[0] != null && midSmoothed.getData()[0].size() > 0) {

                    double range = rangeSmoothed.getData()[0].getValue(rangeSmoothed.getData()[0].size() - 1);
                    double ratio = range == 0.0 ? 0.0 : 100.0 * ( (midSmoothed.getData()[0].getValue(midSmoothed.getData()[0].size() - 1)) / ( 0.5 * range ) );

                    ratioSeries.add(new double[]{ratio});

                    super.output[0].add(ratio);

                    if (ratioSeries.getData()[0] != null && ratioSeries.getData()[0].size() > 0) {

                        super.output[1].add(ratioSeries.getData()[0].getValue(ratioSeries.getData()[0].size() - 1));

                    }

                }

            }

        }

        super.replacingLast = true;

    }

    /**
     * Reads the four windows from entries 0 to 3 of args; because the threshold is computed inline
     * from the fields, recompute sees the new values directly.
     */
    public void loadFromVector(Vector args) {

        lookback = ((IntegerHolder)((ArgumentEntry)args.elementAt(0)).value).get();
        secondWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(1)).value)).get();
        thirdWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(2)).value)).get();
        fourthWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(3)).value)).get();

        recompute();

    }

}
