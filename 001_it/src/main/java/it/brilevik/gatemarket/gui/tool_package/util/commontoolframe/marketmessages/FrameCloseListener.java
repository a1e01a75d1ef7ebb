/*
 * When the user closes the frame window, releases its window slot with the watcher listener under
 * the WND_ID property of the frame's tool identifier, then disposes the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
  final MarketMessagesToolFrame frame;
  FrameCloseListener(MarketMessagesToolFrame frame) {
    this.frame = frame;
  }

  public void windowClosing(WindowEvent e) {
    frame.watcherFrameListener.releaseWindow(frame.getToolIdentifier().
                                               getProperty(
        "WND_ID"));
    frame.disposeFrame();
  }
}
