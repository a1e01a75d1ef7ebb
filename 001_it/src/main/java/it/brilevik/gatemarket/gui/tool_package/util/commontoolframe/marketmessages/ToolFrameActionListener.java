/*
 * Forwards every action event to the frame's applyFilterTitle and ignores the event's source and
 * command.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolFrameActionListener implements ActionListener {
  final MarketMessagesToolFrame frame;
  ToolFrameActionListener(MarketMessagesToolFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) {
    frame.applyFilterTitle();
  }
}
