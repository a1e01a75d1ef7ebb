/*
 * Modeless dialog that lists the given ServiceAllocation records in a DialogServiceAllocPanel,
 * with OK and Cancel buttons below. OK goes through OkButtonListener and ReminderResultListener to
 * send the records to the tool. Cancel and the window close box both hide the dialog, re-enable
 * and raise the owner frame. The package-private fields are how those listeners reach the owner,
 * tool id, panel and running index.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import unnamed.ServiceAllocation;
import unnamed.ResourceBundleRegistry;

public class ServiceAllocDialog extends JDialog
{
	DeskAdminToolFrame owner;
	String toolId;
	DialogServiceAllocPanel srvAllDialogPanel;
	/**
	 * Index passed with each record to modifyServiceAllocation; ReminderResultListener advances it
	 * per record and resets it to 0 afterwards.
	 */
	int count = 0;
	
	public ServiceAllocDialog(DeskAdminToolFrame parent, String title, List servAllocs) 
	{
		super(parent, title, false);
		owner= parent;
		toolId = owner.getTool().getToolUnit().getToolId();
		
		this.addWindowListener(new WindowCloseAdapter(this));
		
		srvAllDialogPanel = new DialogServiceAllocPanel(owner);
		
		JPanel panButtons = new JPanel();
		
		JButton ok = new JButton(ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_OK_BUTTON"));    
		ok.addActionListener(new OkButtonListener(this));    
		  
		JButton cancel = new JButton(ResourceBundleRegistry.getString(toolId, "SRVALLOC_DIAL_CANCEL_BUTTON"));  
		cancel.addActionListener(new CancelButtonListener(this));    
		   
		panButtons.add(ok);    
		panButtons.add(cancel);    
		
		// Records go into the panel in list order; each element must be a ServiceAllocation or the
		// cast fails.
		for(int i=0; i<servAllocs.size(); i++)
		{
			ServiceAllocation subscription = (ServiceAllocation)servAllocs.get(i);
			
			this.srvAllDialogPanel.addRecord(subscription);
		}
		
		this.getContentPane().setLayout(new BorderLayout());    
		this.getContentPane().add(srvAllDialogPanel, BorderLayout.CENTER);   
		this.getContentPane().add(panButtons, BorderLayout.SOUTH);    
		setSize(640,480);   
	}
	
}
