/*
 * Clicks the given button in code whenever Enter is pressed on the component this adapter is
 * attached to, so Enter works like a click.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterClickKeyAdapter extends KeyAdapter {

	final JButton b;
	final Admin o;

	EnterClickKeyAdapter(Admin o, JButton b) {
		super();
		this.o = o;
		this.b = b;
	}

	public void keyPressed (KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) b.doClick();
	}
}
