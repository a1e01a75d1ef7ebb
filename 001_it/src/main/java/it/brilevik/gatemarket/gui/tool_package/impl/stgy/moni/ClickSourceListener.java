/*
 * Handles an action by casting the event source to a JButton and calling doClick on that button
 * programmatically.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ClickSourceListener implements ActionListener {
  final OptionsDialog owner;

  ClickSourceListener(OptionsDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    ((JButton)evt.getSource()).doClick();
  }
}
