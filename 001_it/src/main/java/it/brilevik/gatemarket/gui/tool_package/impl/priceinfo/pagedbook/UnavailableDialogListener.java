package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The warning that refused a chosen instrument answered: the window waits for another instrument.
 */
class UnavailableDialogListener implements PropertyChangeListener {

    final PagedBookToolFrame frame;

    UnavailableDialogListener(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())) {
            frame.setWaitState(true);
        }
    }
}
