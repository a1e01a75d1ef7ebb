/*
 * Borderless drop-down button with a plain look-and-feel style, whose icon is rescaled to a square
 * sized from the line height of the button font.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButton;

import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import unnamed.Constants;

class ScaledIconButton extends DropDownButton {
	private float hFontFactor = 1.2f;

	public ScaledIconButton(Icon icon) {	
		super(icon);
		this.setBorderPainted(false);
		LSEGLafControl.get().setStyle(this, ":bizlaf:Plain");
	}
	
	public void setIcon(Icon icon) {
		int size = getIconSize();
		super.setIcon(Constants.scaleIcon((ImageIcon) icon, size, size));
	}
	
	private int getIconSize() {
		FontMetrics fm = getFontMetrics(UIManager.getFont("Button.font"));
		// The field reads 0 if setIcon runs from a superclass constructor, before initializers;
		// either way the factor is 1.2, so a font height of 16 gives a 19-pixel icon.
		float factor = (hFontFactor == 0) ? 1.20f : hFontFactor;
		return (int) (fm.getHeight() * factor);
	}
}
