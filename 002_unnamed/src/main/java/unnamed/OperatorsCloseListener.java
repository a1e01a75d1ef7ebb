/*
 * Window-close handler that closes the operators dialog directly, discarding edits the same way
 * the Cancel button does.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OperatorsCloseListener extends WindowAdapter
	{
			final OperatorsDialog dialog;

			OperatorsCloseListener(OperatorsDialog dialog){
				this.dialog = dialog;
			}

			public void windowClosing(WindowEvent e)
			{
				dialog.closeDialog();
			}
	}
