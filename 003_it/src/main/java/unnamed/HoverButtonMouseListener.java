package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the mouse entering and leaving a hover icon button on to its border logic.
 */
class HoverButtonMouseListener extends MouseAdapter {
	final HoverIconButton owner;

	HoverButtonMouseListener(HoverIconButton owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.onMouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.onMouseExited(e);
	}
}
