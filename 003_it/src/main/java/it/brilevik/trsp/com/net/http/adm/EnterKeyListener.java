/*
 * Makes Enter in the listened component act as a click on the given button.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class  EnterKeyListener extends KeyAdapter {
	
	EnterKeyListener(JButton  jb) {
		super();
		trigger=jb;
	}
	
	@Override
	public void keyPressed(KeyEvent k) {
		if (k.getKeyCode()==KeyEvent.VK_ENTER)  trigger.doClick();
	}
	
	private final JButton  trigger;
}
