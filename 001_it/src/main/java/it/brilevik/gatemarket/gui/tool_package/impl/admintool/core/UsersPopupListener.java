package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import unnamed.ResourceBundleRegistry;

/**
 * Offers Paste in the users popup while a user is cut, naming the user to paste.
 */
class UsersPopupListener implements PopupMenuListener {

	final TreePanel panel;

	UsersPopupListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		panel.usersPopup.remove(panel.pasteUserMenuItem);
		if (panel.cutUser != null) {
			panel.pasteUserMenuItem.setText(ResourceBundleRegistry.getString(panel.toolId, "PASTE_USER_POPUP") + " " + panel.cutUser.getId());
			panel.usersPopup.add(panel.pasteUserMenuItem);
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
