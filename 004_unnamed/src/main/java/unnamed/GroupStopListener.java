/*
 * Turns each action event into a fireEditingStopped call on the owning GroupCellEditor, regardless
 * of the event's content.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class GroupStopListener implements ActionListener
		{
		final GroupCellEditor owner;
		GroupStopListener(final GroupCellEditor gce)
		{
			this.owner = gce;
		}
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			this.owner.fireEditingStopped();		
		}
		}
