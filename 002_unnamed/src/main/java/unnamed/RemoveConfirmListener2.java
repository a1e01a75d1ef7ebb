/*
 * Handles the answer to the delete confirm dialog: a yes opens a reminder info dialog whose answer
 * RemoveReminderListener2 acts on, and any other answer re-enables the owner frame and brings it
 * to front.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RemoveConfirmListener2 implements PropertyChangeListener {

    final RemoveConnectionListener2 removeListener;

    RemoveConfirmListener2(RemoveConnectionListener2 removeListener) {
        this.removeListener = removeListener;
    }

//  This method gets called when the user responds to the dialog.
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        
        // Only the value property carries the answer; null and the uninitialized placeholder mean
        // no choice has been made yet, so those events are skipped.
        if ( ( prop.equals("value") ) &&
                (e.getNewValue() != null) &&
                (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) ) {
            //valid confirmation response
            int response = ((Integer) e.getNewValue()).intValue();
            // No connection is removed here; removal waits on the reminder dialog's answer.
            if (response == JOptionPane.YES_OPTION) {
                removeListener.panel.owner.getTool().
                    showInfoDialog(ResourceBundleRegistry.getString(removeListener.panel.toolId,
                            "INFO_DIALOG_REMINDER"))
                    .addPropertyChangeListener(new RemoveReminderListener2(this));
                
            } else {
                removeListener.panel.owner.setEnabled(true);
                removeListener.panel.owner.toFront();
            }
        }
    }

}
