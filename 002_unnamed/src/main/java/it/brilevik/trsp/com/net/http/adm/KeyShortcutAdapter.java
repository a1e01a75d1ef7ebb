/*
 * Handles keys for the admin input. Enter clicks the main button, and Ctrl+Alt+F12 switches the
 * enabled state of six command buttons.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class KeyShortcutAdapter extends KeyAdapter {

	/**
	 * b is the only button clicked by Enter. The other six are only switched by the shortcut.
	 */
	final JButton b;
	final JButton versionButton;
	final JButton cfgButton;
	final JButton webAppsButton;
	final JButton balancerUrlButton;
	final JButton historyButton;
	final JButton historyClearButton;
	final Admin o;

	KeyShortcutAdapter(Admin o, JButton b, JButton versionButton, JButton cfgButton, JButton webAppsButton, JButton balancerUrlButton, JButton historyButton, JButton historyClearButton) {
		super();
		this.o = o;
		this.b = b;
		this.versionButton = versionButton;
		this.cfgButton = cfgButton;
		this.webAppsButton = webAppsButton;
		this.balancerUrlButton = balancerUrlButton;
		this.historyButton = historyButton;
		this.historyClearButton = historyClearButton;
	}

	public void keyPressed (KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) b.doClick();
		// Ctrl+Alt+F12 toggles the enabled state of the command buttons
		else if (e.getKeyCode() == KeyEvent.VK_F12 && e.isControlDown() && e.isAltDown()) {
			// Each button is flipped on its own. Buttons that started in different states stay
			// different, and pressing the shortcut twice brings every button back to how it was.
			versionButton.setEnabled(!versionButton.isEnabled());
			cfgButton.setEnabled(!cfgButton.isEnabled());
			webAppsButton.setEnabled(!webAppsButton.isEnabled());
			balancerUrlButton.setEnabled(!balancerUrlButton.isEnabled());
			historyButton.setEnabled(!historyButton.isEnabled());
			historyClearButton.setEnabled(!historyClearButton.isEnabled());
		}
	}

}
