/*
 * Closes the owning options dialog on an action: it hides the dialog first, then disposes it to
 * release its native window resources.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
  final OptionsDialog owner;

  CloseDialogListener(OptionsDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    this.owner.setVisible(false);
    this.owner.dispose();
  }
}
