/*
 * Routes the window's close button through ServerOrderDialog.close, so the owner is re-enabled as
 * with cancel.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ServerOrderWindowListener extends WindowAdapter {
  final ServerOrderDialog dialog;
  ServerOrderWindowListener(final ServerOrderDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e) {
    dialog.close();
  }
}
