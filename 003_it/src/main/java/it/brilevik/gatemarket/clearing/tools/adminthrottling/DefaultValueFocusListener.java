/*
 * When the default-value field loses focus, calls the panel's commitDefaultValue, so tabbing away
 * stores the entry just as Enter does.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DefaultValueFocusListener extends FocusAdapter {

	final ThrottlingPanel2 throttlingPanel;
	DefaultValueFocusListener(ThrottlingPanel2 panel) {
		super();
		this.throttlingPanel = panel;
	}

	@Override
	public void focusLost(FocusEvent fe) {
		super.focusLost(fe);
		throttlingPanel.commitDefaultValue();
	}	
}
