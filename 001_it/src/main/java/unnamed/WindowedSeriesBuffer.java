package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

/**
 * Smooths one series three times in a row, over its first, second and third window: each
 * HistoryBuffer is fed the newest value of the one before once that one has output. A window of 1
 * passes its input through unchanged. output[0] is the last stage.
 */
public class WindowedSeriesBuffer extends Calculator {

	private int[] windows;
	private HistoryBuffer[] stages;

	public WindowedSeriesBuffer(Dataset[] series, int firstWindow, int secondWindow, int thirdWindow) {
		this.windows = new int[]{firstWindow, secondWindow, thirdWindow};
		this.output = new Dataset[1];
		this.setDatasets(series);
	}

	public void compute(double[] data) {
		replacingLast = false;
		feed(data[0], lastReplaced);
		replacingLast = true;
	}

	public void recompute() {
		replacingLast = false;
		stages = new HistoryBuffer[windows.length];
		for (int i = 0; i < windows.length; i++)
			stages[i] = new HistoryBuffer(new Dataset[]{new Dataset()}, windows[i]);
		for (int i = 0; i < series[0].size(); i++)
			feed(series[0].getValue(i), false);
		output[0] = stages[stages.length - 1].getData()[0];
		replacingLast = true;
	}

	private void feed(double value, boolean replace) {
		double[] input = new double[]{value};
		for (int i = 0; i < stages.length; i++) {
			if (replace)
				stages[i].replaceLast(input);
			else
				stages[i].add(input);
			Dataset out = stages[i].getData()[0];
			if (out == null || out.size() == 0)
				break;
			input = new double[]{out.getValue(out.size() - 1)};
		}
		output[0] = stages[stages.length - 1].getData()[0];
	}

	public void loadFromVector(Vector v) {
		for (int i = 0; i < windows.length; i++)
			windows[i] = ((IntegerHolder) ((ArgumentEntry) v.elementAt(i)).value).getValue();
		recompute();
	}
}
