/*
 * Reacts to a dialog's "value" property change: only an OK_OPTION result re-enables the admin
 * frame and raises it. Null and UNINITIALIZED_VALUE, which appear before any button is pressed,
 * are skipped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DialogResultListener implements PropertyChangeListener{
    final AdminTool outer;
    
    DialogResultListener(AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("value")) {    // Value is the property that changes when a button is pressed on the dialog message.
            if (e.getNewValue()!=null && e.getNewValue()!=JOptionPane.UNINITIALIZED_VALUE){
                // Unboxing assumes an Integer; any other object type throws ClassCastException.
                int result=(Integer)e.getNewValue();
                if (result==JOptionPane.OK_OPTION){
                    outer.frame.setInteractive(true);
                    outer.frame.toFront();
                }
            }
        }
    }
}
