package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameListener implements ActionListener {
  final DeskManager deskManager;

  RenameListener(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  /**
   * Runs the rename dialog on a new thread, so this listener returns immediately.
   */
  public void actionPerformed(ActionEvent actionevent) {
    Runnable runnable = new RenameDialogTask(this);
    Thread thread = new Thread(runnable);
    thread.start();
  }
}
