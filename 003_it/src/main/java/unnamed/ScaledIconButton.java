/*
 * Button that scales each icon set on it through Constants.scaleIcon, to 24x24 unless
 * setScaledIcon is called with another size.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ScaledIconButton extends JButton {

	public ScaledIconButton() {
		this(null, null);
	}

	public ScaledIconButton(Icon icon) {
		this(null, icon);
	}

	public ScaledIconButton(String text) {
		this(text, null);
	}

	public ScaledIconButton(Action a) {
		this(null, null);
		setAction(a);
	}

	public ScaledIconButton(String text, Icon icon) {
		super(text, icon);
	}

	@Override
	public void setIcon(Icon defaultIcon) {
		setScaledIcon(defaultIcon, 24, 24);
	}

	public void setScaledIcon(Icon icon, int width, int height) {
		// The cast requires an ImageIcon; any other Icon type throws ClassCastException.
		super.setIcon(Constants.scaleIcon((ImageIcon) icon, width, height));
	}
}
