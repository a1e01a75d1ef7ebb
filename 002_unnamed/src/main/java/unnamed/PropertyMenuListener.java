/*
 * Listener for the popup's "Property" item; each click opens or reuses the panel's detail dialog
 * through showDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyMenuListener
        implements ActionListener {
    final TransactionActivityPanel panel;

    PropertyMenuListener(TransactionActivityPanel transactionactivitypanel) {
        panel = transactionactivitypanel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.showDialog();
    }
}
