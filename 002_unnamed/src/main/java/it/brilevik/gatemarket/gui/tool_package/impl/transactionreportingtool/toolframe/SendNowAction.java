/*
 * An ActionListener that calls requestReload on its frame for each action event. It keeps no state
 * beyond that frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendNowAction implements ActionListener {
	final AbstractReportingToolFrame frame;

	SendNowAction(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent beh) {
		frame.requestReload();
	}
}
