/*
 * Enables the password fields when the change-password box becomes checked, and disables and
 * clears them when it is unchecked, through UserDialog.setPasswordEnabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PasswordToggleListener implements ItemListener
{
	final UserDialog dialog;
	
	PasswordToggleListener(UserDialog d)
	{
		dialog = d;
	}

	@Override
	public void itemStateChanged(ItemEvent iEvent)
    {
        boolean enable = iEvent.getStateChange() == ItemEvent.SELECTED; 
    	// i valori vengono salvati solo se checked
    	dialog.setPasswordEnabled(enable);
    }
	
}
