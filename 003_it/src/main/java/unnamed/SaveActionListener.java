/*
 * Runs UserDialog.submit when the OK button fires, whether by mouse, by Enter on the button or by
 * Enter in a text field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener
{

	final UserDialog dialog;
	
	SaveActionListener(UserDialog userdialog)
	{
		dialog = userdialog;
	}

	@Override
	public void actionPerformed(ActionEvent event)
    {
    	dialog.submit();
    }
	
}
