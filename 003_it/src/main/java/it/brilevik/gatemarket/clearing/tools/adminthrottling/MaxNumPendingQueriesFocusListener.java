/*
 * When the pending-queries field loses focus, calls the panel's commitMaxNumPendingQueries, so
 * leaving the field stores the entry just as Enter does.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MaxNumPendingQueriesFocusListener extends FocusAdapter {

	final ThrottlingPanel2 throttlingPanel;
	MaxNumPendingQueriesFocusListener(ThrottlingPanel2 panel) {
		super();
		this.throttlingPanel = panel;
	}

	@Override
	public void focusLost(FocusEvent fe) {
		super.focusLost(fe);
		throttlingPanel.commitMaxNumPendingQueries();
	}	
}
