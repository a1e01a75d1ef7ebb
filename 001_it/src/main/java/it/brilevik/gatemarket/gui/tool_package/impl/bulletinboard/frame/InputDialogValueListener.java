/*
 * Listens to a JOptionPane input dialog and, once the user answers, sets the entered text as the
 * docking view's title, turns on the frame's wait state and unregisters itself. It acts only on
 * VALUE_PROPERTY changes. A null or UNINITIALIZED_VALUE new value means the pane has not been
 * answered, so it is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import net.infonode.docking.View;

class InputDialogValueListener implements PropertyChangeListener {
    
    final View view;
    final OrdersBookToolFrame that;

    InputDialogValueListener(OrdersBookToolFrame that, View view) {
        this.that=that;
        this.view=view;
    }
    public void propertyChange(PropertyChangeEvent evt) {
        
        //l'utente ha fatto la sua scelta
        if( evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {  
            //che tipo di opzione casomai
            if((evt.getNewValue() != null) && (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) )   
            {     
                
                // The value is the code of the pressed button, and only OK applies the title.
                // Cancel or close still reach the wait state and the self-removal below. A null
                // input value leaves the title unchanged.
                if( ((Integer)evt.getNewValue()).intValue()==JOptionPane.OK_OPTION) {
                    Object o=((JOptionPane)evt.getSource()).getInputValue();
                    if( o!=null)
                        DockingUtils.setTitle(view, o.toString());
                }                    
                ToolFrame.setWaitState(that, true);
                ((JOptionPane)evt.getSource()).removePropertyChangeListener(InputDialogValueListener.this);
            }               

        }
    }

}
