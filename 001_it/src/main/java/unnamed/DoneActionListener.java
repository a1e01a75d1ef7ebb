/*
 * Forwards any action event to the order entry panel's notifyListenerDone, without looking at the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoneActionListener implements ActionListener {
  final OrderEntryPanel panel;

  DoneActionListener(final OrderEntryPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    this.panel.notifyListenerDone();
  }
}
