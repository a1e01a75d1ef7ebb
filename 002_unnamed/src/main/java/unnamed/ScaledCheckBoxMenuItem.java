/*
 * Check box menu item whose icons are scaled to 24 by 24; each icon set must be an ImageIcon.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

class ScaledCheckBoxMenuItem extends JCheckBoxMenuItem {
	final DeskManager deskManager;

	ScaledCheckBoxMenuItem(DeskManager deskManager2) {
		super();
		deskManager=deskManager2;
	}

	public void setIcon(Icon icon) {
		super.setIcon(Constants.scaleIcon((ImageIcon)icon, 24, 24));
	}
}
