package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The book paging's error message: closed once its button is pressed (the option pane's value is set).
 */
class ErrorDialogListener implements PropertyChangeListener {
    final BookPagingDialog dialog;

    ErrorDialogListener(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())) {
            dialog.closeErrorDialog();
        }
    }
}
