/*
 * OK button handler that applies the operator choices made in the operators dialog, which then
 * closes itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperatorsOkListener implements ActionListener
		{
			final OperatorsDialog dialog;
			
			OperatorsOkListener(OperatorsDialog dialog) {
				this.dialog = dialog;
			}
			
			public void actionPerformed(ActionEvent e)
			{
				dialog.applyChanges();
			}
		}
