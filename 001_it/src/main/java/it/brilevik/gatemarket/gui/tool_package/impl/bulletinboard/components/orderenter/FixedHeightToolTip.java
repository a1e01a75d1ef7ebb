/*
 * A tooltip whose preferred height is fixed to the constructor value, while its width still comes
 * from standard tooltip sizing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.awt.Dimension;

import javax.swing.JToolTip;

class FixedHeightToolTip extends JToolTip {
	private int height;
	public FixedHeightToolTip (int height) {
		this.height = height;
	}
	public Dimension getPreferredSize() {
		Dimension ret = super.getPreferredSize();
		ret.setSize (ret.width, height);
		return ret;
	}
}
