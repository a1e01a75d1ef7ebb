/*
 * Closes the dialog when the action fires, by calling closeDialog on the owner of the panel given
 * at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener4 implements ActionListener {

	final PositionTransferPanel panel ;

	CloseActionListener4( PositionTransferPanel a_panel )
		{
		this.panel = a_panel ;
		}

	@Override
	public void actionPerformed(ActionEvent e) {
            panel.owner.closeDialog() ;
	}
}
