/*
 * Acts on the answer to the confirmation shown by OkButtonListener: on a yes or OK answer it sends
 * each record of the dialog's panel to the tool's modifyServiceAllocation with a running index.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

import unnamed.ServiceAllocation;

class ReminderResultListener implements PropertyChangeListener
{
	final OkButtonListener okButtonListener;

	ReminderResultListener(OkButtonListener okButtonListener)
	{
		this.okButtonListener = okButtonListener;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals("value"))
		{
			// A null or UNINITIALIZED_VALUE value carries no choice, so nothing is sent.
			if (e.getNewValue() == null || e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE)
			{
				;
			} 
			else
			{
				int answer = ((Integer) e.getNewValue()).intValue();
	
				// 0 is JOptionPane's YES_OPTION and OK_OPTION; any other answer, such as NO or
				// CANCEL, sends nothing.
				if (answer == 0)
				{
					Iterator records=okButtonListener.dialog.srvAllDialogPanel.getRecords().iterator();

					while (records.hasNext())
					{
						okButtonListener.dialog.owner.getTool().modifyServiceAllocation((ServiceAllocation)records.next(),okButtonListener.dialog.count);
						okButtonListener.dialog.count++;
					}
					// Reset after the loop so the next batch again starts at 0; with three records
					// the calls get indices 0, 1 and 2.
					okButtonListener.dialog.count = 0;
				}
			}
		}
	}
}
