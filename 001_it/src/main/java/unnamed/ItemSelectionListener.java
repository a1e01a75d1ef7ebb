/*
 * Copies a check-box menu item's state into the dialog's show-on-startup setting and saves it on
 * every change, whether the item was selected or cleared.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class ItemSelectionListener implements ItemListener {

  final ClockDialog clockDialog;

  ItemSelectionListener(ClockDialog clockDialog) {
    this.clockDialog = clockDialog;
  }

  @Override
  public void itemStateChanged(ItemEvent evt) {
    JCheckBoxMenuItem itemSource = (JCheckBoxMenuItem) evt.getSource();
    clockDialog.setShowOnStartup(itemSource.isSelected());
    clockDialog.saveStartup();
  }
}
