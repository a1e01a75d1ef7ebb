/*
 * Runnable that deletes one day's point from the series, then picks a nearby point to refresh the
 * crosshairs. When the first or last point was removed, it also shifts the domain from the new end
 * day.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesDataItem;

class RemoveDayTask implements Runnable {
		private final GlobalCalculationParametersPanel panel;
		private final Day day;

		RemoveDayTask(GlobalCalculationParametersPanel panel, Day day) {
			this.panel = panel;
			this.day = day;
		}

		@Override
		public void run() {
			TimeSeriesDataItem item = panel.series.getDataItem(day);
			// A day with no point yields null here, and then nothing changes.
			if (item != null) {
				// affected item index
				int itemIndex = panel.series.getIndex(item.getPeriod());
				int itemCount = panel.series.getItemCount();
				panel.series.delete(item.getPeriod());
				itemCount--;
				panel.setRemoveEnabled(itemCount > 0);
				// Deleting the only point leaves itemCount at 0, which disables remove and skips
				// the rest.
				if (itemCount > 0) {
					TimeSeriesDataItem referenceItem = null;
					Boolean first = null;
					if (itemIndex == 0) {
						// first
						referenceItem = panel.series.getDataItem(0);
						first = Boolean.TRUE;
					} else if (itemIndex == (itemCount + 1 - 1)) {
						// last
						referenceItem = panel.series.getDataItem(itemIndex - 1);
						first = Boolean.FALSE;
					} else if ((0 < itemIndex) && (itemIndex < (itemCount + 1 - 1))) {
						// no adjustment needed, but refresh
						referenceItem = panel.series.getDataItem(itemIndex);
					}
					if (referenceItem != null) {
						final Day referenceDay = new Day(referenceItem.getPeriod().getEnd());
						if ( !referenceDay.equals(panel.lastDay) ) {
							panel.updateCrosshairs(referenceItem);
						}
						if (first != null) {
							panel.shiftDomain(referenceDay, panel.DAY_OFFSET, first);
						}
					}
				}
			}
		}

	}
