/*
 * Watches a JOptionPane's value property and, when the chosen option index is 0, calls the frame's
 * static onMemberValueChanged for the bound member.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.Service;

class MemberValueListener implements PropertyChangeListener {
   final Service member;
   final AbstractReportingToolFrame frame;

   MemberValueListener(AbstractReportingToolFrame frame, Service member) {
      this.frame = frame;
      this.member = member;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("value") && event.getNewValue() != null && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
         // Null and UNINITIALIZED_VALUE are filtered out above; the cast then expects an Integer
         // option index, and any other value type would throw.
         boolean confirmed = (Integer)event.getNewValue() == 0;
         if (confirmed) {
            AbstractReportingToolFrame.onMemberValueChanged(this.frame, this.member);
         }

      }
   }
}
