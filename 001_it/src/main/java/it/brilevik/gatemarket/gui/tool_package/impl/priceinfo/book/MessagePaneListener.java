package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The book window's message was read: its dialog closes and the window waits for an instrument
 * again.
 */
class MessagePaneListener implements PropertyChangeListener {

    final BookViewerToolFrame frame;

    MessagePaneListener(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            Window dialog = SwingUtilities.getWindowAncestor((JOptionPane) evt.getSource());
            if (dialog != null) {
                dialog.dispose();
            }
            frame.setWaitState(true);
        }
    }
}
