/*
 * Handles the answer from the remove confirmation dialog: on Yes it deletes the selected customer
 * through the owner's tool, otherwise it re-enables and raises the owner window.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Listener for the answer to the remove confirmation dialog
 */
class ConfirmRemoveListener implements PropertyChangeListener {
	
	final RemoveCustomerListener removeListener;
								
	ConfirmRemoveListener(RemoveCustomerListener removeListener) {
		this.removeListener = removeListener;
	}
	
	/**
	 * @param evt
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
        String prop = evt.getPropertyName();
        // Ignores property changes other than a real answer; null or UNINITIALIZED_VALUE means no
        // choice has been made yet.
        if (prop.equals(JOptionPane.VALUE_PROPERTY) &&
            evt.getNewValue() != null && 
            evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
        	
            int value =((Integer)evt.getNewValue()).intValue();
            if(value == JOptionPane.YES_OPTION) {
		    	// The selection is read when the answer arrives, not when the dialog opened.
		    	int index = removeListener.panel.table.getSelectedRow();
		    	String id = (String)removeListener.panel.tableModel.getRowKey(index);
		    	removeListener.panel.owner.getTool().removeCustomer(removeListener.panel.memberCode, id);
            } else {
				removeListener.panel.owner.setEnabled(true);
				removeListener.panel.owner.toFront();
            }
		}
	}
}
