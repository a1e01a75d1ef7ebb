/*
 * Saves all of the dialog's settings as soon as its window starts closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener6 extends WindowAdapter {

  final ClockDialog clockDialog;

  WindowCloseListener6(ClockDialog clockDialog) {
    this.clockDialog = clockDialog;
  }

  @Override
  public void windowClosing(WindowEvent evt) {
    clockDialog.saveSettings();
  }
}
