/*
 * Combines five input series into two outputs. The row of all five series at one index goes into a
 * MultiSeriesBuffer, and the last value of that buffer's first dataset feeds a
 * WindowedSeriesBuffer, whose last value in turn feeds a MovingAverageCalculator. output[0] takes
 * that calculator's last value, and output[1] takes the WindowedSeriesBuffer's last value minus
 * it. recalculate rebuilds the chain and replays every index, while appendLatest either replaces
 * or adds the newest row depending on lastReplaced, using the objects recalculate created.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

public class OscillatorCalculator extends Calculator {

    private int firstWindow;
    private int secondWindow;
    private int thirdWindow;
    private int fourthWindow;
    
    /**
     * Chain of three stages, each fed the last value of the stage above; all three are null until
     * recalculate runs.
     */
    private MultiSeriesBuffer multiSeries;
    private WindowedSeriesBuffer firstSeries;
    private MovingAverageCalculator secondSeries;

    public OscillatorCalculator(Dataset[] series, int firstWindow, int secondWindow, int thirdWindow, int fourthWindow) {

        this.firstWindow = firstWindow;
        this.secondWindow = secondWindow;
        this.thirdWindow = thirdWindow;
        this.fourthWindow = fourthWindow;

        // Two outputs, filled in step so that their lengths match.
        super.output = new Dataset[2];

        setDatasets(series);

    }

    /**
     * With more than two points the newest row is appended or replaced. With exactly two, a full
     * recalculate runs unless lastReplaced is set. With fewer, nothing happens.
     */
    public void compute(double[] input) {

        if (super.series[0].size() > 2) {

            appendLatest();

        }
        else if (super.series[0].size() == 2) {

            if (super.lastReplaced) {

                appendLatest();

            }
            else {

                recalculate();

            }

        }

    }

    public void recompute() {

        if (super.series[0].size() >= 2) {

            recalculate();

        }

    }
    
    public void recalculate() {

        // Held false during the rebuild and set true only after it finishes.
        super.replacingLast = false;

        super.output[0] = new Dataset();
        super.output[1] = new Dataset();

        multiSeries = new MultiSeriesBuffer(new Dataset[]{new Dataset(), new Dataset(), new Dataset(), new Dataset(), new Dataset()}, fourthWindow);
        firstSeries = new WindowedSeriesBuffer(new Dataset[]{new Dataset()}, secondWindow, firstWindow, 1);
        secondSeries = new MovingAverageCalculator(new Dataset[]{new Dataset()}, thirdWindow);

        // Starts at 0 because each row is used as it is; series 1 to 4 must be at least as long as
        // series 0 or getValue is read past their end.
        for (int i=0; i < super.series[0].size(); i++) {
            
            multiSeries.add(new double[]{super.series[0].getValue(i), super.series[1].getValue(i), super.series[2].getValue(i), super.series[3].getValue(i), super.series[4].getValue(i)});
            
            if (multiSeries.getData()[0] != null && multiSeries.getData()[0].size() > 0) {
                
                firstSeries.add(new double[]{multiSeries.getData()[0].getValue(multiSeries.getData()[0].size() - 1)});
                
                if (firstSeries.getData()[0] != null && firstSeries.getData()[0].size() > 0) {
                    
                    secondSeries.add(new double[]{firstSeries.getData()[0].getValue(firstSeries.getData()[0].size() - 1)});
                    
                    if (secondSeries.getData()[0] != null && secondSeries.getData()[0].size() > 0) {
                        
                        super.output[0].add(secondSeries.getData()[0].getValue(secondSeries.getData()[0].size() - 1));
                        // Uses the output[0] value added just above, so it must follow that line:
                        // a WindowedSeriesBuffer end of 10 and an average end of 7 give 3.
                        super.output[1].add(firstSeries.getData()[0].getValue(firstSeries.getData()[0].size() - 1) - super.output[0].getValue(super.output[0].size() - 1));
                        
                    }
                    
                }
                
            }
            
        }

        super.replacingLast = true;

    }

    public void appendLatest() {

        super.replacingLast = false;

        // Only the newest row is read; earlier rows are taken to be already in the chain.
        int index = super.series[0].size() - 1;

        // When the base class reports that the last point was replaced, every stage and both
        // outputs overwrite their last entry rather than add one.
        if (super.lastReplaced) {

            multiSeries.replaceLast(new double[]{super.series[0].getValue(index), super.series[1].getValue(index), super.series[2].getValue(index), super.series[3].getValue(index), super.series[4].getValue(index)});
            
            if (multiSeries.getData()[0] != null && multiSeries.getData()[0].size() > 0) {
                
                firstSeries.replaceLast(new double[]{multiSeries.getData()[0].getValue(multiSeries.getData()[0].size() - 1)});
                
                if (firstSeries.getData()[0] != null && firstSeries.getData()[0].size() > 0) {
                    
                    secondSeries.replaceLast(new double[]{firstSeries.getData()[0].getValue(firstSeries.getData()[0].size() - 1)});
                    
                    if (secondSeries.getData()[0] != null && secondSeries.getData()[0].size() > 0) {
                        
                        super.output[0].replaceLast(secondSeries.getData()[0].getValue(secondSeries.getData()[0].size() - 1));
                        super.output[1].replaceLast(firstSeries.getData()[0].getValue(firstSeries.getData()[0].size() - 1) - super.output[0].getValue(super.output[0].size() - 1));
                        
                    }
                    
                }
                
            }

        }
        else {

            multiSeries.add(new double[]{super.series[0].getValue(index), super.series[1].getValue(index), super.series[2].getValue(index), super.series[3].getValue(index), super.series[4].getValue(index)});
            
            if (multiSeries.getData()[0] != null && multiSeries.getData()[0].size() > 0) {
                
                firstSeries.add(new double[]{multiSeries.getData()[0].getValue(multiSeries.getData()[0].size() - 1)});
                
                if (firstSeries.getData()[0] != null && firstSeries.getData()[0].size() > 0) {
                    
                    secondSeries.add(new double[]{firstSeries.getData()[0].getValue(firstSeries.getData()[0].size() - 1)});
                    
                    if (secondSeries.getData()[0] != null && secondSeries.getData()[0].size() > 0) {
                        
                        super.output[0].add(secondSeries.getData()[0].getValue(secondSeries.getData()[0].size() - 1));
                        super.output[1].add(firstSeries.getData()[0].getValue(firstSeries.getData()[0].size() - 1) - super.output[0].getValue(super.output[0].size() - 1));
                        
                    }
                    
                }
                
            }

        }

        super.replacingLast = true;

    }

    /**
     * Reads four windows from entries 0 to 3 of args; there is no warmup to update because this
     * class's threshold is the fixed length 2.
     */
    public void loadFromVector(Vector args) {

        firstWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(0)).value)).get();
        secondWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(1)).value)).get();
        thirdWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(2)).value)).get();
        fourthWindow = ((IntegerHolder)(((ArgumentEntry)args.elementAt(3)).value)).get();
        
        recompute();

    }
    
}
