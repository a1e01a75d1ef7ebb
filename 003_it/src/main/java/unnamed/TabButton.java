package unnamed;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Small button shown in a tab header (add or close); its look comes from the style set on it, and
 * it keeps a clickable size when that style gives it no icon.
 */
class TabButton extends JButton {

	private static final int MIN_SIZE = 12;

	TabButton() {
		super();
	}

	TabButton(Action action) {
		super(action);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return new Dimension(Math.max(d.width, MIN_SIZE), Math.max(d.height, MIN_SIZE));
	}
}
