/*
 * Button action that calls suspendSelected on the scheduled-tasks pane it was built with.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAlarmListener implements ActionListener {
  final ScheduledTasksPane pane;
  RunAlarmListener(ScheduledTasksPane stp) {pane = stp;}
  public void actionPerformed(ActionEvent event) {
    pane.suspendSelected();
  }
}
