package it.brilevik.gatemarket.gui.core;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

import it.brilevik.gatemarket.gui.util.laf.MenuPopupHandler;
import it.brilevik.gatemarket.gui.util.laf.PopupButton;

/**
 * The Desk button of a frame's title pane: it opens the menu of the desks the frame can be moved
 * to (its DeskMenuItems).
 */
class DeskMenuButton extends PopupButton {

	DeskMenuButton(ToolFrame frame, Action action, String name, ImageIcon icon, ImageIcon rolloverIcon,
			ImageIcon pressedIcon, ImageIcon rolloverSelectedIcon, JMenu desksMenu, MenuPopupHandler handler) {
		super(action, name, icon, rolloverIcon, pressedIcon, rolloverSelectedIcon, desksMenu, handler);
	}
}
