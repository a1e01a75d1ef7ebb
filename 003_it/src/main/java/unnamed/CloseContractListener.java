/*
 * Closes the dialog that owns the given TransferPanel when the button fires, by calling the panel
 * owner's closeDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseContractListener implements ActionListener 
{
	final TransferPanel panel;
	
	CloseContractListener(TransferPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.owner.closeDialog();
	}
}
