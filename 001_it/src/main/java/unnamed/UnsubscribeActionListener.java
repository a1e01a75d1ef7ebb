package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Unsubscribe: the subscription ends and the form closes. */
class UnsubscribeActionListener implements ActionListener {

    final SubscriptionParamsPanel panel;

    UnsubscribeActionListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.requestClose();
    }
}
