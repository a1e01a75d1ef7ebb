/*
 * Forwards every action event to the owning Test's openInFrame and ignores the event itself.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestButtonListener implements ActionListener {

  final Test owner;

  TestButtonListener(Test owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openInFrame();
  }
}
