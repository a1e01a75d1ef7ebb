package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Enter on a focused button of the member context dialog clicks it.
 */
class MemberContextKeyListener extends KeyAdapter {

	final MemberContextDialog dialog;

	MemberContextKeyListener(MemberContextDialog dialog) {
		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() instanceof AbstractButton) {
			((AbstractButton) e.getSource()).doClick();
		}
	}
}
