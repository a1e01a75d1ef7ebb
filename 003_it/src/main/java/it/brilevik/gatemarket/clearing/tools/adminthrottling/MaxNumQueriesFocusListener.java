/*
 * When the maximum-queries field loses focus, calls the panel's commitMaxNumQueries, so leaving
 * the field stores the entry just as pressing Enter does.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MaxNumQueriesFocusListener extends FocusAdapter {

	final ThrottlingPanel2 throttlingPanel;
	MaxNumQueriesFocusListener(ThrottlingPanel2 panel) {
		super();
		this.throttlingPanel = panel;
	}

	@Override
	public void focusLost(FocusEvent fe) {
		super.focusLost(fe);
		throttlingPanel.commitMaxNumQueries();
	}	
}
