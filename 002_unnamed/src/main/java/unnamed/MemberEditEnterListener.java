/*
 * Lets the Enter key press the button this listener is attached to. doClick fires that button's
 * action listeners just as a mouse click would.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class MemberEditEnterListener extends KeyAdapter {
  final MemberEditDialog memberEditDialog;

  MemberEditEnterListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // The event source must be a JButton.
      JButton ok = (JButton) e.getSource();
      ok.doClick();
    }
  }
}
