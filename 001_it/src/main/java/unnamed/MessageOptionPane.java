package unnamed;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The option pane of a MessageDialog: its message, type, options and buttons.
 */
class MessageOptionPane extends JOptionPane {

    final MessageDialog dialog;

    MessageOptionPane(MessageDialog dialog, Object message, int messageType, int optionType, Icon icon, Object[] options) {
        super(message, messageType, optionType, icon, options);
        this.dialog = dialog;
    }
}
