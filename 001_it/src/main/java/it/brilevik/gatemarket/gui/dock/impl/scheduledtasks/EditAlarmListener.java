/*
 * Button action that calls openAddDialog on the scheduled-tasks pane it was built with.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditAlarmListener implements ActionListener {
  final ScheduledTasksPane pane;
  EditAlarmListener(ScheduledTasksPane stp) {pane = stp;}
  public void actionPerformed(ActionEvent event) {
    pane.openAddDialog();
  }
}
