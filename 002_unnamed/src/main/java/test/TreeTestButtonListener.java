package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every button press to the owning TreeTest's clearRows.
 */
class TreeTestButtonListener implements ActionListener {

  final TreeTest owner;

  TreeTestButtonListener(TreeTest owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.clearRows();
  }
}
