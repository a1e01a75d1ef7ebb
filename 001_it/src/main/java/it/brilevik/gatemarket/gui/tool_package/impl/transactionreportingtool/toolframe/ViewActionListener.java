/*
 * ActionListener that ignores the event and calls openScheduleForSelectedMember on the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener implements ActionListener {

	final AbstractReportingToolFrame frame;

	ViewActionListener(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.openScheduleForSelectedMember();
	}
}
