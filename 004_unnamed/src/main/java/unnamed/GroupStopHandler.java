/*
 * Action listener that, on every event, asks its GroupCellEditor to fire editing-stopped, ignoring
 * the event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupStopHandler implements ActionListener
	{
	final GroupCellEditor owner;
	GroupStopHandler(final GroupCellEditor gce)
	{
		this.owner = gce;
	}
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		this.owner.fireEditingStopped();		
	}		
	}
