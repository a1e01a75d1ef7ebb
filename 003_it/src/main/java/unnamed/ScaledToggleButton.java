/*
 * Stores a target icon size and insets, scales icons to that size on every setIcon, and installs a
 * listener that switches between the two scaled icons when the selection changes.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Toggle button whose icons are scaled to the given size; the preferred size is derived from it
 */
public class ScaledToggleButton extends JToggleButton {
	/**
	 * width and height are the target icon size; insets is added to both to give the preferred
	 * size.
	 */
	private int width, height, insets;

	public ScaledToggleButton(Icon defaultIcon) {
		this(defaultIcon, defaultIcon);
	}

	public ScaledToggleButton(Icon defaultIcon, Icon selectedIcon) {
		this(defaultIcon, selectedIcon, 22, 22, 2);
	}

	public ScaledToggleButton(Icon defaultIcon, Icon selectedIcon, int width1, int height1, int insets0) {
		width = width1;
		height = height1;
		insets = insets0;

		ImageIcon selIcon =  scaleIcon(defaultIcon, width1, height1);
		ImageIcon desIcon;
		// When both icons are the same object, the icon is scaled once and reused, so the swap
		// listener sees equal references and never swaps.
		if (selectedIcon != defaultIcon)
			desIcon = scaleIcon(selectedIcon, width1, height1);
		else
			desIcon = selIcon;
		addItemListener(new IconSwapListener(this, desIcon, selIcon));
		setIcon(selIcon);
		// This goes to the superclass directly so that the override below does not recompute width
		// and height; the defaults give 22 + 2 = 24 square.
		super.setPreferredSize(new Dimension(width1 + insets0, height1 + insets0));
	}

	@Override
	public void setIcon(Icon defaultIcon) {
		setScaledIcon(defaultIcon, width, height);
	}

	@Override
	public void setPreferredSize(Dimension dim) {
		// The icon size is derived back from the new preferred size, e.g. 30x30 with insets 2
		// gives 28x28, clamped at zero; icons already set are not rescaled.
		width = dim.width - insets;
		if (width < 0)
			width = 0;
		height = dim.height - insets;
		if (height < 0)
			height = 0;
		super.setPreferredSize(dim);
	}

	public void setScaledIcon(Icon icon, int width1, int height1) {
		Icon imageIcon;
		// Scales when either width or height differs from the target size.
		if (icon.getIconWidth() != width1 || icon.getIconHeight() != height1) {
			imageIcon = scaleIcon(icon, width1, height1);
		} else {
			imageIcon = icon;
		}
		super.setIcon(imageIcon);
	}

	//	Icon scale
	protected ImageIcon scaleIcon(Icon icon, int width1, int height1) {
		return Constants.scaleIcon((ImageIcon) icon, width1, height1);
	}
}
