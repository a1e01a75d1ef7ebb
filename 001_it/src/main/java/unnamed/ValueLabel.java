package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label showing a value beside a field's name (the order panel's minimum size, ticks and
 * reference price): it takes no more room than its maximum size, whatever the value's length.
 */
public class ValueLabel extends JLabel {

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (!isMaximumSizeSet())
			return size;
		Dimension max = getMaximumSize();
		return new Dimension(Math.min(size.width, max.width), Math.min(size.height, max.height));
	}
}
