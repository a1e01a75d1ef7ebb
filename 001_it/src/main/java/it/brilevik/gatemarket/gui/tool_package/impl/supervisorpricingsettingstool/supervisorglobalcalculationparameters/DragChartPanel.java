/*
 * Chart panel that turns drags into edits of the panel's selected point. A drag is ignored when it
 * uses the right button, when no currency is selected, or when the selected item's period is
 * before the panel's now. The Ctrl state is passed along to the drag methods.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

class DragChartPanel extends ChartPanel {
		private final GlobalCalculationParametersPanel panel;

		DragChartPanel(
				GlobalCalculationParametersPanel panel,
				JFreeChart chart,
				int width,
				int height,
				int minimumDrawWidth,
				int minimumDrawHeight,
				int maximumDrawWidth,
				int maximumDrawHeight,
				boolean useBuffer,
				boolean properties,
				boolean save,
				boolean print,
				boolean zoom,
				boolean tooltips,
				boolean extra
				) {
			super(
					chart,
					width,
					height,
					minimumDrawWidth,
					minimumDrawHeight,
					maximumDrawWidth,
					maximumDrawHeight,
					useBuffer,
					properties,
					save,
					print,
					zoom,
					tooltips,
					extra
					);
			this.panel = panel;
		}
		@Override
		public void mouseDragged(MouseEvent e) {
			// super.mouseDragged is never called, so ChartPanel's own drag zoom does not run here.
			if (SwingUtilities.isRightMouseButton(e)) {
				return;
			}
			final Object selectedCurrency = panel.cmbCurrencies.getSelectedValue();
			// The mask test stays true when other keys, such as Shift, are held along with Ctrl.
			final boolean ctrlPressed = (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;
			if (selectedCurrency == null) {
				return;
			}
			if ( panel.selectedItem != null && panel.selectedItem.getPeriod().compareTo(panel.now) >= 0 ) {
				// When xAxis is not selected, dragItem runs before dragRate; otherwise only
				// dragRate runs.
				if ( !panel.xAxis.isSelected() ) {
					panel.dragItem(e, ctrlPressed);
				}
				panel.dragRate(e, ctrlPressed);
			}
		}
	}
