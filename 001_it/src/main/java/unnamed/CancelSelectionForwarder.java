/*
 * Re-sends each action event to the owner's actionCancelSelection. It keeps the source, id, time
 * and modifiers, but replaces the command with that action's ACTION_COMMAND_KEY value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

class CancelSelectionForwarder implements ActionListener {
  CancelSelectionForwarder(ExpireDateDialog owner) {
    this.owner = owner;
  }

  final ExpireDateDialog owner;

  public void actionPerformed(ActionEvent e) {
    owner.actionCancelSelection.actionPerformed(
        new ActionEvent(e.getSource(), e.getID(),
            (String) owner.actionCancelSelection
                .getValue(Action.ACTION_COMMAND_KEY),
            e.getWhen(), e.getModifiers()));
  }

}
