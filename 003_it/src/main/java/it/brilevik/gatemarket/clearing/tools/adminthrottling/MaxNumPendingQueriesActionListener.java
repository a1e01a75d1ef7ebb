/*
 * Forwards an action event from the pending-queries field, such as pressing Enter, to the panel's
 * commitMaxNumPendingQueries, which parses and stores the entry.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaxNumPendingQueriesActionListener implements ActionListener {


	final ThrottlingPanel2 throttlingPanel;

	MaxNumPendingQueriesActionListener(ThrottlingPanel2 panel) {
		this.throttlingPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		throttlingPanel.commitMaxNumPendingQueries();
	}	
}
