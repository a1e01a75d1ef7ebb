package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * A warning of the paged book window answered: the warning closes.
 */
class BookEntry implements PropertyChangeListener {

    final PagedBookToolFrame frame;

    BookEntry(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && frame.dialog != null) {
            frame.dialog.setVisible(false);
            frame.dialog.dispose();
            frame.dialog = null;
        }
    }
}
