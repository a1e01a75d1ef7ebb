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
    public void keyPressed(KeyEvent keyevent) {
        if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
            if(keyevent.getSource() instanceof JButton)
                ((JButton)keyevent.getSource()).doClick();
            else
            if(keyevent.getSource() instanceof JComboBox)
                dialog.okButton.doClick();
    }
}
