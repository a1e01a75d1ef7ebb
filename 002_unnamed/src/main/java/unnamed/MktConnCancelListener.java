/*
 * Cancel button handler that closes the market connection dialog without sending any connection
 * changes to the tool.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MktConnCancelListener implements ActionListener
	{
		final MktConnDialog dialog;

		MktConnCancelListener(MktConnDialog dialog)
		{
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e)
		{
			dialog.closeDialog();
		}
	}
