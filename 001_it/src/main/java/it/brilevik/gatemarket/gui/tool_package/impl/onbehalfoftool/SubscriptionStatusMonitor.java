package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Remove Layout: the books opened later take the plain look again. */
class SubscriptionStatusMonitor implements ActionListener {

    SubscriptionStatusMonitor(OBOOrderBookView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e) {
        view.clearSettings();
    }

    final OBOOrderBookView view;
}
