/*
 * Makes Enter on a focused button press it through doClick, which fires its action listeners; the
 * event source must be a JButton.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyListener3 extends KeyAdapter {
	
	final DelegatedEditDialog dialog;
	
	EnterKeyListener3(DelegatedEditDialog dialog) {
		this.dialog = dialog;
	}
	
	
	@Override
	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			((JButton) event.getSource()).doClick();
	}
	
}
