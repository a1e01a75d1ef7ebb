package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Subscribe: the form's parameters are sent. */
class SubscribeActionListener implements ActionListener {

    final SubscriptionParamsPanel panel;

    SubscribeActionListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.submitSubscription();
    }
}
