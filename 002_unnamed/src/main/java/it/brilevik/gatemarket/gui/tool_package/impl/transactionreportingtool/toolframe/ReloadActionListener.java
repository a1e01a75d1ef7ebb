/*
 * Forwards every action to the owning frame's confirmReload, ignoring the event's details; the
 * frame decides what is confirmed and reloaded.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener che richiede al frame la conferma del ricaricamento.
 */

class ReloadActionListener implements ActionListener {

	private final AbstractReportingToolFrame owner;

	ReloadActionListener(AbstractReportingToolFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.confirmReload();
	}
}
