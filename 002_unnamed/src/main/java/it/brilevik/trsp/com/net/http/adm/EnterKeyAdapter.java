/*
 * Key listener that lets pressing Enter in a field fire the given button, as if it had been
 * clicked.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyAdapter extends KeyAdapter {

	final JButton button;
	final Admin admin;

	EnterKeyAdapter(Admin admin, JButton button) {
		this.admin = admin;
		this.button = button;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			button.doClick();
		}
	}
}
