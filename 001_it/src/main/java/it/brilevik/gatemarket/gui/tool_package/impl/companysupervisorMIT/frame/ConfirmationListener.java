/*
 * Handles the answer from a confirmation JOptionPane for the orders table. On OK it posts every
 * selected row to the frame. Any other answer, and any property change other than "value", resets
 * the frame through setStatus(true, null).
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmationListener implements PropertyChangeListener {

   final CompanySupervisorOrdersFrame frame;

   ConfirmationListener(CompanySupervisorOrdersFrame frame) {
      this.frame = frame;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      // A null value and UNINITIALIZED_VALUE are not answers, so they fall through to the status
      // reset like a change to any other property.
      if (event.getPropertyName().equals("value") && event.getNewValue() != null && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
         int id = (Integer)event.getNewValue();
         boolean confirmed = id == JOptionPane.OK_OPTION;
         if (confirmed) {
            int[] selectedRows = this.frame.table.getSelectedRows();

            for(int i = 0; i < selectedRows.length; ++i) {
               // View row indexes are turned into the table's row keys before each post, so the
               // frame receives keys rather than positions.
               Object rowKey = this.frame.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
               this.frame.postToEdt(rowKey);
            }
         } else {
            this.frame.setStatus(true, null);
         }
      } else {
         this.frame.setStatus(true, null);
      }

   }
}
