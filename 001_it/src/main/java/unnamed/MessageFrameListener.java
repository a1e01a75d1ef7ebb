package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Hides the message list once a button of its option pane is pressed; the messages listed stay,
 * and the pane's value is reset so that the next press is heard too.
 */
class MessageFrameListener implements PropertyChangeListener {
    final MessageListDialog dialog;
    final ToolFrame owner;

    MessageFrameListener(MessageListDialog dialog, ToolFrame owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
                && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            dialog.messagePane.setVisible(false);
            dialog.messagePane.getOptionPane().setValue(JOptionPane.UNINITIALIZED_VALUE);
        }
    }
}
