/*
 * Restores the admin frame once an option pane reports a chosen value of 0.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ModalCloseListener implements PropertyChangeListener {

    final LeiAdminTool tool;

    ModalCloseListener(LeiAdminTool tool) {
        this.tool = tool;
    }

    /*
     * (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
	public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (prop.equals(JOptionPane.VALUE_PROPERTY)) {
            // Null and UNINITIALIZED_VALUE are skipped, because the pane holds UNINITIALIZED_VALUE
            // while no choice has been made.
            if (e.getNewValue() == null || e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE) {
                return;
            }
            int value = ((Integer) e.getNewValue()).intValue();
            // Only 0, which is the value of JOptionPane's OK and YES options, re-enables the frame
            // and brings it to the front. Any other value changes nothing.
            switch (value) {
                case 0: {
                    tool.frame.setEnabled(true);
                    tool.frame.toFront();
                }
            }
        }
    }
}
