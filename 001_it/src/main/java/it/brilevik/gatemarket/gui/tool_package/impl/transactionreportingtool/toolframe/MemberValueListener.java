/*
 * PropertyChangeListener for an option dialog. It queues a refresh of its member when the dialog's
 * "value" property becomes the Integer 0.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.ServiceMember;

class MemberValueListener implements PropertyChangeListener {

	final ServiceMember member;
	final AbstractReportingToolFrame frame;

	MemberValueListener(final AbstractReportingToolFrame frame, final ServiceMember _in) {
		this.frame = frame;
		member = _in;
	}

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (!prop.equals("value")) return;
        // A null value or JOptionPane.UNINITIALIZED_VALUE means no choice has been made yet. Any
        // other value that is not an Integer makes the cast below throw.
        if (e.getNewValue()==null || e.getNewValue()==JOptionPane.UNINITIALIZED_VALUE ) return;
        Integer i = (Integer)e.getNewValue();
        int _i = i.intValue();
        if (!(_i==0)) return;
		
		frame.queueMemberRefresh(member);
      }

}
