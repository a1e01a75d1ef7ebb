/*
 * Passes every mouse-move event unchanged to the frame's showPopup; drags are ignored because only
 * mouseMoved is overridden.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class FrameMouseMotionListener extends MouseMotionAdapter {
  final MarketMessagesToolFrame frame;
  FrameMouseMotionListener(MarketMessagesToolFrame frame) {
    this.frame = frame;
  }
  public void mouseMoved(MouseEvent e) {
    frame.showPopup(e);
  }
}
