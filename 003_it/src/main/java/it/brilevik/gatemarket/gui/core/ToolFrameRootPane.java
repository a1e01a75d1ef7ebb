package it.brilevik.gatemarket.gui.core;

import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * Root pane that keeps no menu bar of its own, so the menu bar always lives on the owning
 * ToolFrame.
 */
class ToolFrameRootPane extends JRootPane {
  final ToolFrame frame;
  
  ToolFrameRootPane(ToolFrame frameInstance) {
    super();
    frame = frameInstance;
  }//ToolFrameRootPane
  
  /**
   * Override the getter to forward the call
   * to the outer frame.
   */
  @Override
  public JMenuBar getJMenuBar() {
    return frame.getJMenuBar();
  }//getJMenuBar
  
  /**
   * Override the setter to forward the call 
   * to the outer frame.
   */
  @Override
  public void setJMenuBar(JMenuBar menuBar) {
    // Forwarding means a menu bar set through the root pane ends up on the frame, not on this
    // pane.
    frame.setJMenuBar(menuBar);
  }//setJMenuBar
}
