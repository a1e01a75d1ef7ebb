/*
 * Cancel button handler that closes the operators dialog through cancel, leaving the user's market
 * operator assignments unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperatorsCancelListener implements ActionListener
		{
				final OperatorsDialog dialog;

				OperatorsCancelListener(OperatorsDialog dialog)
				{
					this.dialog = dialog;
				}

				public void actionPerformed(ActionEvent e)
				{
					dialog.cancel();
				}
		}
