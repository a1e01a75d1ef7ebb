/*
 * Switches the validity panel between days mode and until-date mode when a radio button is
 * clicked, then copies the value across: choosing for recomputes days from the picked date,
 * choosing until recomputes the date from the days.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidityModeListener implements ActionListener
{

	final UserDialog dialog;
	
	ValidityModeListener(UserDialog userdialog)
	{
		dialog = userdialog;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event.getID() != ActionEvent.ACTION_PERFORMED)
			return;
		boolean forMode = true;
		boolean fromSpinner = true;
		if (event.getSource() == dialog.forRadioButton) {
			fromSpinner = false;
		} else {
			forMode = false;
		}
		dialog.setValidityEnabled(forMode);
  		dialog.syncDaysAndDate(fromSpinner);
	}
	
}
