/*
 * Chart plot that keeps the panel's selection in step with the domain crosshair. When the
 * crosshair moves, its value is read as milliseconds, turned into a Day and looked up in
 * panel.series. A found item is selected with its value and panel.LB_UPDATE; otherwise the
 * selection is cleared with panel.LB_ADD. Hiding the crosshair also clears the selection with
 * panel.LB_ADD.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.util.Date;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

class CrosshairPlot extends XYPlot {
	final GlobalCalculationParametersPanel panel;

	CrosshairPlot(GlobalCalculationParametersPanel panel, XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis,
			XYItemRenderer renderer) {
		super(dataset, domainAxis, rangeAxis, renderer);
		this.panel = panel;
	}

	public void setDomainCrosshairValue(double value, boolean notify) {
		TimeSeriesDataItem item = panel.series.getDataItem(new Day(new Date(new Double(value).longValue())));
		if (item != null)
			panel.selectItemWithDate(item, item.getValue(), panel.LB_UPDATE);
		else
			panel.selectItemWithDate(null, null, panel.LB_ADD);

		// The panel is updated first, and only then does the base class store the value and notify
		// its listeners.
		super.setDomainCrosshairValue(value, notify);
	}

	public void setDomainCrosshairVisible(boolean v) {
		if (!v)
			panel.selectItemWithDate(null, null, panel.LB_ADD);
		super.setDomainCrosshairVisible(v);
	}
}
