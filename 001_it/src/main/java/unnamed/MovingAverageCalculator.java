/*
 * Computes a simple moving average of the first input series into one output dataset. compute adds
 * or replaces only the newest average once the series is longer than the period. When the series
 * length equals the period, it rebuilds everything unless lastReplaced is set. recompute and
 * loadFromVector rebuild the whole output. The replacingLast flag is false while the output is
 * being changed.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import java.util.Vector;

public class
MovingAverageCalculator
	extends Calculator
{
	private int period;

	public MovingAverageCalculator (Dataset [] series ,int period) {

		this.period = period;

		this.output = new Dataset[1];
		
		this.setDatasets(series);
	}

	public void compute (double [] w) {
		// A period of zero computes nothing, and a series shorter than the period produces no
		// average.
		if (period == 0)
			return;
		else if (super.series[0].size() > period)
			computeLast();
		else if (super.series[0].size() == period) {
			if (lastReplaced)
				computeLast();
			else computeAverages();
		}
	}

	public void recompute () {
		if (super.series[0].size() >= period && period != 0)
			computeAverages();
	}

	// computes the moving average over the whole series
	public void computeAverages () {

		this.replacingLast = false;

		double m = 0;

		this.output[0] = new Dataset();

		for (int j = 0 ;j < this.period ;j++)
			m += super.series[0].getValue(j);

		this.output[0].add(m / this.period);

		int infinity = super.series[0].size();

		// The window slides by one each step. For period 3 and values 1,2,3,4, the sum goes from 6
		// to 6-1+4 = 9, so the averages are 2 then 3.
		for (int i = this.period ;i < infinity ;i++) {

			m -= super.series[0].getValue(i - this.period);
			m += super.series[0].getValue(i);

			this.output[0].add(m / this.period);
		}

		this.replacingLast = true;
	}

	// computes the average of the last period values only
	public void computeLast () {

		this.replacingLast = false;

		double m = 0;

		for (int j = super.series[0].size() - period ;j < super.series[0].size() ;j++)
			m += super.series[0].getValue(j);

		if (lastReplaced)
			this.output[0].replaceLast(m / this.period);
		else this.output[0].add(m / this.period);
		
		this.replacingLast = true;
	}

	public void loadFromVector (Vector v) {

		// The period is taken from the first argument entry.
		this.period = ((IntegerHolder)((ArgumentEntry)v.elementAt(0)).value).getValue();

		this.recompute();
	}
}
