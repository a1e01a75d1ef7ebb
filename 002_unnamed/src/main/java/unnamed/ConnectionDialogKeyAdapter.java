/*
 * Key listener shared by the connection dialog's buttons and combo box that turns Enter into a
 * click.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;

class ConnectionDialogKeyAdapter extends KeyAdapter {
    final ConnectionEditDialog dialog;

    ConnectionDialogKeyAdapter(ConnectionEditDialog panel) {
        dialog = panel;
    }

    /**
     * Enter clicks the focused button. On the combo box it means OK.
     */
    public void keyPressed(KeyEvent e) {
        // Other keys and sources are ignored, and doClick on a disabled button fires nothing, so
        // Enter on the combo box confirms only once a service is selected.
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
            if(e.getSource() instanceof JButton)
                ((JButton)e.getSource()).doClick();
            else
            if(e.getSource() instanceof JComboBox)
                dialog.okButton.doClick();
    }
}
