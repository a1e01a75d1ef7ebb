/*
 * Presses the JButton that has focus when Enter is pressed; the event source must be a JButton, or
 * the cast fails.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyAdapter2 extends KeyAdapter {
		final FolioDialog dialog;

		EnterKeyAdapter2(FolioDialog dialog) {
			this.dialog=dialog;
		}

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				((JButton) e.getSource()).doClick();
		}
	}
