/*
 * Switches the desk manager to the desk picked by the two indices fixed at construction, passing
 * null as the third argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowTableListener implements ActionListener {
  final int indexA;
  final int indexB;
  final DeskManager deskManager;

  ShowTableListener(DeskManager deskManager, int i, int j) {
    this.deskManager = deskManager;
    indexA = i;
    indexB = j;
  }

  public void actionPerformed(ActionEvent e) {
    deskManager.switchToDesk(indexA, indexB, null);
  }
}
