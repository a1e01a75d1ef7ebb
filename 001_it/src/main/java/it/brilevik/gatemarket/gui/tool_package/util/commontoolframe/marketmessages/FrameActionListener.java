/*
 * Forwards every action event to the owning frame's openSelectedRow and ignores the event itself;
 * the frame is fixed at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionListener implements ActionListener {
  final MarketMessagesToolFrame frame;
  FrameActionListener(MarketMessagesToolFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
    frame.openSelectedRow();
  }
}
