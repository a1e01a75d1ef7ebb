/*
 * Button action that calls deleteSelected on the scheduled-tasks pane it was built with.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAlarmListener implements ActionListener {
  final ScheduledTasksPane pane;
  AddAlarmListener(ScheduledTasksPane stp) {pane = stp;}
  public void actionPerformed(ActionEvent event) {
    pane.deleteSelected();
  }
}
