/*
 * Menu action that sends every click straight to the panel's onDelete and ignores the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener
{
	final ScheduleTaskPanel2 panel;
	DeleteActionListener( ScheduleTaskPanel2 p )
	{
		panel = p;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		panel.onDelete();
	}
}
