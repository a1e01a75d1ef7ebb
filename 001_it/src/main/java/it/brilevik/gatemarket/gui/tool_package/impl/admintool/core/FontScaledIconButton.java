/*
 * A borderless drop-down button that resizes every icon it is given to a square based on the
 * button font's line height. Icons therefore follow the font size.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButton;
import unnamed.Constants;

class FontScaledIconButton extends DropDownButton {

	private float hFontFactor = (float) 1.2;

	public FontScaledIconButton(final Icon icon) {
		super(icon);

		super.setBorderPainted(false);
	}

	@Override
	public void setIcon(final Icon icon) {
		final int h = this.computeScaledHeight();
		// Each icon is cast to ImageIcon and scaled to h by h. For example, a font height of 15
		// gives h = 1.2 * 15 = 18 pixels.
		super.setIcon(Constants.scaleIcon((ImageIcon) icon, h, h));
	}

	private int computeScaledHeight() {
		final FontMetrics fm = this.getFontMetrics(UIManager.getFont("Button.font"));

		// If setIcon runs during the superclass constructor, hFontFactor has not been initialized
		// yet and reads 0. The fallback then applies the same 1.2.
		return (int) ((this.hFontFactor == 0 ? (float) 1.2 : this.hFontFactor) *
					fm.getHeight());
	}
}
