package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The paging error dialog answered: it closes, and the next error opens a new one.
 */
class CancelEvent implements PropertyChangeListener {

    final PagedBookToolFrame frame;

    CancelEvent(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())) {
            frame.dismissErrorDialog();
        }
    }
}
