package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Closing the window's message dialog (any answer) disposes it, so the next message opens a new
 * one.
 */
class MessagePaneListener implements PropertyChangeListener {

    final IntradayTradesFrame frame;

    MessagePaneListener(IntradayTradesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (JOptionPane.VALUE_PROPERTY.equals(event.getPropertyName())
                && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE && frame.messageDialog != null) {
            frame.messageDialog.dispose();
            frame.messageDialog = null;
        }
    }
}
