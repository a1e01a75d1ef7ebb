/*
 * Turns a press and release of Enter into a side-selection notification on an OrderEntryPanel4. It
 * skips the notification when that Enter closed an open combo-box popup. keyPressed records
 * whether Enter went down and whether an enclosing combo box was showing its popup; keyReleased
 * reads and clears both flags.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

class EnterKeyListener5 implements KeyListener {
  /**
   * Set only by an Enter press and cleared on the Enter release. A release with no press seen here
   * does nothing.
   */
  public boolean enterPressed;

  private boolean popupWasVisible;

  final OrderEntryPanel4 panel;

  EnterKeyListener5(final OrderEntryPanel4 panel) {
    this.panel = panel;
    this.enterPressed = false;
  }

  @Override
  public void keyTyped(final KeyEvent e) {
  }

  @Override
  public void keyPressed(final KeyEvent e) {
    this.popupWasVisible = false;
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      this.enterPressed = true;
      // The event source must be a JComponent, or this cast throws.
      final JComponent c = (JComponent) e.getSource();
      JComboBox cb = null;
      if (c != null) {
        // Searches the source's ancestors, so a key typed in a component nested inside a combo box
        // is tied to that combo box.
        Container cc = c.getParent();
        while (cc != null) {
          if ((cc instanceof JComboBox)) {
            cb = (JComboBox) cc;
            break;
          }
          cc = cc.getParent();
        }
      }
      if (cb != null)
        this.popupWasVisible = cb.isPopupVisible();
    }
  }

  @Override
  public void keyReleased(final KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      final boolean ep = this.enterPressed;
      this.enterPressed = false;
      // Enter that closed an open combo box popup does not trigger the action
      if (this.popupWasVisible) {
        this.popupWasVisible = false;
        return;
      }
      if (ep)
        this.panel.notifySideSelected();
    }
  }
}
