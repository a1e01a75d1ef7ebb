/*
 * Runnable that sets one day's value in the panel's series, inserting it or overwriting it, after
 * an optional past-day check. The caller decides whether the domain may be extended. The point is
 * then shown with the crosshairs, and remove and save are enabled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesDataItem;

class AddOrUpdateDayTask implements Runnable {
		private final GlobalCalculationParametersPanel panel;
		private final Day day;
		private final double value;
		private final boolean adjustLastDay;
		private final boolean checkFirst;
		AddOrUpdateDayTask(final GlobalCalculationParametersPanel panel, final boolean checkFirst, final Day day, final boolean adjustLastDay, final double value) {
			this.panel = panel;
			this.checkFirst = checkFirst;
			this.day = day;
			this.adjustLastDay = adjustLastDay;
			this.value = value;
		}

		@Override
		public void run() {
			if (checkFirst && panel.isPastDay(day)) {
				panel.showPastDateWarning();
				return;
			}
			// The lastDay comparison uses equality, so an equal but distinct Day instance does not
			// trigger the shift.
			if (adjustLastDay && !day.equals(panel.lastDay)) {
				panel.extendDomain(day, panel.DAY_OFFSET);
			}
			// addOrUpdate overwrites an existing point for this day instead of throwing, so
			// repeating a day is allowed.
			panel.series.addOrUpdate(day, value);
			final TimeSeriesDataItem item = panel.series.getDataItem(day);
			panel.updateCrosshairs(item);
			panel.setRemoveEnabled(true);
			panel.setSaveEnabled(true);
		}
	}
