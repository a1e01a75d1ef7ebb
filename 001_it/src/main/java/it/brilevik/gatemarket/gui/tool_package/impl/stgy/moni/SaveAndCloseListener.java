/*
 * On an action, hides the options dialog, stores its settings with store, then disposes it, in
 * that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {
  final OptionsDialog owner;

  SaveAndCloseListener(OptionsDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    this.owner.setVisible(false);
    this.owner.store();
    this.owner.dispose();
  }
}
