package unnamed;

import javax.swing.JFrame;

/**
 * Disposing this dialog also tears down its controller, which runs before the window itself is
 * disposed.
 */
class ScheduleTaskDialog extends TaskDialog
{
	final ScheduleTaskController2 controller;
	
	ScheduleTaskDialog(ScheduleTaskController2 a_controller, JFrame a_parentDialog, ServiceMember a_member,
			ReportingController2 a_reportingController)
	{
		super(a_parentDialog, a_member, a_reportingController);
	
		controller = a_controller;
	}

	public void dispose()
	{
		controller.destroy();
		super.dispose();
	}
}
