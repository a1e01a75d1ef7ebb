package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A range table (SelectionTable) draws its selected cells again when it gains or loses the focus,
 * as their colour follows the focus.
 */
class FocusHandler extends FocusAdapter {

	@Override
	public void focusGained(FocusEvent e) {
		e.getComponent().repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		e.getComponent().repaint();
	}
}
