/*
 * Forwards the action to the owner's addMember, with no arguments and no use of the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
  final AdminTreePanel panel;
  
  ReloadActionListener(AdminTreePanel parent) {
    panel = parent;
  }
  
  public void actionPerformed(ActionEvent event) {
    panel.owner.addMember();
  }
}
