/*
 * Closes the history frame's dialog in response to option pane property changes. A change of the
 * value property to Integer 0 closes it, and so does a change to any other property or to a null
 * or uninitialized value. Any other value leaves the dialog open.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

    class OptionPaneListener implements PropertyChangeListener {
        final TickerHistoryToolFrame frame;
     
        OptionPaneListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void propertyChange(PropertyChangeEvent e) {
            boolean close = false;
     
            if (e.getPropertyName().equals("value")
            && (e.getNewValue() != null)
            && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
                if (((Integer)e.getNewValue()).intValue() == 0) {
                    close = true;
                }
            } else {
                close = true;
            }
     
            if (close) {
                frame.closeDialog();
            }
        }
    }
