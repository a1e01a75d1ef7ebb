/*
 * Disposes the options dialog when its window is closed, without committing pending changes.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionsWindowListener extends WindowAdapter {
  final OptionsDialog dialog;

  OptionsWindowListener(OptionsDialog dialog) {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e) { dialog.dispose(); }
}
