/*
 * Forwards any action event to the owning ListenerCellEditor as an editing-stopped notification,
 * without looking at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingStopListener implements ActionListener
	{
		final ListenerCellEditor owner;
		EditingStopListener(final ListenerCellEditor lce)
		{
			this.owner = lce;
		}
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			this.owner.fireEditingStopped();		
		}		
	}
