/*
 * Flips the frame's compact mode by passing the negation of its current compact field to compact()
 * on each action.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CompactToggleAction extends AbstractAction {
  final ToolFrame frame;
  
  CompactToggleAction(ToolFrame frame) {
    super();
    this.frame =frame;
  }//CompactToggleAction 
  
  @Override
  public void actionPerformed(ActionEvent ae) {
    frame.compact(!frame.compact);
  }//actionPerformed
}
