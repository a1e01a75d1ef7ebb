/*
 * Swaps one button between a blank, unfilled look and a black-bordered, filled look as the mouse
 * enters and leaves it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.border.Border;

// this listener is specialized on one component only
class HoverBorderListener extends MouseAdapter {

	private final AbstractButton button;
	private final Border matteBorder;
	private final Border emptyBorder;

	/**
	 * The unhovered state is applied at once and the button made non-focusable, so it looks idle
	 * until the first mouseEntered.
	 */
	public HoverBorderListener(AbstractButton button, Border emptyBorder,
			Border matteBorder) {
		this.button = button;
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		this.emptyBorder = emptyBorder;
		this.matteBorder = matteBorder;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		button.setBorder(this.emptyBorder);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		button.setBorder(this.matteBorder);
		button.setBorderPainted(true);
		button.setContentAreaFilled(true);
	}

}
