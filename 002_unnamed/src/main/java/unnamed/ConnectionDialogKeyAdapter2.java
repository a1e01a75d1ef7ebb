/*
 * Gives the connection dialog Enter-key handling: Enter on a focused button clicks that button,
 * and Enter on a combo box clicks OK.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;

class ConnectionDialogKeyAdapter2 extends KeyAdapter
{

    final ConnectionDialog dialog;

    ConnectionDialogKeyAdapter2(ConnectionDialog dialog)
    {
	super();
	this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e)
	{
	// Other keys, and Enter from any other source, are ignored.
	if (e.getKeyCode() == KeyEvent.VK_ENTER)
	    {
	    if (e.getSource() instanceof JButton)
		{
		((JButton) e.getSource()).doClick();
		}
	    else
		if (e.getSource() instanceof JComboBox)
		    {
		    dialog.okButton.doClick();
		    }
	    }
	}
}
