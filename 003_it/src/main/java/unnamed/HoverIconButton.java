/*
 * Button with a 24x24 preferred size and a scaled icon that paints its border only while the mouse
 * is over it and it is enabled; onMouseEntered and onMouseExited track the hover state.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class HoverIconButton extends ScaledIconButton {
	private boolean inside = false;

	public HoverIconButton(Icon icon) {
		super();
		setBorderPainted(false);
		setFont(Constants.DEFAULT_FONT);

		addMouseListener(new HoverButtonMouseListener(this));

		if (icon != null)
			setIcon(icon);

		setPreferredSize(new Dimension(24, 24));
	}

	final void onMouseEntered(MouseEvent event) {
		inside = true;
		setBorderPainted(isEnabled());
	}

	final void onMouseExited(MouseEvent event) {
		inside = false;
		setBorderPainted(false);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Recomputed here so that disabling the button under the cursor hides the border and
		// enabling it there shows it.
		setBorderPainted(inside && enabled);
		super.setEnabled(enabled);
	}

	@SuppressWarnings("unused")
	private void fireClick() {
		ActionListener[] actionListeners = getListeners(ActionListener.class);
		for (int i = 0; i < actionListeners.length; i++)
			doClick();
	}
}
