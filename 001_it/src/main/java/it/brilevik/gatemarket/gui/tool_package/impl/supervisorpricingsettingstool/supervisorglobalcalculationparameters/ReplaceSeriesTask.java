/*
 * Runnable that clears every point from the series, writes 0.0 on lastDay and the given value on
 * day through setRateOnDay, then fires one series change and enables save.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import org.jfree.data.time.Day;

class ReplaceSeriesTask implements Runnable {
		private final GlobalCalculationParametersPanel panel;
		private final Day day;
		private final double value;
		ReplaceSeriesTask(final GlobalCalculationParametersPanel panel, final Day day, final double value) {
			this.panel = panel;
			this.day = day;
			this.value = value;
		}
		@Override
		public void run() {
			panel.series.clear();
			panel.setRateOnDay(panel.lastDay, 0.0, true);
			panel.setRateOnDay(day, value, false);
			panel.series.fireSeriesChanged();
			panel.setSaveEnabled(true);
		}
	}
