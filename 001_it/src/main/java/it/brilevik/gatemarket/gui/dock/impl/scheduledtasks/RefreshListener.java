/*
 * Button action that calls resumeSelected on the scheduled-tasks pane it was built with.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	final ScheduledTasksPane pane;
	RefreshListener(ScheduledTasksPane stp) {pane = stp;}
	public void actionPerformed(ActionEvent event) {
		pane.resumeSelected();
	}
}
