/*
 * Makes Enter press the focused button, firing its action listeners as a mouse click would.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyListener4 extends KeyAdapter
{
	final TraderGroupDialog dialog;

	EnterKeyListener4(TraderGroupDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// The cast requires this listener to be added only to JButton sources.
			JButton button = (JButton) e.getSource();
			button.doClick();
		}
	}
}
