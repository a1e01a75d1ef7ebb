/*
 * Computes a relative strength index over the first input series, plus a moving average of that
 * index as a second output line. Once the series holds period + 2 points, initialize builds every
 * value from scratch. It seeds the index with a simple average of the first period changes and a
 * window shifted by one change, then smooths each later change with weight 1 / period.
 * appendLatest extends or rewrites only the newest value as bars arrive or change. compute routes
 * each update between the two, and the smoothed line follows through a MovingAverageCalculator fed
 * from rsiData.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

public class RsiCalculator extends Calculator
{	
	private int period;
	private int smoothing;
	private Dataset rsiData;
	private MovingAverageCalculator averageCalculator;	
	/**
	 * Shared by every computeChange call, so a caller must read both entries before the next call
	 * overwrites them.
	 */
	private double[] changeBuffer = new double[2];
	/**
	 * Gain and loss totals of the first period changes, kept so appendLatest can rebuild the
	 * second value without rescanning.
	 */
	private double gainSum;
	private double lossSum;
	private double avgGain;
	private double avgLoss;
	/**
	 * Averages from before the newest bar, so replacing that bar smooths from the same base
	 * instead of compounding.
	 */
	private double prevAvgGain;
	private double prevAvgLoss;
	
	public RsiCalculator(Dataset[] series, int period, int smoothing)
	{
		this.period = period;
		this.smoothing = smoothing;
		
		output = new Dataset[2];
		setDatasets(series);
	}
	
	public void compute(double[] data)
	{
		// With period 14 the first build waits for 16 points; larger sizes only extend or rewrite
		// the tail.
		if (series[0].size() > period + 2)
			appendLatest();
		else if (series[0].size() == period + 2)
		{
			if (lastReplaced)
			{
				appendLatest();
				averageCalculator.replaceLast(new double[] {rsiData
						.getValue(rsiData.size() - 1)});
			}
			else
				initialize();
		}
	}
	
	public void recompute()
	{
		if (series[0].size() >= period + 2)
			initialize();
	}

	public Dataset[] getData()
	{
		if (averageCalculator != null)
		{
			output[0] = rsiData;
			output[1] = averageCalculator.getData()[0];
		}		
		return output;
	}
	
	public void initialize()
	{
		replacingLast = false;
		rsiData = new Dataset();
		output[0] = rsiData;
		gainSum = 0;
		lossSum = 0;
		
		for (int i = 0; i < period; ++i)
		{
			double[] change = computeChange(i);
			gainSum += change[0];
			lossSum += change[1];
		}
		
		avgGain = gainSum / period;
		avgLoss = lossSum / period;
		
		// Equals 100 - 100 / (1 + avgGain / avgLoss); a window with no gains and no losses gives 0
		// / 0, which is NaN.
		rsiData.add(100.0 * avgGain / (avgGain + avgLoss));
		
		double[] change = computeChange(period);
		avgGain = gainSum + change[0];
		avgLoss = lossSum + change[1];
		
		// Subtracting change 0 from the period + 1 total leaves the window of changes 1 to period,
		// which gives the second value.
		change = computeChange(0);
		avgGain = (avgGain - change[0]) / period;
		avgLoss = (avgLoss - change[1]) / period;
		rsiData.add(100.0 * avgGain / (avgGain + avgLoss));
		
		// Remaining values use the smoothed running averages
		for (int i = period + 2; i < series[0].size(); ++i)
		{
			prevAvgGain = avgGain;
			prevAvgLoss = avgLoss;
			double[] lastChange = computeChange(i - 1);
			// Example with period 14: a previous average gain of 1.0 and a new gain of 2.8 give
			// (13 + 2.8) / 14 = 1.1286.
			avgGain = (prevAvgGain * (period - 1) + lastChange[0]) / period;
			avgLoss = (prevAvgLoss * (period - 1) + lastChange[1]) / period;
			
			rsiData.add(100.0 * avgGain / (avgGain + avgLoss));
		}
		
		// rsiData index k matches series index k + period, because the first value needs period +
		// 1 prices.
		averageCalculator = new MovingAverageCalculator(new Dataset[] {rsiData},
				smoothing);
		
		// replacingLast is cleared while values are rebuilt and set at the end, so it is true only
		// after a finished build.
		replacingLast = true;
	}
	
	public void appendLatest()
	{
		replacingLast = false;
		
		int lastIndex = series[0].size() - 1;
		
		if (lastIndex == period + 1)
		{
			double[] newChange = computeChange(period);
			avgGain = gainSum + newChange[0];
			avgLoss = lossSum + newChange[1];
			newChange = computeChange(0);
			avgGain = (avgGain - newChange[0]) / period;
			avgLoss = (avgLoss - newChange[1]) / period;
			if (lastReplaced)
				rsiData.replaceLast(100.0 * avgGain / (avgGain + avgLoss));
			else
				rsiData.add(100.0 * avgGain / (avgGain + avgLoss));
		}
		else
		{		
			// Saving only on a new bar keeps the saved averages when the same bar is replaced
			// several times.
			if (!lastReplaced)
			{
				prevAvgGain = avgGain;
				prevAvgLoss = avgLoss;
			}
			
			double[] newChange = computeChange(lastIndex - 1);			
			avgGain = (prevAvgGain * (period - 1) + newChange[0]) / period;
			avgLoss = (prevAvgLoss * (period - 1) + newChange[1]) / period;
			if (lastReplaced)
			{
				rsiData.replaceLast(100.0 * avgGain / (avgGain + avgLoss));
				averageCalculator.replaceLast(new double[] {rsiData
						.getValue(rsiData.size() - 1)});
			}
			else
			{
				rsiData.add(100.0 * avgGain / (avgGain + avgLoss));
				averageCalculator.add(new double[] {rsiData
						.getValue(rsiData.size() - 1)});
			}
		}
		
		replacingLast = true;		
	}
	
	// Splits the change between two values into gain [0] and loss [1]; the buffer is shared
	private double[] computeChange(int index)
	{	
		changeBuffer[0] = series[0].getValue(index + 1) - series[0].getValue(index);
		if (changeBuffer[0] < 0)
		{
			changeBuffer[1] = -changeBuffer[0];
			changeBuffer[0] = 0;
		}
		else
			changeBuffer[1] = 0;		
		return changeBuffer;
	}
	
	public void loadFromVector(Vector arguments)
	{
		period = ((IntegerHolder) ((ArgumentEntry)
				arguments.elementAt(0)).value).getValue();
		smoothing = ((IntegerHolder) ((ArgumentEntry)
				arguments.elementAt(1)).value).getValue();
		
		if (averageCalculator != null)
		{
			// Dropping the period entry leaves the smoothing entry first for the average
			// calculator.
			arguments.removeElementAt(0);
			averageCalculator.loadFromVector(arguments);
		}
		
		recompute();
	}
}
