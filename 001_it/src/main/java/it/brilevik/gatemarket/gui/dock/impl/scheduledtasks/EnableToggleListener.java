/*
 * Item listener that enables the panel's border_message when its source becomes selected and
 * disables it when the source becomes deselected.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableToggleListener implements ItemListener {
  final ScheduleTaskPanel panel;
  EnableToggleListener(ScheduleTaskPanel sp) { panel = sp; }
  public void itemStateChanged(ItemEvent e) {
    panel.border_message.enable(e.getStateChange() == ItemEvent.SELECTED);
  }
}
