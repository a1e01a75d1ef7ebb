/*
 * Key handler in which Enter clicks the given button and one hidden chord switches the Admin's
 * controls on or off.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class  ShortcutKeyListener extends KeyAdapter {
	
	ShortcutKeyListener(Admin  adm,JButton  jb) {
		super();
		admin=adm;
		trigger=jb;
	}
	
	@Override
	public void keyPressed(KeyEvent k) {
		boolean  b;
		if (k.getKeyCode()==KeyEvent.VK_ENTER)  trigger.doClick();
		else {
			if (k.getKeyCode()==KeyEvent.VK_F12  &&  k.isControlDown()  &&  k.isAltDown()) {
				// Ctrl+Alt+F12 toggles the controls
				b=!admin.buttDisconnect.isEnabled();
				admin.setControlsEnabled(b);
				if (b) admin.extModeShutThread.reset();
			}
		}
	}
	
	private final Admin  admin;
	private final JButton  trigger;
}
