/*
 * Listens to an option pane's value property and asks the frame to confirm the stored member only
 * when the user picks YES.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.RemitMember;

class MemberConfirmListener implements PropertyChangeListener
{
	final RemitMember member;
	final AbstractReportingToolFrame frame;
	MemberConfirmListener(AbstractReportingToolFrame frame, RemitMember member)
	{
		this.frame = frame;
		this.member = member;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();

		// A null value or UNINITIALIZED_VALUE means no choice has been made yet; both are skipped,
		// so the Integer cast below only sees a real answer.
		if (prop.equals("value") && e.getNewValue() != null && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
		{
			int value = ((Integer)e.getNewValue()).intValue();
			boolean yes = value == JOptionPane.YES_OPTION;
			if(yes == false)
				return;
			
			this.frame.confirmMember(this.member);				
		}
	}
}
