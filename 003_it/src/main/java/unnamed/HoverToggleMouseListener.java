/*
 * Forwards mouse enter and exit events on a hover toggle button to its handlers, which set the
 * hover flag and border painting.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverToggleMouseListener extends MouseAdapter {
	final HoverToggleButton button;

	HoverToggleMouseListener(HoverToggleButton button) {
		super();
		this.button = button;
	}

	@Override
	public void mouseEntered(MouseEvent mouseevent) {
		button.onMouseEntered(mouseevent);
	}

	@Override
	public void mouseExited(MouseEvent mouseevent) {
		button.onMouseExited(mouseevent);
	}
}
