/*
 * Forwards an action event from the default-value field, such as pressing Enter, to the panel's
 * commitDefaultValue, which parses and stores the entry.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultValueActionListener implements ActionListener {


	final ThrottlingPanel2 throttlingPanel;

	DefaultValueActionListener(ThrottlingPanel2 panel) {
		this.throttlingPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		throttlingPanel.commitDefaultValue();
	}	
}
