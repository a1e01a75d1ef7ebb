/*
 * Makes the Enter key click the focused button; the event source is cast to JButton, so the
 * listener must only be attached to buttons, as the OK and cancel buttons are.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyListener extends KeyAdapter
{

	final UserDialog dialog;
	
	EnterKeyListener(UserDialog userdialog)
	{
		super();
		this.dialog = userdialog;
	}

	@Override
	public void keyPressed(KeyEvent event)
    {
        if(event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            JButton jbutton = (JButton)event.getSource();
            jbutton.doClick();
        }
    }
	
}
