package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class MemberDialogKeyListener
extends KeyAdapter
{
	final MemberDialog dialog;

	MemberDialogKeyListener(MemberDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// The listener is only added to the Ok and Cancel buttons, so
		// the cast holds.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) // pressed enter
		{
			JButton sourceButton = (JButton) e.getSource();
			sourceButton.doClick();
		}
	}
}
