/*
 * Sets the first day of the curve on the chart; it is meant to run as a Runnable and acts only
 * when its currency is the one selected. It stores the day in panel.firstDay, moves the time-axis
 * minimum DAY_OFFSET days before it, and sets that day's value. A half-transparent interval marker
 * spans from firstDay to the start of panel.now.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.util.Calendar;
import java.util.Date;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Day;

class DomainMinUpdater implements Runnable {
	final String currency;
	final Date date;
	final double rate;

	final GlobalCalculationParametersPanel panel;

	DomainMinUpdater(GlobalCalculationParametersPanel panel, String string, Date minDate2, double rate) {
		this.panel = panel;
		this.currency = string;
		this.date = minDate2;
		this.rate = rate;
	}

	public void run() {
		String selectedCurrency = (String) panel.cmbCurrencies.getSelectedValue();
		if (selectedCurrency == null || !selectedCurrency.equals(currency))
			return;

		panel.firstDay = new Day(date);

		XYPlot plot = (XYPlot) panel.chart.getPlot();
		Calendar c = Calendar.getInstance();
		c.setTime(panel.firstDay.getStart());
		c.add(Calendar.DAY_OF_YEAR, -panel.DAY_OFFSET);
		Date t = c.getTime();
		((DateAxis) plot.getDomainAxis()).setMinimumDate(t);
		panel.setDayValue(panel.firstDay, rate);

		// The marker is created and added to the plot only on the first run. Later runs move only
		// its start, so its end keeps the panel.now value it was built with.
		if (panel.intervalMarker == null) {
			panel.intervalMarker = new IntervalMarker(panel.firstDay.getStart().getTime(), panel.now.getStart().getTime());
			panel.intervalMarker.setAlpha(0.5f);
			plot.addDomainMarker(panel.intervalMarker);
		} else
			panel.intervalMarker.setStartValue(panel.firstDay.getStart().getTime());
	}
}
