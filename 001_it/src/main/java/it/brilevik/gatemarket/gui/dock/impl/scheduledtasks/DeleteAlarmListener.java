/*
 * Button action that calls openModifyDialog on the scheduled-tasks pane it was built with.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteAlarmListener implements ActionListener {
	final ScheduledTasksPane pane;
	DeleteAlarmListener(ScheduledTasksPane stp) {pane = stp;}
	public void actionPerformed(ActionEvent event) {
		pane.openModifyDialog();
	}
}
