package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

/**
 * Smooths one series over a window: the first value is the mean of the first period values, each
 * later one moves from the previous value towards the new input by 2 / (period + 1). The indicator
 * calculators chain these buffers, feeding each with the newest value of the one before.
 */
public class HistoryBuffer extends Calculator {

	private int period;

	public HistoryBuffer(Dataset[] series, int period) {
		this.period = period;
		this.output = new Dataset[1];
		this.setDatasets(series);
	}

	public void compute(double[] data) {
		int size = series[0].size();
		if (period <= 0 || size < period)
			return;
		if (size == period && !lastReplaced) {
			recompute();
			return;
		}
		replacingLast = false;
		if (lastReplaced && size == period) {
			output[0].replaceLast(firstMean());
		} else if (lastReplaced) {
			output[0].replaceLast(next(output[0].getValue(output[0].size() - 2), series[0].getValue(size - 1)));
		} else {
			output[0].add(next(output[0].getValue(output[0].size() - 1), series[0].getValue(size - 1)));
		}
		replacingLast = true;
	}

	public void recompute() {
		output[0] = new Dataset();
		if (period <= 0 || series[0].size() < period)
			return;
		replacingLast = false;
		double value = firstMean();
		output[0].add(value);
		for (int i = period; i < series[0].size(); i++) {
			value = next(value, series[0].getValue(i));
			output[0].add(value);
		}
		replacingLast = true;
	}

	private double firstMean() {
		double sum = 0;
		for (int i = 0; i < period; i++)
			sum += series[0].getValue(i);
		return sum / period;
	}

	private double next(double previous, double input) {
		return previous + (input - previous) * 2.0 / (period + 1);
	}

	public void loadFromVector(Vector v) {
		period = ((IntegerHolder) ((ArgumentEntry) v.elementAt(0)).value).getValue();
		recompute();
	}
}
