/*
 * Scaled toggle button that paints its border only while hovered and enabled, and switches its
 * background between two look-and-feel colors as it is selected or cleared.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class HoverToggleButton extends ScaledToggleButton {
	private boolean inside = false;

	public HoverToggleButton(Icon icon) {
		this(icon, icon);
	}

	public HoverToggleButton(Icon defaultIcon, Icon downIcon) {
		// Defaults give 22x22 icons with 2 pixels of insets, which makes a 24x24 preferred size.
		this(defaultIcon, downIcon, 22, 22, 2);
	}

	public HoverToggleButton(Icon defaultIcon, Icon downIcon, int width, int height, int insets) {
		super(defaultIcon, downIcon, width, height, insets);
		setBorderPainted(false);
		setFont(Constants.DEFAULT_FONT);

		addMouseListener(new HoverToggleMouseListener(this));
		addItemListener(new ToggleColorListener(this));
	}

	final void onMouseEntered(MouseEvent mouseevent) {
		inside = true;
		setBorderPainted(isEnabled());
	}

	final void onMouseExited(MouseEvent mouseevent) {
		inside = false;
		setBorderPainted(false);
	}

	@Override
	public void setEnabled(boolean flag) {
		setBorderPainted(inside && flag);
		super.setEnabled(flag);
	}
}
