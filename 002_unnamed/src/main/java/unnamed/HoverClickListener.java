/*
 * Timer callback that clicks the button the hover listener last recorded under a drag, as if the
 * user had pressed it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HoverClickListener implements ActionListener {
  final DeskManager owner;
  final HoverOpenDropListener dropListener;

  HoverClickListener(HoverOpenDropListener hoveropendroplistener, DeskManager deskmanager1) {
    owner = deskmanager1;
    dropListener = hoveropendroplistener;
  }

  public void actionPerformed(ActionEvent e) {
    dropListener.hoverButton.doClick();
  }
}
