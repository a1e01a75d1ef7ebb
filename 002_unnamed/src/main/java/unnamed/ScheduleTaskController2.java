/*
 * Keeps one scheduling controller per ServiceMember in a static map, each owning a
 * ScheduleTaskDialog. Creating a controller for a member disposes the previous dialog, whose
 * dispose runs destroy to drop the old map entry and report the view closed. Inquire replies are
 * logged: data replies are parsed into a task map and pushed to the dialog, and error notifies
 * open a "Tasks" window. Schedule submissions go to the ReportingDataListener. Their result
 * notifies report the status and either close the member's TransactionDialog2 on success or open a
 * failure window over it.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;

public class ScheduleTaskController2 extends DataComponent implements ReportingController2
{
	
	private static final String CLASS_NAME = "ScheduleTaskController::";
	
	public TaskDialog dialog;
	
	/**
	 * Size of the most recently destroyed dialog, shared by all controllers.
	 */
	public static Dimension size;
	
	public static ScheduleTaskController2 getOrCreate(ServiceMember a_member, JFrame parent, String a_title, 
			ComponentListener2 a_listener, ToolIdentifier a_config)
	{
		// Disposing the old dialog runs destroy, which removes this entry before the new
		// controller is put in its place.
		ScheduleTaskController2 ret = (ScheduleTaskController2)tasksController.get(a_member);
		if (ret != null)
		{
			ret.dialog.dispose();
		}
		
		// The new controller receives a_config.copy() rather than the caller's identifier.
		ret = new ScheduleTaskController2(a_member, parent, a_title, a_listener, a_config.copy());
		
		tasksController.put(a_member, ret);
		return ret;
	}
	
	private ScheduleTaskController2(ServiceMember a_member, JFrame parent, String a_title, 
			ComponentListener2 a_listener, ToolIdentifier a_config)
	{
		super(a_title, a_listener, a_config);
		
		init(a_member, parent);
	}
	
	private void init(ServiceMember a_member, JFrame parent)
	{		
		this.member = a_member;
		dialog = new ScheduleTaskDialog(this, parent, a_member, this);
		// The dialog starts in the false wait state until onInquireNotify sets it back to true.
		ToolFrame.setWaitState(dialog, false);
		
		ReportingDataListener controller = (ReportingDataListener)listener;
		controller.attachTo(this);
		// "*" is passed as the task id here, whereas onScheduleResult passes the id taken from a
		// schedule reply.
		controller.notifyStatus(this, unit, member, "*");
	}

	final void destroy()
	{
		// A null member means destroy has already run, so a second dispose does nothing here.
		if (member == null)
			return;
		
		tasksController.remove(member);
		
		ReportingDataListener controller = (ReportingDataListener)listener;
		controller.closeView(this);
		
		// The size is read while the dialog still exists, because ScheduleTaskDialog calls destroy
		// before its own super.dispose.
		size = dialog.getSize();
	    
		listener = null;
		dialog = null;
		member = null;
	}
	
	@Override
	public void onInquireNotify(InquireMessageNotify a_message)
	{
		if (listener.isLog(Level.INFO))
		{
			String msg = new StringBuffer().append(a_message.toString()).toString();
			listener.log(Level.INFO, msg);
		}
		
		// Superclass handling runs before the wait state changes.
		super.onInquireNotify(a_message);
		
		boolean isErrorResponse = !a_message.isResult();
	    
	    // The dialog is re-enabled whether or not the response is an error; only an error opens the
	    // "Tasks" window with its specification.
	    ToolFrame.setWaitState(dialog, true);
	    
	    if (isErrorResponse)
	    {
	    	a_message.getUnit();
	    	Map filledSpecs = new HashMap();
	    	filledSpecs.put("Member", member.toString());
	    	TransactionReportingConfig.openToolWindow(dialog, "Tasks", filledSpecs, a_message.getSpecification(), 0, -1);
	    }
	}
	
	@Override
	public void onInquireData(InquireMessageData a_message)
	{
		if (listener.isLog(Level.INFO))
		{
			String msg = new StringBuffer().append(a_message.toString()).toString();
			listener.log(Level.INFO, msg);
		}
		
		String values = a_message.getData();
		// A reply without data is dropped after it has been logged.
		if (values == null)
			return;
	    
	    // PropertyParser splits the data using Constants.semicolonSign as the separator.
	    Map newTask = PropertyParser.parse(values, Constants.semicolonSign);
	    sendTaskData(newTask);
	}
	
	private void sendTaskData(Map a_task)
	{	
		String user = "******";
		// The fixed user string is stored under TaskPanel.key and also passed as the first
		// argument of updateTasks.
		a_task.put(TaskPanel.key, user);
		dialog.updateTasks(user, a_task);
	}
	
	public ToolIdentifier getReportUnit()
	{
		return unit;
	}
	
	/**
	 * Hands the body to the listener's importData together with this controller's unit, passing
	 * key, description and title in their given order.
	 */
	public void submitRequest(Map a_body, ServiceMember a_member, 
			String a_key, String a_dsc, String a_title)
	{
		((ReportingDataListener)listener).importData(this, a_member, a_body, unit, 
				a_key, a_dsc, a_title);
	}
		
	@Override
	public void onSubmitNotify(SubmitMessageNotify a_message)
	{	
		// Only schedule submissions are handled; a notify with any other class name is ignored.
		if (!a_message.getClassName().equals(TransactionReportingConfig.submitTrsSchedule))
			return;
		
		// This local unit, taken from the reply, shadows the field and reaches onScheduleResult as
		// a_report.
		ToolIdentifier unit = a_message.getUnit();
	    boolean status = a_message.isResult();
	    String response = a_message.getSpecification();
	    
	    onScheduleResult(unit, status, response);
	}
	
    /**
     * The status is reported with the controller's own unit and the task id read from the reply's
     * unit. A failure shows "Request Failed: " plus the reply text over the member's
     * TransactionDialog2.
     */
    public void onScheduleResult(ToolIdentifier a_report, boolean a_status, String a_message) 
	{
    	((ReportingDataListener)listener).notifyStatus(this, unit, member, 
    			a_report.getProperty(TransactionReportingConfig.fieldTaskId));
    	
    	if (a_status)
    	{
    		TransactionDialog2.closeFor(member);
    	}
    	else
    	{
    		String title = "Schedule Task";
    		TransactionReportingConfig.openToolWindow(TransactionDialog2.find(member), title, null, "Request Failed: " + a_message, 0, -1);
    	}
	}

    public void cancel()
    {}
    
    public void onItemChanged(Object a_e)
    {}
	
	/**
	 * Set to null by destroy, which is how repeated calls are detected.
	 */
	private ServiceMember member;
	
	/**
	 * One controller per ServiceMember; entries leave the map only through destroy.
	 */
	private static Map tasksController = new HashMap();

	static class ScheduleTaskDialog extends TaskDialog
	{
		final ScheduleTaskController2 controller;

		ScheduleTaskDialog(ScheduleTaskController2 a_controller, JFrame a_parentDialog, ServiceMember a_member,
				ReportingController2 a_reportingController)
		{
			super(a_parentDialog, a_member, a_reportingController);

			controller = a_controller;
		}

		/**
		 * Every disposal of the dialog, whether from getOrCreate or from closing the window, runs
		 * the controller's destroy first.
		 */
		public void dispose()
		{
			controller.destroy();
			super.dispose();
		}
	}
}
