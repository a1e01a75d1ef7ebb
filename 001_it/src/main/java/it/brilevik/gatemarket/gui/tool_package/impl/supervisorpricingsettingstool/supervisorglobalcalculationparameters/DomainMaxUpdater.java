/*
 * Adds one rate to the chart and widens the time axis to show it; it is meant to run as a
 * Runnable. It does nothing unless its currency is the one selected in panel.cmbCurrencies. The
 * rate text is parsed as a double, and a bad number is printed without anything being added. After
 * the point is added, the axis maximum is moved and the series fires a change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.util.Calendar;
import java.util.Date;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Day;

class DomainMaxUpdater implements Runnable {
	final String currency;
	final String rate;
	final Date date;
	final GlobalCalculationParametersPanel panel;


	DomainMaxUpdater(GlobalCalculationParametersPanel panel, String currency, String rate, Date date) {
		this.panel = panel;
		this.currency = currency;
		this.rate = rate;
		this.date = date;
	}
	public void run() {
		try {

			String selectedCurrency = (String) panel.cmbCurrencies.getSelectedValue();
			if (selectedCurrency == null || !selectedCurrency.equals(currency))
				return;

			double value = Double.parseDouble(rate);

			Day day =  new Day(date);
			panel.addRate(day, value, false, false);

			// estende il massimo dell'asse dei tempi oltre la data aggiunta, almeno fino a un mese da oggi
			XYPlot plot = (XYPlot) panel.chart.getPlot();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_YEAR, panel.DAY_OFFSET);
			Date maxDate = calendar.getTime();

			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(panel.now.getStart());
			calendar2.add(Calendar.MONTH, 1);
			Date maxDate2 = calendar2.getTime();

			// The axis ends at the later of two dates: the added day plus DAY_OFFSET days, or the
			// start of panel.now plus one month. For example, a day far beyond one month ahead
			// sets the end, while a day near today leaves the one-month bound.
			if (maxDate.compareTo(maxDate2) > 0)
				((DateAxis) plot.getDomainAxis()).setMaximumDate(maxDate);
			else
				((DateAxis) plot.getDomainAxis()).setMaximumDate(maxDate2);

			// Fired after the axis change, so listeners redraw with the new range.
			panel.series.fireSeriesChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
