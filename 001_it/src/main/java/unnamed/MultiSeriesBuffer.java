package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

/**
 * Smooths each of its input series over one window, each through a HistoryBuffer of its own:
 * output[i] is series i smoothed. All series are fed together, one row at a time.
 */
public class MultiSeriesBuffer extends Calculator {

	private int period;
	private HistoryBuffer[] buffers;

	public MultiSeriesBuffer(Dataset[] series, int period) {
		this.period = period;
		this.output = new Dataset[series.length];
		this.setDatasets(series);
	}

	public void compute(double[] data) {
		replacingLast = false;
		for (int i = 0; i < buffers.length; i++) {
			if (lastReplaced)
				buffers[i].replaceLast(new double[]{data[i]});
			else
				buffers[i].add(new double[]{data[i]});
			output[i] = buffers[i].getData()[0];
		}
		replacingLast = true;
	}

	public void recompute() {
		replacingLast = false;
		buffers = new HistoryBuffer[series.length];
		for (int i = 0; i < series.length; i++) {
			buffers[i] = new HistoryBuffer(new Dataset[]{new Dataset()}, period);
			for (int j = 0; j < series[i].size(); j++)
				buffers[i].add(new double[]{series[i].getValue(j)});
			output[i] = buffers[i].getData()[0];
		}
		replacingLast = true;
	}

	public void loadFromVector(Vector v) {
		period = ((IntegerHolder) ((ArgumentEntry) v.elementAt(0)).value).getValue();
		recompute();
	}
}
