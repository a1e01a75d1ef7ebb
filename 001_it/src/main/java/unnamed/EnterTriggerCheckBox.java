/*
 * A checkbox that, while enabled and selected, reports a released space key or mouse button to the
 * order panel's gPanelListner through checkBoxReleased. It checks before Swing handling, so
 * isSelected is the state before this release applies.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

@SuppressWarnings("serial")
class EnterTriggerCheckBox extends JCheckBox {
	final OrderEntryPanel2 orderPanel;

	EnterTriggerCheckBox(OrderEntryPanel2 order, String text) {
		super(text);
		orderPanel = order;
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		try {
			if (isEnabled() && isSelected() && e.getID() == KeyEvent.KEY_RELEASED
					&& e.getKeyCode() == KeyEvent.VK_SPACE)
				orderPanel.gPanelListner.checkBoxReleased();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Always reached, even when the notification fails, so normal key handling continues.
		super.processKeyEvent(e);
	}

	@Override
	protected void processMouseEvent(MouseEvent event) {
		try {
			if (isEnabled() && isEnabled() && isSelected() && event.getID() == MouseEvent.MOUSE_RELEASED)
				orderPanel.gPanelListner.checkBoxReleased();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.processMouseEvent(event);
	}
}
