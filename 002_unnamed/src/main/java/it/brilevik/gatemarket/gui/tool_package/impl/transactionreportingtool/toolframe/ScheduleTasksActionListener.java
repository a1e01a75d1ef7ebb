package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener che richiede al frame la pianificazione dei task dei membri.
 */

class ScheduleTasksActionListener implements ActionListener {

	private final AbstractReportingToolFrame owner;

	ScheduleTasksActionListener(AbstractReportingToolFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only forwards the action; the scheduling itself is done by the frame.
		this.owner.scheduleMemberTasks();
	}
}
