/*
 * Key listener for buttons. Pressing Enter clicks the event's source in code, so the source must
 * be a JButton.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyClickAdapter extends KeyAdapter {

	final MemberDialog dialog;

	EnterKeyClickAdapter(MemberDialog owner) {
		super();
		dialog = owner;
	}

	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			((JButton) event.getSource()).doClick();
		}
	}

}
