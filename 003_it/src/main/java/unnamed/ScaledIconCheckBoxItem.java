/*
 * Check-box menu item that scales each icon set on it to 24 by 24 pixels.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

class ScaledIconCheckBoxItem extends JCheckBoxMenuItem {

	final DeskManager owner;

	ScaledIconCheckBoxItem(DeskManager owner) {
		super();
		this.owner = owner;
	}

	public void setIcon(Icon paramJavaxSwingIcon) {
		// Requires an ImageIcon; any other Icon type throws ClassCastException.
		super.setIcon(Constants.getScaledIcon((ImageIcon) paramJavaxSwingIcon,
			24, 24));
	}
}
