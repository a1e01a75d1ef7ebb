/*
 * Brings a tool frame to the front and keeps an open popup menu attached to it. attach stores the
 * popup and frame, then refreshes at once, so a refresh needs attach to have set the frame first.
 * run loops without end, refreshing each time the monitor wakes it. A refresh works on state held
 * in DeskManagerImpl: it clears the hidden frames, closes another open popup, shows or restores
 * the frame, and reopens the popup relative to the frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Lock;

import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * Monitor that refreshes an MDI popup menu.
 */
class PopupRefresher {
  public PopupRefresher  (final DeskManagerImpl deskManagerImpl) { this.deskManagerImpl = deskManagerImpl;
    monitor  = new Lock();
  }
  public void attach  (final JPopupMenu  popup, final ToolFrame  frame) { this. popup = popup;           this.toolFrame = frame;
    refreshPopup();
  }
  public            void run() {
    for(;;) {
      // An interruption is printed, and the loop still refreshes once before waiting again.
      synchronized(monitor) { try { monitor.wait(); } catch(InterruptedException  ex) { ex.printStackTrace(); } }
      refreshPopup();
    }
  }
                                                                        final DeskManagerImpl      deskManagerImpl;
      private                     JPopupMenu                                          popup;      private        ToolFrame                                 toolFrame;
      private                                           Lock                                                       monitor;

  private void                                        refreshPopup()           {    // Clear the hidden frames.
    if(deskManagerImpl.hiddenFrames         != null)                                                                    deskManagerImpl.hiddenFrames.clear();
    // Hide the previously open popup.
    if(deskManagerImpl.actualOpenPopup      != null  && deskManagerImpl.actualOpenPopup != popup)
                                                                            deskManagerImpl.actualOpenPopup.setVisible(false);
    // show the frame if it is neither iconified nor visible, and deiconify it if iconified
    if(toolFrame.getState() != Frame.ICONIFIED  &&  !toolFrame.isVisible()) {
      deskManagerImpl.bringItemToFrontNotify = false;  toolFrame.setVisible(true);
    }
    if(toolFrame.getState() == Frame.ICONIFIED) {
                                                                                                                                   toolFrame.setState(Frame.NORMAL);
    }
    // When the frame lacks focus and requestFocusInWindow reports that the request will fail, the
    // frame is shown again.
    if(!(toolFrame.hasFocus()  ||  toolFrame.requestFocusInWindow()))
                                                                                                                                   toolFrame.setVisible(true);
    // A visible popup owned by another invoker is reopened with this frame as invoker, at the same
    // screen spot. The offset is the popup's screen position minus the frame's, so a popup at
    // (300,200) over a frame at (100,50) gives show(frame, 200, 150).
    if(popup.isVisible()  &&  popup.getInvoker() != toolFrame) {
                                                                            Point  deskPos  =  toolFrame.getLocationOnScreen();
                                                                            Point  popupPos =  popup.getLocationOnScreen();
                                                  popup.setVisible(false);
                                                                                                                        popup.show(toolFrame
                                                                                                                                   , popupPos.x -  deskPos.x
                                                                                                                                   , popupPos.y -  deskPos.y);
                                                  // Reapplies the current look and feel to the
                                                  // reopened popup.
                                                  popup.updateUI();
    }
  }
}
