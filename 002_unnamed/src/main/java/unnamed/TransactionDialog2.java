/*
 * Non-modal dialog around a TaskSchedulePanel, kept one per ServiceMember in a synchronized static
 * map, that forwards each ReportingController2 call to the wrapped controller. open reuses the
 * member's dialog when the owner matches and otherwise replaces it. dispose removes the map entry
 * and destroys the panel.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class TransactionDialog2 extends JDialog implements ReportingController2
{
	
	public static TransactionDialog2 open(ReportingController2 reportingcontroller, 
			Window owner, Map a_fillerData, boolean a_isEdit, String title, ServiceMember a_member)
	{
		TransactionDialog2 ret = null;
		ret = find(a_member);
		
		if (ret != null)
		{
			// With the same owner the existing dialog is only shown again, and this call's filler
			// data, title and edit flag are ignored.
			if (!ret.getOwner().equals(owner)) // new dialog to be created
			{
				// The old dialog is disposed before the new one is put in the map, because its
				// destroy removes whatever entry the member has.
				ret.dispose();
				ret = null;
				// The owner must be a JFrame or a JDialog, because any other Window fails the
				// cast.
				if (owner instanceof JFrame)
					ret = new TransactionDialog2(reportingcontroller, (JFrame)owner, a_fillerData, title, a_member, a_isEdit);
				else
					ret = new TransactionDialog2(reportingcontroller, (JDialog)owner, a_fillerData, title, a_member, a_isEdit);
				dialogs.put(a_member, ret);
			} else
			{
				ret.setVisible(true);
			}
		}
		else
		{
			if (owner instanceof JFrame)
				ret = new TransactionDialog2(reportingcontroller, (JFrame)owner, a_fillerData, title, a_member, a_isEdit);
			else
				ret = new TransactionDialog2(reportingcontroller, (JDialog)owner, a_fillerData, title, a_member, a_isEdit);
			dialogs.put(a_member, ret);
			
		}
		return ret;
	}
	
	@Override
	public void dispose()
	{
		destroy();
		super.dispose();
	}
	
	private void destroy()
	{
		// Exceptions are caught so that super.dispose in dispose still runs.
		try
		{
			TransactionDialog2 closingDialog = (TransactionDialog2)dialogs.remove(member);
			member = null;
			closingDialog = null;
			reportingController = null;
			if (transactionInputPanel != null)
				transactionInputPanel.destroy();
			transactionInputPanel = null;
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
	    
	public ToolIdentifier getReportUnit()
	{
		return reportingController.getReportUnit();
	}
	
	public void submitRequest(Map a_body, ServiceMember a_member, 
			String title, String dsc, String a_key)
	{
		// The caller's a_member is replaced by this dialog's member, and the other arguments pass
		// through in order.
		reportingController.submitRequest(a_body, member, title, dsc, a_key);
	}
	
	public void cancel()
	{
		reportingController.cancel();
		// The controller is told first, then the dialog closes and leaves the map.
		dispose();
	}
	
	public void onItemChanged(Object a_e)
	{
		reportingController.onItemChanged(a_e);
		// The dialog is not resizable, so pack is what refits it after its content changes.
		pack();
	}
	
	private TransactionDialog2(ReportingController2 reportingcontroller, JDialog owner, Map a_filler, String title, ServiceMember a_member, boolean a_isEdit)
	{
		// The title is the given title followed by the member's string form in angle brackets.
		super(owner, title + " <" + a_member + ">", false);
		init(a_member, reportingcontroller, a_filler, owner, a_isEdit);
	}
	
	private TransactionDialog2(ReportingController2 reportingcontroller, JFrame owner, Map a_filler, String title, ServiceMember a_member, boolean a_isEdit)
	{
		super(owner, title + " <" + a_member + ">", false);
		
		init(a_member, reportingcontroller, a_filler, owner, a_isEdit);
	}
	
	private void init(ServiceMember a_member, ReportingController2 reportingcontroller, Map a_filler, Window owner, boolean a_isEdit)
	{
		member = a_member;
		setResizable(false);
		// 2 is DISPOSE_ON_CLOSE, so closing the window goes through dispose and clears the map
		// entry.
		setDefaultCloseOperation(2);
		reportingController = reportingcontroller;
		transactionInputPanel = new TaskSchedulePanel(this, a_filler, a_isEdit);
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		container.add(transactionInputPanel, "Center");

		pack();
		setLocationRelativeTo(owner);
		// The dialog becomes visible inside the constructor, before open stores it in the map.
		setVisible(true);
	}
	
	public static void closeFor(ServiceMember a_member)
	{
		TransactionDialog2 closingDialog = find(a_member);
		if (closingDialog != null)
			closingDialog.dispose();
	}

	public static TransactionDialog2 find(ServiceMember a_member)
	{
		return (TransactionDialog2)dialogs.get(a_member);
	}
	
	private TaskSchedulePanel transactionInputPanel;
	private ReportingController2 reportingController;
	/**
	 * Keyed by ServiceMember; find returns null and closeFor does nothing when the member has no
	 * dialog.
	 */
	private static Map dialogs = Collections.synchronizedMap(new HashMap());
	
	private ServiceMember member;
}
