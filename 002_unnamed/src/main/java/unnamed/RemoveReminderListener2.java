/*
 * Last step of connection removal: on an OK answer to the reminder dialog it reads the selected
 * connections table row's key and its column "8" value, then asks the tool to remove that market
 * connection.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RemoveReminderListener2 implements PropertyChangeListener {

    final RemoveConfirmListener2 confirmListener;

    RemoveReminderListener2(RemoveConfirmListener2 confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        
        // Ignores property events that are not a real value answer, such as the uninitialized
        // placeholder or null.
        if ( ( prop.equals("value") ) &&
                (e.getNewValue() != null) &&
                (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) ) {
            //valid confirmation response
            int response = ((Integer) e.getNewValue()).intValue();
            // The row is read when the answer arrives, so the selection current at that moment
            // decides which connection is removed; column "8" supplies the value passed as market
            // id.
            if (response == JOptionPane.OK_OPTION) {
                // get the row key and the fieldName information
                int selectedRow = 
                    confirmListener.removeListener.panel.connectionsTable.getSelectedRow();
                // get the row key
                String rowKey = (String) confirmListener.removeListener.panel.connectionsTableModel.
                    getRowKey(selectedRow);
                // get the market ID
                String marketId = 
                    (String) confirmListener.removeListener.panel.connectionsTableModel.
                    getValueAt(rowKey, "8");
                //delete the connection
                
                confirmListener.removeListener.panel.owner.getTool().removeTRXMarketConnection(marketId,rowKey);
                
            }
        }
    }

}
