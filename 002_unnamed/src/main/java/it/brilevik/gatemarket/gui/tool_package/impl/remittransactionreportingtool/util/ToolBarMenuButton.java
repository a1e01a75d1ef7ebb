package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButton;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.Constants;

/**
 * A drop-down toolbar button with a 30×24 main part whose click opens the arrow side. Its icons
 * are scaled to 24×24 by default.
 */
public class ToolBarMenuButton extends DropDownButton {

	public ToolBarMenuButton(Action action) {
		super(action);
	}

	@Override
	protected void init(String s, Icon icon) {

		// The listener is added after the parent's init, so a main-button click also simulates an
		// arrow-button click.
		super.init(s, icon);
		
		addActionListener(new DropDownClickListener(this));
		
		getMainButton().setPreferredSize(new Dimension(30, 24));
	}

	public ToolBarMenuButton(Icon icon) {
		super(icon);
	}

	public ToolBarMenuButton(String s) {
		super(s);
	}

	public ToolBarMenuButton(String s, Icon icon) {
		super(s, icon);
	}

	@Override
	public void setIcon(Icon icon) {
		setScaledIcon(icon, 24, 24);
	}

	public void setScaledIcon(Icon icon, int w, int h) {
		// The icon must be an ImageIcon, or the cast throws ClassCastException.
		super.setIcon(Constants.scaleIcon((ImageIcon) icon, w, h));
	}
}
