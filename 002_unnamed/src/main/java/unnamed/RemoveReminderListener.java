/*
 * Final step of removing a connection. When the reminder dialog is answered YES, it reads the row
 * selected at that moment, with its key and column "5" value. It then asks the tool to remove that
 * DS market connection. Any other answer ends the chain here.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RemoveReminderListener implements PropertyChangeListener {
	final RemoveConfirmListener parent;

	RemoveReminderListener(final RemoveConfirmListener parent) {
		this.parent = parent;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {                    
	  if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
	      evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
	    
	    if (((Integer)evt.getNewValue()).intValue() == JOptionPane.YES_OPTION) {
	      // The selection is read only now, after both dialogs, so it is the row selected when the
	      // reminder is answered.
	      int viewRow = parent.parent.panel.connectionsTable.getSelectedRow();
	            
	      String selTdId = (String)parent.parent.panel.connectionsTableModel.getRowKey(viewRow);
	      String selMarketId = (String)parent.parent.panel.connectionsTableModel.getValueAt(selTdId, "5");
	            
	      parent.parent.panel.owner.getTool().removeDSMarketConnection(selMarketId, selTdId);
	    }
	  }
	}
}
