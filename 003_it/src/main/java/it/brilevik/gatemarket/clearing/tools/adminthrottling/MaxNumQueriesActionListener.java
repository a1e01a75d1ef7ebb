/*
 * Forwards an action event from the maximum-queries field, such as pressing Enter, to the panel's
 * commitMaxNumQueries, which parses and stores the entry.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaxNumQueriesActionListener implements ActionListener {


	final ThrottlingPanel2 throttlingPanel;

	MaxNumQueriesActionListener(ThrottlingPanel2 panel) {
		this.throttlingPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		throttlingPanel.commitMaxNumQueries();
	}	
}
