/*
 * Makes a tool frame that, when shown while minimized, restores itself to normal size and comes to
 * the front.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Frame;

import it.brilevik.gatemarket.util.ToolIdentifier;

public class ToolFrameOnTop extends OptionListenerToolFrame {

  public ToolFrameOnTop(final ToolFrameListener messageListener, final ToolIdentifier identifier, final ToolFrame toolFrame) {
    super(messageListener, identifier, toolFrame);
  }

  public ToolFrameOnTop() {
    super();
  }

  public void setVisible(final boolean aFlag) {
    super.setVisible(aFlag);

    // Acts only when the frame is being shown and is iconified at that moment.
    if (aFlag && getState() == Frame.ICONIFIED) {
      setState(Frame.NORMAL);
      toFront();
    }
  }

}
