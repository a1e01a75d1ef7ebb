package it.brilevik.gatemarket.gui.core;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Forwards focus changes of a frame to the tool frame listener.
 */
class WindowFocusForwarder implements WindowFocusListener {
  String id;
  final ToolFrame frame;
  
  /**
   * Constructor.
   */
  public WindowFocusForwarder(ToolFrame frame, String id) {
    this.frame = frame;
    this.id=id;
  }//WindowFocusForwarder
  
  /**
   * @param e WindowEvent
   */
  @Override
  public void windowGainedFocus(WindowEvent e) {
    // The cast assumes the source of the focus event is a ToolFrame; any other window throws.
    frame.toolFrameListener.frameFocusChanged((ToolFrame) e.getSource(), true);
  }//windowGainedFocus
  
  /**
   * @param e WindowEvent
   */
  @Override
  public void windowLostFocus(WindowEvent e) {
    frame.toolFrameListener.frameFocusChanged((ToolFrame) e.getSource(), false);
  }//windowLostFocus
}
