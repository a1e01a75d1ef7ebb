/*
 * Watches property changes, typically from a JOptionPane. When the "value" property becomes
 * OK_OPTION, it makes the admin frame interactive again and brings it to the front; other values,
 * including null and UNINITIALIZED_VALUE, are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmListener implements PropertyChangeListener{
	final AdminTool outer;
	
	ConfirmListener(AdminTool outer){
		this.outer = outer;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("value")) {    // Value is the property that changes when a button is pressed on the dialog message.
                if (e.getNewValue()!=null && e.getNewValue()!=JOptionPane.UNINITIALIZED_VALUE){
                    // The new value must be an Integer here, or the cast throws
                    // ClassCastException.
                    int result=(Integer)e.getNewValue();
                    if (result==JOptionPane.OK_OPTION){
                        outer.frame.setInteractive(true);
                        outer.frame.toFront();
                    }
                }
            }
        }

}
