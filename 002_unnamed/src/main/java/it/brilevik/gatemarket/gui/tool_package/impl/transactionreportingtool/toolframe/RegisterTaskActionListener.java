package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener che richiede al frame la registrazione del listener dei task.
 */

class RegisterTaskActionListener implements ActionListener {

	private final AbstractReportingToolFrame owner;

	RegisterTaskActionListener(AbstractReportingToolFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only forwards the action; the registration itself is done by the frame.
		this.owner.registerTaskListener();
	}
}
