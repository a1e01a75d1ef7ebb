package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPopupMenu;

class PopupUpdater {

	private JPopupMenu popup;
	private ToolFrame toolFrame;
	private EmptySerializable lock;
	final DeskManager owner;

	public PopupUpdater(DeskManager owner) {
		this.owner = owner;
		this.lock = new EmptySerializable();
	}

	public void showPopup(JPopupMenu popup, ToolFrame frame) {
		this.popup = popup;
		this.toolFrame = frame;
		repositionPopup();
	}

	/**
	 * Loops, redoing the repositioning each time the lock is notified; an interrupt ends the
	 * loop.
	 */
	public void run() {
		while (true) {
			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
			repositionPopup();
		}
	}

	// brings the frame to the front and re-shows the popup on it
	private void repositionPopup() {
		if (owner.pendingFrames != null) owner.pendingFrames.clear();
		if ((owner.actualOpenPopup != null) && (owner.actualOpenPopup != popup)) {
			owner.actualOpenPopup.setVisible(false);
		}
		if ((toolFrame.getState() != Frame.ICONIFIED) &&
			!toolFrame.isVisible()) {
			// The flag is cleared before setVisible so showing the frame here is not treated as a
			// user bring-to-front.
			owner.bringItemToFrontNotify = false;
			toolFrame.setVisible(true);
		}
		if (toolFrame.getState() == Frame.ICONIFIED) {
			toolFrame.setState(Frame.NORMAL);
		}
		// If the frame neither has focus nor can request it, it is shown again to pull it forward.
		if (!toolFrame.hasFocus() && !toolFrame.requestFocusInWindow()) {
			toolFrame.setVisible(true);
		}
		if (popup.isVisible() && (popup.getInvoker() != toolFrame)) {
			// re-show the popup at the same screen position with the frame as invoker
			ToolFrame oppositeFrame2 = toolFrame;
			Point origin = oppositeFrame2.getLocationOnScreen();
			Point popupPos = popup.getLocationOnScreen();
			popup.setVisible(false);
			// Screen coordinates are turned into frame-relative ones, keeping the popup where it
			// was while changing its invoker.
			popup.show(oppositeFrame2, popupPos.x - origin.x, popupPos.y - origin.y);
			popup.updateUI();

		}
	}
}
