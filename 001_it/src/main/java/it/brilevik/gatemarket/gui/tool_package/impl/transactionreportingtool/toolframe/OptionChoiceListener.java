/*
 * PropertyChangeListener that turns a JOptionPane input choice into a numeric code and queues that
 * code as a message for its member.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.ServiceMember;

class OptionChoiceListener implements PropertyChangeListener {
	
	final Object[] options;
	final ServiceMember member;
	final AbstractReportingToolFrame frame;
	
	OptionChoiceListener(final AbstractReportingToolFrame frame, final Object[] options, final ServiceMember member) {
		this.frame = frame;
		this.options = options;
		this.member = member;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
        if (!prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)) return;
		if (e.getNewValue()!=null && e.getNewValue()==JOptionPane.UNINITIALIZED_VALUE) return;
		Object o = e.getNewValue();
		if (o==null) return;
		// The code is the 1-based position of the chosen value in options, or 0 if it matches none
		// of the first three; for example, choosing options[1] gives 2. options needs at least
		// three entries unless an earlier entry matches.
		int p = 0;
		if (o.equals(options[0])) p = 1;
		else if (o.equals(options[1])) p = 2;
		else if (o.equals(options[2])) p = 3;
		
		frame.queueMemberMessage(member, p);
      }

}
