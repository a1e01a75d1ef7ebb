/*
 * Forwards every value change of the panel's min size field to the panel's OrderPanelListener as
 * the key MinSize, ignoring the old and new values. The listener field is read again at each
 * event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.HDAT;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

class MinSizeFieldListener implements ValueChangeListener {
	final HdatOrderPanel panel;

	MinSizeFieldListener( HdatOrderPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void onValueChanged( TPFormattedTextField source, String oldValue, String oldUnformattedValue, String newValue, String newUnformattedValue ) {
		panel.gPanelListner.onFieldEdited( "MinSize" );
	}
}
