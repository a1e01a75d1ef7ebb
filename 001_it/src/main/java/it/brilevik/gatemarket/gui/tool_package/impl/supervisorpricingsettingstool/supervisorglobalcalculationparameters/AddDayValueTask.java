/*
 * Runnable that adds one day's value to the panel's shared series: it can first reject a past day
 * with a warning, widens the domain when the day differs from lastDay, adds the point, moves the
 * crosshairs to it and enables remove and save.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesDataItem;

class AddDayValueTask implements Runnable {
		private final GlobalCalculationParametersPanel panel;
		private final Day day;
		private final double value;
		private final boolean checkFirst;
		AddDayValueTask(final GlobalCalculationParametersPanel panel, final boolean checkFirst, final Day day, final double value) {
			this.panel = panel;
			this.checkFirst = checkFirst;
			this.day = day;
			this.value = value;
		}

		@Override
		public void run() {
			if (checkFirst && panel.isPastDay(day)) {
				panel.showPastDateWarning();
				return;
			}
			// Value comparison: an equal Day object that is a different instance does not shift
			// lastDay.
			if (!day.equals(panel.lastDay)) {
				panel.extendDomain(day, panel.DAY_OFFSET);
			}
			// TimeSeries.add throws SeriesException when this day already has a point, so this
			// task suits only new days.
			panel.series.add(day, value);
			final TimeSeriesDataItem item = panel.series.getDataItem(day);
			panel.updateCrosshairs(item);
			panel.setRemoveEnabled(true);
			panel.setSaveEnabled(true);
		}
	}
