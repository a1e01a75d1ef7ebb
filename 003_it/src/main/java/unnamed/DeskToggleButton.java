/*
 * Toggle button that scales each icon set on it to 24 by 24 pixels and mirrors its text into the
 * tooltip.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class DeskToggleButton extends JToggleButton {

	private boolean bool = false;
	final DeskManager owner;

	public void setIcon(Icon paramJavaxSwingIcon) {
		// The cast requires an ImageIcon; any other Icon type throws ClassCastException.
		super.setIcon(Constants.getScaledIcon((ImageIcon) paramJavaxSwingIcon,
			24, 24));
	}

	public void setText(String paramString) {
		super.setText(paramString);
		// Keeps the tooltip equal to the label, so truncated text can still be read.
		setToolTipText(paramString);
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	public DeskToggleButton(DeskManager owner) {
		super();
		this.owner = owner;
	}

}
