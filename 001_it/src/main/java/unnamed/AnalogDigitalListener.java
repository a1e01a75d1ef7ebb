/*
 * Switches the clock panel between analog and digital display when one of the dialog's two
 * check-box menu items becomes selected, then persists the chosen mode.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class AnalogDigitalListener implements ItemListener {

  final ClockDialog clockDialog;

  AnalogDigitalListener(ClockDialog clockDialog) {
    this.clockDialog = clockDialog;
  }

  @Override
  public void itemStateChanged(ItemEvent evt) {
    JCheckBoxMenuItem mnuItem = (JCheckBoxMenuItem) evt.getSource();
    // Deselection events are ignored, so only the newly selected item drives the change and the
    // save.
    if (mnuItem.isSelected()) {
      if (mnuItem.equals(clockDialog.mnuAnalog)) clockDialog.clockPanel.setAnalog(true);
      else if (mnuItem.equals(clockDialog.mnuDigital)) clockDialog.clockPanel.setAnalog(false);
      clockDialog.saveMode();
    }
  }
}
