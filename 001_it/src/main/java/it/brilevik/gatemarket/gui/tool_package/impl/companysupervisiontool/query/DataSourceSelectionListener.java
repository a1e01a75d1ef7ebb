package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Hands the answer of the remove-orders confirmation to the removal frame: yes sends the removal,
 * any other answer frees the frame.
 */
class DataSourceSelectionListener implements PropertyChangeListener {
    final CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame;

    DataSourceSelectionListener(CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame) {
        this.removeAllFrame = removeAllFrame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() instanceof Integer) {
            removeAllFrame.onConfirmation(((Integer) evt.getNewValue()).intValue() == JOptionPane.YES_OPTION);
        }
    }
}
