/*
 * Watches a JOptionPane's value property and turns the chosen option into a call on the
 * single-order frame: confirmRemoveOrder, true only for OK_OPTION.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class SingleOrderOptionPaneListener implements PropertyChangeListener {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    SingleOrderOptionPaneListener(CompanySupervisionQuerySingleOrderToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // JOptionPane sets its value to UNINITIALIZED_VALUE while resetting, so that value and
        // null are excluded before the Integer cast. For example, OK_OPTION gives
        // confirmRemoveOrder(true) and CANCEL_OPTION gives false.
        if (evt.getPropertyName().equals("value") &&
                evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            final int result = (Integer) evt.getNewValue();
            frame.confirmRemoveOrder(result == JOptionPane.OK_OPTION);
        } else if (evt.getPropertyName().equals("value") && evt.getNewValue() == null) {
            // A dialog closed without a chosen option resets the frame state.
            frame.setReady(true, null);
        }
    }
}
