/*
 * Turns an option pane's answer into a registration: when the value property changes to OK, the
 * frame registers the member.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.ServiceMember;

class MemberValueListener implements PropertyChangeListener {
	final ServiceMember member;
	final AbstractReportingToolFrame frame;
	MemberValueListener(AbstractReportingToolFrame frame, ServiceMember member) {
		this.frame = frame;
		this.member = member;
	}
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("value")) {
			// A null value or UNINITIALIZED_VALUE means no answer yet and is ignored; any other
			// value must be an Integer, or the cast throws.
			if ((e.getNewValue() != null) && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
				boolean choice = ((Integer)e.getNewValue()).intValue() == JOptionPane.OK_OPTION;
				if (choice) {
					frame.registerMember(member);
				}
			}
		}
	}
}
