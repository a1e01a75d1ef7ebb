/*
 * A toggle button that, while enabled and selected, reports a released space key or a released
 * mouse button to the order panel's gPanelListner through toggleReleased. The check runs before
 * normal Swing handling, so isSelected reflects the state before this release.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

@SuppressWarnings("serial")
class EnterToggleButton extends JToggleButton {
	final OrderEntryPanel2 orderPanel;

	EnterToggleButton(OrderEntryPanel2 order) {
		super();
		orderPanel = order;
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		try {
			if (isEnabled() && isSelected() && e.getID() == KeyEvent.KEY_RELEASED
					&& e.getKeyCode() == KeyEvent.VK_SPACE)
				orderPanel.gPanelListner.toggleReleased();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs after the notification, even if it threw, so the button still behaves as usual.
		super.processKeyEvent(e);
	}

	@Override
	protected void processMouseEvent(MouseEvent event) {
		try {
			if (isEnabled() && isEnabled() && isSelected() && event.getID() == MouseEvent.MOUSE_RELEASED)
				orderPanel.gPanelListner.toggleReleased();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.processMouseEvent(event);
	}
}
