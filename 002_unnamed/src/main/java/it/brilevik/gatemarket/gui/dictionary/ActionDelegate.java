/*
 * Forwards every action event to the owning dialog's onApply, passing in the owner's own listeners
 * and instruments fields; the event itself is ignored.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate
    implements ActionListener {
  final AbstractApplyDialog owner;

  ActionDelegate(AbstractApplyDialog owner) {
    this.owner = owner;
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    owner.onApply(owner.listeners, owner.instruments);
  }

}
