/*
 * Asks the order entry panel's listener to reload whenever the action fires, without looking at
 * the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
  final OrderEntryPanel panel;

  ReloadActionListener(final OrderEntryPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    this.panel.listener.reload();
  }
}
