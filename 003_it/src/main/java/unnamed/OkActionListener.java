/*
 * Turns Enter in a text field into a click on the OK button, so a disabled OK button also blocks
 * Enter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener
{

	final UserDialog dialog;
	
	OkActionListener(UserDialog userdialog)
	{
		dialog = userdialog;
	}

	@Override
	public void actionPerformed(ActionEvent aevent)
    {
        dialog.okButton.doClick();
    }
	
}
