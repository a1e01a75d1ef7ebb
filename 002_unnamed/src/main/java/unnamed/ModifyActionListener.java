/*
 * Menu action that sends every click straight to the panel's onModify and ignores the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyActionListener implements ActionListener
{
	final ScheduleTaskPanel2 panel;
	ModifyActionListener( ScheduleTaskPanel2 p )
	{
		panel = p;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		panel.onModify();
	}
}
