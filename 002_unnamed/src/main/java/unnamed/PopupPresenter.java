package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

// Brings a frame to front and moves an open popup menu onto it
class PopupPresenter {

   /**
    * Popup and frame stored by showPopup and read again by each reposition.
    */
   private JPopupMenu popup;
   private ToolFrame toolFrame;
   private EmptySerializable wakeLock;
   final DeskManager deskManager;

   public PopupPresenter(DeskManager deskManager) {
      this.deskManager=deskManager;
	 wakeLock = new EmptySerializable();
   }

   public void showPopup(JPopupMenu popup, ToolFrame toolFrame) {
      this.popup = popup;
      this.toolFrame = toolFrame;
      repositionPopup();
   }

   /**
    * Waits on wakeLock, which is created here and never exposed, so only an interrupt or a
    * spurious wakeup leads to a reposition.
    */
   public void run() {
      while (true) {
         synchronized (wakeLock) {
            try {
               wakeLock.wait();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
         repositionPopup();
      }
   }

	/**
	 * toolFrame and popup must already be set by showPopup, or this throws NullPointerException.
	 */
	private void repositionPopup() {
		if (deskManager.pendingFrames != null) {
			deskManager.pendingFrames.clear();
		}

		// Hides any other open popup menu
		if (deskManager.actualOpenPopup != null && deskManager.actualOpenPopup != popup) {
			deskManager.actualOpenPopup.setVisible(false);
		}

		// If frame is invisible brings to front
		if (toolFrame.getState() != JFrame.ICONIFIED) {
			if (!toolFrame.isVisible()) {
				// The flag is cleared before setVisible, so whatever reads it during the resulting
				// events sees false.
				deskManager.bringItemToFrontNotify = false;
				toolFrame.setVisible(true);
			}
		}

		// If frame is iconized restore
		if (toolFrame.getState() == JFrame.ICONIFIED) {
			// State 0 is Frame.NORMAL.
			toolFrame.setState(0);
		}

		// Request frame focus
		if (!toolFrame.hasFocus()) {
			// If the focus request is refused, showing the frame again is the fallback.
			if (!toolFrame.requestFocusInWindow()) {
				toolFrame.setVisible(true);
			}
		}

		// Reposition the popup onto the front frame
		if (popup.isVisible() && popup.getInvoker() != toolFrame) {
			// Keeps the popup at the same screen position while making toolFrame its invoker, by
			// converting the screen point to frame-relative coordinates.
			Point topleft = toolFrame.getLocationOnScreen();
			Point listlocat = popup.getLocationOnScreen();
			popup.setVisible(false);
			popup.show(toolFrame, (int) listlocat.getX()
					- (int) topleft.getX(), (int) listlocat.getY()
					- (int) topleft.getY());
			popup.updateUI();
		}
	}

}
