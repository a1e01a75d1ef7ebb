package unnamed;

import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

/**
 * Enter on the trade ticket runs its side action, except when that Enter closed an open combo box
 * popup.
 */
class PanelKeyListener extends KeyAdapter {
	final TradeTicketPanel panel;

	private boolean enterPressed;

	private boolean popupWasVisible;

	PanelKeyListener(TradeTicketPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		popupWasVisible = false;
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			enterPressed = true;
			// The popup state is read on press, before the combo box hides it on release.
			Container c = ((Container) e.getSource()).getParent();
			while (c != null && !(c instanceof JComboBox)) {
				c = c.getParent();
			}
			popupWasVisible = c != null && ((JComboBox) c).isPopupVisible();
		}
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			boolean pressed = enterPressed;
			enterPressed = false;
			if (pressed && !popupWasVisible) {
				panel.onSideChosen();
			}
			popupWasVisible = false;
		}
	}
}
