/*
 * Persists the dialog's position whenever it moves and its size whenever it is resized, passing
 * each event to the matching save method on the dialog.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentChangeListener extends ComponentAdapter {

  final ClockDialog clockDialog;

  ComponentChangeListener(ClockDialog clockDialog) {
    this.clockDialog = clockDialog;
  }

  @Override
  public void componentMoved(ComponentEvent evt) {
    clockDialog.savePosition();
  }

  @Override
  public void componentResized(ComponentEvent evt) {
    clockDialog.saveSize();
  }
}
