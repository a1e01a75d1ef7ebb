package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/** A modal message of the given type (JOptionPane's message types) over its owner, shown when made. */
public class WarningDialog {

    public WarningDialog(Component owner, String message, String title, int messageType) {
        JOptionPane.showMessageDialog(owner, message, title, messageType);
    }
}
