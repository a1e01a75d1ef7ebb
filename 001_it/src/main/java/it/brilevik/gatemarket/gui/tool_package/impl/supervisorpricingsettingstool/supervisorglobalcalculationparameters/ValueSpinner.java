/*
 * JSpinner over the supplied model that keeps a panel reference; setValue passes straight to
 * JSpinner.setValue, so values reach the model unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

class ValueSpinner extends JSpinner {
		private final GlobalCalculationParametersPanel panel;

		ValueSpinner(GlobalCalculationParametersPanel panel, SpinnerModel spinnerModel) {
			super(spinnerModel);
			this.panel = panel;
		}


		@Override
		public void setValue(Object value) {
			super.setValue(value);
		}
	}
