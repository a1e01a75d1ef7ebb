package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;

class RenameListener implements ActionListener {
  final DeskManager deskManager;

  RenameListener(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  /**
   * Queues the rename dialog on the event dispatch thread, so this listener returns immediately.
   */
  public void actionPerformed(ActionEvent e) {
    Runnable runnable = new RenameDialogTask(this);
    SwingUtilities.invokeLater(runnable);
  }
}
