package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import org.jfree.data.time.TimeSeriesDataItem;

class ItemValueUpdateTask implements Runnable {
		private final GlobalCalculationParametersPanel panel;
		private final Number value;
		private final TimeSeriesDataItem item;
		ItemValueUpdateTask(GlobalCalculationParametersPanel panel, Number value, TimeSeriesDataItem item) {
			this.panel = panel;
			this.value = value;
			this.item = item;
		}
		@Override
		public void run() {
			// The value is rounded before being stored, so the series never holds an unrounded
			// rate from this path.
			final Double roundedValue = panel.roundRate(value);
			item.setValue(roundedValue);
			if (panel.selectedItem != null && item == panel.selectedItem) {
				panel.updateCrosshairs(panel.selectedItem);
			}
			// The series hands out copies of its items, so the value is set in the series too,
			// which redraws the chart.
			panel.series.update(item.getPeriod(), roundedValue);
			panel.setSaveEnabled(true);
		}
	}
